package com.taldetec.ionreporter.mgc.services.model;

/**
 * A sample attribute, identified by the id of its attribute master entity.
 */
public class Attribute extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;
}
