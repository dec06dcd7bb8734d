/*
 * Maps one row of RDX_REFERENCEFILE_REFERENCEASSEMBLY, tying two ReferenceFile rows together
 * through the referenceFile and referenceAssembly join columns and carrying descriptive text and
 * counts alongside them. Because @Id sits on a getter, JPA uses property access and reads and
 * writes every value through the getter/setter pairs rather than the fields.
 */
package com.taldetec.dx.ngs.entities;

import com.taldetec.ngs.ver.entities.ReferenceFile;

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

@Entity
@Table(name = "RDX_REFERENCEFILE_REFERENCEASSEMBLY")
public class RdxReferenceFileReferenceAssembly implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private ReferenceFile referenceFile;
	/**
	 * Second ReferenceFile link, stored in the referenceAssembly column; both links point at the
	 * same entity type, so only the join column names tell them apart.
	 */
	private ReferenceFile reference;
	private String referenceFileName;
	private String referenceDescription;
	private String version;
	private Integer sampleSize;
	private Boolean notes;
	private String shortName;
	private String indexVersion;
	private String genomeLength;

	public RdxReferenceFileReferenceAssembly() {
	}

	/**
	 * Sets only the two links and three text values; id stays null until the identity insert, and
	 * version, sampleSize, notes, indexVersion and genomeLength stay null.
	 */
	public RdxReferenceFileReferenceAssembly(ReferenceFile referenceFile,
			ReferenceFile reference, String referenceFileName,
			String referenceDescription, String shortName) {
		this.referenceFile = referenceFile;
		this.reference = reference;
		this.referenceFileName = referenceFileName;
		this.referenceDescription = referenceDescription;
		this.shortName = shortName;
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
	 * Lazy fetch means the value may be an uninitialized proxy that loads on first use, which
	 * needs the persistence context to still be open.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "referenceFile")
	public ReferenceFile getReferenceFile() {
		return referenceFile;
	}

	public void setReferenceFile(ReferenceFile referenceFile) {
		this.referenceFile = referenceFile;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "referenceAssembly")
	public ReferenceFile getReference() {
		return reference;
	}

	public void setReference(ReferenceFile reference) {
		this.reference = reference;
	}

	@Column(name = "referenceFileName", length = 512)
	public String getReferenceFileName() {
		return referenceFileName;
	}

	public void setReferenceFileName(String referenceFileName) {
		this.referenceFileName = referenceFileName;
	}

	@Column(name = "referenceDescription", length = 512)
	public String getReferenceDescription() {
		return referenceDescription;
	}

	public void setReferenceDescription(String referenceDescription) {
		this.referenceDescription = referenceDescription;
	}

	@Column(name = "version")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Column(name = "sampleSize")
	public Integer getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(Integer sampleSize) {
		this.sampleSize = sampleSize;
	}

	@Column(name = "notes")
	public Boolean getNotes() {
		return notes;
	}

	public void setNotes(Boolean notes) {
		this.notes = notes;
	}

	@Column(name = "shortName")
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@Column(name = "indexVersion")
	public String getIndexVersion() {
		return indexVersion;
	}

	public void setIndexVersion(String indexVersion) {
		this.indexVersion = indexVersion;
	}

	@Column(name = "genomeLength")
	public String getGenomeLength() {
		return genomeLength;
	}

	public void setGenomeLength(String genomeLength) {
		this.genomeLength = genomeLength;
	}

}
