/*
 * Maps one row of RDX_EXPERIMENT to a JPA entity whose persistence, Envers auditing and Jackson
 * JSON output are all set by annotations on the getters. Because the id mapping sits on a getter,
 * Hibernate reads and writes state through these accessors rather than through the fields. The
 * entity links to lookup rows for storage, state, run mode, assay and report template. It also
 * owns five child collections whose foreign key lives on the child side. Hibernate assigns the id
 * on insert and treats updatedDate as the optimistic-lock version, so callers set the remaining
 * required columns, link children from both sides, then persist or merge.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "RDX_EXPERIMENT")
@Audited
public class RdxExperiment implements Serializable {
    /**
     * Null until the entity is persisted; with IDENTITY generation the database produces the value
     * during the insert, so Hibernate runs that insert as soon as persist is called instead of
     * deferring it to flush.
     */
    private Integer id;
    /**
     * Lookup references mapped as many-to-one joins; the storage choice starts as an instance
     * built by the constructor rather than one loaded through a session.
     */
    private RdxStorageChoices rdxStorageChoices;
    private RdxAllowedState rdxAllowedState;
    private RdxAllowedRunModes rdxAllowedRunModes;
    private RdxAssay rdxAssay;
    private String expDir;
    private String expName;
    private String displayName;
    private String pgmName;
    private String log;
    private Date resultDate;
    private String userAck;
    /**
     * Primitive booleans start as false, and that is what their non-nullable columns receive
     * unless a setter changes them; usePreBeadfind differs because the constructor sets it true.
     */
    private boolean notes;
    private boolean usePreBeadfind;
    private boolean baselineRun;
    private String flowsInOrder;
    private String ftpStatus;
    private String libraryKey;
    private String storageHost;
    private String reversePrimer;
    private String rawdatastyle;
    private String reverselibrarykey;
    private String reverse3primeadapter;
    private String forward3primeadapter;
    private boolean isReverseRun;
    private String metaData;
    private String archivePath;
    private String oneTouchStatus;
    private String pgmStatus;
    private String analysisStatus;
    private String createdById;
    private String restApiKey;
    private Date oneTouchStartTime;
    private Date oneTouchEndTime;
    private String oneTouchOperator;
    private String otTotalProcTime;
    private String otProcTimeLeft;
    private Date otLastUpdateTimestamp;
    private String updateInterval;
    private boolean rawDataDeleted;
    private boolean keepRawData;
    private Date createdDate;
    private Date updatedDate;
    private String planName;
    private String planShortId;
    private boolean planExecuted;
    private String planStatus;
    private String runType;
    private String variantfrequency;
    private String tubeLabel;
    private String version;
    private Integer flows;
    private Date executionDate;
    /**
     * Collections start as empty sets so callers can add without a null check; each is the inverse
     * side of a mappedBy relation, so a child's own rdxExperiment reference must point here for
     * its foreign key to be written.
     */
    private Set<RdxExperimentchips> rdxExperimentchipses = new HashSet(0);
    private Set<RdxResults> rdxResultses = new HashSet(0);
    private Set<RdxExperimentkit> rdxExperimentkits = new HashSet(0);
    private Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = new HashSet(0);
    private Set<RdxExperimentControlsBarcode> rdxExperimentControlsBarcodes = new HashSet(0);
    private RdxReportTemplate rdxReportTemplate;

    /**
     * Fills in defaults for storage_options, user_ack and the status strings, and usePreBeadfind
     * starts out true. Other non-nullable fields still have to be set before flush, including
     * runMode, displayName, planName, planShortID and createdDate.
     */
    public RdxExperiment() {
        // Default storage choice, built from a key rather than looked up; "A" and the "U" below
        // are used exactly as given.
        this.rdxStorageChoices = new RdxStorageChoices("A");
        this.userAck = "U";
        // The status strings start empty rather than null, so code reading them on a fresh
        // experiment can compare without a null check.
        this.oneTouchStatus = "";
        this.pgmStatus = "";
        this.analysisStatus = "";
        // Goes through the setter, the same path Hibernate uses under property access, so logic
        // later added to setUsePreBeadfind also runs for new objects.
        setUsePreBeadfind(true);
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * JsonIgnore keeps Jackson from walking into the lazy proxy, and NotAudited leaves this link
     * out of Envers revisions, so a change to only the storage choice produces no history entry
     * for it.
     */
    @JsonIgnore
    @NotAudited
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "storage_options", nullable = true)
    public RdxStorageChoices getRdxStorageChoices() {
        return this.rdxStorageChoices;
    }

    public void setRdxStorageChoices(RdxStorageChoices rdxStorageChoices) {
        this.rdxStorageChoices = rdxStorageChoices;
    }

    @JsonIgnore
    @NotAudited
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "state", nullable = true)
    public RdxAllowedState getRdxAllowedState() {
        return this.rdxAllowedState;
    }

    public void setRdxAllowedState(RdxAllowedState rdxAllowedState) {
        this.rdxAllowedState = rdxAllowedState;
    }

    /**
     * Being lazy, this returns a Hibernate proxy on a loaded experiment; reading the proxy's
     * fields after the session has closed throws LazyInitializationException.
     */
    @JsonIgnore
    @NotAudited
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "runMode", nullable = false)
    public RdxAllowedRunModes getRdxAllowedRunModes() {
        return this.rdxAllowedRunModes;
    }

    public void setRdxAllowedRunModes(RdxAllowedRunModes rdxAllowedRunModes) {
        this.rdxAllowedRunModes = rdxAllowedRunModes;
    }

    /**
     * The assay is serialized as the managed side of a Jackson reference pair. With target mode
     * NOT_AUDITED, Envers records only the assay id in each revision and reads the assay itself
     * from its current table, so RdxAssay need not be audited.
     */
    @JsonManagedReference
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "assay_id")
    public RdxAssay getRdxAssay() {
        return this.rdxAssay;
    }

    public void setRdxAssay(RdxAssay rdxAssay) {
        this.rdxAssay = rdxAssay;
    }

    /**
     * Hidden from JSON and excluded from auditing, so changes to the directory path leave no
     * revision trail.
     */
    @JsonIgnore
    @Column(name = "expDir", length = 512)
    @NotAudited
    public String getExpDir() {
        return this.expDir;
    }

    public void setExpDir(String expDir) {
        this.expDir = expDir;
    }

    @Column(name = "expName", length = 128)
    public String getExpName() {
        return this.expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    @Column(name = "displayName", nullable = false, length = 128)
    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Column(name = "pgmName", length = 64)
    public String getPgmName() {
        return this.pgmName;
    }

    public void setPgmName(String pgmName) {
        this.pgmName = pgmName;
    }

    /**
     * log and metaData map to long text columns; both are kept out of JSON and out of revision
     * rows, so large values are not copied into history.
     */
    @JsonIgnore
    @Column(name = "log", length = 65535)
    @NotAudited
    public String getLog() {
        return this.log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * Stored as a full timestamp but neither serialized nor audited, unlike createdDate, which is
     * visible in JSON.
     */
    @JsonIgnore
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "resultDate", nullable = true, length = 19)
    @NotAudited
    public Date getResultDate() {
        return this.resultDate;
    }

    public void setResultDate(Date resultDate) {
        this.resultDate = resultDate;
    }

    @Column(name = "user_ack", nullable = true, length = 24)
    @JsonIgnore
    @NotAudited
    public String getUserAck() {
        return this.userAck;
    }

    public void setUserAck(String userAck) {
        this.userAck = userAck;
    }

    @Column(name = "notes")
    @JsonIgnore
    @NotAudited
    public boolean getNotes() {
        return this.notes;
    }

    public void setNotes(boolean notes) {
        this.notes = notes;
    }

    /**
     * Backed by a primitive and required by the column; the constructor's true is what gets
     * written unless a caller changes it.
     */
    @Column(name = "usePreBeadfind", nullable = false)
    @JsonIgnore
    @NotAudited
    public boolean isUsePreBeadfind() {
        return this.usePreBeadfind;
    }

    public void setUsePreBeadfind(boolean usePreBeadfind) {
        this.usePreBeadfind = usePreBeadfind;
    }

    @Column(name = "baselineRun", nullable = false)
    @JsonIgnore
    @NotAudited
    public boolean isBaselineRun() {
        return baselineRun;
    }

    public void setBaselineRun(boolean baselineRun) {
        this.baselineRun = baselineRun;
    }

    @Column(name = "flowsInOrder", length = 512)
    @JsonIgnore
    @NotAudited
    public String getFlowsInOrder() {
        return this.flowsInOrder;
    }

    public void setFlowsInOrder(String flowsInOrder) {
        this.flowsInOrder = flowsInOrder;
    }

    @Column(name = "ftpStatus", length = 512)
    @JsonIgnore
    @NotAudited
    public String getFtpStatus() {
        return this.ftpStatus;
    }

    public void setFtpStatus(String ftpStatus) {
        this.ftpStatus = ftpStatus;
    }

    @Column(name = "libraryKey", length = 64)
    public String getLibraryKey() {
        return this.libraryKey;
    }

    public void setLibraryKey(String libraryKey) {
        this.libraryKey = libraryKey;
    }

    /**
     * Storage host and the primer and adapter strings below are internal run settings: none appear
     * in JSON and none are tracked by Envers.
     */
    @Column(name = "storageHost", length = 128)
    @JsonIgnore
    @NotAudited
    public String getStorageHost() {
        return this.storageHost;
    }

    public void setStorageHost(String storageHost) {
        this.storageHost = storageHost;
    }

    @Column(name = "reverse_primer", length = 128)
    @JsonIgnore
    @NotAudited
    public String getReversePrimer() {
        return reversePrimer;
    }

    public void setReversePrimer(String reverse_primer) {
        this.reversePrimer = reverse_primer;
    }

    @Column(name = "rawdatastyle", length = 24)
    @JsonIgnore
    @NotAudited
    public String getRawdatastyle() {
        return rawdatastyle;
    }

    public void setRawdatastyle(String rawdatastyle) {
        this.rawdatastyle = rawdatastyle;
    }

    @Column(name = "reverselibrarykey", length = 64)
    @JsonIgnore
    @NotAudited
    public String getReverselibrarykey() {
        return reverselibrarykey;
    }

    public void setReverselibrarykey(String reverselibrarykey) {
        this.reverselibrarykey = reverselibrarykey;
    }

    @Column(name = "reverse3primeadapter", length = 512)
    @JsonIgnore
    @NotAudited
    public String getReverse3primeadapter() {
        return reverse3primeadapter;
    }

    public void setReverse3primeadapter(String reverse3primeadapter) {
        this.reverse3primeadapter = reverse3primeadapter;
    }

    @Column(name = "forward3primeadapter", length = 512)
    @JsonIgnore
    @NotAudited
    public String getForward3primeadapter() {
        return forward3primeadapter;
    }

    public void setForward3primeadapter(String forward3primeadapter) {
        this.forward3primeadapter = forward3primeadapter;
    }

    /**
     * The getter name isIsReverseRun gives the bean property isReverseRun, matching the field;
     * renaming it to isReverseRun would turn the property into reverseRun for Hibernate and
     * Envers.
     */
    @Column(name = "isReverseRun", nullable = false)
    @JsonIgnore
    @NotAudited
    public boolean isIsReverseRun() {
        return isReverseRun;
    }

    public void setIsReverseRun(boolean isReverseRun) {
        this.isReverseRun = isReverseRun;
    }

    @Column(name = "metaData", length = 65535)
    @NotAudited
    @JsonIgnore
    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Column(name = "archive_path", length = 256)
    @JsonIgnore
    @NotAudited
    public String getArchivePath() {
        return archivePath;
    }

    public void setArchivePath(String archive_path) {
        this.archivePath = archive_path;
    }

    @Column(name = "oneTouchStatus", length = 512)
    public String getOneTouchStatus() {
        return oneTouchStatus;
    }

    public void setOneTouchStatus(String oneTouchStatus) {
        this.oneTouchStatus = oneTouchStatus;
    }

    @Column(name = "pgmStatus", length = 512)
    public String getPgmStatus() {
        return pgmStatus;
    }

    public void setPgmStatus(String pgmStatus) {
        this.pgmStatus = pgmStatus;
    }

    @Column(name = "analysisStatus", length = 512)
    public String getAnalysisStatus() {
        return analysisStatus;
    }

    public void setAnalysisStatus(String analysisStatus) {
        this.analysisStatus = analysisStatus;
    }

    /**
     * Stored as a plain string column rather than a join, so no referential link to another entity
     * is mapped here.
     */
    @Column(name = "createdBy_id")
    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    /**
     * Hidden from JSON and not audited, so the key's value is not written into API output or
     * revision tables.
     */
    @Column(name = "rest_api_key", length = 512)
    @JsonIgnore
    @NotAudited
    public String getRestApiKey() {
        return restApiKey;
    }

    public void setRestApiKey(String restApiKey) {
        this.restApiKey = restApiKey;
    }

    /**
     * Jackson writes and parses these dates as strings in the pattern yyyy-MM-dd,HH:mm, which
     * stops at minutes, so seconds and milliseconds are lost on a JSON round trip; without a
     * timezone attribute Jackson formats in UTC unless the mapper is configured otherwise.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "one_touch_start_time", nullable = true, length = 19)
    public Date getOneTouchStartTime() {
        return oneTouchStartTime;
    }

    public void setOneTouchStartTime(Date oneTouchStartTime) {
        this.oneTouchStartTime = oneTouchStartTime;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "one_touch_end_time", length = 19)
    public Date getOneTouchEndTime() {
        return oneTouchEndTime;
    }

    public void setOneTouchEndTime(Date oneTouchEndTime) {
        this.oneTouchEndTime = oneTouchEndTime;
    }

    /**
     * Operator name is audited and visible in JSON, while the two OneTouch processing-time strings
     * that follow are visible in JSON but not audited.
     */
    @Column(name = "one_touch_operator", length = 65535)
    public String getOneTouchOperator() {
        return oneTouchOperator;
    }

    public void setOneTouchOperator(String oneTouchOperator) {
        this.oneTouchOperator = oneTouchOperator;
    }

    @Column(name = "ot_total_proc_time", length = 65535)
    @NotAudited
    public String getOtTotalProcTime() {
        return otTotalProcTime;
    }

    public void setOtTotalProcTime(String ot_total_proc_time) {
        this.otTotalProcTime = ot_total_proc_time;
    }

    @Column(name = "ot_proc_time_left", length = 65535)
    @NotAudited
    public String getOtProcTimeLeft() {
        return otProcTimeLeft;
    }

    public void setOtProcTimeLeft(String ot_proc_time_left) {
        this.otProcTimeLeft = ot_proc_time_left;
    }

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ot_last_update_timestamp", nullable = true, length = 19)
    public Date getOtLastUpdateTimestamp() {
        return otLastUpdateTimestamp;
    }

    public void setOtLastUpdateTimestamp(Date ot_last_update_timestamp) {
        this.otLastUpdateTimestamp = ot_last_update_timestamp;
    }

    @Column(name = "update_interval", length = 65535)
    @JsonIgnore
    @NotAudited
    public String getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(String updateInterval) {
        this.updateInterval = updateInterval;
    }

    /**
     * Both raw-data flags are required columns backed by primitives, so a new experiment writes
     * false for each unless set.
     */
    @Column(name = "raw_data_deleted", nullable = false)
    @JsonIgnore
    @NotAudited
    public boolean isRawDataDeleted() {
        return rawDataDeleted;
    }

    public void setRawDataDeleted(boolean rawDataDeleted) {
        this.rawDataDeleted = rawDataDeleted;
    }

    @Column(name = "keep_raw_data", nullable = false)
    @JsonIgnore
    @NotAudited
    public boolean isKeepRawData() {
        return this.keepRawData;
    }

    public void setKeepRawData(boolean keepRawData) {
        this.keepRawData = keepRawData;
    }

    /**
     * Required column; the constructor leaves it null, so it must be assigned before the first
     * flush.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "createdDate", nullable = false, length = 19)
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Hibernate uses this date as the optimistic-lock version: it sets the value on insert and on
     * each update, adds the old value to the update's WHERE clause, and throws an optimistic lock
     * exception when no row matches. datetime(3) keeps milliseconds, so two updates within the
     * same second still get distinct versions.
     */
    @Version
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "updatedDate", nullable = false, length = 19, columnDefinition = "datetime(3)")
    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Column(name = "planName", nullable = false, length = 512)
    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * The column holds at most five characters; a longer short id fails on insert or update rather
     * than being cut by this class.
     */
    @Column(name = "planShortID", nullable = false, length = 5)
    public String getPlanShortId() {
        return planShortId;
    }

    public void setPlanShortId(String planShortId) {
        this.planShortId = planShortId;
    }

    /**
     * Required and backed by a primitive, so a new plan starts as not executed until the setter is
     * called.
     */
    @Column(name = "planExecuted", nullable = false)
    public boolean isPlanExecuted() {
        return planExecuted;
    }

    public void setPlanExecuted(boolean planExecuted) {
        this.planExecuted = planExecuted;
    }

    @Column(name = "planStatus", length = 512)
    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    @Column(name = "runType", length = 512)
    @JsonIgnore
    @NotAudited
    public String getRunType() {
        return runType;
    }

    public void setRunType(String runType) {
        this.runType = runType;
    }

    @Column(name = "variantfrequency", length = 512)
    @JsonIgnore
    @NotAudited
    public String getVariantfrequency() {
        return variantfrequency;
    }

    public void setVariantfrequency(String variantfrequency) {
        this.variantfrequency = variantfrequency;
    }

    @Column(name = "tubeLabel", length = 512)
    public String getTubeLabel() {
        return tubeLabel;
    }

    public void setTubeLabel(String tubeLabel) {
        this.tubeLabel = tubeLabel;
    }

    /**
     * An ordinary string column that is hidden from JSON and history; it is not the
     * optimistic-lock version, which is updatedDate.
     */
    @Column(name = "version", length = 512)
    @JsonIgnore
    @NotAudited
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Unlike the primitive flags, flows is an Integer, so an unset value is stored as NULL rather
     * than zero.
     */
    @Column(name = "flows")
    @JsonIgnore
    @NotAudited
    public Integer getFlows() {
        return flows;
    }

    public void setFlows(Integer flows) {
        this.flows = flows;
    }

    /**
     * cascade ALL carries persist, merge, remove and refresh from the experiment to every chip row
     * in the set; removing an element from the set does not delete its row, since orphan removal
     * is not enabled.
     */
    @NotAudited
    @JsonIgnore
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxExperiment", cascade = CascadeType.ALL)
    public Set<RdxExperimentchips> getRdxExperimentchipses() {
        return this.rdxExperimentchipses;
    }

    public void setRdxExperimentchipses(Set<RdxExperimentchips> rdxExperimentchipses) {
        this.rdxExperimentchipses = rdxExperimentchipses;
    }

    /**
     * Library preps are serialized as the managed side of a Jackson pair, and Envers records their
     * ids per revision without requiring the targets to be audited.
     */
    @JsonManagedReference
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxExperiment", cascade = CascadeType.ALL)
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    public Set<RdxExperimentLibraryprep> getRdxExperimentLibrarypreps() {
        return rdxExperimentLibrarypreps;
    }

    public void setRdxExperimentLibrarypreps(Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) {
        this.rdxExperimentLibrarypreps = rdxExperimentLibrarypreps;
    }

    /**
     * Not JsonIgnored, so controls barcodes are included when an experiment is serialized, but
     * NotAudited keeps the collection out of revisions.
     */
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxExperiment", cascade = CascadeType.ALL)
    public Set<RdxExperimentControlsBarcode> getRdxExperimentControlsBarcodes() {
        return rdxExperimentControlsBarcodes;
    }

    public void setRdxExperimentControlsBarcodes(Set<RdxExperimentControlsBarcode> rdxExperimentControlsBarcodes) {
        this.rdxExperimentControlsBarcodes = rdxExperimentControlsBarcodes;
    }

    /**
     * Results appear in JSON, and each revision stores their ids while the result rows themselves
     * are read unaudited.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxExperiment", cascade = CascadeType.ALL)
    public Set<RdxResults> getRdxResultses() {
        return rdxResultses;
    }

    public void setRdxResultses(Set<RdxResults> rdxResultses) {
        this.rdxResultses = rdxResultses;
    }


    @JsonIgnore
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxExperiment", cascade = CascadeType.ALL)
    public Set<RdxExperimentkit> getRdxExperimentkits() {
        return rdxExperimentkits;
    }

    public void setRdxExperimentkits(Set<RdxExperimentkit> rdxExperimentkits) {
        this.rdxExperimentkits = rdxExperimentkits;
    }

    /**
     * Neither serialized nor audited, so execution time is only visible to code that reads the
     * entity directly.
     */
    @Column(name = "executionDate")
    @JsonIgnore
    @NotAudited
    public Date getExecutionDate() {
        return executionDate;
    }

    public void setExecutionDate(Date executionDate) {
        this.executionDate = executionDate;
    }

    /**
     * Unlike the other many-to-one links, this one keeps the JPA default fetch, which is eager, so
     * loading an experiment also loads its report template.
     */
    @JsonIgnore
    @NotAudited
    @ManyToOne
    @JoinColumn(name = "templateId")
    public RdxReportTemplate getRdxReportTemplate() {
        return rdxReportTemplate;
    }

    public void setRdxReportTemplate(RdxReportTemplate rdxReportTemplate) {
        this.rdxReportTemplate = rdxReportTemplate;
    }
}
