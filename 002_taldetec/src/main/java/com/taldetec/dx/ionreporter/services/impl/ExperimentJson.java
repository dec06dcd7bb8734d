/*
 * Holds a fixed set of run and analysis values (argument strings, flags, paths, keys, maps and an
 * embedded JSON text) as a mutable bean: private fields with defaults, a getter and setter for
 * each field, and a toString that prints every field. Most fields start with literal values
 * describing one example run, while experimentAnalysisSettings and barcodeInfo stay null until a
 * caller sets them. Callers create an instance, override what differs through the setters and read
 * values back through the getters; each setter assigns only its own field. The JSON text in
 * exp_json repeats several of the same values, but nothing here keeps that text and the separate
 * fields in step.
 */
package com.taldetec.dx.ionreporter.services.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the implicit no-argument constructor exists, so every instance starts from the same
 * defaults below. No method is synchronized, and the fields are plain instance fields, so sharing
 * one instance across threads needs outside coordination.
 */
public class ExperimentJson {
    
    /**
     * Starts as a bare Object with no fields rather than null, so callers can read it without a
     * null check; toString then prints the default Object form (class name and hash) until a real
     * value is set.
     */
    private Object sampleInfo = new Object();
    /**
     * No initializer, so this is null until setExperimentAnalysisSettings is called, unlike the
     * non-null defaults of most other fields.
     */
    private Map<String, Object> experimentAnalysisSettings;
    /**
     * Outer keys map to an inner key-to-value map; also null until setBarcodeInfo is called.
     */
    private Map<String, Map<String, Object>> barcodeInfo;
    private boolean align_full = true;
    private String sample="";
    private String runid="C8FI4";
    private Object plugins = new Object();
    private String site_name="IonWest";
    private String beadfindArgs = "justBeadFind";
    private boolean doBaseRecal = true;
    /**
     * Holds a bare file name with no directory part; nothing here joins it to pathToData.
     */
    private String fastqpath="R_2013_05_24_13_56_26_user__Auto_user_34920.fastq";
    /**
     * The same letter sequence appears as flowsInOrder inside exp_json, but changing this field
     * leaves that text as it was.
     */
    private String flowOrder="TACGTACGTCTGAGCATCGATCGATGTACAGC";
    private String barcodeId="Ion Dx BC Set-1";
    private boolean skipchecksum=false;
    private boolean realign =false;
    /**
     * Kept as raw JSON text, an empty object by default; it is never parsed or checked here, so
     * any string, including null, is accepted.
     */
    private String barcodeSamples="{}";
    private String resultsName="Auto_user_34920";
    private boolean mark_duplicates = false;
    /**
     * Argument fields like this one hold a whole command line as one space-separated string;
     * nothing here splits or validates them.
     */
    private String recalibArgs="calibrate --skipDroop";
    /**
     * Defaults to the empty string, not null, so a caller checking for "no previous report" must
     * test for emptiness.
     */
    private String previousReport = "";
    private String url_path = "/output4/IonWest";
    private String username="ionadmin";
    private boolean sam_parsed = true;
    private String referenceName="hg19";
    private String libraryKey="TCAG";
    private String analysisArgs="Analysis --from-beadfind --use-alternative-etbR-equation";
    /**
     * Matches the flows value inside exp_json by default; setFlows accepts any int, including zero
     * or negative, and does not touch that text.
     */
    private int flows=500;
    private String tmap_version="tmap-f3";
    /**
     * Starts with the same two barcode options as basecallerArgs and adds calibration and
     * flow-signal options; the two strings are independent, so editing one does not change the
     * other.
     */
    private String prebasecallerArgs="BaseCaller --barcode-filter 0.01 --barcode-filter-minreads 20 --calibration-training=100000 --flow-signals-type scaled-residual";
    /**
     * The default ends with the default expName, and exp_json holds the same path under unique and
     * expDir; none of these are derived from one another, so renaming an experiment means setting
     * each of them.
     */
    private String pathToData="/results/PgmUnit4/R_2013_05_24_13_56_26_user_";
    private String rawdatastyle="single";
    private String blockArgs="fromRaw";
    private String aligner_opts_extra = "stage1 map4";
    private String basecallerArgs = "BaseCaller --barcode-filter 0.01 --barcode-filter-minreads 20";
    /**
     * JSON text with escaped quotes, holding a single filter entry; like barcodeSamples it is
     * stored as a string and not parsed.
     */
    private String barcode_args = "{\"filter\": \"0.01\"}";
    private boolean doThumbnail = false;
    private String chiptype = "318DX";
    private String pgmName ="PgmUnit4";
    private String project="";
    private String tfKey="ATCG";
    private String expName="R_2013_05_24_13_56_26_user_";
    /**
     * Scheme and host only, with no path; url_path is a separate field and nothing here combines
     * the two.
     */
    private String net_location="http://site-host.example";
    /**
     * The only map with a non-null default, an empty HashMap; getReverse_primer_dict hands out
     * this same instance, so entries a caller puts into it become part of this object.
     */
    private Map<String, Object> reverse_primer_dict = new HashMap<>();
    // Default experiment description in the sequencer's JSON format
    private String exp_json="{\"isReverseRun\": false, \"storage_options\": \"D\", \"chipType\": \"318DX\", \"user_ack\": \"U\", \"runMode\": \"single\", \"reverse_primer\": \"Ion Kit\", \"seqKitBarcode\": \"91448xpn410abc1232100117140101\", \"metaData\": \"{}\", \"log\": \"{\\\"num_frames\\\":81,\\\"w1ph\\\":\\\"9.87\\\",\\\"image_map\\\":\\\"32 0 t 1 a 2 c 3 g 4 t 5 a 6 c 7 g 8 t 9 c 10 t 11 g 12 a 13 g 14 c 15 a 16 t 17 c 18 g 19 a 20 t 21 c 22 g 23 a 24 t 25 g 26 t 27 a 28 c 29 a 30 g 31 c\\\",\\\"barcodeid\\\":\\\"Ion Dx BC Set-1\\\",\\\"harddisk\\\":\\\"/dev/sdb, Read:0  UDMA_CRC:0  Multi_Zone:0  Uncorrect:0\\\",\\\"fluidic_data_r1\\\":\\\"0.331280 0.327000 100.000000 101.308500\\\",\\\"runtype\\\":\\\"AMPS\\\",\\\"exp_id\\\":\\\"5\\\",\\\"operator\\\":\\\"ionadmin\\\",\\\"fpga_version\\\":81,\\\"r1ph\\\":\\\"7.46\\\",\\\"board_serial\\\":\\\"002136\\\",\\\"chiptargettemperature\\\":\\\"48.00\\\",\\\"postbeadfind\\\":\\\"Yes\\\",\\\"oversample\\\":1,\\\"os_version\\\":\\\"20\\\",\\\"calibratepassed\\\":\\\"Yes\\\",\\\"fluidic_data_hschip\\\":\\\"0.098620 0.100000 100.000000 98.618690\\\",\\\"serial_number\\\":\\\"sn274670032\\\",\\\"pgmtemperature\\\":\\\"28.29 - 28.41\\\",\\\"api_key\\\":\\\"API_KEY_PLACEHOLDER\\\",\\\"user_name\\\":\\\"torrent\\\",\\\"pgmpressure\\\":\\\"10.30 - 10.19\\\",\\\"t0_compression\\\":\\\"Yes\\\",\\\"isreverserun\\\":\\\"No\\\",\\\"seqkitpart\\\":\\\"91448xpn410abc1232100117140101\\\",\\\"pgm_hw\\\":\\\"1.1\\\",\\\"dac\\\":[24211,24183,24051,24121,29280,29254,29117,29174],\\\"start_time\\\":\\\"2013-05-24 13:56:26\\\",\\\"autosettlecalibrate\\\":\\\"Yes\\\",\\\"fluidic_data_main\\\":\\\"0.025370 0.025000 100.000000 101.470510\\\",\\\"gain\\\":\\\"0.69699999999999995\\\",\\\"seqkitname\\\":\\\"NOT_SCANNED\\\",\\\"advscriptfeaturesname\\\":\\\"4 Auto-pH High Precision\\\",\\\"libkit\\\":\\\"NOT_SCANNED\\\",\\\"run_number\\\":\\\"23\\\",\\\"noise_90pct\\\":\\\"8.05\\\",\\\"thumbnails\\\":[],\\\"autoanalysisname\\\":\\\"\\\",\\\"prebeadfind\\\":false,\\\"vrefs\\\":\\\"19910 19877\\\",\\\"project\\\":\\\"\\\",\\\"fluidic_data_r2\\\":\\\"0.336480 0.332000 100.000000 101.350580\\\",\\\"experiment_name\\\":\\\"R_2013_05_24_13_56_26_user_\\\",\\\"w2ph\\\":\\\"7.64\\\",\\\"end_time\\\":\\\"2013-05-24 18:22:23\\\",\\\"user_notes\\\":\\\"Dx10 Run 1\\\",\\\"cycles\\\":15,\\\"seqkitplanname\\\":\\\"Ion PGM Dx Sequencing Kit 1.1\\\",\\\"seqkitplanpart\\\":\\\"NO_PLAN\\\",\\\"planned_run_short_id\\\":\\\"FURS1\\\",\\\"advscriptfeatures\\\":\\\"0x18\\\",\\\"library\\\":\\\"hg19\\\",\\\"sample\\\":\\\"Barcode9\\\",\\\"driver_version\\\":47,\\\"frequency\\\":53333333,\\\"autoanalyze\\\":true,\\\"board_version\\\":null,\\\"firmware_version\\\":128,\\\"origrunseqkitname\\\":\\\"NOT_SCANNED\\\",\\\"seqkitdesc\\\":\\\"NOT_SCANNED\\\",\\\"origrunseqkitpart\\\":\\\"91448xpn410abc1232100117140101\\\",\\\"pgm_sw_release\\\":\\\"1.28\\\",\\\"frame_time\\\":\\\"0.061074999999999997\\\",\\\"librarykeysequence\\\":\\\"TCAG\\\",\\\"libbarcode\\\":\\\"NOT_SCANNED\\\",\\\"cal_chip_high_low_inrange\\\":[104834,27185,12227020],\\\"advanced_user\\\":\\\"yes\\\",\\\"rawtracesok\\\":\\\"1\\\",\\\"wetload\\\":\\\"yes\\\",\\\"seqkitplandesc\\\":\\\"NO_PLAN\\\",\\\"fluidic_data_w1\\\":\\\"0.618510 0.584000 100.000000 105.909830\\\",\\\"fluidic_data_w3\\\":\\\"0.641710 0.603000 100.000000 106.418870\\\",\\\"prerun\\\":true,\\\"noise\\\":\\\"8.41\\\",\\\"blocks\\\":[],\\\"cal_chip_hist\\\":[51,32672,7445,9637,12567,16055,20389,25181,30656,36979,43920,51562,59749,69131,79894,92921,111057,137052,180602,250483,346822,460228,576283,676990,765379,842828,909115,955264,970142,944387,874388,760605,617529,459973,314510,199087,117849,66680,37106,21811,13733,9315,6917,5043,3995,3213,2846,2544,2353,2743,121409,0],\\\"fluidic_data_r4\\\":\\\"0.339850 0.324000 100.000000 104.891750\\\",\\\"chipbarcode\\\":\\\"ba0076085-5012\\\",\\\"flows\\\":500,\\\"fluidic_data_r3\\\":\\\"0.335230 0.331000 100.000000 101.277470\\\",\\\"ref_electrode\\\":\\\"1.173999999999999932498 V\\\",\\\"analyzeearly\\\":true,\\\"planned_run_guid\\\":\\\"0e88f51b-caea-42c0-9ccc-57d2fd19a261\\\",\\\"kernel_build\\\":\\\"#50 PREEMPT Fri Nov 5 10:13:40 EDT 2010\\\",\\\"fluidic_data_chip\\\":\\\"0.012700 0.012500 100.000000 101.643630\\\",\\\"chiptype\\\":\\\"318DX\\\",\\\"chipbarcodetop\\\":\\\"ba0078073\\\",\\\"r4ph\\\":\\\"7.50\\\",\\\"chiptemperature\\\":\\\"48.00 - 48.00\\\",\\\"r3ph\\\":\\\"7.47\\\",\\\"waste_flow_t0\\\":\\\"27.3\\\",\\\"origrunseqkitdesc\\\":\\\"NOT_SCANNED\\\",\\\"r2ph\\\":\\\"7.47\\\",\\\"result_id\\\":\\\"8\\\"}\", \"sequencekitbarcode\": \"91448xpn410abc1232100117140101\", \"platform\": \"PGM\", \"pinnedRepResult\": false, \"reagentBarcode\": \"\", \"star\": false, \"expCompInfo\": \"\", \"resultDate\": \"2014-06-26T10:41:15.726Z\", \"flows\": 500, \"plan\": 61052, \"date\": \"2013-05-24T20:56:26Z\", \"diskusage\": 230489, \"unique\": \"/results/PgmUnit4/R_2013_05_24_13_56_26_user_\", \"expDir\": \"/results/PgmUnit4/R_2013_05_24_13_56_26_user_\", \"autoAnalyze\": true, \"ftpStatus\": \"Complete\", \"flowsInOrder\": \"TACGTACGTCTGAGCATCGATCGATGTACAGC\", \"cycles\": 15, \"displayName\": \"user\", \"notes\": \"Dx10 Run 1\", \"sequencekitname\": \"IonPGM200Kit-v2\", \"chipBarcode\": \"ba0076085-5012\", \"pgmName\": \"PgmUnit4\", \"repResult\": 44791, \"storageHost\": \"localhost\", \"expName\": \"R_2013_05_24_13_56_26_user_\", \"status\": \"run\", \"usePreBeadfind\": false, \"baselineRun\": false, \"rawdatastyle\": \"single\"}";
    /**
     * Another bare Object default, like sampleInfo and plugins, so getPlan returns a non-null but
     * empty value until setPlan is called.
     */
    private Object plan = new Object();

    /**
     * Getters return the stored reference itself, not a copy, so a mutable value returned here can
     * be changed by the caller.
     */
    public Object getSampleInfo() {
        return sampleInfo;
    }

    public void setSampleInfo(Object sampleInfo) {
        this.sampleInfo = sampleInfo;
    }

    /**
     * Returns null unless setExperimentAnalysisSettings has been called.
     */
    public Map<String, Object> getExperimentAnalysisSettings() {
        return experimentAnalysisSettings;
    }

    /**
     * Stores the caller's map reference directly, so later changes the caller makes to that map
     * show through getExperimentAnalysisSettings and toString.
     */
    public void setExperimentAnalysisSettings(
            Map<String, Object> experimentAnalysisSettings) {
        this.experimentAnalysisSettings = experimentAnalysisSettings;
    }

    /**
     * Boolean getters use the is prefix of the JavaBeans convention and keep the field's
     * underscore, so the derived property name here is align_full.
     */
    public boolean isAlign_full() {
        return align_full;
    }

    public void setAlign_full(boolean align_full) {
        this.align_full = align_full;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getRunid() {
        return runid;
    }

    public void setRunid(String runid) {
        this.runid = runid;
    }

    /**
     * Returns the bare default Object until setPlugins stores something else.
     */
    public Object getPlugins() {
        return plugins;
    }

    public void setPlugins(Object plugins) {
        this.plugins = plugins;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getBeadfindArgs() {
        return beadfindArgs;
    }

    public void setBeadfindArgs(String beadfindArgs) {
        this.beadfindArgs = beadfindArgs;
    }

    public boolean isDoBaseRecal() {
        return doBaseRecal;
    }

    public void setDoBaseRecal(boolean doBaseRecal) {
        this.doBaseRecal = doBaseRecal;
    }

    public String getFastqpath() {
        return fastqpath;
    }

    public void setFastqpath(String fastqpath) {
        this.fastqpath = fastqpath;
    }

    public String getFlowOrder() {
        return flowOrder;
    }

    public void setFlowOrder(String flowOrder) {
        this.flowOrder = flowOrder;
    }

    public String getBarcodeId() {
        return barcodeId;
    }

    public void setBarcodeId(String barcodeId) {
        this.barcodeId = barcodeId;
    }

    public boolean isSkipchecksum() {
        return skipchecksum;
    }

    public void setSkipchecksum(boolean skipchecksum) {
        this.skipchecksum = skipchecksum;
    }

    public boolean isRealign() {
        return realign;
    }

    public void setRealign(boolean realign) {
        this.realign = realign;
    }

    public String getBarcodeSamples() {
        return barcodeSamples;
    }

    public void setBarcodeSamples(String barcodeSamples) {
        this.barcodeSamples = barcodeSamples;
    }

    public String getResultsName() {
        return resultsName;
    }

    public void setResultsName(String resultsName) {
        this.resultsName = resultsName;
    }

    public boolean isMark_duplicates() {
        return mark_duplicates;
    }

    public void setMark_duplicates(boolean mark_duplicates) {
        this.mark_duplicates = mark_duplicates;
    }

    public String getRecalibArgs() {
        return recalibArgs;
    }

    public void setRecalibArgs(String recalibArgs) {
        this.recalibArgs = recalibArgs;
    }

    public String getPreviousReport() {
        return previousReport;
    }

    public void setPreviousReport(String previousReport) {
        this.previousReport = previousReport;
    }

    public String getUrl_path() {
        return url_path;
    }

    public void setUrl_path(String url_path) {
        this.url_path = url_path;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isSam_parsed() {
        return sam_parsed;
    }

    public void setSam_parsed(boolean sam_parsed) {
        this.sam_parsed = sam_parsed;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public String getLibraryKey() {
        return libraryKey;
    }

    public void setLibraryKey(String libraryKey) {
        this.libraryKey = libraryKey;
    }

    public String getAnalysisArgs() {
        return analysisArgs;
    }

    public void setAnalysisArgs(String analysisArgs) {
        this.analysisArgs = analysisArgs;
    }

    /**
     * No range check is applied on either side, so a stored zero or negative value comes back
     * unchanged.
     */
    public int getFlows() {
        return flows;
    }

    /**
     * Only this field changes; the flows value inside exp_json keeps its old number.
     */
    public void setFlows(int flows) {
        this.flows = flows;
    }

    public String getTmap_version() {
        return tmap_version;
    }

    public void setTmap_version(String tmap_version) {
        this.tmap_version = tmap_version;
    }

    public String getPrebasecallerArgs() {
        return prebasecallerArgs;
    }

    public void setPrebasecallerArgs(String prebasecallerArgs) {
        this.prebasecallerArgs = prebasecallerArgs;
    }

    public String getPathToData() {
        return pathToData;
    }

    public void setPathToData(String pathToData) {
        this.pathToData = pathToData;
    }

    public String getRawdatastyle() {
        return rawdatastyle;
    }

    public void setRawdatastyle(String rawdatastyle) {
        this.rawdatastyle = rawdatastyle;
    }

    public String getBlockArgs() {
        return blockArgs;
    }

    public void setBlockArgs(String blockArgs) {
        this.blockArgs = blockArgs;
    }

    public String getAligner_opts_extra() {
        return aligner_opts_extra;
    }

    public void setAligner_opts_extra(String aligner_opts_extra) {
        this.aligner_opts_extra = aligner_opts_extra;
    }

    public String getBasecallerArgs() {
        return basecallerArgs;
    }

    public void setBasecallerArgs(String basecallerArgs) {
        this.basecallerArgs = basecallerArgs;
    }

    public String getBarcode_args() {
        return barcode_args;
    }

    public void setBarcode_args(String barcode_args) {
        this.barcode_args = barcode_args;
    }

    public boolean isDoThumbnail() {
        return doThumbnail;
    }

    public void setDoThumbnail(boolean doThumbnail) {
        this.doThumbnail = doThumbnail;
    }

    public String getChiptype() {
        return chiptype;
    }

    public void setChiptype(String chiptype) {
        this.chiptype = chiptype;
    }

    /**
     * Returns null on a fresh instance, so callers iterating the outer map must guard against
     * null.
     */
    public Map<String, Map<String, Object>> getBarcodeInfo() {
        return barcodeInfo;
    }

    /**
     * Keeps the caller's map, including its inner maps, by reference; no copying or validation of
     * keys happens.
     */
    public void setBarcodeInfo(Map<String, Map<String, Object>> barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public String getPgmName() {
        return pgmName;
    }

    public void setPgmName(String pgmName) {
        this.pgmName = pgmName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getTfKey() {
        return tfKey;
    }

    public void setTfKey(String tfKey) {
        this.tfKey = tfKey;
    }

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }


    public String getNet_location() {
        return net_location;
    }

    public void setNet_location(String net_location) {
        this.net_location = net_location;
    }

    /**
     * Returns the live map, so adding or removing entries through the result changes this object's
     * state directly.
     */
    public Map<String, Object> getReverse_primer_dict() {
        return reverse_primer_dict;
    }

    /**
     * Accepts null; after that getReverse_primer_dict returns null and toString prints the word
     * null for it, as string concatenation does for any null reference.
     */
    public void setReverse_primer_dict(Map<String, Object> reverse_primer_dict) {
        this.reverse_primer_dict = reverse_primer_dict;
    }


    /**
     * Returns the JSON text as stored; it is never parsed here, so the individual fields are not
     * read from it.
     */
    public String getExp_json() {
        return exp_json;
    }

    /**
     * Replaces only the text; fields such as flows, expName, chiptype and pathToData keep their
     * values even if the new text says otherwise.
     */
    public void setExp_json(String exp_json) {
        this.exp_json = exp_json;
    }

    /**
     * Returns the bare default Object until setPlan is called.
     */
    public Object getPlan() {
        return plan;
    }

    public void setPlan(Object plan) {
        this.plan = plan;
    }

    /**
     * Builds one long line of name=value pairs for every field in declaration order; because
     * exp_json is included in full, the output is very large.
     */
    @Override
    public String toString() {
        // The barcodeInfo value is printed under the label barcodedInfoMap, so log searches must
        // use that label; null fields appear as the word null and the bare Object defaults as
        // class name and hash.
        return "ExperimentJson [sampleInfo=" + sampleInfo
                + ", experimentAnalysisSettings=" + experimentAnalysisSettings
                + ", barcodedInfoMap=" + barcodeInfo + ", align_full="
                + align_full + ", sample=" + sample + ", runid=" + runid
                + ", plugins=" + plugins + ", site_name=" + site_name
                + ", beadfindArgs=" + beadfindArgs + ", doBaseRecal="
                + doBaseRecal + ", fastqpath=" + fastqpath + ", flowOrder="
                + flowOrder + ", barcodeId=" + barcodeId + ", skipchecksum="
                + skipchecksum + ", realign=" + realign + ", barcodeSamples="
                + barcodeSamples + ", resultsName=" + resultsName
                + ", mark_duplicates=" + mark_duplicates + ", recalibArgs="
                + recalibArgs + ", previousReport=" + previousReport
                + ", url_path=" + url_path + ", username=" + username
                + ", sam_parsed=" + sam_parsed + ", referenceName="
                + referenceName + ", libraryKey=" + libraryKey
                + ", analysisArgs=" + analysisArgs + ", flows=" + flows
                + ", tmap_version=" + tmap_version + ", prebasecallerArgs="
                + prebasecallerArgs + ", pathToData=" + pathToData
                + ", rawdatastyle=" + rawdatastyle + ", blockArgs=" + blockArgs
                + ", aligner_opts_extra=" + aligner_opts_extra
                + ", basecallerArgs=" + basecallerArgs + ", barcode_args="
                + barcode_args + ", doThumbnail=" + doThumbnail + ", chiptype="
                + chiptype + ", pgmName=" + pgmName + ", project=" + project
                + ", tfKey=" + tfKey + ", expName=" + expName
                + ", net_location=" + net_location + ", reverse_primer_dict="
                + reverse_primer_dict + ", exp_json=" + exp_json + ", plan="
                + plan + "]";
    }
    
}
