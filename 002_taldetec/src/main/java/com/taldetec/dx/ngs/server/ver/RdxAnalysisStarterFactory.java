/*
 * Chooses an AnalysisStarter from the config's starter type. LOCAL wraps a new RdxAnalysisRunner
 * in RdxLocalAnalysisStarter. REMOTE fills the DrmaaConfig from getInstance with this analysis's
 * install dir, script name and runtime limit, then builds a DrmaaAnalysisStarter. Any other type
 * yields null.
 */
package com.taldetec.dx.ngs.server.ver;

import com.taldetec.ngs.server.ver.AnalysisStarter;
import com.taldetec.ngs.server.ver.AnalysisStarterFactory;
import com.taldetec.ngs.server.ver.AnalyzerConfig;
import com.taldetec.ngs.server.ver.DrmaaAnalysisStarter;
import com.taldetec.ngs.server.ver.DrmaaConfig;
import com.taldetec.ngs.server.ver.impl.AnalysisData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RdxAnalysisStarterFactory {
    private RdxAnalysisStarterFactory() {}

    /**
     * The logger is registered under AnalysisStarterFactory, so these messages appear under that
     * class's name.
     */
    private static final Log LOGGER =
            LogFactory.getLog(AnalysisStarterFactory.class);
    /**
     * Get the right AnalysisStarter implementation
     */
    public static AnalysisStarter getStarter(AnalyzerConfig config,
            AnalysisData analysisData) {
        Object o = null;
        AnalysisStarter.type starterType = config.getAnalsysStarterType();
        LOGGER.info("Analysis Starter Type= "+ starterType);
        // A null starter type makes the switch throw a NullPointerException.
        switch(starterType) {
        case LOCAL:
            o = RdxLocalAnalysisStarter.newStarter(
            		new RdxAnalysisRunner(config));
            break;

        case REMOTE:
            // This DrmaaConfig object is modified in place on each REMOTE call, so the install dir
            // depends on the app version of the latest call.
            DrmaaConfig instance = DrmaaConfig.getInstance();
            String installDir = config.getInstallDir(analysisData.getAppVersion());
            LOGGER.info("installDir = "+installDir);
            instance.setInstallDir(installDir);
            instance.setRemoteScript("startAnalysis.sh");
            instance.setHardRuntimeDurationLimit(config
                    .getHardRuntimeDurationLimit());
            o = new DrmaaAnalysisStarter(instance);
            break;
            
        // Types other than LOCAL and REMOTE return null, which callers must handle.
        default:
            break;
        }
        return (AnalysisStarter) o;
    }
}
