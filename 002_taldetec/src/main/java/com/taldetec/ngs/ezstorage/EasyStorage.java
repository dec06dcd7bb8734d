package com.taldetec.ngs.ezstorage;

import java.io.File;

/**
 * The storage folder of one user of one organisation.
 */
public class EasyStorage {

    private final File root;

    public EasyStorage(File root) {
        this.root = root;
    }

    public File getRoot() {
        return root;
    }
}
