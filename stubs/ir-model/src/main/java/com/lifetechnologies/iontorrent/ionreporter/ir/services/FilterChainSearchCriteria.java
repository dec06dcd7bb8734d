// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services;

/** Search criteria for filter chains: the application version to search in. */
public class FilterChainSearchCriteria {

    /** The project's common-model ApplicationVersion (held untyped: that model is built after this module). */
    private Object applicationVersion;

    @SuppressWarnings("unchecked")
    public <V> V getApplicationVersion() {
        return (V) applicationVersion;
    }

    public void setApplicationVersion(Object applicationVersion) {
        this.applicationVersion = applicationVersion;
    }
}
