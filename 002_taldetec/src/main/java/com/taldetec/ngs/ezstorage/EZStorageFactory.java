/*
 * Builds the EasyStorage folder of one organisation and user. Both names must be set before
 * getStorage, and the root folder comes from the shared EZSConfig.
 */
package com.taldetec.ngs.ezstorage;

import java.io.File;

/**
 * Makes the storage of one user of one organisation.
 */
public class EZStorageFactory {

    private final EZSConfig config;
    private String organizationName;
    private String userName;

    private EZStorageFactory(EZSConfig config) {
        this.config = config;
    }

    public static EZStorageFactory getFactory(EZSConfig config) {
        return new EZStorageFactory(config);
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The storage folder &lt;ezs.root&gt;/&lt;organisation&gt;/&lt;user&gt;.
     */
    public EasyStorage getStorage() {
        // Without ezs.root the default root is used. For example, organisation "org1" and user
        // "u1" give /data/IR/data/org1/u1.
        String root = config.getProperties().getProperty(EZSConfig.ROOT, EZSConfig.DEFAULT_ROOT);
        return new EasyStorage(new File(new File(root, organizationName), userName));
    }
}
