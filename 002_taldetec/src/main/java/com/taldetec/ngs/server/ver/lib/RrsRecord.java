package com.taldetec.ngs.server.ver.lib;

import java.io.File;

/**
 * One line of a read-set list: tab-separated fields, the first being the path of the input
 * file.
 */
public class RrsRecord {

    private final File file;

    private RrsRecord(File file) {
        this.file = file;
    }

    public static RrsRecord newRrsRecord(String line) {
        return new RrsRecord(new File(line.split("\t", 2)[0].trim()));
    }

    public File getFile() {
        return file;
    }
}
