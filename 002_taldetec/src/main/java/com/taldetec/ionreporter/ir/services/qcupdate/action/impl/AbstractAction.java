package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ionreporter.services.util.QcValueFormater;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultQcDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import com.taldetec.ionreporter.ir.services.qcupdate.action.Action;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The Abstract Action which decides and perform actions comman to multiple Action in the chain which are required to
 * perform. and to implement the new Action you should extend from this class.
 */
public abstract class AbstractAction implements Action<ActionWrapper> {

    /** The Logger. */
    private static final Log LOGGER = LogFactory.getLog(AbstractAction.class);

    /** The result qc dao. */
    @Autowired
    private ResultQcDAO resultQcDAO;

    /** The results dao. */
    @Autowired
    private ResultsDAO resultsDAO;

    /** The qc type Dao. */
    @Autowired
    private QctypeDAO qcTypeDAO;

    /** Default Action */
    public static AbstractAction getDefaultAction() {
        // Returns a fresh anonymous instance whose performAction does nothing, so a chain can hold
        // a no-op step; it is not Spring-managed, so its DAO fields stay unset and only
        // performAction is usable.
        return new AbstractAction() {
            @Override
            public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
            }
        };
    }

    /**
     * Sets the qc status.
     * 
     * @param rdxResultsqc
     *            the rdx resultsqc
     * @param value
     *            the value
     */
    public void setQcStatus(RdxResultsqc rdxResultsqc, double value) {
        // -1 in either threshold means that bound is absent; when both are -1 no branch below
        // matches and the status stays FAILED.
        double minThreshold = rdxResultsqc.getThreshold();
        double maxThreshold = rdxResultsqc.getUpperThreshold();
        // The comparison uses the value as formatted for this QC, while the unformatted value is
        // what gets stored.
        double formatedValue = Double.valueOf(QcValueFormater.formatQcValue(rdxResultsqc, value));

        // FAILED is the default; only a matching threshold branch below switches it to PASSED.
        RdxRunStatus runStatus = new RdxRunStatus(DxConstants.QcStatus.FAILED.getValue());

        // Both bounds are inclusive: with threshold 10 and upper threshold 20, a formatted 20.0
        // passes and 20.01 fails.
        if (minThreshold != -1 && maxThreshold != -1 && formatedValue >= minThreshold && formatedValue <= maxThreshold) {
            runStatus.setValue(DxConstants.QcStatus.PASSED.getValue());
        } else if (minThreshold != -1 && maxThreshold == -1 && formatedValue >= minThreshold) {
            runStatus.setValue(DxConstants.QcStatus.PASSED.getValue());
        } else if (minThreshold == -1 && maxThreshold != -1 && formatedValue <= maxThreshold) {
            runStatus.setValue(DxConstants.QcStatus.PASSED.getValue());
        }

        rdxResultsqc.setValue(value);
        rdxResultsqc.setRdxRunStatus(runStatus);
    }

    /**
     * Sets the qc status.
     * 
     * @param rdxResultsqc
     *            the rdx resultsqc
     * @param value
     *            the value
     */
    public void setQcStatus(RdxResultsqc rdxResultsqc, String value) {

        RdxRunStatus runStatus = new RdxRunStatus(DxConstants.QcStatus.FAILED.getValue());

        // Comparison ignores case, so "TRUE" matches a threshold of "true"; a null value throws
        // here before anything is set.
        if (value.equalsIgnoreCase(rdxResultsqc.getStrThreshold())) {
            runStatus = new RdxRunStatus(DxConstants.QcStatus.PASSED.getValue());
        }

        rdxResultsqc.setStrValue(value);

        rdxResultsqc.setRdxRunStatus(runStatus);
    }

    /**
     * Update result qc.
     * 
     * @param value
     *            the value
     * @param qcName
     *            the qc name
     * @param qcType
     *            the qc type.
     * @param rdxResults
     *            the rdx results
     */
    public void updateResultQc(double value, String qcName, String qcType, RdxResults rdxResults) {
        try {
            List<RdxResultsqc> rdxResultsqcSet =
                    resultQcDAO.getResultqcByResultIdAndQcType(rdxResults.getId(), qcName, qcType);
            // Every matching row is saved one at a time; a database failure stops the loop,
            // leaving earlier rows saved and later ones untouched.
            for (RdxResultsqc rdxResultsqc : rdxResultsqcSet) {
                setQcStatus(rdxResultsqc, value);
                resultsDAO.saveOrUpdate(rdxResultsqc);
            }
        } catch (GRDatabaseException e) {
            LOGGER.error("error while updating QCs ", e);
        }
    }

    /**
     * this method updates given QC if it is of type COMMON and Not for particular type of control.
     * 
     * @param value
     * @param qcName
     * @param rdxResults
     */
    public void updateResultQc(double value, String qcName, RdxResults rdxResults) {
        try {
            // Matches by QC name only, so the value goes to every row with that name regardless of
            // control type.
            List<RdxResultsqc> rdxResultsqcSet = resultQcDAO.getResultqcByResultIdAndQcName(rdxResults.getId(), qcName);
            for (RdxResultsqc rdxResultsqc : rdxResultsqcSet) {
                setQcStatus(rdxResultsqc, value);
                resultsDAO.saveOrUpdate(rdxResultsqc);
            }
        } catch (GRDatabaseException e) {
            LOGGER.error("error while updating QCs ", e);
        }
    }

    /**
     * Update result qc.
     * 
     * @param value
     *            the value
     * @param qcName
     *            the qc name
     * @param qcType
     *            the qc type
     * @param rdxResults
     *            the rdx results
     * @param sequenceName
     *            the sequence name
     */
    public void updateResultQc(double value, String qcName, String qcType, RdxResults rdxResults, String sequenceName) {
        try {
            List<RdxResultsqc> rdxResultsqcSet =
                    resultQcDAO.getResultqcByResultIdAndQcType(rdxResults.getId(), qcName, qcType);
            for (RdxResultsqc rdxResultsqc : rdxResultsqcSet) {
                // Rows without an internal control are skipped, as are rows whose control sequence
                // name differs, so one call updates only the given sequence.
                if (rdxResultsqc.getRdxInternalcontrol() != null
                        && rdxResultsqc.getRdxInternalcontrol().getSeqName().equals(sequenceName)) {
                    setQcStatus(rdxResultsqc, value);
                    resultsDAO.saveOrUpdate(rdxResultsqc);
                }
            }
        } catch (GRDatabaseException e) {
            LOGGER.error("error while updating QCs ", e);
        }
    }

    /**
     * Update result qc.
     * 
     * @param value
     *            the value
     * @param qcName
     *            the qc name
     * @param qcType
     *            the qc type
     * @param rdxResults
     *            the rdx results
     */
    public void updateResultQcByLibraryType(double value, String qcName, String qcType, RdxResults rdxResults,
            String libraryType) {
        try {
            List<RdxResultsqc> rdxResultsqcSet =
                    resultQcDAO.getResultqcByResultIdAndQcTypeAndLibraryType(rdxResults.getId(), qcName, qcType,
                            libraryType);

            for (RdxResultsqc rdxResultsqc : rdxResultsqcSet) {
                setQcStatus(rdxResultsqc, value);
                resultsDAO.saveOrUpdate(rdxResultsqc);
            }
        } catch (GRDatabaseException e) {
            LOGGER.error("Error", e);
        }
    }

    /**
     * Update result qc.
     * 
     * @param qcTypes
     *            the qc types
     * @param libraryType
     *            the library type
     * @param rdxResults
     *            the rdx results
     * @param qCInfoDTOList
     *            the q c info dto list
     */
    public void updateResultQc(List<String> qcTypes, String libraryType, RdxResults rdxResults,
            List<QCInfoDTO> qCInfoDTOList) {

        List<RdxResultsqc> rdxResultsqcList =
                resultQcDAO.getResultqcByResultIdQcAndTypeAndLibType(rdxResults.getId(), qcTypes, libraryType);
        // Cosmic rows are read from the results' in-memory QC set rather than the DAO query, and
        // are appended so they are matched against the same metric names.
        List<RdxResultsqc> rdxResultsqcsCosmics = getCosmicResultQc(libraryType, rdxResults);

        // Needs to add cosmic QCs aswell
        rdxResultsqcList.addAll(rdxResultsqcsCosmics);
        // Every row is compared with every DTO; if two DTOs share a metric name the row is set and
        // saved twice and the last one wins.
        for (RdxResultsqc rdxResultsqc : rdxResultsqcList) {
            for (QCInfoDTO qCInfoDTO : qCInfoDTOList) {
                // A row matches either by its QC type name or by its custom QC's cosmic name.
                if ((rdxResultsqc.getRdxQctype() != null && rdxResultsqc.getRdxQctype().getQcName()
                        .equals(qCInfoDTO.getMetricName()))
                        || (rdxResultsqc.getRdxAssayCustomQc() != null && rdxResultsqc.getRdxAssayCustomQc()
                                .getCosmicQcName().equals(qCInfoDTO.getMetricName()))) {
                    try {
                        // Boolean custom QCs are compared as text against the DTO's own threshold,
                        // not the row's stored threshold.
                        if (rdxResultsqc.getRdxAssayCustomQc() != null
                                && DxConstants.DataTypes.BOOLEAN.getValue().equals(
                                        rdxResultsqc.getRdxAssayCustomQc().getDataType())) {
                            rdxResultsqc.setStrValue(qCInfoDTO.getStrValue());
                            RdxRunStatus runStatus = null;
                            if (qCInfoDTO.getStrThreshold().equalsIgnoreCase(qCInfoDTO.getStrValue())) {
                                runStatus = new RdxRunStatus(DxConstants.QcStatus.PASSED.getValue());
                            } else {
                                runStatus = new RdxRunStatus(DxConstants.QcStatus.FAILED.getValue());
                            }
                            rdxResultsqc.setRdxRunStatus(runStatus);
                        } else {
                            // All other rows need a numeric string value; a non-numeric one throws
                            // NumberFormatException, which the catch below does not handle.
                            setQcStatus(rdxResultsqc, Double.valueOf(qCInfoDTO.getStrValue()));
                        }
                        resultsDAO.saveOrUpdate(rdxResultsqc);
                    } catch (GRDatabaseException e) {
                        LOGGER.error("ERROR", e);
                    }
                }
            }
        }
    }

    /**
     * Gets rdx resultsqc list which are related to cosmic QC and needs updation based on library Type
     * 
     * @return the cosmic result qc
     */
    private List<RdxResultsqc> getCosmicResultQc(String libType, RdxResults rdxResults) {
        List<RdxResultsqc> rdxResultsqcsCosmics = new ArrayList<RdxResultsqc>();

        Set<RdxResultsqc> rdxResultsqcs = rdxResults.getRdxResultsqcs();
        for (RdxResultsqc rdxResultsqc : rdxResultsqcs) {
            RdxAssayCustomQc rdxAssayCustomQc = rdxResultsqc.getRdxAssayCustomQc();
            // Only custom QCs of the cosmic control type whose library type equals libType are
            // kept.
            if (rdxAssayCustomQc != null
                    && DxConstants.ALLOWED_QC_TYPE.COSMIC_ID_CONTROL.getValue().equals(
                            rdxAssayCustomQc.getRdxAllowedQcTypes().getValue())
                    && libType.equals(rdxAssayCustomQc.getLibType())) {
                rdxResultsqcsCosmics.add(rdxResultsqc);
            }
        }
        return rdxResultsqcsCosmics;
    }

    /**
     * Gets the qCType
     * 
     * @param qcType
     *            the qc type
     */
    public List<RdxQctype> getQCType(String qcType) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Filters on the value of the associated allowed-QC-type, not on the QC name.
        params.put("rdxAllowedQcTypes.value", qcType);
        return qcTypeDAO.getList(RdxQctype.class, params, new Criterion[0]);
    }

    /**
     * Update results
     * 
     * @param rdxResults
     *            the rdx results
     */
    public void updateResults(RdxResults rdxResults) {
        try {
            // Failures are logged only; the caller continues as if the save succeeded.
            resultsDAO.saveOrUpdate(rdxResults);
        } catch (GRDatabaseException e) {
            LOGGER.error("Exception while updating results with message : ", e);
        }
    }
}
