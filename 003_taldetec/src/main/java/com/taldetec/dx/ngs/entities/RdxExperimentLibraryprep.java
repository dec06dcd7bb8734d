/*
 * Maps one row that links an experiment to a library prep, an assay, a specimen, a result and an
 * analysis, and declares four Hibernate named queries over that link. The find and count queries
 * walk from the row to its assay's region reference file, its result, that result's evaluation
 * matrix and its library prep, then filter on the same conditions. The specimen variants add a
 * LIKE match on the specimen id. Callers bind positional parameters in the order they appear, and
 * each find query returns one row per result id because of its group by.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NamedQueries;
import org.hibernate.annotations.NamedQuery;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * The evaluation matrix is joined three times under separate aliases so that one result must carry
 * three distinct QC entries, each with its own name and minimum value. For example, binding names
 * A, B and C with thresholds 10, 20 and 30 keeps a result only if it has an A entry of at least
 * 10, a B entry of at least 20 and a C entry of at least 30. Parameters go in this order:
 * reference file id, analysis status, the two accepted library prep types, the specimen pattern
 * (specimen variants only), then the three name and threshold pairs.
 */
@NamedQueries(value = {
		@NamedQuery(name = "findRdxExpByPanel", query = "select E from RdxExperimentLibraryprep E "
				+ "inner join E.rdxAssay as A "
				+ "inner join A.ir40ReferencefileByRegionfile as F "
				+ "inner join E.rdxResults as R "
				+ "inner join R.rdxResultEvaluationMatrix as M1 "
				+ "inner join R.rdxResultEvaluationMatrix as M2 "
				+ "inner join R.rdxResultEvaluationMatrix as M3 "
				+ "inner join M1.rdxQcType as Q1 "
				+ "inner join M2.rdxQcType as Q2 "
				+ "inner join M3.rdxQcType as Q3 "
				+ "inner join E.rdxLibraryprep as L "
				+ "where F.referenceFileId = ? AND R.analysisStatus = ? AND ( L.libraryPrepType = ? OR L.libraryPrepType = ? ) AND Q1.qcName = ? AND M1.value >= ? AND Q2.qcName = ? AND M2.value >= ? AND Q3.qcName = ? AND M3.value >= ? group by R.id"),

		@NamedQuery(name = "findRdxExpBySpecimenAndPanel", query = "select E from RdxExperimentLibraryprep E "
				+ "inner join E.rdxAssay as A "
				+ "inner join A.ir40ReferencefileByRegionfile as F "
				+ "inner join E.rdxResults as R "
				+ "inner join E.rdxSpecimen as S "
				+ "inner join R.rdxResultEvaluationMatrix as M1 "
				+ "inner join R.rdxResultEvaluationMatrix as M2 "
				+ "inner join R.rdxResultEvaluationMatrix as M3 "
				+ "inner join M1.rdxQcType as Q1 "
				+ "inner join M2.rdxQcType as Q2 "
				+ "inner join M3.rdxQcType as Q3 "
				+ "inner join E.rdxLibraryprep as L "
				+ "where F.referenceFileId = ? AND R.analysisStatus = ? AND ( L.libraryPrepType = ? OR L.libraryPrepType = ? ) AND S.specimenId LIKE ? AND Q1.qcName = ? AND M1.value >= ?"
				+ " AND Q2.qcName = ? AND M2.value >= ? AND Q3.qcName = ? AND M3.value >= ? group by R.id"),

		@NamedQuery(name = "countRdxExpByPanel", query = "select count(E) from RdxExperimentLibraryprep E "
				+ "inner join E.rdxAssay as A "
				+ "inner join A.ir40ReferencefileByRegionfile as F "
				+ "inner join E.rdxResults as R "
				+ "inner join R.rdxResultEvaluationMatrix as M1 "
				+ "inner join R.rdxResultEvaluationMatrix as M2 "
				+ "inner join R.rdxResultEvaluationMatrix as M3 "
				+ "inner join M1.rdxQcType as Q1 "
				+ "inner join M2.rdxQcType as Q2 "
				+ "inner join M3.rdxQcType as Q3 "
				+ "inner join E.rdxLibraryprep as L "
				+ "where F.referenceFileId = ? AND R.analysisStatus = ? AND ( L.libraryPrepType = ? OR L.libraryPrepType = ? ) AND Q1.qcName = ? AND M1.value >= ? AND Q2.qcName = ? AND M2.value >= ? AND Q3.qcName = ? AND M3.value >= ? "),

		@NamedQuery(name = "countRdxExpBySpecimenAndPanel", query = "select count(E) from RdxExperimentLibraryprep E "
				+ "inner join E.rdxAssay as A "
				+ "inner join A.ir40ReferencefileByRegionfile as F "
				+ "inner join E.rdxResults as R "
				+ "inner join E.rdxSpecimen as S "
				+ "inner join R.rdxResultEvaluationMatrix as M1 "
				+ "inner join R.rdxResultEvaluationMatrix as M2 "
				+ "inner join R.rdxResultEvaluationMatrix as M3 "
				+ "inner join M1.rdxQcType as Q1 "
				+ "inner join M2.rdxQcType as Q2 "
				+ "inner join M3.rdxQcType as Q3 "
				+ "inner join E.rdxLibraryprep as L "
				+ "where F.referenceFileId = ? AND R.analysisStatus = ? AND ( L.libraryPrepType = ? OR L.libraryPrepType = ? ) AND S.specimenId LIKE ? AND Q1.qcName = ? AND M1.value >= ?"
				+ " AND Q2.qcName = ? AND M2.value >= ? AND Q3.qcName = ? AND M3.value >= ? ")
		})
/**
 * The persistent class for the RDX_EXPERIMENT_LIBRARYPREP database table.
 * 
 */
@Entity
@Table(name = "RDX_EXPERIMENT_LIBRARYPREP")
@Audited
public class RdxExperimentLibraryprep implements Serializable {
	private static final long serialVersionUID = 1L;
	// The mapping annotations sit on the getters, so JPA uses property access and reads and writes
	// these fields through the getters and setters.
	private Integer id;
	private RdxLibraryprep rdxLibraryprep;
	private RdxExperiment rdxExperiment;
	private RdxAssay rdxAssay;
	private RdxSpecimen rdxSpecimen;
	private RdxResults rdxResults;
	private Analysis analysis;

	public RdxExperimentLibraryprep() {
	}

	// Sets all six associations at once, and any of them may be null. The named queries' inner
	// joins drop rows whose assay, result, library prep or specimen is missing.
	public RdxExperimentLibraryprep(RdxLibraryprep rdxLibraryprep, RdxExperiment rdxExperiment, RdxAssay rdxAssay, RdxSpecimen rdxSpecimen, RdxResults rdxResults,
			Analysis analysis, Integer versionId) {
		this.rdxLibraryprep = rdxLibraryprep;
		this.rdxExperiment = rdxExperiment;
		this.rdxAssay = rdxAssay;
		this.rdxSpecimen = rdxSpecimen;
		this.rdxResults = rdxResults;
		this.analysis = analysis;
	}

	// The key comes from a database IDENTITY column, so it stays null until the entity is
	// persisted and flushed.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// Lazy many-to-one on library_prep_id; the referenced prep is loaded only on first access,
	// which needs an open session.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "library_prep_id")
	public RdxLibraryprep getRdxLibraryprep() {
		return this.rdxLibraryprep;
	}

	public void setRdxLibraryprep(RdxLibraryprep rdxLibraryprep) {
		this.rdxLibraryprep = rdxLibraryprep;
	}

	// Marked as the back side of a Jackson managed reference and also ignored, so serializing this
	// row never writes the owning experiment and cannot loop back into it.
	@JsonBackReference
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "exp_id")
	public RdxExperiment getRdxExperiment() {
		return this.rdxExperiment;
	}

	public void setRdxExperiment(RdxExperiment rdxExperiment) {
		this.rdxExperiment = rdxExperiment;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_id")
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "specimen_id")
	public RdxSpecimen getRdxSpecimen() {
		return this.rdxSpecimen;
	}

	public void setRdxSpecimen(RdxSpecimen rdxSpecimen) {
		this.rdxSpecimen = rdxSpecimen;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "result_id")
	public RdxResults getRdxResults() {
		return this.rdxResults;
	}

	public void setRdxResults(RdxResults rdxResults) {
		this.rdxResults = rdxResults;
	}

	// Excluded from Envers auditing, so the audit table keeps no analysis_id for this row, and
	// Jackson skips this link when serializing.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "analysis_id")
	public Analysis getAnalysis() {
		return analysis;
	}

	public void setAnalysis(Analysis analysis) {
		this.analysis = analysis;
	}
}
