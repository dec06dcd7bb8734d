package com.taldetec.ionreporter.mgc.services.model;

/**
 * Publication states of a specimen.
 */
public enum SpecimenStatus {
    PENDING, PUBLISHED, DELETED, LOCKED
}
