package com.taldetec.ionreporter.services.model.impl;

/**
 * A specimen file holding variant calls (VCF).
 */
public class VCFFile extends SpecimenFileImpl {
}
