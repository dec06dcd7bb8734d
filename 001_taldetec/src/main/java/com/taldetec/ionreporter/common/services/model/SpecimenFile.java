package com.taldetec.ionreporter.common.services.model;

/**
 * A data file that belongs to a specimen.
 */
public interface SpecimenFile {
}
