/*
 * Updates a result's DNA positive control QCs in two independent steps. First it applies the
 * metrics from the wrapper's QC info map. Then it reads the MAPD value from a text file under the
 * CNV actor's positive control folder. Errors in the MAPD step are only logged and do not stop the
 * action.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class DnaPositiveAction.
 */
public class DnaPositiveAction extends AbstractAction {

    /** The Constant LOGGER. */
    private static final Log LOGGER = LogFactory.getLog(DnaPositiveAction.class);

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
        LOGGER.info("Inside performAction method of DnaPositiveAction..");
        // COSMIC ID control is listed with the positive control so the DAO query returns rows of
        // both types. Each row still needs a metric of the same name before it changes.
        List<String> qcTypes =
                new ArrayList<String>(Arrays.asList(DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue(),
                        DxConstants.ALLOWED_QC_TYPE.COSMIC_ID_CONTROL.getValue()));

        List<QCInfoDTO> dnaPositiveControlList =
                actionWrapper.getqCInfoMap().get(DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue());

        // Skipping this step when there are no metrics does not skip the MAPD update below.
        if (dnaPositiveControlList != null && !dnaPositiveControlList.isEmpty()) {
            updateResultQc(qcTypes, DxConstants.LibraryType.DNA.getValue(), actionWrapper.getRdxResults(),
                    dnaPositiveControlList);
        }

        // update mapd value
        String cnvActorFolder =
                actionWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.CNV_ACTOR.getValue();
        // The path is built as baseFilePath, then the CNV actor folder, then the positive control
        // group folder, then mapd.txt.
        String mapdFile =
                cnvActorFolder + File.separator + DxConstants.CONTROL_GROUP_ID.POSITIVE_CONTROL.getValue()
                        + File.separator + "mapd.txt";

        try {
            List<String> mapdList = CommonActionHelper.readFile(mapdFile);
            if (null != mapdList && !mapdList.isEmpty()) {
                // Only the first line is used, and it must parse as a number; a parse failure
                // lands in the catch below.
                double mapd = Double.valueOf(mapdList.get(0));
                updateResultQc(mapd, DxConstants.QC_TYPE.MAP_D.getValue(),
                        DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue(), actionWrapper.getRdxResults());
                LOGGER.info("Mapd QC updated for Control :"
                        + DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue());
            } else {
                LOGGER.info("Mapd value does not exist for DNA Control.");
            }
        } catch (Exception e) {
            // Any error here, such as a missing or unreadable file, is logged at info level and
            // the action still completes.
            LOGGER.info("Mapd Fie does not exist for DNA Control at location :" + mapdFile, e);
        }
    }
}
