/*
 * Gives every QC row of a stored result that still lacks a run status a default status, inside a
 * transaction of its own. It loads the result, sets each such row through the shared default
 * action, and saves the result back.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.helper;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ionreporter.ir.services.qcupdate.action.impl.AbstractAction;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component("nonProcessedQcHelper")
public class NonProcessedQcHelper {

    @Autowired
    private ResultsDAO resultsDAO;

    /**
     * REQUIRES_NEW suspends any caller transaction and commits these updates separately, so they
     * persist even if the caller's transaction rolls back.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public void markQcStatusAndValueForNotCalculated(Integer resultId) throws GRDatabaseException {
        RdxResults rdxResult = resultsDAO.loadResult(resultId);
        Set<RdxResultsqc> resultsQcs = rdxResult.getRdxResultsqcs();
        AbstractAction abstractAction = AbstractAction.getDefaultAction();
        for (RdxResultsqc rdxResultsqc : resultsQcs) {
            // Rows that already have a run status are left untouched.
            if (rdxResultsqc.getRdxRunStatus() == null) {
                RdxRuntemplateqc rdxRuntemplateqc = rdxResultsqc.getRdxRuntemplateqc();
                if (rdxRuntemplateqc != null) {
                    abstractAction.setQcStatus(rdxResultsqc, 0d);
                } else {
                    // A row without a run-template QC is read as a custom QC. BOOLEAN custom QCs
                    // get the ABSENT value, and every other pending row gets 0.
                    if (DxConstants.DataTypes.BOOLEAN.getValue().equals(rdxResultsqc.getRdxAssayCustomQc().getDataType())) {
                        abstractAction.setQcStatus(rdxResultsqc, DxConstants.CosmicValues.ABSENT.getValue());
                    } else {
                        abstractAction.setQcStatus(rdxResultsqc, 0d);
                    }
                }
            }
        }
        resultsDAO.saveOrUpdate(rdxResult);
    }
}
