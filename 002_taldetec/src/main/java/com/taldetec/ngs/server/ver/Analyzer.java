package com.taldetec.ngs.server.ver;

import com.taldetec.ngs.apprunner.JSONUtil;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnalysisDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowDAO;
import com.taldetec.ngs.mgc.entities.Specimen;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the analyzers: each prepares an analysis folder under {@link #root} and starts the
 * analysis engine on it.
 */
public abstract class Analyzer {

    /** Name of the QC protocol file in the analysis folder. */
    public static final String QC_PROTOCOL_FILE = "qcprotocol.json";

    protected UserGroupDAO userGroupDAO;
    protected AnalysisDAO analysisDAO;
    protected WorkflowDAO workflowDAO;

    /** The folder holding the analysis folders. */
    protected File root;

    protected Analyzer(UserGroupDAO userGroupDAO, AnalysisDAO analysisDAO, WorkflowDAO workflowDAO) {
        this.userGroupDAO = userGroupDAO;
        this.analysisDAO = analysisDAO;
        this.workflowDAO = workflowDAO;
    }

    public abstract Map<String, String> analyzeSamples(GRWorkflow grw, List<Specimen> specimens, User user,
            String collaborationId, AnalysisData analysisData) throws Exception;

    /**
     * The folder of the analysis: root/name, or root/&lt;first non-blank other name&gt; when the name
     * is blank. The folder is not created here.
     */
    public static File makeAnalysisDirPath(File root, String name, String... otherNames) {
        String dirName = name;
        for (int i = 0; isBlank(dirName) && i < otherNames.length; i++) {
            dirName = otherNames[i];
        }
        return new File(root, dirName.trim());
    }

    /** The path of the QC protocol file in the analysis folder. */
    protected String createQcJSONPath(String analysisDir) {
        return new File(analysisDir, QC_PROTOCOL_FILE).getPath();
    }

    /**
     * The QC protocol of the workflow: the workflow the analysis QC is done for (its id, name
     * and application type).
     */
    protected String serializeQCProtocolAsJSON(GRWorkflow grw) throws Exception {
        Map<String, Object> protocol = new LinkedHashMap<String, Object>();
        protocol.put("workflowId", grw.getId());
        protocol.put("workflowName", grw.getName());
        protocol.put("applicationType", grw.getApplicationType());
        return JSONUtil.writeObjectToString(protocol);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * One sample of an analysis, as the analyzers collect them before adding them to the
     * analysis data.
     */
    public static class SampleData {
        private String sampleId;
        private String relation;
        private String gender;
        private String sampleName;

        public String getSampleId() {
            return sampleId;
        }

        public void setSampleId(String sampleId) {
            this.sampleId = sampleId;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getSampleName() {
            return sampleName;
        }

        public void setSampleName(String sampleName) {
            this.sampleName = sampleName;
        }
    }
}
