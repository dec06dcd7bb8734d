package com.taldetec.ionreporter.common.services.model;

import java.util.Set;

/**
 * A folder of the data store: its name and the folders on its path.
 */
public interface Directory {

    String getName();

    void setName(String name);

    Set<Directory> getPath();
}
