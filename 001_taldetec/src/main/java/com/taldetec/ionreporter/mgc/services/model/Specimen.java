package com.taldetec.ionreporter.mgc.services.model;

/**
 * A specimen (sample), identified by the id of its entity.
 */
public class Specimen extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;
}
