package com.taldetec.ionreporter.services.model.impl;

/**
 * A report file made for a specimen.
 */
public class SpecimenReportFileImpl extends FileImpl {
}
