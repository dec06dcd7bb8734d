package com.taldetec.ngs.ezstorage;

import com.taldetec.ngs.config.VersionConfig;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Properties;

/**
 * Settings of the user storage: key ezs.root is the folder holding one folder per organisation
 * and, below it, one per user. Read from server/ezstorage.properties of the install root.
 */
public class EZSConfig {

    static final String ROOT = "ezs.root";
    static final String DEFAULT_ROOT = "/data/IR/data";
    private static final String FILE_NAME = "ezstorage.properties";

    private final Properties properties;

    public EZSConfig(Properties properties) {
        this.properties = properties;
    }

    /**
     * The settings of the install root; empty settings (the default root) when the file is
     * missing.
     */
    public static EZSConfig fromFile() {
        return new EZSConfig(VersionConfig.fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH
                + File.separator + "server" + File.separator + FILE_NAME));
    }

    /**
     * The settings as properties-file text, so they travel in AnalysisData.json.
     */
    public static String asString(EZSConfig config) throws IOException {
        StringWriter writer = new StringWriter();
        config.getProperties().store(writer, null);
        return writer.toString();
    }

    public Properties getProperties() {
        return properties;
    }
}
