package com.taldetec.dx.ionreporter.services.util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldetec.dx.ionreporter.ir.services.model.AlarmsDto;
import com.taldetec.dx.ionreporter.ir.services.model.AuditesigObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.OTDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PGMDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.RunViewDto;
import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.apache.log4j.Logger;

public class ObjectConversionUtil {

    private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);


    /**
     * Fills a PGMDto from the experiment and always attaches it to runViewDto. Failures inside the
     * try are logged, so the DTO may be only partly filled.
     */
    private static void setPGMInformation (RdxExperiment rdxExperiment, RunViewDto runViewDto ){
        PGMDto pgmDto = new PGMDto();

        if (rdxExperiment.getRdxExperimentLibrarypreps() != null
                && !rdxExperiment.getRdxExperimentLibrarypreps().isEmpty()) {
            // Only the first library prep's result is used. Set iteration order decides which one
            // that is.
            RdxResults result = rdxExperiment
                .getRdxExperimentLibrarypreps().iterator().next()
                .getRdxResults();
            if (result != null && result.getStatus() != null) {
                pgmDto.setAnalysisStatus(result.getStatus());
            }
        }

        // The OT panel is shown for every template type except INSTALL_PGM. A null assay or
        // template type throws NullPointerException here, outside any try block.
        if (!rdxExperiment.getRdxAssay().getRdxTemplateTypes().getValue().
                equalsIgnoreCase(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue())) {
            runViewDto.setShowOT(true);
        }

        try {


            Gson gson = new Gson();

            @SuppressWarnings("unchecked")
            Map<String, String> objLogs = gson.fromJson(rdxExperiment.getLog(), HashMap.class);

            pgmDto.setInstrumentAlarms(null);
            pgmDto.setName(rdxExperiment.getPgmName());
            /*
             * Percentage of completion of PGM:
             *
             * PGM percentage = (No of flows already completed) * 100
             *                  ---------------------------------
             *                       Total no of flows
             */

            // Check first how many total flows are associated with this run
            Float percentagePGM = setPgmFlows(rdxExperiment, pgmDto);


            // To show percentage of a pgm, we are always rounding it off
            // e.g. We we finds that am completed 90.42 %, we will always show it as 90 %
            // Start pgm time stamp against the run.

            pgmDto.setPercentCompleted(percentagePGM.intValue());

            setPgmTime(objLogs, pgmDto);

            // Get the overall status of the instrument
            if (!com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(rdxExperiment.getPgmStatus())) {
                pgmDto.setStatus(rdxExperiment.getPgmStatus());
                runViewDto.setShowPgm(true);
            }

        } catch (Exception e) {
            LOGGER.error("ERROR:", e);
        }
        // This runs even after an exception, so the view always gets a DTO.
        runViewDto.setPgmDto(pgmDto);
    }

    /**
     * Builds the OneTouch or Chef panel. Chef runs take their status from the special handling
     * below, and other runs take it from the OT time fields.
     */
    private static void setOtInformation(RdxExperiment rdxExperiment,
            RunViewDto runViewDto ){
        OTDto otDto = new OTDto();

        // A new format object is created on each call because SimpleDateFormat is not thread-safe.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try{

            if (null!=rdxExperiment.getOneTouchStartTime())
            {
                otDto.setStartTime(dateFormat.format(rdxExperiment
                        .getOneTouchStartTime()));
            }

        }catch (Exception e) {

            LOGGER.error(
                    "Exception occured while formatting OneTouchStartTime:",
                    e);
        }
        try{
            if (null!=rdxExperiment.getOneTouchEndTime())
            {
                otDto.setCompletionTime(dateFormat.format(rdxExperiment
                        .getOneTouchEndTime()));

            }
            if (null!=rdxExperiment.getOneTouchStatus())
            {
                otDto.setStatus(rdxExperiment.getOneTouchStatus());
            }
            if (null!=rdxExperiment.getOneTouchOperator())
            {
                otDto.setUser(rdxExperiment.getOneTouchOperator());
            }


        }catch (Exception e) {
            LOGGER.error("Exception occured while formatting OneTouchEndTime:",
                    e);
        }

        /*
         * One Touch Name
         */

        String OTName = getOTName(rdxExperiment);
        if (OTName != null) {
            otDto.setName(OTName);
        }

        boolean forChef = isThisForChef(rdxExperiment);
        if (forChef) {
            otDto.setUsedForChef(forChef);
            String chefStatus = rdxExperiment.getOneTouchStatus();
            String hackedValue = rdxExperiment.getOtTotalProcTime();

            if (hackedValue != null) {
                // An OT total time string starting with "QC Mode" holds a mode label instead of
                // seconds. The percentage is therefore not computed from it.
                if (hackedValue.indexOf("QC Mode") == 0) {
                    // Running or paused Chef runs show the QC text after the status. For statuses
                    // not listed here or below, the OT status is left as set earlier from
                    // getOneTouchStatus.
                    if ("running".equalsIgnoreCase(chefStatus) || "paused".equalsIgnoreCase(chefStatus)) {
                        chefStatus = chefStatus + " : " + hackedValue;
                        otDto.setStatus(chefStatus);
                    } else if ("Completed".equalsIgnoreCase(chefStatus) || "Reserved".equalsIgnoreCase(chefStatus)
                            || "Voided".equalsIgnoreCase(chefStatus)) {
                        otDto.setPercentCompleted(100);
                        otDto.setStatus(chefStatus);
                    }

                } else {
                    // A non-QC value is treated as numeric seconds. If it does not parse,
                    // setOtPercentage logs the error and leaves both percentage and status unset.
                    setOtPercentage(rdxExperiment, otDto);
                }
            } else {
                otDto.setStatus(chefStatus);
                if ("Completed".equalsIgnoreCase(chefStatus) || "Voided".equalsIgnoreCase(chefStatus)) {
                    otDto.setPercentCompleted(100);
                }
            }
        } else {
            otDto.setInstrumentAlarms(null);
            setOtPercentage(rdxExperiment, otDto);
        }

        // For the QC Mode case, Long.parseLong fails on the label, so the times are logged as an
        // error and not shown.
        setOtAllTime(rdxExperiment, otDto);
        runViewDto.setOtDto(otDto);
    }

    /**
     * Sets the total and completed flow counts on pgmDto and returns the percentage complete. The
     * result is 0 when the flow data is missing or unusable.
     */
    private static Float setPgmFlows(RdxExperiment rdxExperiment ,PGMDto pgmDto){
        Float percentagePGM = 0.0f;
        try
        {
            Integer completedFlows = rdxExperiment.getFlows();
            pgmDto.setTotalFlows( rdxExperiment.getRdxAssay().getFlows());

            Float processedTime = 0.0f;

            if (completedFlows != null) {

                pgmDto.setShowTime(true);
                pgmDto.setCompletedFlows(completedFlows);
                processedTime = completedFlows.floatValue();
            }

            // An assay with null flows throws NullPointerException here. The exception is caught
            // and the method returns 0.
            Float totalTime = new Float(pgmDto.getTotalFlows().intValue());
            Float ranTime = processedTime.floatValue();
            // A zero total flow count leaves 0% instead of dividing by zero.
            if (totalTime != 0)
            {
                // The result is completed flows over total flows, e.g. 450 of 500 flows gives
                // 90.0. The caller truncates this to an int.
                percentagePGM = ((ranTime / totalTime) * 100);
            }
        }catch(Exception e){
            LOGGER.error("ERROR:", e);
        }
        return percentagePGM;
    }
    /**
     * this method sets start ,completion time,operator for pgm
     * @param objLogs
     * @param pgmDto
     */
    private static void setPgmTime(Map<String, String> objLogs, PGMDto pgmDto) {
        String pgmStartDate = getPgmStartTime(objLogs);
        if (pgmStartDate != null) {
            pgmDto.setStartTime(pgmStartDate);
        }

        String pgmEndDate = getPgmEndTime(objLogs);
        if (pgmEndDate != null) {
            pgmDto.setCompletionTime(pgmEndDate);
        }

        String operator = getPgmOperator(objLogs);
        if (operator != null) {
            pgmDto.setUser(operator);
        }
    }
    /**
     * @param objLogs
     * @return String start time of pgm if exist else null
     */
    public static String getPgmStartTime(Map<String, String> objLogs) {
        String pgmStartDate = null;
        //get the start time for PGM
        if (objLogs != null && objLogs.containsKey("start_time") && !(com.taldetec.ionreporter.services.util.ValidationUtils
                .isNullOrEmptyString(objLogs.get("start_time"))))
        {
            pgmStartDate = objLogs.get("start_time");
            //remove seconds
            pgmStartDate = pgmStartDate.substring(0, pgmStartDate.lastIndexOf(":"));
        }
        return pgmStartDate;
    }

    /**
     * @param objLogs
     * @return String end time of pgm if exist else null
     */
    public static String getPgmEndTime(Map<String, String> objLogs){
        String pgmEndDate = null;
        if (objLogs != null && objLogs.containsKey("end_time")
                && !(com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(objLogs.get("end_time")))) {
            pgmEndDate = objLogs.get("end_time");
            //remove seconds
            pgmEndDate=pgmEndDate.substring(0,pgmEndDate.lastIndexOf(":"));
        }
        return pgmEndDate;
    }

    /**
     * @param objLogs
     * @return String pgm operator if exist
     */
    public static String getPgmOperator(Map<String, String> objLogs){
        String operator = null;
        if (objLogs != null && objLogs.containsKey("operator")
                && !(com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(objLogs.get("operator")))) {
            operator = objLogs.get("operator");
        }
        return operator;
    }

    private static void setOtAllTime(RdxExperiment rdxExperiment,OTDto otDto ){

        if (rdxExperiment.getOtProcTimeLeft() != null
                && rdxExperiment.getOtTotalProcTime() != null) {
            try {

                long timeleft = Long.parseLong(rdxExperiment
                        .getOtProcTimeLeft());
                long totalTime = Long.parseLong(rdxExperiment
                        .getOtTotalProcTime());
                // Both values are in seconds, e.g. total 3600 and left 900 give 2700 completed.
                long completedTime = totalTime - timeleft;
                otDto.setTimeLeft(getOtTime(timeleft));
                otDto.setTotalTime(getOtTime(totalTime));
                otDto.setCompletedTime(getOtTime(completedTime));
                otDto.setShowTime(true);
            } catch (Exception e) {
                LOGGER.error("ERROR:", e);
            }
        }
    }

    private static void setOtPercentage(RdxExperiment rdxExperiment, OTDto otDto){

        Float percentage = 0.0f;
        try {
            // A null string throws NullPointerException, which is caught below, so nothing is set.
            Float totalTime = Float.parseFloat(rdxExperiment
                    .getOtTotalProcTime());
            Float leftTime = Float.parseFloat(rdxExperiment
                    .getOtProcTimeLeft());

            // A zero total leaves the percentage at 0 instead of producing NaN or Infinity.
            if (totalTime != 0) {
                // The result is the completed share of the run, e.g. total 3600 and left 900 give
                // (1 - 0.25) * 100 = 75. A left time greater than the total gives a negative
                // value.
                percentage = ((1 - (leftTime / totalTime)) * 100);
            }

            // intValue truncates rather than rounds, so 74.9 shows as 74.
            otDto.setPercentCompleted(percentage.intValue());
            otDto.setStatus(rdxExperiment.getOneTouchStatus());
        } catch (Exception e) {
            LOGGER.error("ERROR:", e);
        }
    }
    /**
     *
     * @param seconds
     * @return time in HH:mm:ss format from seconds
     */
    private static String  getOtTime (long seconds)
    {
        String countdownTime = "";

        //timer logic , to see how much time left to give the process to finish
        long hour = java.util.concurrent.TimeUnit.SECONDS.toHours(seconds);
        long minute = TimeUnit.SECONDS.toMinutes(seconds)
                - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds)
                - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        countdownTime = String.format("%02d", hour) + ":"
                + String.format("%02d", minute) + ":"
                + String.format("%02d", second);

        return countdownTime;
    }

    public static AuditesigObjectDto convertToauditLocationtoDto(RdxAuditesigobjects rdxAuditesigobjects) {
        AuditesigObjectDto auditableObjectDto = new AuditesigObjectDto();
        // The active flag is filled from the e-sign flag, the same getter used on the next line.
        auditableObjectDto.setIs_active(rdxAuditesigobjects.getIsEsignable());
        auditableObjectDto.setIs_esignable(rdxAuditesigobjects.getIsEsignable());
        auditableObjectDto.setId(rdxAuditesigobjects.getId());
        auditableObjectDto.setObjectDescription(rdxAuditesigobjects.getObjectDesc());
        auditableObjectDto.setObjectName(rdxAuditesigobjects.getObjectName());

        return auditableObjectDto;
    }
    /**
     * Builds alarm entries from the audit details of an instrument.
     *
     * @param rdxInstrmentAudit
     * @return list of alarms
     */
    public static List<AlarmsDto> createAlarams(List<InstrumentAuditDto> rdxInstrmentAudit) {

        List<AlarmsDto> instrumentAlarms = new ArrayList<>();
        Gson gson = new Gson();

        try {

            // Each audit detail is a JSON array of maps. A null detail makes Gson return null, and
            // the inner loop then throws, which ends all processing.
            for (InstrumentAuditDto dto : rdxInstrmentAudit) {

                ArrayList<Map<String, String>> objAlarmList = (ArrayList<Map<String, String>>) gson.fromJson(
                        dto.getDetails(), ArrayList.class);

                for (Map<String, String> objAlarms : objAlarmList) {
                    // A missing "dataobjectid" throws NullPointerException, and the catch ends the
                    // whole loop. Alarms collected before that point are still returned, but every
                    // later entry and audit row is lost.
                    if (objAlarms.get("dataobjectid").toString().startsWith("Alarm")) {
                        AlarmsDto alarmsDto = new AlarmsDto();

                        // substring(6) drops the six characters "Alarm" plus one separator, so
                        // "Alarm_Raised" yields "Raised". A bare "Alarm" would throw here because
                        // the string is only five characters long. Entries with nothing after the
                        // separator are skipped.
                        if (!objAlarms.get("dataobjectid").toString().substring(6).isEmpty()) {

                            String alarmStatus = objAlarms.get("dataobjectid").toString().substring(6);
                            if ("Raised".equalsIgnoreCase(alarmStatus)) {
                                alarmsDto.setRaisedAlarmFlag(true);
                            }
                            if (objAlarms.get("newvalue") != null && objAlarms.get("newvalue").trim().length() > 0) {
                                alarmsDto.setValue(alarmStatus + " : " + objAlarms.get("newvalue"));

                            } else {
                                // Falls back to the old value when the new one is null or blank.
                                // The text may read "X : null" if both are missing.
                                alarmsDto.setValue(alarmStatus + " : " + objAlarms.get("oldvalue"));

                            }
                            instrumentAlarms.add(alarmsDto);
                        }
                    }

                }
            }
        } catch (Exception e) {
            LOGGER.error("ERROR :", e);
        }

        return instrumentAlarms;
    }

    public static Number roundOfNumber(double num) {
        // Whole values come back as an Integer, e.g. 5.0 becomes 5, while 5.5 stays a Double.
        // Values outside the int range are clamped by the cast and so stay a Double.
        if (num == (int) num)
            return (int) num;
        return num;
    }
    /**
     * Returns the name of the first OneTouch or Chef rig found in the
     * experiment's first result.
     *
     * @param rdxExperiment
     * @return One Touch Name
     */
    private static String getOTName(RdxExperiment rdxExperiment) {

        Set<RdxResults> resultsSet = rdxExperiment.getRdxResultses();
        if (resultsSet == null || resultsSet.isEmpty()) {
            return null;
        } else {
            // Only rigs from the first result are inspected. The first Chef or OT rig found wins.
            Set<RdxRigresults> rdxRigresults = ((RdxResults) resultsSet.iterator().next()).getRdxRigresultses();
            for (RdxRigresults rdxRigresultN : rdxRigresults) {
                RdxRig rdxRig = rdxRigresultN.getRdxRig();
                if (rdxRig != null) {
                    RdxRigTypes rdxRigTypes = rdxRig.getRdxRigTypes();
                    // A rig with null rig types throws NullPointerException, and nothing in this
                    // method catches it.
                    String rigType = rdxRigTypes.getValue();
                    if (!DxConstants.ALLOWED_RIG_TYPE.CHEF.getValue().equals(rigType)
                            && !DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rigType)) {
                        continue;
                    } else {

                        return rdxRig.getName();
                    }

                }
            }
        }
        return null;
    }

    public static OneTouchDto covertToOneTouchDto(RdxExperiment rdxExperiment) {

        OneTouchDto oneTouchDto = new OneTouchDto();

        if (null != rdxExperiment.getOneTouchEndTime()) {
            oneTouchDto.setOneTouchEndDate(DateFormater
                    .formatDate_yyyy_MM_dd_HH_mm(rdxExperiment
                            .getOneTouchEndTime()));
        }

        if (null != rdxExperiment.getOneTouchOperator()) {
            oneTouchDto.setOneTouchOperator(rdxExperiment.getOneTouchOperator());
        }
        if (null != rdxExperiment.getOneTouchStartTime()) {
            oneTouchDto.setOneTouchStartDate(DateFormater
                    .formatDate_yyyy_MM_dd_HH_mm(rdxExperiment
                            .getOneTouchStartTime()));
        }

        if (null != rdxExperiment.getPlanName()) {
            oneTouchDto.setPlanRunName(rdxExperiment.getPlanName());
        }

        if (null != rdxExperiment.getAnalysisStatus()) {
            oneTouchDto.setRunStatus(rdxExperiment.getAnalysisStatus());
        }

        Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();

        // A null results set throws NullPointerException here, unlike getOTName, which checks for
        // null.
        if (!rdxResultses.isEmpty()) {

            // only the first result is used
            Set<RdxRigresults> rdxRigresultSet = rdxResultses.iterator()
                    .next().getRdxRigresultses();

            // If several OT or Chef rigs match, the last one iterated overwrites the earlier ones.
            for (RdxRigresults rdxRigresultsN : rdxRigresultSet) {
                RdxRig rdxRig = rdxRigresultsN.getRdxRig();
                if (rdxRig != null
                        && (DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(
                                rdxRig.getRdxRigTypes().getValue()) || DxConstants.ALLOWED_RIG_TYPE.CHEF
                                .getValue().equals(
                                        rdxRig.getRdxRigTypes().getValue()))) {
                    // Get the serial number and name of One Touch based on RIG
                    oneTouchDto.setInstumentName(rdxRig.getName());
                    oneTouchDto
                            .setInstrumentSerialNumber(rdxRig.getSerial() != null ? rdxRig
                                    .getSerial() : "");
                }
            }
        }

        Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment
                .getRdxExperimentkits();

        // If several templating kits are attached, the last one iterated overwrites the barcode,
        // lot and part number.
        for (RdxExperimentkit rdxExperimentkit : rdxExperimentkits) {
            if (rdxExperimentkit.getRdxAllowedKitTypes() != null
                    && DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue()
                    .equals(rdxExperimentkit.getRdxAllowedKitTypes()
                            .getValue())) {

                oneTouchDto.setBarCodeKitName(rdxExperimentkit
                        .getRdxAllowedKitTypes().getValue());

                populateToOneTouchDto(oneTouchDto, rdxExperimentkit);
            }
        }

        /*
         * 'instrumentType' is flag if instrument type is IonChef, set this
         * otherwise set to OneTouch
         */
        if (isThisForChef(rdxExperiment)) {
            oneTouchDto.setInstrumentType("IonChef");
        } else {
            oneTouchDto.setInstrumentType("OneTouch");
        }
        return oneTouchDto;
    }

    public static void populateToOneTouchDto(OneTouchDto oneTouchDto,
            RdxExperimentkit rdxExperimentkit) {

        oneTouchDto.setBarcode(rdxExperimentkit.getBarcode());

        if (rdxExperimentkit.getExpiryDate() != null) {

            oneTouchDto.setExpirationDate(getExpirateDateString(rdxExperimentkit
                    .getExpiryDate()));
        }

        oneTouchDto.setLotNumber(rdxExperimentkit.getLotNumber());
        oneTouchDto.setPartNumber(rdxExperimentkit.getPartNumber());

    }

    public static void populatePgmDetailDto(PgmDetailDto pgmDetailDto,
            JsonObject logJson) throws ParseException {
        // A missing "start_time" makes get return null, so getAsString throws
        // NullPointerException. The null check below therefore never sees a missing key.
        String startTime = logJson.get("start_time").getAsString();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            if (startTime != null) {
                pgmDetailDto
                .setPgmStartDate(DateFormater
                        .formatDate_yyyy_MM_dd_HH_mm(dateFormat
                                .parse(startTime)));
            }

            // A missing "end_time" throws the same NullPointerException as a missing start time.
            String endTime = logJson.get("end_time").getAsString();
            if (endTime != null) {
                pgmDetailDto
                .setPgmEndDate(DateFormater
                        .formatDate_yyyy_MM_dd_HH_mm(dateFormat
                                .parse(endTime)));
            }

            if (null != logJson.get("operator")) {
                pgmDetailDto.setOperator(logJson.get("operator").getAsString());
            }

        } catch (ParseException e) {
            throw e;
        }
    }

    public static void populatePgmDetailDto(PgmDetailDto pgmDetailDto,
            RdxExperimentkit rdxExperimentkit) {

        if (null != rdxExperimentkit.getBarcode()) {
            pgmDetailDto.setBarcode(rdxExperimentkit.getBarcode());
        }

        if (null != rdxExperimentkit.getPartNumber()) {
            pgmDetailDto.setPartNumber(rdxExperimentkit.getPartNumber());
        }

        if (null != rdxExperimentkit.getExpiryDate()) {
            pgmDetailDto.setExpirationDate(DateFormater
                    .formatDate_yyyy_MM_dd(rdxExperimentkit.getExpiryDate()));
        }

        if (null != rdxExperimentkit.getLotNumber()) {
            pgmDetailDto.setLotNumber(rdxExperimentkit.getLotNumber());
        }

    }

    public static void populatePgmDetailDto(PgmDetailDto pgmDetailDto,
            RdxExperimentchips rdxExperimentchips) {

        if (null != rdxExperimentchips.getTopChipBarcode()) {
            pgmDetailDto.setTopBarcode(rdxExperimentchips.getTopChipBarcode());
        }

        if (null != rdxExperimentchips.getBottomChipBarcode()) {
            pgmDetailDto
            .setBottomBarcode(rdxExperimentchips.getBottomChipBarcode());
        }

        if (rdxExperimentchips.getManufactureDate() != null) {

            pgmDetailDto.setManufacturingDate(DateFormater
                    .formatDate_yyyy_MM(rdxExperimentchips.getManufactureDate()));
        }

        if (null != rdxExperimentchips.getManufacturingNo()) {
            pgmDetailDto.setChipManufactureNumber(rdxExperimentchips
                    .getManufacturingNo());
        }

        if (null != rdxExperimentchips.getSerialNo()) {
            pgmDetailDto.setChipSerialNumber(rdxExperimentchips.getSerialNo());
        }

    }

    public static ResultInfoDto converToResultInfoDto(
            RdxExperimentLibraryprep experimentLibraryprep) {
        ResultInfoDto resultInfoDto = new ResultInfoDto();

        IdValueDto assay = new IdValueDto(experimentLibraryprep.getRdxAssay()
                .getId(), experimentLibraryprep.getRdxAssay().getAssayDisplayedName());

        resultInfoDto.setAssay(assay);

        // Notes always start false, and nothing in this conversion sets them.
        resultInfoDto.setHasNotes(false);

        IdValueDto planRun = new IdValueDto(experimentLibraryprep
                .getRdxExperiment().getId(), experimentLibraryprep
                .getRdxExperiment().getDisplayName());

        resultInfoDto.setPlanRun(planRun);

        resultInfoDto.setReanalysisAssay(experimentLibraryprep.getRdxAssay()
                .isIsReanalysisAssay());

        resultInfoDto.setResultId(experimentLibraryprep.getRdxResults().getId());

        // A summary report is required exactly when the assay has a gene file.
        if (null != experimentLibraryprep.getRdxAssay().getRdxGenefile()) {
            resultInfoDto.setSummaryReportRequired(true);
        } else {
            resultInfoDto.setSummaryReportRequired(false);
        }
        return resultInfoDto;
    }

}
