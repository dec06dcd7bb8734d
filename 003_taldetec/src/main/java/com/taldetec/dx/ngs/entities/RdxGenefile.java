/*
 * Persists an uploaded gene list: a name, the file name and path, a description, state and status
 * strings, the creating user, the creation time, and two collections. The genes set is owned by
 * RdxGenes.rdxGenefile and cascades every operation, so saving or deleting a gene file saves or
 * deletes its genes. The assay set is only the inverse side of RdxAssay.rdxGenefile and cascades
 * nothing. Every relation is lazy and hidden from JSON, so a serialized gene file holds only its
 * scalar fields.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.mgc.entities.User;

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

/**
 * An uploaded gene list file and its genes.
 */
@Entity
@Table(name = "RDX_GENEFILE")
public class RdxGenefile implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String fileName;
	private String filePath;
	private String description;
	private String state;
	private String status;
	/**
	 * Unlike the creator strings on other entities, createdBy here is a User reference stored
	 * through the created_by foreign key. Setting it takes a User object, and reading it outside
	 * an open session can fail, because it loads lazily.
	 */
	private User createdBy;
	private Date createdOn;
	private Set<RdxGenes> rdxGenes = new HashSet<RdxGenes>(0);
	private Set<RdxAssay> rdxAssay = new HashSet<RdxAssay>(0);

	public RdxGenefile() {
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

	@Column(name = "name", length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "file_name", length = 512)
	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Column(name = "file_path", length = 1024)
	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Column(name = "description", length = 2048)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "state", length = 45)
	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name = "status", length = 45)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "created_by")
	public User getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_on")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * To add a gene, set its rdxGenefile to this file and add it to this set. Only the field on
	 * the gene writes genefile_id, and that column is non-null, so a gene without the link cannot
	 * be saved.
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxGenefile", cascade = CascadeType.ALL)
	public Set<RdxGenes> getRdxGenes() {
		return this.rdxGenes;
	}

	public void setRdxGenes(Set<RdxGenes> rdxGenes) {
		this.rdxGenes = rdxGenes;
	}

	/**
	 * The assays that use this gene file (the HQL of GenesDAOImpl joins through this name).
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxGenefile")
	public Set<RdxAssay> getRdxAssay() {
		return this.rdxAssay;
	}

	/**
	 * Changing this set on its own writes nothing to the database, because each RdxAssay holds the
	 * link.
	 */
	public void setRdxAssay(Set<RdxAssay> rdxAssay) {
		this.rdxAssay = rdxAssay;
	}
}
