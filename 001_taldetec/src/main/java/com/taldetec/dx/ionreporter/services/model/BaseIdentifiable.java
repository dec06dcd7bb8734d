package com.taldetec.dx.ionreporter.services.model;

/**
 * Base of the service models identified by a String id.
 */
public abstract class BaseIdentifiable implements Identifiable<String> {

    private static final long serialVersionUID = 1L;

    private String id;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }
}
