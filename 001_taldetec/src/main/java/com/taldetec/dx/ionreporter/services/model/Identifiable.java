/*
 * Service model contract exposing a readable, writable Serializable id.
 */
package com.taldetec.dx.ionreporter.services.model;

import java.io.Serializable;

public interface Identifiable<IDTYPE extends Serializable> extends ServiceModel {

    IDTYPE getId();

    void setId(IDTYPE id);

}
