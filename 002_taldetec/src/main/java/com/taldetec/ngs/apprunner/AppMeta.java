package com.taldetec.ngs.apprunner;

/**
 * The description of one app, read from its apps/&lt;app&gt;/appmeta.json.
 */
public class AppMeta {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
