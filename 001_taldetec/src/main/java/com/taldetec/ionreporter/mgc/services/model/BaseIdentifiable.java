package com.taldetec.ionreporter.mgc.services.model;

import java.io.Serializable;

/**
 * Base of the service models identified by a String id.
 */
public abstract class BaseIdentifiable implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
