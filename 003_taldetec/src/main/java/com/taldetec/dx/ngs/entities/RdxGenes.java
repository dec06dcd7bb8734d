/*
 * Holds one entry of a gene file: a gene name, mutant id, display name, therapy text, a free-form
 * custom attributes string and a reporting status, plus the required link to its RdxGenefile. The
 * link field owns the genefile_id foreign key behind the cascading gene set of the file, so genes
 * are created and removed along with their file.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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

/**
 * One gene (or variant) listed in a gene file.
 */
@Entity
@Table(name = "RDX_GENES")
public class RdxGenes implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String geneName;
	private String mutantId;
	private String displayName;
	private String therapy;
	private String customAttributes;
	/**
	 * A Boolean rather than a boolean, because the reporting_status column allows null. The value
	 * can therefore be true, false or null, and unboxing a null throws NullPointerException.
	 */
	private Boolean reportingStatus;
	private RdxGenefile rdxGenefile;

	public RdxGenes() {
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

	@Column(name = "gene_name", length = 256)
	public String getGeneName() {
		return this.geneName;
	}

	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	@Column(name = "mutant_id", length = 512)
	public String getMutantId() {
		return this.mutantId;
	}

	public void setMutantId(String mutantId) {
		this.mutantId = mutantId;
	}

	@Column(name = "display_name", length = 512)
	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Column(name = "therapy", length = 4096)
	public String getTherapy() {
		return this.therapy;
	}

	public void setTherapy(String therapy) {
		this.therapy = therapy;
	}

	/**
	 * Up to 65535 characters of text, whose format this class does not parse; the therapy column
	 * above allows 4096.
	 */
	@Column(name = "custom_attributes", length = 65535)
	public String getCustomAttributes() {
		return this.customAttributes;
	}

	public void setCustomAttributes(String customAttributes) {
		this.customAttributes = customAttributes;
	}

	@Column(name = "reporting_status")
	public Boolean getReportingStatus() {
		return this.reportingStatus;
	}

	public void setReportingStatus(Boolean reportingStatus) {
		this.reportingStatus = reportingStatus;
	}

	/**
	 * Lazy and hidden from JSON, so serializing a gene never reaches back into its file.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "genefile_id", nullable = false)
	public RdxGenefile getRdxGenefile() {
		return this.rdxGenefile;
	}

	public void setRdxGenefile(RdxGenefile rdxGenefile) {
		this.rdxGenefile = rdxGenefile;
	}
}
