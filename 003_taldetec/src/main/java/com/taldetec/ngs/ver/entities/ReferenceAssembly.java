/*
 * Maps the reference assembly table with a generated string id, a name, an update timestamp and a
 * lazily loaded application version. Two join tables link it to reference files and to annotation
 * sources. Saving or updating the assembly carries over to its sources but not to its files.
 */
package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.entities.BaseEntity;
import com.taldetec.ngs.mgc.entities.Version;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.GenericGenerator;

/**
 * An annotation set: the annotation sources mapped onto a genomic reference, for one
 * application version. Assays point at it as their annotationSet.
 */
@Entity
@Table(name = "IR40_REFERENCE_ASSEMBLY")
public class ReferenceAssembly extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private Date updatedOn;
	private Version appVersion;
	/**
	 * Both sets start empty so callers can add to them before the first save; Hibernate puts its
	 * own collections in through the setters when loading.
	 */
	private Set<ReferenceFile> referenceFiles = new HashSet<ReferenceFile>(0);
	private Set<AnnotationSource> mappedAnnotationSources = new HashSet<AnnotationSource>(0);

	public ReferenceAssembly() {
	}

	/**
	 * Hibernate's uuid2 strategy generates the id as a UUID string when the assembly is first
	 * saved.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "name", length = 512)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "updatedOn")
	public Date getUpdatedOn() {
		return this.updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * The version is loaded lazily through version_id, so reading it after the loading session has
	 * closed can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "version_id")
	public Version getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(Version appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * The genomic reference(s) the set is built on.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "IR40_REFERENCE_ASSEMBLY_FILE", joinColumns = @JoinColumn(name = "reference_assembly_id"), inverseJoinColumns = @JoinColumn(name = "reference_file_id"))
	public Set<ReferenceFile> getReferenceFiles() {
		// No cascade is set on this association, so reference files are only linked and must
		// already be persistent when the assembly is flushed.
		return this.referenceFiles;
	}

	public void setReferenceFiles(Set<ReferenceFile> referenceFiles) {
		this.referenceFiles = referenceFiles;
	}

	/**
	 * The sources of the set; a new (uploaded) source is saved with it.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@Cascade(CascadeType.SAVE_UPDATE)
	@JoinTable(name = "IR40_REFERENCE_ASSEMBLY_SOURCE", joinColumns = @JoinColumn(name = "reference_assembly_id"), inverseJoinColumns = @JoinColumn(name = "annotation_source_id"))
	public Set<AnnotationSource> getMappedAnnotationSources() {
		// The SAVE_UPDATE cascade saves new sources along with the assembly, but deleting the
		// assembly leaves the sources in place. Removing a source from the set deletes only its
		// join row.
		return this.mappedAnnotationSources;
	}

	public void setMappedAnnotationSources(Set<AnnotationSource> mappedAnnotationSources) {
		this.mappedAnnotationSources = mappedAnnotationSources;
	}
}
