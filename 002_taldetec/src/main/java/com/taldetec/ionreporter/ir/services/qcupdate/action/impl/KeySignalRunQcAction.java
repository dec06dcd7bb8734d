/*
 * Takes the library key signal from the raw peak file map and records it as the run QC key signal
 * on the run's results.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * Action class for Key Signal qc parameter during run qc
 *
 * 
 */
public class KeySignalRunQcAction extends AbstractAction {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
        Map<String, String> rawPeakFileMap = actionWrapper.getRawPeakFilesMap();

        // With an empty map, the run QC key signal is left as it was.
        if (!rawPeakFileMap.isEmpty()) {
            // Run QC reads the library entry, while the internal control actions read the test
            // fragment entry. Double.parseDouble throws if this entry is missing or not numeric.
            double keySignalRunQcValue = Double.parseDouble(rawPeakFileMap.get(DxConstants.RawPeakSignalKeys.LIBRARY.getValue()));
            updateResultQc(keySignalRunQcValue, DxConstants.QC_TYPE.KEY_SIGNAL.getValue(), DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue(), actionWrapper.getRdxResults());
        }
    }
}
