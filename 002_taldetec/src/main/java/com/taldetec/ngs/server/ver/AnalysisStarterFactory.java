package com.taldetec.ngs.server.ver;

/**
 * Names the log category of the starter choice; the choice itself is made by
 * com.taldetec.dx.ngs.server.ver.RdxAnalysisStarterFactory.
 */
public final class AnalysisStarterFactory {

    private AnalysisStarterFactory() {
    }
}
