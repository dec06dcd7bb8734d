/*
 * Maps one analysis-results row of the RDX_RESULTS table as a JPA entity whose changes Hibernate
 * Envers records as audit revisions. Annotations sit on the getters, so the persistence provider
 * reads and writes every column through the getter and setter pairs rather than the fields. Each
 * result belongs to one RdxExperiment and may point to one RdxReportstorage. It owns several child
 * collections keyed back to it by their rdxResults property. The field initializers give a newly
 * constructed instance non-null values for most NOT NULL columns, so it can be saved before every
 * value is known.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
@Table(name="RDX_RESULTS"
)
public class RdxResults  implements Serializable {


	/**
	 * Stays null on a new instance until the database assigns the identity value at insert.
	 */
	private Integer id;
    /**
     * This starts as the creation time. The timeStamp column is NOT NULL, and executePlan saves its
     * results before the analysis start sets the time.
     */
    private Date timeStamp = new Date();
    /**
     * May stay null, because its join column is nullable and neither constructor is required to
     * set it.
     */
    private RdxReportstorage rdxReportstorage;
    /**
     * Must be set before the entity is saved, since experiment_id is declared NOT NULL.
     */
    private RdxExperiment rdxExperiment;
    private boolean representative = false;
    /**
     * The empty-string defaults here and below let a fresh instance satisfy the NOT NULL string
     * columns before the real values are filled in.
     */
    private String resultsName = "";
    private String sffLink = "";
    private String fastqLink = "";  
    private String reportLink = "";
    private String status = "";
    private String tfSffLink = "";
    private String tfFastq = ""; 
    private String log = "";
    private String analysisVersion = "";
    /**
     * These three counts start at -1 rather than 0, and their columns are NOT NULL, so an unset
     * count is saved as -1.
     */
    private int processedCycles = -1;
    private int processedflows = -1;
    private int framesProcessed = -1;
    private String timeToComplete = "";
    private String runid = "";
    private String reportStatus = "";
    private boolean autoExempt = false;
    private String reference = "";
    private String resultsType = "";
    private String parentIds = "";
    private String metaData = "";
    /**
     * Has no initializer and its column is nullable, so it stays null until a setter or the first
     * constructor supplies it.
     */
    private Date endDatetimeStamp;
    private String analysisStatus = "";
    private String reviewStatus = "";
    private boolean isCandidateReport = false;
    /**
     * A Boolean wrapper, not a primitive, so it can hold null as well as true and false, and its
     * column is the only nullable flag here.
     */
    private Boolean qcStatus;
    private boolean isSignedOff = false;
    private boolean isArchived = false;
    /**
     * Defaults to -1 rather than null, although its column is nullable, so a null is saved only
     * when it is set explicitly.
     */
    private Integer esigrecordsId = -1;
    private String archivePath = "";
    /**
     * Boxed Boolean, but its column is NOT NULL, so it must not be set to null before a save.
     */
    private Boolean notes = false;
    private boolean isFileCopyComplete = false;
    /**
     * Not set by either constructor, so a new instance keeps false here.
     */
    private Boolean isDataRestored = false;
    private Date dataRestoredtimeStamp;
    /**
     * Every collection starts empty, not null, so callers can add children to a new instance
     * without first assigning a set.
     */
    private Set<RdxRigresults> rdxRigresultses = new HashSet<RdxRigresults>(0);
    private Set<RdxResultsqc> rdxResultsqcs = new HashSet<RdxResultsqc>(0);
    private Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = new HashSet<RdxExperimentLibraryprep>();
    private Set<RdxResultEvaluationMatrix> rdxResultEvaluationMatrix = new HashSet<>();
    private Set<RdxSignOff> rdxSignOff = new HashSet<RdxSignOff>();

    /**
     * The persistence provider needs this no-argument constructor to build instances when it loads
     * rows.
     */
    public RdxResults() {
    }

	
    /**
     * This constructor leaves rdxReportstorage, reportStatus, reference, esigrecordsId and timeStamp
     * at their field defaults. The boolean notes argument is autoboxed into the Boolean field.
     */
    public RdxResults(RdxExperiment rdxExperiment, boolean representative, String resultsName, String sffLink, String fastqLink, String reportLink, String status, String tfSffLink, String tfFastq, String log, String analysisVersion, int processedCycles, int processedflows, int framesProcessed, String timeToComplete, String runid, boolean autoExempt, String resultsType, String parentIds, String metaData, Date endDatetimeStamp, String analysisStatus, String reviewStatus, boolean isCandidateReport, Boolean qcStatus, boolean isSignedOff, boolean isArchived, String archivePath, boolean notes, boolean isFileCopyComplete) {
        this.rdxExperiment = rdxExperiment;
        this.representative = representative;
        this.resultsName = resultsName;
        this.sffLink = sffLink;
        this.fastqLink = fastqLink;
        this.reportLink = reportLink;
        this.status = status;
        this.tfSffLink = tfSffLink;
        this.tfFastq = tfFastq;
        this.log = log;
        this.analysisVersion = analysisVersion;
        this.processedCycles = processedCycles;
        this.processedflows = processedflows;
        this.framesProcessed = framesProcessed;
        this.timeToComplete = timeToComplete;
        this.runid = runid;
        this.autoExempt = autoExempt;
        this.resultsType = resultsType;
        this.parentIds = parentIds;
        this.metaData = metaData;
        this.endDatetimeStamp = endDatetimeStamp;
        this.analysisStatus = analysisStatus;
        this.reviewStatus = reviewStatus;
        this.isCandidateReport = isCandidateReport;
        this.qcStatus = qcStatus;
        this.isSignedOff = isSignedOff;
        this.isArchived = isArchived;
        this.archivePath = archivePath;
        this.notes = notes;
        this.isFileCopyComplete = isFileCopyComplete;
    }
    /**
     * Sets every column except id, timeStamp, isDataRestored and dataRestoredtimeStamp. It stores
     * the two given sets directly, so passing null leaves those collections null. The library
     * prep, evaluation matrix and sign-off sets keep their empty defaults.
     */
    public RdxResults(RdxReportstorage rdxReportstorage, RdxExperiment rdxExperiment, boolean representative, String resultsName, String sffLink, String fastqLink, String reportLink, String status, String tfSffLink, String tfFastq, String log, String analysisVersion, int processedCycles, int processedflows, int framesProcessed, String timeToComplete, String runid, String reportStatus, boolean autoExempt, String reference, String resultsType, String parentIds, String metaData, Date endDatetimeStamp, String analysisStatus, String reviewStatus, boolean isCandidateReport, Boolean qcStatus, boolean isSignedOff, boolean isArchived, Integer esigrecordsId, String archivePath, boolean notes, boolean isFileCopyComplete, Set<RdxRigresults> rdxRigresultses, Set<RdxResultsqc> rdxResultsqcs) {
       this.rdxReportstorage = rdxReportstorage;
       this.rdxExperiment = rdxExperiment;
       this.representative = representative;
       this.resultsName = resultsName;
       this.sffLink = sffLink;
       this.fastqLink = fastqLink;
       this.reportLink = reportLink;
       this.status = status;
       this.tfSffLink = tfSffLink;
       this.tfFastq = tfFastq;
       this.log = log;
       this.analysisVersion = analysisVersion;
       this.processedCycles = processedCycles;
       this.processedflows = processedflows;
       this.framesProcessed = framesProcessed;
       this.timeToComplete = timeToComplete;
       this.runid = runid;
       this.reportStatus = reportStatus;
       this.autoExempt = autoExempt;
       this.reference = reference;
       this.resultsType = resultsType;
       this.parentIds = parentIds;
       this.metaData = metaData;
       this.endDatetimeStamp = endDatetimeStamp;
       this.analysisStatus = analysisStatus;
       this.reviewStatus = reviewStatus;
       this.isCandidateReport = isCandidateReport;
       this.qcStatus = qcStatus;
       this.isSignedOff = isSignedOff;
       this.isArchived = isArchived;
       this.esigrecordsId = esigrecordsId;
       this.archivePath = archivePath;
       this.notes = notes;
       this.isFileCopyComplete = isFileCopyComplete;
       this.rdxRigresultses = rdxRigresultses;
       this.rdxResultsqcs = rdxResultsqcs;
    }
   
    @Id @GeneratedValue(strategy=GenerationType.IDENTITY)
    
    @Column(name="id", unique=true, nullable=false)
    public Integer getId() {
        return this.id;
    }
    
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * A length of 19 fits "yyyy-MM-dd HH:mm:ss" (10 + 1 + 8 = 19 characters).
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="timeStamp", nullable=false, length=19)
    public Date getTimeStamp() {
        return this.timeStamp;
    }
    
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
   @NotAudited
   @JsonIgnore
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="reportstorage_id")
    public RdxReportstorage getRdxReportstorage() {
        return this.rdxReportstorage;
    }
    
    public void setRdxReportstorage(RdxReportstorage rdxReportstorage) {
        this.rdxReportstorage = rdxReportstorage;
    }
    /**
     * Lazily loaded and skipped by Jackson like the report storage link. Unlike that link, it is
     * audited, so a move to another experiment appears in the revision history.
     */
    @JsonIgnore
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="experiment_id", nullable=false)
    public RdxExperiment getRdxExperiment() {
        return this.rdxExperiment;
    }
    
    public void setRdxExperiment(RdxExperiment rdxExperiment) {
        this.rdxExperiment = rdxExperiment;
    }
    
    @Column(name="representative", nullable=false)
    public boolean isRepresentative() {
        return this.representative;
    }
    
    public void setRepresentative(boolean representative) {
        this.representative = representative;
    }
    
    @Column(name="resultsName", nullable=false, length=512)
    public String getResultsName() {
        return this.resultsName;
    }
    
    public void setResultsName(String resultsName) {
        this.resultsName = resultsName;
    }
    
    @Column(name="sffLink", nullable=false, length=512)
    public String getSffLink() {
        return this.sffLink;
    }
    
    public void setSffLink(String sffLink) {
        this.sffLink = sffLink;
    }
    
    @Column(name="fastqLink", nullable=false, length=512)
    public String getFastqLink() {
        return this.fastqLink;
    }
    
    public void setFastqLink(String fastqLink) {
        this.fastqLink = fastqLink;
    }
    
    @Column(name="reportLink", nullable=false, length=512)
    public String getReportLink() {
        return this.reportLink;
    }
    
    public void setReportLink(String reportLink) {
        this.reportLink = reportLink;
    }
    /**
     * Excluded from auditing, so changes to this column are not recorded in the audit tables. Its
     * column carries no NOT NULL or length constraint in this mapping.
     */
    @NotAudited
    @Column(name="status")
    public String getStatus() {
        return this.status;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    @Column(name="tfSffLink", nullable=false, length=512)
    public String getTfSffLink() {
        return this.tfSffLink;
    }
    
    public void setTfSffLink(String tfSffLink) {
        this.tfSffLink = tfSffLink;
    }
    
    @Column(name="tfFastq", nullable=false, length=512)
    public String getTfFastq() {
        return this.tfFastq;
    }
    
    public void setTfFastq(String tfFastq) {
        this.tfFastq = tfFastq;
    }
    
    /**
     * Declared with a length of 65535, as metaData is. Longer text may be rejected or cut off by
     * the database.
     */
    @Column(name="log", nullable=false, length=65535)
    public String getLog() {
        return this.log;
    }
    
    public void setLog(String log) {
        this.log = log;
    }
    
    @Column(name="analysisVersion", nullable=false, length=256)
    public String getAnalysisVersion() {
        return this.analysisVersion;
    }
    
    public void setAnalysisVersion(String analysisVersion) {
        this.analysisVersion = analysisVersion;
    }
    
    @Column(name="processedCycles", nullable=false)
    public int getProcessedCycles() {
        return this.processedCycles;
    }
    
    public void setProcessedCycles(int processedCycles) {
        this.processedCycles = processedCycles;
    }
    
    @Column(name="processedflows", nullable=false)
    public int getProcessedflows() {
        return this.processedflows;
    }
    
    public void setProcessedflows(int processedflows) {
        this.processedflows = processedflows;
    }
    
    @Column(name="framesProcessed", nullable=false)
    public int getFramesProcessed() {
        return this.framesProcessed;
    }
    
    public void setFramesProcessed(int framesProcessed) {
        this.framesProcessed = framesProcessed;
    }
    
    @Column(name="timeToComplete", nullable=false, length=64)
    public String getTimeToComplete() {
        return this.timeToComplete;
    }
    
    public void setTimeToComplete(String timeToComplete) {
        this.timeToComplete = timeToComplete;
    }
    
    /**
     * Limited to 10 characters, the shortest string column here.
     */
    @Column(name="runid", nullable=false, length=10)
    public String getRunid() {
        return this.runid;
    }
    
    public void setRunid(String runid) {
        this.runid = runid;
    }
    
    @Column(name="reportStatus", length=64)
    public String getReportStatus() {
        return this.reportStatus;
    }
    
    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }
    
    @Column(name="autoExempt", nullable=false)
    public boolean isAutoExempt() {
        return this.autoExempt;
    }
    
    public void setAutoExempt(boolean autoExempt) {
        this.autoExempt = autoExempt;
    }
    
    @Column(name="reference", length=64)
    public String getReference() {
        return this.reference;
    }
    
    public void setReference(String reference) {
        this.reference = reference;
    }

    
    @Column(name="resultsType", nullable=false, length=512)
    public String getResultsType() {
        return this.resultsType;
    }
    
    public void setResultsType(String resultsType) {
        this.resultsType = resultsType;
    }

    
    /**
     * The column name uses the capitalised parentIDs even though the property is parentIds.
     */
    @Column(name="parentIDs", nullable=false, length=512)
    public String getParentIds() {
        return this.parentIds;
    }
    
    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

 
    @Column(name="metaData", nullable=false, length=65535)
    public String getMetaData() {
        return this.metaData;
    }
    
    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
    /**
     * Nullable, unlike timeStamp, and it has no default value, so it is null until it is set.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name="end_datetime_stamp", length=19)
    public Date getEndDatetimeStamp() {
        return this.endDatetimeStamp;
    }
    
    public void setEndDatetimeStamp(Date endDatetimeStamp) {
        this.endDatetimeStamp = endDatetimeStamp;
    }

   
    @Column(name="analysis_status", nullable=false, length=512)
    public String getAnalysisStatus() {
        return this.analysisStatus;
    }
    
    public void setAnalysisStatus(String analysisStatus) {
        this.analysisStatus = analysisStatus;
    }

    
    @Column(name="review_status", nullable=false, length=512)
    public String getReviewStatus() {
        return this.reviewStatus;
    }
    
    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    
    /**
     * The getter's is prefix followed by IsCandidateReport gives the bean property name
     * isCandidateReport, which matches the field and the setter. Other isIs getters in this class
     * follow the same pattern.
     */
    @Column(name="is_candidate_report", nullable=false)
    public boolean isIsCandidateReport() {
        return this.isCandidateReport;
    }
    
    public void setIsCandidateReport(boolean isCandidateReport) {
        this.isCandidateReport = isCandidateReport;
    }

   
    /**
     * Returns the Boolean wrapper, so callers must handle a null result before unboxing it into a
     * primitive.
     */
    @Column(name="qc_status", nullable=true)
    public Boolean isQcStatus() {
        return this.qcStatus;
    }
    
    public void setQcStatus(Boolean qcStatus) {
        this.qcStatus = qcStatus;
    }

    
    @Column(name="is_signed_off", nullable=false)
    public boolean isIsSignedOff() {
        return this.isSignedOff;
    }
    
    public void setIsSignedOff(boolean isSignedOff) {
        this.isSignedOff = isSignedOff;
    }

   
    @Column(name="is_archived", nullable=false)
    public boolean isIsArchived() {
        return this.isArchived;
    }
    
    public void setIsArchived(boolean isArchived) {
        this.isArchived = isArchived;
    }

    
    /**
     * Stored as SQL NULL only when set to null. New instances save -1 instead.
     */
    @Column(name="esigrecords_id")
    public Integer getEsigrecordsId() {
        return this.esigrecordsId;
    }
    
    public void setEsigrecordsId(Integer esigrecordsId) {
        this.esigrecordsId = esigrecordsId;
    }

    
    @Column(name="archive_path", nullable=false, length=256)
    public String getArchivePath() {
        return this.archivePath;
    }
    
    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

   
    @Column(name="is_file_copy_complete", nullable=false)
    public boolean isIsFileCopyComplete() {
        return this.isFileCopyComplete;
    }
    
    public void setIsFileCopyComplete(boolean isFileCopyComplete) {
        this.isFileCopyComplete = isFileCopyComplete;
    }

    
    /**
     * Returns the boxed value as stored. Callers that unbox it get a NullPointerException if it
     * was set to null.
     */
    @Column(name="notes", nullable=false)
	public Boolean getNotes() {
		return notes;
	}


	public void setNotes(Boolean notes) {
		this.notes = notes;
	}
	/**
	 * The column is NOT NULL and the field defaults to false, so a new instance saves false unless
	 * it is set.
	 */
	@Column(name="is_data_restored", nullable=false)
    public Boolean getIsDataRestored() {
		return isDataRestored;
	}


	public void setIsDataRestored(Boolean isDataRestored) {
		this.isDataRestored = isDataRestored;
	}
	
	/**
	 * Nullable and without a default, so it stays null until set. Nothing in this class ties it to
	 * isDataRestored.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name="data_restored_timestamp", length=19)
	public Date getDataRestoredtimeStamp() {
		return dataRestoredtimeStamp;
	}


	public void setDataRestoredtimeStamp(Date dataRestoredtimeStamp) {
		this.dataRestoredtimeStamp = dataRestoredtimeStamp;
	}


	/**
	 * mappedBy makes RdxRigresults the owning side, so a child's rdxResults must point here for
	 * the foreign key to be written; adding it to this set alone is not enough. CascadeType.ALL
	 * carries persist, merge and remove from this entity to each child, so removing a result also
	 * removes its rig results.
	 */
	@NotAudited
    @JsonIgnore
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxResults", cascade={CascadeType.ALL})
    public Set<RdxRigresults> getRdxRigresultses() {
        return this.rdxRigresultses;
    }
    
    public void setRdxRigresultses(Set<RdxRigresults> rdxRigresultses) {
        this.rdxRigresultses = rdxRigresultses;
    }
   /**
    * Same ownership and cascade rules as the rig results: each RdxResultsqc must reference this
    * entity, and removing it also removes its QC rows.
    */
   @NotAudited
    @JsonIgnore
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxResults", cascade={CascadeType.ALL})
    public Set<RdxResultsqc> getRdxResultsqcs() {
        return this.rdxResultsqcs;
    }
    
    public void setRdxResultsqcs(Set<RdxResultsqc> rdxResultsqcs) {
        this.rdxResultsqcs = rdxResultsqcs;
    }
    
        
	/**
	 * The link itself is audited, but with target mode NOT_AUDITED, so each revision records which
	 * library preps are attached without needing audit tables for RdxExperimentLibraryprep.
	 * Cascading is ALL, as for the other owned collections.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED)
    @JsonIgnore
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxResults", cascade={CascadeType.ALL})
    public Set<RdxExperimentLibraryprep> getRdxExperimentLibrarypreps() {
		return rdxExperimentLibrarypreps;
	}


	public void setRdxExperimentLibrarypreps(Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) {
		this.rdxExperimentLibrarypreps = rdxExperimentLibrarypreps;
	}

	/**
	 * Cascades all operations like the other owned sets, but the collection is left out of the
	 * audit history.
	 */
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch=FetchType.LAZY, mappedBy="rdxResults", cascade={CascadeType.ALL})
	public Set<RdxResultEvaluationMatrix> getRdxResultEvaluationMatrix() {
		return rdxResultEvaluationMatrix;
	}

	public void setRdxResultEvaluationMatrix(Set<RdxResultEvaluationMatrix> rdxResultEvaluationMatrix) {
		this.rdxResultEvaluationMatrix = rdxResultEvaluationMatrix;
	}

	/**
	 * Has no cascade, unlike the other collections, so each RdxSignOff must be saved and removed
	 * on its own. Removing a result does not delete its sign-offs.
	 */
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch=FetchType.LAZY, mappedBy="rdxResults")
	public Set<RdxSignOff> getRdxSignOff() {
		return rdxSignOff;
	}

	public void setRdxSignOff(Set<RdxSignOff> rdxSignOff) {
		this.rdxSignOff = rdxSignOff;
	}

}
