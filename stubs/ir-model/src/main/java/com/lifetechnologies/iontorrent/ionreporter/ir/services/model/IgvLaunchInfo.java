// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

import java.net.URI;

/** What IGV needs to open an analysis: its output directory, a token and the launch address. */
public class IgvLaunchInfo {

    /** The project's common-model Directory (held untyped: that model is built after this module). */
    private Object analysisOutputDirectory;
    private String token;
    private URI launchUri;

    public Object getAnalysisOutputDirectory() {
        return analysisOutputDirectory;
    }

    public void setAnalysisOutputDirectory(Object analysisOutputDirectory) {
        this.analysisOutputDirectory = analysisOutputDirectory;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public URI getLaunchUri() {
        return launchUri;
    }

    public void setLaunchUri(URI launchUri) {
        this.launchUri = launchUri;
    }
}
