/*
 * Mutable holder for one analysis's data: string-to-string maps, json-simple JSON objects, a
 * string list, an RdxResults entity and lists of QCInfoDTO grouped by string key. Every field
 * starts null and changes only through its setter. No setter checks its argument, so null is
 * accepted for any field. Each getter returns the stored reference itself, not a copy, so editing
 * a returned map, list or JSON object changes what every other holder of this wrapper sees.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.model;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ngs.entities.RdxResults;

import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;

public class ActionWrapper {

    /**
     * Declared ahead of the other fields but behaves like them: null until its setter runs, stored
     * and returned by reference.
     */
    private Map<String, String> analysisBfmaskStatsMap;

    public Map<String, String> getAnalysisBfmaskStatsMap() {
        return analysisBfmaskStatsMap;
    }

    public void setAnalysisBfmaskStatsMap(Map<String, String> analysisBfmaskStatsMap) {
        this.analysisBfmaskStatsMap = analysisBfmaskStatsMap;
    }

    private RdxResults rdxResults;

    private JSONObject ionstatsJsonObject;

    /**
     * The misspelled name also appears in the accessor pair getWorflowType/setWorflowType.
     * ActorWrapper spells its matching field workflowType, so code that copies between the two
     * classes has to use both spellings.
     */
    private String worflowType;

    private Map<String, String> rawPeakFilesMap;

    /**
     * Held as a json-simple JSONObject, which is a Map, so entries can be read or changed in place
     * through the getter.
     */
    private JSONObject evaluationJsonObject;

    private String baseFilePath;

    private Map<String, String> bamStatsMap;

    private Map<String, String> rnaLibMatricMap;

    private List<String> mapdList;

    private Map<String, String> libPrepSampleQcMap;

    public JSONObject getEvaluationJsonObject() {
        return evaluationJsonObject;
    }

    public void setEvaluationJsonObject(JSONObject evaluationJsonObject) {
        this.evaluationJsonObject = evaluationJsonObject;
    }

    /**
     * Each string key maps to a whole list of QCInfoDTO, so one key can hold several entries. Its
     * accessors keep the lowercase q, as getqCInfoMap and setqCInfoMap.
     */
    private Map<String, List<QCInfoDTO>> qCInfoMap;

    /**
     * Hands back the live map. A caller that adds to one of its lists changes the wrapper's
     * contents directly.
     */
    public Map<String, List<QCInfoDTO>> getqCInfoMap() {
        return qCInfoMap;
    }

    public void setqCInfoMap(Map<String, List<QCInfoDTO>> qCInfoMap) {
        this.qCInfoMap = qCInfoMap;
    }

    public Map<String, String> getLibPrepSampleQcMap() {
        return libPrepSampleQcMap;
    }

    public void setLibPrepSampleQcMap(Map<String, String> libPrepSampleQcMap) {
        this.libPrepSampleQcMap = libPrepSampleQcMap;
    }

    public List<String> getMapdList() {
        return mapdList;
    }

    public void setMapdList(List<String> mapdList) {
        this.mapdList = mapdList;
    }

    public Map<String, String> getRnaLibMatricMap() {
        return rnaLibMatricMap;
    }

    public void setRnaLibMatricMap(Map<String, String> rnaLibMatricMap) {
        this.rnaLibMatricMap = rnaLibMatricMap;
    }

    public Map<String, String> getBamStatsMap() {
        return bamStatsMap;
    }

    public void setBamStatsMap(Map<String, String> bamStatsMap) {
        this.bamStatsMap = bamStatsMap;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    public JSONObject getIonstatsJsonObject() {
        return ionstatsJsonObject;
    }

    public void setIonstatsJsonObject(JSONObject ionstatsJsonObject) {
        this.ionstatsJsonObject = ionstatsJsonObject;
    }

    public Map<String, String> getRawPeakFilesMap() {
        return rawPeakFilesMap;
    }

    public void setRawPeakFilesMap(Map<String, String> rawPeakFilesMap) {
        this.rawPeakFilesMap = rawPeakFilesMap;
    }

    public String getWorflowType() {
        return worflowType;
    }

    public void setWorflowType(String worflowType) {
        this.worflowType = worflowType;
    }

    public RdxResults getRdxResults() {
        return rdxResults;
    }

    public void setRdxResults(RdxResults rdxResults) {
        this.rdxResults = rdxResults;
    }

    /**
     * Declared after the other fields and accessors. It is independent of ionstatsJsonObject, and
     * each has its own setter.
     */
    private JSONObject rawlibIonstatsBasecallerJsonObject;

    public JSONObject getRawlibIonstatsBasecallerJsonObject() {
        return rawlibIonstatsBasecallerJsonObject;
    }

    public void setRawlibIonstatsBasecallerJsonObject(JSONObject rawlibIonstatsBasecallerJsonObject) {
        this.rawlibIonstatsBasecallerJsonObject = rawlibIonstatsBasecallerJsonObject;
    }
}
