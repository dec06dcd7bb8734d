/*
 * Turns experiment log records, passed in as maps, into updates of stored experiment entities and
 * a string map of analysis settings. saveExperment splits "exp_id" on '#' into an experiment id
 * and a planned run short code, loads the matching experiment, lets updateExperiment change it and
 * fill the result map, then saves and flushes it in one transaction. updateExperiment picks one of
 * four paths: first-time analysis setup, end-time update, flow-count update, or no change. The
 * choice depends on whether the experiment already has a directory and on what the log holds.
 * Every returned map carries a "Success" entry; getRigPath separately lists rig paths.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldetec.dx.ionreporter.services.CrawlerService;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalParametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxGlobalparameters;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean named "crawlerService"; updateExperiment synchronizes on this instance, so
 * concurrent log records for experiments handled by the same bean are processed one at a time.
 */
@Service("crawlerService")
public class CrawlerServiceImpl implements CrawlerService {
    private static final Logger LOGGER = Logger.getLogger(CrawlerServiceImpl.class.getName());

    @Autowired
    private ExperimentDAO experimentDAO;
    @Autowired
    private GlobalConfigDAO globalConfigDAO;
    @Autowired
    AssayDAO assayDAO;
    @Autowired
    RigDAO rigDAO;
     @Autowired
     GlobalParametersDAO globalParametersDAO;

    /**
     * Save the expDetail File
     * 
     * @return Map map with key and value If Success Success , true OR Success , false If Failed Succcess , false exp_id="ExperimentId"
     *         ErrorDesc= "Failed reson"
     */

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public Map<String,String> saveExperment(Map<String, Object> expLogMap) {

 
        // Result map returned to the caller; keys "Success" and "ErrorDesc" report the outcome,
        // and on first-time setup it also carries every analysis setting built by setJsonMap and
        // the global parameters.
        Map<String, String> jsonMap = new HashMap<String, String>();
        String expid = null;
        String planShortCodeId = null;
        LOGGER.info("*****************************saveExperment start Experiment update*********************");

        String key = (String) expLogMap.get("exp_id");
        LOGGER.info("Processing experiment with expiId:planshortocde run=" + key);

        String[] keys = splitKey(key);
        // Java's split drops trailing empty parts, so "12#" yields one part and fails here, while
        // "12#ABC#X" passes with only the first two parts used.
        if (keys.length > 1) {
            expid = keys[0];
            planShortCodeId = keys[1];

            LOGGER.info("key lenth" + keys.length);
            LOGGER.info("expid " + keys);

            try {
                // A non-numeric id throws NumberFormatException, which the catch below wraps into
                // RDXException along with any DAO or update failure.
                RdxExperiment rdxExperiment = experimentDAO.getExperimentByIdAndPlanRunCode(Integer.parseInt(expid),
                        planShortCodeId);

                if (rdxExperiment != null) {
                    updateExperiment(rdxExperiment, expLogMap, jsonMap);
                    // The update mutates the loaded entity first; saving and flushing afterwards
                    // pushes those changes within the surrounding transaction.
                    experimentDAO.saveOrUpdate(rdxExperiment);
                    experimentDAO.flush();

                } else {
                    jsonMap.put("Success", "false");
                    jsonMap.put("ErrorDesc",
                            "Expirement id and plan short code combination does not exist " + key);
                }

            } catch (Exception e) {
                LOGGER.error("error while getting plan run list " + e.getMessage());
                // Throwing instead of returning a map lets the transactional annotation roll back
                // any partial changes to the experiment.
                throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
            }
        } else {
            LOGGER.error("Expected combination expiId:planshortocde received=" + key);
            jsonMap.put("Success", "false");
            jsonMap.put("ErrorDesc", "Expirement Id OR Planned Run Short ID is missing " + key);
            return jsonMap;
        }
        // Only an explicit "false" set earlier survives; a missing entry or "true" becomes "true",
        // so the first-time setup path, which sets no "Success", reports success.
        if (jsonMap.get("Success") == null || StringUtils.equals(jsonMap.get("Success"), "true")) {
            jsonMap.put("Success", "true");
        }
        return jsonMap;
    }

    /**
     * Branches on the stored experiment directory: blank means analysis has not started, so the
     * log either sets everything up or, when flagged not ready, only stores start time and
     * operator. Otherwise only end time or flow count may change.
     */
    private synchronized void updateExperiment(RdxExperiment rdxExperiment, Map<String, Object> expLogMap,
            Map<String, String> jsonMap) {

        boolean runAbort = false;
        String expid = rdxExperiment.getId().toString();

        LOGGER.info("Found experiment for expid=" + expid + "   experiment path=" + rdxExperiment.getExpDir());
        LOGGER.info("expLog.txt file path============================\t"
                + (expLogMap.get("filepath") == null ? "NULL FilePath" : (String) expLogMap.get("filepath")));
        // Logs whether the stored directory and the incoming file path are both set and differ;
        // the result affects nothing below.
        LOGGER.info(StringUtils.isNotBlank(rdxExperiment.getExpDir())
                && StringUtils.isNotBlank((String) expLogMap.get("filepath"))
                && !StringUtils.equals(rdxExperiment.getExpDir(), (String) expLogMap.get("filepath")));

        if (StringUtils.isBlank(rdxExperiment.getExpDir())) {
            LOGGER.info("filepath is not set for the experiment hence assuming analysis is not yet started for expid="
                    + expid);

            if (!expLogMap.containsKey("not_ready_to_process")) {

                // run_abort is removed from the map so it is not written into the stored log
                // below, and an aborted run neither sets the directory nor changes the flow count.
                if (expLogMap.containsKey("run_abort")) {
                    runAbort = true;
                    expLogMap.remove("run_abort");
                }

                if (null != expLogMap.get("filepath") && !runAbort) {
                    rdxExperiment.setExpDir((String) expLogMap.get("filepath"));
                }

                // Falls back to the pending run short id when no planned one is given; either one
                // being non-empty lets the experiment name be copied from the log.
                String planShortId = (String) expLogMap.get("planned_run_short_id");
                if(planShortId == null){
                	planShortId = (String) expLogMap.get("pending_run_short_id");
                }
                // The experiment name is copied from the log only when a planned or pending run
                // short id is present, before setJsonMap builds the report name from it.
                if(planShortId != null && planShortId.length() > 0) rdxExperiment.setExpName((String) expLogMap.get("experiment_name"));
                /****************************** Set Default Json Parameter Start***************************/
                setJsonMap(rdxExperiment, jsonMap,expLogMap);

                // Getting Global Parameter for ChiptypeAnd Sequencing Kit
                RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperiment.getRdxExperimentLibrarypreps()
                        .iterator().next();
                // The library prep above is the first one the set yields; an experiment with none
                // makes next() throw. Its assay, not the experiment's own assay, selects the
                // global parameters.
                List<RdxGlobalparameters> rdxGlobalParametersList = getGlobalParameterList(rdxExperimentLibraryprep
                        .getRdxAssay());

                if (rdxGlobalParametersList != null && !rdxGlobalParametersList.isEmpty()) {
                    String jsonString = rdxGlobalParametersList.get(0).getValue();
                    LOGGER.debug("Received global parameters in json format " + jsonString);
                    Map<String, String> parametersMap = getMapFromJsonString(jsonString);
                    // putAll runs after setJsonMap, so any global parameter with the same name as
                    // a default or global config entry replaces it in the result.
                    jsonMap.putAll(parametersMap);
                }
                LOGGER.info("JSON OUTPUT From ServiceImpl\t" + jsonMap);
                rdxExperiment.setRawdatastyle("single");

                // The value must be a Boolean; a reverse run clears the reverse library key and
                // sets the allowed run mode to "pe", which needs that run-mode object to exist.
                if (expLogMap.get("isreverserun") != null && (Boolean) expLogMap.get("isreverserun")) {
                	rdxExperiment.setIsReverseRun(true);
                	rdxExperiment.setReverselibrarykey("");
                	rdxExperiment.getRdxAllowedRunModes().setValue("pe");
                }else{
                	rdxExperiment.setIsReverseRun(false);
                }

                trimExperimentData(rdxExperiment);

                // Derives the name from the second-to-last path segment, e.g.
                // "/data/rigA/run1/explog.txt" splits into "", "data", "rigA", "run1",
                // "explog.txt" and gives "run1"; the file path must be present here.
                if (rdxExperiment.getPgmName() == null) {
                    String str = (String) expLogMap.get("filepath");
                    str = str.replace(File.separator, "/");
                    String[] str1 = str.split("/");
                    str = str1[str1.length - 2];
                    rdxExperiment.setPgmName(str.replace("\\", ""));
                }
                rdxExperiment.setAnalysisStatus("Started");
                // Stores the whole log as JSON after run_abort was removed; getReportName and
                // updatePGMEndTime later read this stored text.
                rdxExperiment.setLog(convertJsonToString(expLogMap));

                // flows is read only when end_time is non-blank, so it must be present then;
                // without an end time the count defaults to 2, and an aborted run keeps its stored
                // value.
                if (StringUtils.isNotBlank((String) expLogMap.get("end_time"))
                        && StringUtils.isNotBlank(expLogMap.get("flows").toString()) && !runAbort) {
                    rdxExperiment.setFlows(Integer.parseInt(expLogMap.get("flows").toString()));
                } else if (!runAbort) {
                    rdxExperiment.setFlows(2);
                }

                rdxExperiment.setUsePreBeadfind(true);

                // A stored status of "User Aborted" or "Lost Chip Connection" is kept; any other
                // or missing status becomes "Complete".
                if (rdxExperiment.getFtpStatus() != null
                && ("User Aborted".equals(rdxExperiment.getFtpStatus()) || "Lost Chip Connection"
                        .equals(rdxExperiment.getFtpStatus()))) {
                    LOGGER.info("FTP status: Aborted");
                }
                else {
                    rdxExperiment.setFtpStatus("Complete");
                }

            } else {

                // Not ready yet: only start time and operator are logged and the directory stays
                // blank, so a later record for this experiment takes the setup path again.
                Map<String, Object> map = new HashMap<String, Object>(2);
                map.put("start_time", expLogMap.get("start_time"));
                map.put("operator", expLogMap.get("operator"));
                rdxExperiment.setLog(convertJsonToString(map));
                jsonMap.put("Success", "false");
            }
        } else if (StringUtils.isNotBlank((String) expLogMap.get("end_time"))) {
            // Directory already set and an end time present: the end time is merged into the
            // stored log and the flow count refreshed, reported as "false" with an explanation.
            LOGGER.info("The analysis has already been started for experiment"
                    + " updating end time of PGM from explogfinal" + expid);
            updatePGMEndTime(rdxExperiment, expLogMap);
            jsonMap.put("Success", "false");
            jsonMap.put("ErrorDesc",
                    "The analysis has already been started for experiment updated experiment end time in experiment logs "
                            + expid);
        } else if (StringUtils.equals((String) expLogMap.get("file_type"), "dat")
                && StringUtils.isNotBlank(expLogMap.get("file_count").toString())) {
            // A "dat" file record only raises the flow count and reports "true"; file_count must
            // be present because toString is called on it.
            updateNoOfFlows(rdxExperiment, expLogMap);
            jsonMap.put("Success", "true");
            jsonMap.put("ErrorDesc",
                    "The analysis has already been started for experiment updated experiment no of flows for " + expid);

        } else {

            LOGGER.info("The analysis has already been started for experiment so doing nothing" + expid);
            jsonMap.put("Success", "false");
            jsonMap
                    .put("ErrorDesc", "The analysis has already been started for experiment so doing nothing " + expid);
        }
    }

    /**
     * Builds the default analysis settings: global config pairs first, then fixed keys that
     * overwrite any config entry of the same name. Callers must have set the experiment directory
     * beforehand, since it becomes "path".
     */
    private void setJsonMap(RdxExperiment rdxExperiment, Map<String, String> jsonMap,Map<String, Object> expLogMap) {
        LOGGER.debug("Setting some default Json properties");
        String topChipBarcode = null;

        List<RdxGlobalconfig> list = globalConfigDAO.getAnalysisParameters();

        for (RdxGlobalconfig rdxGlobalconfig : list) {
            jsonMap.put(rdxGlobalconfig.getName(), rdxGlobalconfig.getValue());
        }
        Set<RdxExperimentchips> rdxExperimentchipses = rdxExperiment.getRdxExperimentchipses();
        Iterator iterator = rdxExperimentchipses.iterator();
        // Only the first chip the set yields supplies the top barcode; with no chips it stays
        // null.
        if (iterator.hasNext()) {
            RdxExperimentchips rdxExperimentchips = (RdxExperimentchips) iterator.next();
            topChipBarcode = rdxExperimentchips.getTopChipBarcode();
        }
        if (rdxExperiment.isPlanExecuted()) {
            // getForwardReport returns null on every path, so forward_list is mapped to null for
            // executed plans.
            jsonMap.put("forward_list", getForwardReport(topChipBarcode, rdxExperiment));
        }

        // Called before the log is stored in updateExperiment, so it sees whatever log an earlier
        // not-ready record left, or none.
        jsonMap.put("report_name", getReportName(rdxExperiment, false,"autoanalysisname"));
        LOGGER.info("report_name \t" + getReportName(rdxExperiment,false,"autoanalysisname") );

        jsonMap.put("tf_config", "");
        jsonMap.put("path", rdxExperiment.getExpDir());
        jsonMap.put("args", rdxExperiment.getRdxAssay().getChipType());
        jsonMap.put("expId", rdxExperiment.getId().toString());
        jsonMap.put("submit", "Start Analysis");
        jsonMap.put("do_thumbnail", "False");
        jsonMap.put("reverse_list", "None");
        jsonMap.put("is_representative_report", "true");
        // result_id and project must be strings in the log map; absent keys simply leave these
        // entries out.
        if(null !=expLogMap.get("result_id")) {
            jsonMap.put("result_id", (String) expLogMap.get("result_id"));
        }
        String projectName = (String) expLogMap.get("project");
        if(null!=projectName) {
           jsonMap.put("project_names", projectName);
        }
        LOGGER.debug("Json setting completed");
    }

    /**
     * The count only grows: with 100 stored flows, a file count of 80 leaves 100 and 120 sets 120;
     * a null stored count is always replaced.
     */
    private void updateNoOfFlows(RdxExperiment rdxExperiment, Map<String, Object> expLogMap) {
        int fileCount = Integer.parseInt(expLogMap.get("file_count").toString());

        if (rdxExperiment.getFlows() == null || fileCount > rdxExperiment.getFlows().intValue()) {
            rdxExperiment.setFlows(fileCount);
        }

    }

    private void updatePGMEndTime(RdxExperiment rdxExperiment, Map<String, Object> expLogMap) {
        LOGGER.debug("Updating experiment PGM end time as expfinal.log available now ");

        // The end time is added only when the stored log parses as a JSON object; otherwise the
        // log is left as is.
        if (rdxExperiment.getLog() != null) {
            JSONObject jsonObject = convertJsonStringToJava(rdxExperiment);
            if (jsonObject != null) {
                jsonObject.put("end_time", expLogMap.get("end_time"));
                rdxExperiment.setLog(jsonObject.toJSONString());
            }
        }
        // flows must be present in the log map; an experiment whose PGM status is "Aborted" keeps
        // its stored count.
        if (StringUtils.isNotBlank(expLogMap.get("flows").toString())
                && !"Aborted".equals(rdxExperiment.getPgmStatus())) {
            rdxExperiment.setFlows(Integer.parseInt(expLogMap.get("flows").toString()));
        }
    }

    /**
     * Reverse runs and non-reverse runs, empty barcode or not, all end in a null result.
     */
    private String getForwardReport(String topchipbarcode, RdxExperiment rdxExperiment) {
        String name = null;
        if (rdxExperiment.isIsReverseRun() == false) {
            return name;
        }

        if ("".equals(topchipbarcode))
            return name;

        return null;
    }

    /**
     * Caps text fields at fixed lengths by keeping their leading characters, e.g. a 600-character
     * directory keeps its first 512. The assay and its storage choices are changed too, so both
     * must be non-null.
     */
    private void trimExperimentData(RdxExperiment rdxExperiment) {

        if (null != rdxExperiment.getExpDir() && rdxExperiment.getExpDir().length() > 512)
            rdxExperiment.setExpDir(rdxExperiment.getExpDir().substring(0, 512));
        if (null != rdxExperiment.getExpName() && rdxExperiment.getExpName().length() > 128)
            rdxExperiment.setExpName(rdxExperiment.getExpName().substring(0, 128));
        if (null != rdxExperiment.getPgmName() && rdxExperiment.getPgmName().length() > 64)
            rdxExperiment.setPgmName(rdxExperiment.getPgmName().substring(0, 64));

        if (rdxExperiment.getRdxAssay().getRdxStorageChoices().getDisplayValue() != null
                && rdxExperiment.getRdxAssay().getRdxStorageChoices().getDisplayValue().length() > 200)
            rdxExperiment.getRdxAssay().getRdxStorageChoices()
                    .setDisplayValue(rdxExperiment.getRdxAssay().getRdxStorageChoices().getDisplayValue().substring(0, 200));
        if (rdxExperiment.getRdxAssay().getChipType() != null
                && rdxExperiment.getRdxAssay().getChipType().length() > 32)
            rdxExperiment.getRdxAssay().setChipType(rdxExperiment.getRdxAssay().getChipType().substring(0, 32));
        if (rdxExperiment.getFlowsInOrder() != null && rdxExperiment.getFlowsInOrder().length() > 512)
            rdxExperiment.setFlowsInOrder(rdxExperiment.getFlowsInOrder().substring(0, 512));
        if (rdxExperiment.getLibraryKey() != null && rdxExperiment.getLibraryKey().length() > 64)
            rdxExperiment.setLibraryKey(rdxExperiment.getLibraryKey().substring(0, 64));
        if (rdxExperiment.getReversePrimer() != null && rdxExperiment.getReversePrimer().length() > 128)
            rdxExperiment.setReversePrimer(rdxExperiment.getReversePrimer().substring(0, 128));
        if (rdxExperiment.getReverselibrarykey() != null && rdxExperiment.getReverselibrarykey().length() > 64)
            rdxExperiment.setReverselibrarykey(rdxExperiment.getReverselibrarykey().substring(0, 64));
        if (rdxExperiment.getReverse3primeadapter() != null && rdxExperiment.getReverse3primeadapter().length() > 512)
            rdxExperiment.setReverse3primeadapter(rdxExperiment.getReverse3primeadapter().substring(0, 512));
        if (rdxExperiment.getForward3primeadapter() != null && rdxExperiment.getForward3primeadapter().length() > 512)
            rdxExperiment.setForward3primeadapter(rdxExperiment.getForward3primeadapter().substring(0, 512));
        if (rdxExperiment.getRunType() != null && rdxExperiment.getRunType().length() > 64)
            rdxExperiment.setRunType(rdxExperiment.getRunType().substring(0, 64));
    }

    /**
     * The name is "Auto_" plus the experiment name only when no log is stored, then the id and
     * "_tn" for thumbnails: name "RunA" and id 42 give "Auto_RunA42", and with a stored log
     * "Auto_42".
     */
    private String getReportName(RdxExperiment rdxExperiment, boolean thumbnail_analysis, String key) {
    	
    	
        LOGGER.info(this.getClass().getName() + " \t " + "getReportName START");
        
        String reportName = rdxExperiment.getExpName();
        StringBuffer rn = new StringBuffer("Auto_");
        String thumbnailSuffix = "";
        
        if(rdxExperiment.getLog() != null) {
            JSONObject jsonObject = convertJsonStringToJava(rdxExperiment);
            
            // Assumes the stored log parses; a null result from convertJsonStringToJava fails
            // here.
            LOGGER.info("JOSON" +jsonObject.toJSONString());
            reportName = (String) jsonObject.get(key);
        } else {
        	rn.append(rdxExperiment.getExpName());
        }
        if(thumbnail_analysis) thumbnailSuffix = "_tn";
        rn.append(rdxExperiment.getId()).append(thumbnailSuffix);

        return rn.toString();

    }

    /**
     * Returns null for a missing log, unparseable text, or JSON that is not an object, since the
     * failed cast is caught along with parse errors.
     */
    private JSONObject convertJsonStringToJava(RdxExperiment rdxExperiment) {
        JSONObject jsonObject = null;
        JSONParser jsonParser = new JSONParser();
        if (rdxExperiment.getLog() != null) {
            try {
                Object object = jsonParser.parse(rdxExperiment.getLog());
                jsonObject = (JSONObject) object;
            } catch (Exception e) {
                LOGGER.info("ERROR :", e);
            }
        }
        return jsonObject;
    }

    /**
     * Keys are normalized, so "Start Time" becomes "start_time"; two keys that normalize alike
     * keep whichever the map iterates last. A null map gives "{}".
     */
    private String convertJsonToString(Map<String, Object> expLogMap) {
        JSONObject jsonObject = null;
        String jsonString = "{}";

        jsonObject = new JSONObject();

        if (expLogMap != null) {
            for (Map.Entry<String, Object> entry : expLogMap.entrySet()) {
                jsonObject.put(entry.getKey().replaceAll(" ", "_").toLowerCase(), entry.getValue());
            }
            jsonString = jsonObject.toJSONString();
        }

        return jsonString;
    }

    /**
     * Read-only lookup of non-default rigs, each turned into root directory plus "/" plus rig
     * name; a database error is logged and yields an empty list.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<String> getRigPath() {
        List<String> RigDtoList = new ArrayList<String>();

        try {
            List<RdxRig> rdxRigList = rigDAO.getNonDefaultList();
            for (RdxRig rdxRig : rdxRigList) {
                // Location/Name
                String path = rdxRig.getFtprootdir() + "/" + rdxRig.getName();
                RigDtoList.add(path);
            }

        } catch (GRDatabaseException e) {
            LOGGER.error("Error while getting list of Rig", e);
        }
        return RigDtoList;
    }

    private String[] splitKey(String key) {
        // '#' has no special meaning in a regular expression, so this splits on the literal
        // character; a null key throws here.
        return key.split("#");
    }

    /**
     * Looks up parameters by version, chip kit and sequencing kit, and repeats the lookup with a
     * null sequencing kit when the first finds nothing. The assay's version and both kits must be
     * non-null.
     */
    public List<RdxGlobalparameters> getGlobalParameterList(RdxAssay assay) {
        List<RdxGlobalparameters> rdxGlobalParametersList = null;

        // Getting Global Parameter for ChiptypeAnd Sequencing Kit
        rdxGlobalParametersList = globalParametersDAO.getByVersionChiptypeAndSequencingKit(assay.getMgVersion().getId(),
                assay.getRdxKitinfoByChipkitId().getId(), assay.getRdxKitinfoBySequencingkitId().getId());
        // If none found, fall back to a lookup without sequencing kit
        if (rdxGlobalParametersList == null || rdxGlobalParametersList.isEmpty()) {
            rdxGlobalParametersList = globalParametersDAO.getByVersionChiptypeAndSequencingKit(assay
                    .getMgVersion().getId(), assay.getRdxKitinfoByChipkitId().getId(), null);

        }
        return rdxGlobalParametersList;
    }

    /*
     * Convert a Json string to a Map
     */
    static public Map<String, String> getMapFromJsonString(String jsonString) {
        // The text must be a JSON object, or getAsJsonObject throws. barcode_args keeps its raw
        // JSON text, while every other value has all double quotes removed:
        // {"a":"x","barcode_args":{"k":"v"}} gives a=x and barcode_args={"k":"v"}. A JSON null
        // becomes the string "null".
        Gson gson = new Gson();
        Map<String, String> jsonMap = new HashMap<String, String>();
        JsonElement element = gson.fromJson(jsonString, JsonElement.class);
        JsonObject jsonObject = element.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> setEntry = jsonObject.entrySet();
        String value = "";

        for (Iterator<Map.Entry<String, JsonElement>> iterator = setEntry.iterator(); iterator.hasNext();) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            if ("barcode_args".equalsIgnoreCase(entry.getKey())) {
                value = entry.getValue().toString();
            } else {
                if (entry.getValue() != null) {
                    value = entry.getValue().toString().replaceAll("\"", "");
                }
            }
            jsonMap.put(entry.getKey(), value);
        }

        return jsonMap;
    }


}
