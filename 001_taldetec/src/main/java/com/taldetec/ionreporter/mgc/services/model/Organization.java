package com.taldetec.ionreporter.mgc.services.model;

/**
 * The organisation (top user group) a user belongs to.
 */
public class Organization extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
