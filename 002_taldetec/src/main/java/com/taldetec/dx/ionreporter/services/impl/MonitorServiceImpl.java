/*
 * Builds the monitoring views for runs and instruments. For one experiment it loads the entity and
 * converts it to a run view, then fills in PGM and OT alarm lists, serial numbers, out-of-sync
 * messages, sorted library names and application-type flags. Instrument listings read the PGM and
 * OT verification periods from global config once, pick one for each rig by its rig type, and
 * convert each rig to a view. listRunningPlans passes running experiments through chained OT, PGM
 * and analysis status checks with a three-day start-date window. Depending on the method, failures
 * are logged and swallowed, returned as null, or wrapped in RDXException.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.InstrumentService;
import com.taldetec.dx.ionreporter.ir.services.MonitorService;
import com.taldetec.dx.ionreporter.ir.services.model.AlarmsDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.OTDto;
import com.taldetec.dx.ionreporter.ir.services.model.PGMDto;
import com.taldetec.dx.ionreporter.ir.services.model.RunViewDto;
import com.taldetec.dx.ionreporter.services.InstrumentAuditService;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigResultDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The Class MonitorServiceImpl.
 */
@Service("monitorService")
public class MonitorServiceImpl implements MonitorService {

    /** The log. */
    private static final Logger LOGGER = Logger.getLogger(MonitorServiceImpl.class.getName());

    /** The rig dao. */
    @Autowired
    private RigDAO rigDAO;

    /** The rig result dao. */
    @Autowired
    private RigResultDAO rigResultDAO;

    /** The global config dao. */
    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    /** The experiment dao. */
    @Autowired
    private ExperimentDAO experimentDAO;

    /** The instrument audit service. */
    @Autowired
    private InstrumentAuditService instrumentAuditService;

    /** The instrument service. */
    @Autowired
    private InstrumentService instrumentService;

    /** The util service. */
    @Autowired
    private UtilService utilService;

    /**
     * Gets the running planned run for the given experiment id.
     *
     * @param expId
     *            the exp id
     * @return the running planned run view, or an empty list if the exp id is null
     * @throws RDXException
     *             the rDX exception
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<RunViewDto> getAllRunningPlannedRuns(Integer expId) throws RDXException {
        // The result holds at most one run view, and it is empty when expId is null.
        List<RunViewDto> rdxExperimentRunViewDto = new ArrayList<RunViewDto>();
        // Read before the try block, so an RDXException from the page-size lookup reaches the
        // caller as is, without being wrapped a second time below.
        int itemsToDisplay = getRecordToDisplayPerPage();
        try {
            // A null id is only logged; the caller gets an empty list, not an exception.
            if (expId != null) {
                RdxExperiment rdxExperiment = experimentDAO.loadExperiment(expId);
                RunViewDto tmpRdxExperimentRunViewDto = ObjectConversionUtil.convertToRunViewDto(rdxExperiment);
                // The PGM, OT and library setters each catch their own exceptions, so a failure
                // there leaves that part of the view unfilled but the run is still returned.
                // setApplicationTypeFlags has no catch, so its failures abort the call through the
                // catch below.
                this.setPgmAlarms(tmpRdxExperimentRunViewDto, rdxExperiment);
                this.setOtAlarms(tmpRdxExperimentRunViewDto, rdxExperiment);
                this.setLibraryInformation(tmpRdxExperimentRunViewDto, rdxExperiment);
                this.setApplicationTypeFlags(rdxExperiment, tmpRdxExperimentRunViewDto);
                tmpRdxExperimentRunViewDto.setItemsToDisplay(itemsToDisplay);
                rdxExperimentRunViewDto.add(tmpRdxExperimentRunViewDto);
            } else {
                LOGGER.error("Null expId");
            }
        } catch (Exception e) {
            // Any failure, including an RDXException raised inside, is rethrown with the generic
            // exception code.
            LOGGER.error("Error while getting list of Running Planed Run", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
        return rdxExperimentRunViewDto;
    }

    /**
     * Sets the metagenomics or DNA generic flag of the run view from the assay's application type.
     *
     * @param rdxExperiment
     *            the rdx experiment
     * @param tmpRdxExperimentRunViewDto
     *            the tmp rdx experiment run view dto
     */
    private void setApplicationTypeFlags(RdxExperiment rdxExperiment, RunViewDto tmpRdxExperimentRunViewDto) {
        // The assay, workflow and application-type chain is not null-checked, so a missing link
        // throws and getAllRunningPlannedRuns turns it into an RDXException.
        RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
        GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
        String applicationType = grWorkflow.getWorkflowApplicationType().getApplicationType();

        // The constant is on the left, so a null application type sets neither flag. At most one
        // flag is set, and other types leave both untouched.
        if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equals(applicationType)) {
            tmpRdxExperimentRunViewDto.setMetagenomics(true);

        } else if (DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equals(applicationType)) {
            tmpRdxExperimentRunViewDto.setGenericWorkflow(true);
        }
    }

    /**
     * Sets the library information.
     *
     * @param tmpRdxExperimentRunViewDto
     *            the tmp rdx experiment run view dto
     * @param rdxExperiment
     *            the rdx experiment
     */
    private void setLibraryInformation(RunViewDto tmpRdxExperimentRunViewDto, RdxExperiment rdxExperiment) {

        // One try covers the whole loop, so an exception for any result stops processing of the
        // remaining results.
        try {
            List<IdValueDto> libraryResultDtoList = new ArrayList<IdValueDto>();
            for (RdxResults rdxresult : rdxExperiment.getRdxResultses()) {

                // Only the first library prep of each result is used. An empty set makes next()
                // throw NoSuchElementException, which ends the method through the catch.
                RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxresult.getRdxExperimentLibrarypreps().iterator()
                        .next();

                RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
                // Re-analysis is decided from the assay of the library prep link, not from the
                // experiment's own assay.
                RdxAssay assay = rdxExperimentLibraryprep.getRdxAssay();

                // Getting all libraries except Re analysis
                if (!assay.isIsReanalysisAssay()) {
                    IdValueDto libraryResultDto = new IdValueDto();
                    // The id is set even when there is no library prep, in which case the entry's
                    // value stays unset.
                    libraryResultDto.setId(rdxresult.getId());
                    if (rdxLibraryprep != null) {
                        Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
                        // DNA names are placed before non-DNA names, whatever order the set
                        // iterates in. With DNA "D1" then "R1": "D1" is appended, then tempString
                        // becomes ",R1" and is appended, giving "D1,R1". With "R1" first:
                        // dnaRnaLib is empty, so "R1" is held in tempString, and "D1" is then
                        // appended as "D1,R1".
                        StringBuilder dnaRnaLib = new StringBuilder();
                        String tempString = "";
                        for (RdxLibrary rdxLibrary : rdxLibraries) {
                            // A library with a null type throws here and aborts the method.
                            if (rdxLibrary.getLibraryType().equalsIgnoreCase(
                                    DxConstants.LIBRARY_TYPE.DNA.getValue())) {
                                if (!tempString.isEmpty()) {
                                    dnaRnaLib.append((rdxLibrary.getLibraryName() + "," + tempString));
                                } else {
                                    dnaRnaLib.append(rdxLibrary.getLibraryName());
                                }
                            } else {
                                // A non-DNA name seen after a DNA name is appended right away with
                                // a leading comma. Otherwise it is held and replaces any earlier
                                // held name.
                                if (!dnaRnaLib.toString().isEmpty()) {
                                    tempString = "," + rdxLibrary.getLibraryName();
                                    dnaRnaLib.append(tempString);
                                } else {
                                    tempString = rdxLibrary.getLibraryName();
                                }
                            }
                        }
                        // If no DNA library was present, the builder is still empty, and the last
                        // held non-DNA name becomes the value.
                        if (dnaRnaLib.toString().isEmpty()) {
                            dnaRnaLib.append(tempString);
                        }
                        libraryResultDto.setValue(dnaRnaLib.toString());
                    }
                    libraryResultDtoList.add(libraryResultDto);

                }

                // The sort runs inside the loop, once after each result. compareToIgnoreCase
                // throws when an entry has no value, and the outer catch then logs it.
                Collections.sort(libraryResultDtoList, new Comparator<IdValueDto>() {
                    @Override
                    public int compare(IdValueDto i1, IdValueDto i2) {
                        return i1.getValue().compareToIgnoreCase(i2.getValue());
                    }
                });

                // The same list instance is assigned on every pass, so after the loop the view
                // holds every non-re-analysis result, ordered case-insensitively by library
                // string.
                tmpRdxExperimentRunViewDto.setLibraryResultDtos(libraryResultDtoList);

            }
        } catch (Exception e) {
            // Errors are only logged, and the run view keeps whatever library list was last
            // assigned.
            LOGGER.error("Error", e);
        }

    }

    /**
     * Sets the ot alarms.
     *
     * @param tmpRdxExperimentRunViewDto
     *            the tmp rdx experiment run view dto
     * @param rdxExperiment
     *            the rdx experiment
     */
    private void setOtAlarms(RunViewDto tmpRdxExperimentRunViewDto, RdxExperiment rdxExperiment) {

        // This runs outside the try, so a null OT view makes getName throw into
        // getAllRunningPlannedRuns, which wraps it.
        OTDto otDto = tmpRdxExperimentRunViewDto.getOtDto();
        String OTName = otDto.getName();
        // Without an OT name, no alarms, serial or sync state are looked up.
        if (OTName != null) {
            try {
                // Audit alarms are selected by instrument name together with the plan short id.
                List<InstrumentAuditDto> rdxInstrmentAudit = instrumentAuditService.getAlarms(OTName,
                        rdxExperiment.getPlanShortId());
                List<AlarmsDto> list = ObjectConversionUtil.createAlarams(rdxInstrmentAudit);
                // Reverses the order produced by the conversion before storing it.
                Collections.reverse(list);
                otDto.setInstrumentAlarms(list);
                // The serial from the conversion is replaced only when the rig exists and has a
                // serial.
                String serial = this.getSerialNumberFromRig(OTName);
                if (serial != null) {
                    otDto.setSerialNumber(serial);
                }

                // A non-empty message from the shared staleness check, based on the one-touch
                // status, marks the OT as out of sync.
                String message = this.setOtOutOfSync(OTName, rdxExperiment.getOneTouchStatus());
                if (!ValidationUtils.isNullOrEmptyString(message)) {
                    otDto.setOutOfSync(true);
                    otDto.setOutOfSyncMesssage(message);
                }

                tmpRdxExperimentRunViewDto.setOtDto(otDto);
            } catch (Exception e) {
                LOGGER.error("Error while setting OT alarms", e);
            }
        }
    }

    /**
     * Sets the pgm alarms.
     *
     * @param tmpRdxExperimentRunViewDto
     *            the tmp rdx experiment run view dto
     * @param rdxExperiment
     *            the rdx experiment
     */
    private void setPgmAlarms(RunViewDto tmpRdxExperimentRunViewDto, RdxExperiment rdxExperiment) {
        // Without a PGM name, the PGM view is left as the conversion built it.
        if (rdxExperiment.getPgmName() != null) {
            try {
                // Mirrors setOtAlarms but keys on the PGM name. It uses the PGM status for the
                // staleness check, and all of it is inside the try.
                List<InstrumentAuditDto> rdxInstrmentAudit = instrumentAuditService.getAlarms(rdxExperiment.getPgmName(), rdxExperiment.getPlanShortId());
                List<AlarmsDto> list = ObjectConversionUtil.createAlarams(rdxInstrmentAudit);
                PGMDto pgmDto = tmpRdxExperimentRunViewDto.getPgmDto();
                Collections.reverse(list);
                pgmDto.setInstrumentAlarms(list);
                String serial = this.getSerialNumberFromRig(rdxExperiment.getPgmName());
                if (serial != null) {
                    pgmDto.setSerialNumber(serial);
                }

                // Uses the same out-of-sync check as the OT path, with the PGM status.
                String message = this.setOtOutOfSync(rdxExperiment.getPgmName(), rdxExperiment.getPgmStatus());
                if (!ValidationUtils.isNullOrEmptyString(message)) {
                    pgmDto.setOutOfSync(true);
                    pgmDto.setOutOfSyncMesssage(message);
                }
                tmpRdxExperimentRunViewDto.setPgmDto(pgmDto);
            } catch (Exception e) {
                LOGGER.error("Error while setting PGM alarms", e);
            }
        }
    }

    /**
     * Sets the ot out of sync.
     *
     * @param instrumentName
     *            the instrument name
     * @param status
     *            the status
     * @return the string
     */
    private String setOtOutOfSync(String instrumentName, String status) {
        // The rig lookup is outside the try, so DAO exceptions reach the caller, whose own catch
        // logs them.
        RdxRig rig = rigDAO.getByName(instrumentName);
        try
        {
            // Runs in a finished state (completed, aborted, failed, terminated) are never reported
            // as out of sync.
            List<String> statusList = Arrays.asList(DxConstants.RunStatus.COMPLETED.getValue(), DxConstants.RunStatus.ABORTED.getValue(), DxConstants.RunStatus.FAILED.getValue(), DxConstants.RunStatus.TERMINATED.getValue());
            // A null status throws here. The catch below logs it and the method returns an empty
            // message.
            status = status.toUpperCase();
            if (statusList.contains(status))
            {
                return "";
            }

            // A rig that is not found throws at this line and also ends in an empty message. A rig
            // that has never connected gives an empty message.
            Date lastUpdate = rig.getLastConnectedDate();
            if (lastUpdate == null)
            return "";
            Date now = new Date();

            // A rig last seen 20 minutes ago gives 1,200,000 ms, which is 20 minutes and produces
            // a message. At 14 minutes 59 seconds, toMinutes truncates to 14, so no message is
            // returned.
            long diff = now.getTime() - lastUpdate.getTime();
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);

            if (minutes < 15)
                return "";

            return "Last update from instrument received on : " + DateFormater.formatIntrumentDate(lastUpdate);
        } catch (Exception e)
        {
            LOGGER.error("ERROR:", e);
        }
        // Reached only after an exception, so failures read as "in sync".
        return "";
    }

    /**
     * Gets the experiment list.
     *
     * @param rdxExperiments the rdx experiments
     * @return the experiment list
     */
    private List<RdxExperiment> getExperimentList(List<RdxExperiment> rdxExperiments)
    {
        List<RdxExperiment> experimentList = new ArrayList<RdxExperiment>();
        // The cutoff is the current time minus three calendar days, at the same time of day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -3);
        Date last3days = cal.getTime();
        for (RdxExperiment experiment : rdxExperiments)
        {
            // Non-PGM-install runs are checked by OT status first, which may pass them on to the
            // PGM check. PGM-install runs go straight to the PGM check.
            boolean ispgmRun = utilService.isPgmInstallRun(experiment.getRdxAssay().getRdxTemplateTypes().getValue());
            if (!ispgmRun)
            {
                checkforOTstatus(experiment, experimentList, last3days);
            }
            else
            {
                checkForPGMStatus(experiment, experimentList, last3days);
            }

        }

        return experimentList;
    }

    /**
     * Checkfor ot status.
     *
     * @param experiment the experiment
     * @param experimentList the experiment list
     * @param last3days the last3days
     */
    private void checkforOTstatus(RdxExperiment experiment, List<RdxExperiment> experimentList, Date last3days)
    {
        // A null one-touch status throws on toLowerCase. Only GRDatabaseException is caught in
        // listRunningPlans, so the exception leaves this class.
        String otStatus = experiment.getOneTouchStatus();
        Date date = getStartDate(experiment);
        List<String> runningStatus = Arrays.asList("completed", "started");
        // Matching is on the lower-cased status against "completed" and "started".
        if (runningStatus.contains(otStatus.toLowerCase()))
        {
            // When the OT is active or done and a PGM status exists, the PGM check decides. With
            // no PGM status, the run is listed directly.
            if (!ValidationUtils.isNullOrEmptyString(experiment.getPgmStatus()))
            {
                checkForPGMStatus(experiment, experimentList, last3days);
            }else
            experimentList.add(experiment);
        }
        else if (date != null && date.after(last3days))
        {
            experimentList.add(experiment);
        }
    }

    /**
     * Check for pgm status.
     *
     * @param experiment the experiment
     * @param experimentList the experiment list
     * @param last3days the last3days
     */
    private void checkForPGMStatus(RdxExperiment experiment, List<RdxExperiment> experimentList, Date last3days)
    {
        String pgmStatus = experiment.getPgmStatus();
        Date date = getStartDate(experiment);
        List<String> runningStatus = Arrays.asList("completed", "started");
        // An empty PGM status means the run is not listed by this check at all, with no date
        // fallback.
        if (!ValidationUtils.isNullOrEmptyString(pgmStatus))
        {
            if (runningStatus.contains(pgmStatus.toLowerCase()))
            {
                RdxResults result = null;
                try
                {
                    // Only the first result is examined. An empty set makes next() throw, which is
                    // logged, and the null result then leads to the run being listed.
                    result = experiment.getRdxResultses().iterator().next();
                }
                catch (Exception e)
                {
                    LOGGER.error("ERROR :", e);
                }
                // When an analysis status exists, the analysis check decides. Otherwise the active
                // PGM run is listed.
                if (result != null && !ValidationUtils.isNullOrEmptyString(result.getAnalysisStatus()))
                {
                    checkforAnalysisStatus(experiment, experimentList, last3days);
                }
                else
                {
                    experimentList.add(experiment);
                }

            }
            else if (date != null && date.after(last3days))
            {
                experimentList.add(experiment);
            }
        }
    }

    /**
     * Gets the start date.
     *
     * @param experiment the experiment
     * @return the start date
     */
    private Date getStartDate(RdxExperiment experiment)
    {
        // The template is matched by display value here, while getExperimentList routes by
        // template value through utilService. PGM-install runs take their start time from the log;
        // all others use the OneTouch start time.
        if (DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equalsIgnoreCase(experiment.getRdxAssay().getRdxTemplateTypes().getDisplayValue()))
        {
            return getPgmStartTime(experiment);

        }
        return experiment.getOneTouchStartTime();
    }

    /**
     * Gets the pgm start time.
     *
     * @param experiment the experiment
     * @return the pgm start time
     */
    private Date getPgmStartTime(RdxExperiment experiment)
    {
        Date date = null;
        try
        {
            Gson gson = new Gson();
            // The experiment log is parsed as JSON into a raw HashMap, from which the PGM start
            // string is extracted.
            Map<String, String> objLogs = gson.fromJson(experiment.getLog(), HashMap.class);
            String pgmStartDate = ObjectConversionUtil.getPgmStartTime(objLogs);
            // The minute-precision pattern is tried first, and a ParseException falls back to the
            // instrument date parser.
            DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try
            {
                // DateFormat.parse(String) need not consume the whole string, so text with extra
                // trailing characters can still match this pattern.
                date = dateFormater.parse(pgmStartDate);
            }
            catch (ParseException e)
            {
                date = DateFormater.parseIntrumentDate(pgmStartDate);
            }

        } catch (Exception e)
        {
            LOGGER.error("Error while getting pgm start date ", e);
        }
        // Null when the log is missing or unparsable, and callers then skip the date window.
        return date;
    }

    /**
     * Checkfor analysis status.
     *
     * @param experiment the experiment
     * @param experimentList the experiment list
     * @param last3days the last3days
     */
    private void checkforAnalysisStatus(RdxExperiment experiment, List<RdxExperiment> experimentList, Date last3days)
    {
        Date date = getStartDate(experiment);
        Set<RdxResults> results = experiment.getRdxResultses();
        // With no results, or when either the analysis status or the run status is empty, the run
        // is not listed.
        if (!results.isEmpty())
        {
            // Only the first result in the set's iteration order is considered.
            RdxResults rdxResult = results.iterator().next();
            String analysisStatus = rdxResult.getAnalysisStatus();
            String runStatus = rdxResult.getStatus();
            if (!ValidationUtils.isNullOrEmptyString(analysisStatus) && !ValidationUtils.isNullOrEmptyString(runStatus))
            {
                // A run that showRun accepts is listed regardless of its start date. Any other run
                // needs a start after the cutoff.
                boolean show = showRun(runStatus, analysisStatus);
                if (show)
                {
                    experimentList.add(experiment);
                }
                else if (date != null && date.after(last3days))
                {
                    experimentList.add(experiment);
                }
            }
        }
    }

    /**
     * Show run.
     *
     * @param runStatus the run status
     * @param analysisStatus the analysis status
     * @return true, if successful
     */
    private boolean showRun(String runStatus, String analysisStatus)
    {
        // Returns true only when the analysis status is RUNNING, in any case, and the run status
        // is not a stopped state. Anything other than RUNNING returns false.
        boolean show = true;
        runStatus = runStatus.toLowerCase();
        if ("RUNNING".equalsIgnoreCase(analysisStatus))
        {
            // TERMINATED must match the whole status ignoring case, while failed, aborted,
            // cancelled and error match as substrings of the lower-cased status. A run status
            // containing the lower-cased FAILED value therefore hides the run even with extra text
            // around it.
            if (runStatus.equalsIgnoreCase(DxConstants.RunStatus.TERMINATED.getValue()) || runStatus.contains(DxConstants.RunStatus.FAILED.getValue().toLowerCase())
                    || runStatus.contains(DxConstants.RunStatus.ABORTED.getValue().toLowerCase()) || runStatus.contains(DxConstants.RunStatus.CANCELLED.getValue().toLowerCase())
                    || runStatus.contains(DxConstants.RunStatus.ERROR.getValue().toLowerCase()))
            {
                show = false;
            }
        }
        else
        {
            show = false;
        }
        return show;
    }

    /**
     * Gets the serial number used by a given rig if rig is currently using some serial.
     *
     * @param rigName
     *            the rig name
     * @return the serial number from rig
     */
    private String getSerialNumberFromRig(String rigName) {

        String serial = null;
        // A missing rig yields null, and callers then keep the serial the conversion already set.
        RdxRig rig = rigDAO.getByName(rigName);

        if (rig != null) {
            serial = rig.getSerial();
        }

        return serial;
    }

    /**
     * Gets the all instrument details.
     *
     * @return the all instrument details
     * @throws RDXException
     *             the rDX exception
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<InstrumentViewDto> getAllInstrumentDetails() throws RDXException {
        List<InstrumentViewDto> rdxInstrumetnViewDtos = new ArrayList<InstrumentViewDto>();
        // Both periods are read once, outside the try, so a failure here is not handled by the
        // catch below.
        Integer pgmVerificationPeriod = globalConfigDAO.getVerificationPeriod("pgm_verification_period");
        Integer otVerificationPeriod = globalConfigDAO.getVerificationPeriod("ot_verification_period");
        try {
            List<RdxRig> rigs = rigDAO.getNonDefaultList();
            for (RdxRig rig : rigs) {
                Integer verificationPeriod;
                // A rig type displayed as "PGM", in any case, gets the PGM period, and every other
                // type gets the OT period.
                if ("PGM".equalsIgnoreCase(rig.getRdxRigTypes().getDisplayValue())) {
                    verificationPeriod = pgmVerificationPeriod;
                } else {
                    verificationPeriod = otVerificationPeriod;
                }
                InstrumentViewDto tmpInstrumentViewDto = ObjectConversionUtil.convertToInstrumentViewDto(rig, verificationPeriod);
                // Only rigs with a verification status get a PQ report lookup. The first entry of
                // the latest verification results is used, and its id is set only once that result
                // is signed off.
                if (rig.isVerificationStatus()) {
                    List<RdxRigresults> rdxRigresultsList = rigResultDAO.getRigVerificationRunLatest(rig.getName());
                    if (rdxRigresultsList != null && !rdxRigresultsList.isEmpty()) {
                        RdxRigresults rdxRigresults = rdxRigresultsList.get(0);
                        RdxResults rdxResults = rdxRigresults.getRdxResults();
                        if (rdxResults.isIsSignedOff()) {
                            tmpInstrumentViewDto.setPqReportId(rdxResults.getId());
                        }
                    }
                }

                rdxInstrumetnViewDtos.add(tmpInstrumentViewDto);

            }
        } catch (GRDatabaseException e) {
            LOGGER.error("Error while getting list of Rig", e);
            // On a DAO error the caller gets null, not a partial list, unlike
            // getAllNonMobileInstrumentDetails.
            return null;
        }
        return rdxInstrumetnViewDtos;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.taldetec.dx.ionreporter.ir.services.MonitorService#getRecordToDisplayPerPage()
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Integer getRecordToDisplayPerPage() throws RDXException {
        try {
            // Any failure in reading the page size is wrapped with the generic exception code.
            return globalConfigDAO.getRecordToDisplayPerPage();
        } catch (Exception e) {
            LOGGER.error("Error while getting size of RunView", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.taldetec.dx.ionreporter.ir.services.MonitorService#setRecordToDisplayPerPage(java.lang.Integer)
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void setRecordToDisplayPerPage(Integer size) throws RDXException {
        try {
            // Writes run in a read-write transaction. Any failure is wrapped the same way as the
            // read, including the read's log text.
            globalConfigDAO.setRecordToDisplayPerPage(size);
        } catch (Exception e) {
            LOGGER.error("Error while getting size of RunView", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.taldetec.dx.ionreporter.ir.services.MonitorService#getInstrumentDetails(java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public InstrumentViewDto getInstrumentDetails(String name, String serial, String rig, String apiKey) {
        // The API credentials are checked before any configuration or rig data is read.
        instrumentService.authenticateApi(rig, apiKey);
        Integer pgmVerificationPeriod = globalConfigDAO.getVerificationPeriod("pgm_verification_period");
        Integer otVerificationPeriod = globalConfigDAO.getVerificationPeriod("ot_verification_period");
        // The rig must match both the name and the serial.
        RdxRig rdxRig = rigDAO.getRigByNameAndSerial(name, serial);
        if (rdxRig == null) {
            RDXException rdxException = new RDXException(DxEConstant.IntrumentException.INSTRUMENT_NOT_FOUND.getValue(),
                    new Exception());
            // A missing rig is reported with HTTP status 403.
            rdxException.setHttpStatusCode(403);
            throw rdxException;
        } else {
            Integer verificationPeriod;
            if ("PGM".equalsIgnoreCase(rdxRig.getRdxRigTypes().getDisplayValue())) {
                verificationPeriod = pgmVerificationPeriod;
            } else {
                verificationPeriod = otVerificationPeriod;
            }
            InstrumentViewDto instrumentViewDto = ObjectConversionUtil.convertToInstrumentViewDto(rdxRig,
                    verificationPeriod);
            return instrumentViewDto;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.taldetec.dx.ionreporter.ir.services.MonitorService#getAllNonMobileInstrumentDetails(java.lang.String,
     * java.lang.String)
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<InstrumentViewDto> getAllNonMobileInstrumentDetails(String rig, String apiKey) throws RDXException {
        // Uses the same credential check as getInstrumentDetails, done before any data access.
        instrumentService.authenticateApi(rig, apiKey);
        List<InstrumentViewDto> rdxInstrumetnViewDtos = new ArrayList<InstrumentViewDto>();
        Integer pgmVerificationPeriod = globalConfigDAO.getVerificationPeriod("pgm_verification_period");
        Integer otVerificationPeriod = globalConfigDAO.getVerificationPeriod("ot_verification_period");
        try {
            List<RdxRig> rigs = rigDAO.getNonMobileInstrumentList();
            for (RdxRig rdxRig : rigs) {
                Integer verificationPeriod;
                if ("PGM".equalsIgnoreCase(rdxRig.getRdxRigTypes().getDisplayValue())) {
                    verificationPeriod = pgmVerificationPeriod;
                } else {
                    verificationPeriod = otVerificationPeriod;
                }
                InstrumentViewDto tmpInstrumentViewDto = ObjectConversionUtil.convertToInstrumentViewDto(rdxRig,
                        verificationPeriod);
                rdxInstrumetnViewDtos.add(tmpInstrumentViewDto);

            }
        } catch (GRDatabaseException e) {
            // On a DAO error the list built so far is returned, possibly empty, rather than null.
            LOGGER.error("Error while getting list of Rig", e);
        }

        return rdxInstrumetnViewDtos;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.taldetec.dx.ionreporter.ir.services.MonitorService#listRunningPlans()
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<IdValueDto> listRunningPlans()
    {
        List<IdValueDto> dtos = new ArrayList<IdValueDto>();
        try
        {
            // Running experiments are filtered by the status and date chain. Each path adds an
            // experiment at most once, and DAO order is kept.
            List<RdxExperiment> rdxExperiments = experimentDAO.getAllRunningExperimentList();
            List<RdxExperiment> rdxExperimentList = this.getExperimentList(rdxExperiments);

            for (RdxExperiment experiment : rdxExperimentList)
            {
                IdValueDto dto = new IdValueDto();
                dto.setId(experiment.getId());
                // Each entry pairs the experiment id with its plan name.
                dto.setValue(experiment.getPlanName());
                dtos.add(dto);
            }
        } catch (GRDatabaseException e) {
            // A DAO error yields an empty list, since the filter runs after the only call that
            // declares it.
            LOGGER.error("Error while getting list of Rig", e);

        }
        return dtos;
    }
}
