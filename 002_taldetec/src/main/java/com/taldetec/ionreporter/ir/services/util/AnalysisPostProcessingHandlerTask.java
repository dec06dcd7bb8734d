/*
 * Runnable that hands one AnalysisResultDto to the AnalysisStatusUpdateHelper bean when it runs.
 * It is meant to run on a separate thread, and the dto passed to the constructor is the only state
 * it keeps.
 */
package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.AnalysisResultDto;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnalysisPostProcessingHandlerTask implements Runnable {
    private final static Log LOGGER = LogFactory.getLog(AnalysisPostProcessingHandlerTask.class);

    private AnalysisResultDto analysisResultDto;

    public AnalysisPostProcessingHandlerTask(AnalysisResultDto analysisResultDto) {
        this.analysisResultDto = analysisResultDto;
    }

    @Override
    public void run() {
        // Builds the message even when debug is off, and calls toString on the dto, so a null dto
        // fails here.
        LOGGER.debug("Executing Thread for Post Processing task with details : " + analysisResultDto.toString());
        // The task has no injected fields, so it fetches the helper from the application context
        // by name. That name must match the @Service value on AnalysisStatusUpdateHelper, or the
        // cast and call never happen.
        AnalysisStatusUpdateHelper analysisStatusUpdateHelper = (AnalysisStatusUpdateHelper) ApplicationContextProvider
                .getApplicationContext().getBean("analysisStatusUpdateHelper");
        analysisStatusUpdateHelper.processTask(analysisResultDto);
    }

}
