/*
 * Utility methods used by the Ion Reporter services. They build analysis names and LIMS folder
 * names, write text to files, read single values out of result and experiment entities, map COSMIC
 * selection types to thresholds, and stop grid jobs. The folder name is built from the assay's
 * workflow application type, the library-prep's libraries and the experiment's plan short id.
 * Every method is static and keeps no state between calls, except through the shared logger.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AnalysisUtils {

    private static final Log LOGGER = LogFactory.getLog(AnalysisUtils.class);

    /**
     * Ion parameters JSON is not provided here.
     *
     * @return always null
     */
    public static String getIonParamsJson() {
        return null;
    }

    /**
     * Get the current date time in the form of yyyyMMddHHmmssSSS.
     *
     * @return
     */
    public static String getDateString() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // sharing one static instance across threads could corrupt output. The pattern always
        // yields 17 digits.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * This method is used to generate an analysis name for the RDXAnalysis.
     * The given name is underscored and _<currentdate> is appended;
     * the result is cut to at most 255 characters.
     *
     * @param analysisName
     * @return
     */
    public static String makeRDXAnalysisName(String analysisName) {
        // For example, "Tumor  A" gives "Tumor_A_" followed by the 17-digit timestamp from
        // getDateString.
        String name = "";
        if (name.length() == 0) {
            name = AnalysisUtils.addComponent(analysisName);
        } else {
            name += "_" + AnalysisUtils.addComponent(analysisName);
        }

        name += "_" + AnalysisUtils.getDateString();
        // The cut happens after the timestamp is added, so a long name loses the timestamp first.
        // A 250-character underscored name plus "_" plus 17 digits makes 268 characters, and only
        // the first 4 timestamp digits survive.
        name = name.substring(0, Math.min(name.length(), 255));
        return name;
    }

    /**
     * Underscore the sample name.
     *
     * @param analysisName
     * @return
     */
    private static String addComponent(String analysisName) {
        return AnalysisUtils.makeUnderscoredSampleName(analysisName);
    }

    /**
     * Underscore the sample name also take care if it has extra spaces.
     *
     * @param sampleName
     * @return
     */
    public static String makeUnderscoredSampleName(String sampleName) {
        String underscoredSampleName = "";
        // Runs of whitespace split as one separator, and trailing whitespace adds no token. A
        // leading blank gives an empty first token; it stays empty here, so the next token is
        // assigned without a leading underscore. For example, " a  b " gives "a_b". A null name
        // throws NullPointerException.
        String[] st = sampleName.split("\\s+");

        for (String nextElement : st) {
            if (underscoredSampleName.length() == 0) {
                underscoredSampleName = nextElement;
            } else {
                underscoredSampleName += "_" + nextElement;
            }
        }
        return underscoredSampleName;
    }

    public static void writeToFile(String jsonString, File fwd, String fileName) {
        FileWriter file = null;
        try {
            // The path is the directory's toString plus the platform separator plus the file name.
            // FileWriter uses the platform default charset and replaces any existing file.
            file = new FileWriter(fwd + File.separator + fileName);
            file.write(jsonString);
            file.flush();
            file.close();
        } catch (Exception e) {
            // Any failure is only logged and never rethrown, so callers get no signal that the
            // file was not written.
            LOGGER.error("Error while writing to file", e);
            LOGGER.error(e);
            // Diagnostic logging is wrapped again so that a failure while reading the File
            // properties cannot escape this method.
            try {
                LOGGER.error("fileName=" + fileName);
                if (fwd != null) {
                    LOGGER.error("fwd.exists()\t\t\t=" + fwd.exists());
                    LOGGER.error("fwd.getAbsolutePath\t=" + fwd.getAbsolutePath());
                    LOGGER.error("fwd.getName\t\t\t=" + fwd.getName());
                    LOGGER.error("fwd.toString\t\t\t=" + fwd.toString());
                }
                LOGGER.error("jsonString=" + jsonString);
            } catch (Exception e2) {
                LOGGER.error("ERROR", e2);
            }
        }
    }

    public static StringBuffer getLIMSFolderName(RdxExperimentLibraryprep rdxExperimentLibraryprep, String serverMode) {

        String applicationType = rdxExperimentLibraryprep.getRdxAssay().getIr40Workflow().getWorkflowApplicationType().getApplicationType();
        // Verification assays ignore libraries and give "<serverMode>_IQOQPQ-<experimentId>", for
        // example "PROD_IQOQPQ-42".
        if (DxConstants.APPLICATION_TYPE.VERIFICATION.getValue().equals(applicationType)) {
            StringBuffer limsFolderName = new StringBuffer(serverMode).append("_");
            limsFolderName.append("IQOQPQ-").append(rdxExperimentLibraryprep.getRdxExperiment().getId());
            return limsFolderName;
        }
        Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
        String dna = null;
        String rna = null;
        List<String> libraryNameList = new ArrayList<String>();
        // With exactly two libraries, the DNA-typed one (compared case-insensitively) goes first
        // and the other goes second, whatever order the set iterates in.
        if (rdxLibraries.size() == 2) {
            for (RdxLibrary rdxLibrary : rdxLibraries) {
                if (DxConstants.LIBRARY_TYPE.DNA.getValue().equalsIgnoreCase(rdxLibrary.getLibraryType())) {
                    dna = rdxLibrary.getLibraryName();
                } else {
                    rna = rdxLibrary.getLibraryName();
                }
            }
            libraryNameList.add(dna);
            libraryNameList.add(rna);
        } else {
            // With any other count, the names keep the set's iteration order.
            for (RdxLibrary rdxLibrary : rdxLibraries) {
                libraryNameList.add(rdxLibrary.getLibraryName());
            }
        }
        // For serverMode "PROD", DNA library "L1", RNA library "L2", assay "A" and plan short id
        // "P", the non-reanalysis result is "PROD_L1-L2_A_P_P".
        String libraryNames = StringUtils.join(libraryNameList, "-");
        StringBuffer limsFolderName = new StringBuffer(serverMode).append("_");
        limsFolderName.append(libraryNames).append("_");

        // A reanalysis assay takes the name of its parent assay (getRdxAssay on the assay) and
        // ends with the reanalysis assay's own id instead of a second plan short id.
        if (rdxExperimentLibraryprep.getRdxAssay().isIsReanalysisAssay()) {
            limsFolderName.append(rdxExperimentLibraryprep.getRdxAssay().getRdxAssay().getAssayName()).append("_").append(rdxExperimentLibraryprep.getRdxExperiment().getPlanShortId());
            limsFolderName.append("_").append(rdxExperimentLibraryprep.getRdxAssay().getId());
        } else {
            limsFolderName.append(rdxExperimentLibraryprep.getRdxAssay().getAssayName()).append("_").append(rdxExperimentLibraryprep.getRdxExperiment().getPlanShortId());
            limsFolderName.append("_").append(rdxExperimentLibraryprep.getRdxExperiment().getPlanShortId());
        }
        return limsFolderName;
    }

    public static String getLibPreId(RdxResults rdxResults) {

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        // Only the first element of the set is used, so the set must be non-empty; an empty set
        // makes next() throw NoSuchElementException.
        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
        RdxLibraryprep rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep();
        // When the library-prep is missing this returns null rather than "LibPrep" plus an id, for
        // example "LibPrep7".
        if (rdxLibraryprep == null) {
            return null;
        }
        return "LibPrep" + rdxLibraryprep.getId();

    }

    public static String getAnalysisId(RdxResults rdxResults) {

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
        Analysis analyis = rdxExperimentLibraryprep.getAnalysis();
        return analyis.getId();
    }

    public static String getOperatorName(RdxExperiment rdxExperiment) {
        Gson gson = new Gson();
        // The experiment log is a JSON object string that Gson parses into a HashMap; the value
        // under the "operator" key is returned, or null when that key is absent.
        Map<String, String> objLogs = gson.fromJson(rdxExperiment.getLog(), HashMap.class);
        return objLogs.get("operator");
    }

    public static Boolean terminateJob(Integer jobId) {
        // Builds the grid engine "qdel <jobId>" command as a single string in a one-element array,
        // for example "qdel 1234".
        StringBuilder sgeJobCommand = new StringBuilder("qdel ").append(jobId);
        String[] sgeJobCommandEx = new String[]{sgeJobCommand.toString()};
        try {
            Util.executeShellCommand(sgeJobCommandEx);
        } catch (Exception e) {
            LOGGER.error("Error while terminating job ", e);
            // Any failure from the shell call is rethrown as an RDXException that carries the
            // terminating-job error code.
            throw new RDXException(DxEConstant.SettingTabException.ERROR_WHILE_TERMINATING_JOB.getValue(), e);
        }

        // The method returns true whenever no exception is thrown; it never returns false.
        return true;
    }

    /**
     * Get cosmic threshold while saving template
     *
     * @param cosmicType
     *            , cosmic selection list
     * @return cosmic threshold
     */
    public static String getCosmicThreshold(String cosmicType) {
        // Wild-type hotspots and any type not listed below both give "Absent"; only driver genes,
        // variant hotspots and CNV amplification give "Present".
        String threshold = "Absent";
        if (DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS.getValue().equals(cosmicType)) {
            threshold = "Absent";
        } else if (DxConstants.AllowedCosmicType.DRIVER_GENES.getValue().equals(cosmicType)
            || DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS.getValue().equals(cosmicType)
            || DxConstants.AllowedCosmicType.CNV_AMPLIFICATION.getValue().equals(cosmicType)) {
            threshold = "Present";
        }
        return threshold;
    }
}
