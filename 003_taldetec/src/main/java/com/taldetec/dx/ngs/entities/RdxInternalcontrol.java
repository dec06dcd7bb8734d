/*
 * Maps one row of table RDX_INTERNALCONTROL to a JPA entity. It holds a generated id, two lazy
 * many-to-one links read through the "state" and "ic_type" foreign keys, text and flag columns,
 * and four lazy one-to-many collections whose foreign keys belong to the child entities. Every
 * mapping annotation sits on a getter, so the provider reads and writes state through the getters
 * and setters. The two constructors only prefill fields before the entity is persisted.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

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

@Entity
@Table(name = "RDX_INTERNALCONTROL")
public class RdxInternalcontrol implements Serializable {

	/**
	 * Stays null until the provider assigns the identity value when the row is inserted.
	 */
	private Integer id;
	private RdxAllowedState rdxAllowedState;
	private RdxTemplateTypes rdxTemplateTypes;
	private String name;
	private String uniqueName;
	private String version;
	private String sequence;
	private String icKey;
	private String seqName;
	private String comments;
	/**
	 * Primitive, so it defaults to false when never set, and the column can never receive null
	 * from this entity.
	 */
	private boolean isofficial;
	private Date createdDatetime;
	/**
	 * Neither constructor sets this, so it stays null unless setUiDisplayOrder is called, which
	 * the nullable ui_display_order column allows.
	 */
	private Integer uiDisplayOrder;
	/**
	 * Starts as an empty set with initial capacity 0, so the getters on a new, unpersisted entity
	 * return an empty set rather than null.
	 */
	private Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols = new HashSet<RdxTemplateinternalcontrol>(
			0);
	private Set<RdxResultsqc> rdxResultsqcs = new HashSet<RdxResultsqc>(0);
	private Set<RdxRuntemplateqc> rdxRuntemplateqcs = new HashSet<RdxRuntemplateqc>(
			0);
	private Set<RdxAssay> rdxAssaies = new HashSet<RdxAssay>(0);

	public RdxInternalcontrol() {
	}

	/**
	 * Leaves rdxAllowedState, uiDisplayOrder and id null and the four collections empty; every
	 * non-null column value must come from here or a setter before persisting.
	 */
	public RdxInternalcontrol(RdxTemplateTypes rdxTemplateTypes, String name,
			String uniqueName, String version, String sequence, String icKey,
			String seqName, String comments, boolean isofficial,
			Date createdDatetime) {
		this.rdxTemplateTypes = rdxTemplateTypes;
		this.name = name;
		this.uniqueName = uniqueName;
		this.version = version;
		this.sequence = sequence;
		this.icKey = icKey;
		this.seqName = seqName;
		this.comments = comments;
		this.isofficial = isofficial;
		this.createdDatetime = createdDatetime;
	}

	public RdxInternalcontrol(RdxAllowedState rdxAllowedState,
			RdxTemplateTypes rdxTemplateTypes, String name, String uniqueName,
			String version, String sequence, String icKey, String seqName,
			String comments, boolean isofficial, Date createdDatetime,
			Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols,
			Set<RdxResultsqc> rdxResultsqcs,
			Set<RdxRuntemplateqc> rdxRuntemplateqcs, Set<RdxAssay> rdxAssaies) {
		this.rdxAllowedState = rdxAllowedState;
		this.rdxTemplateTypes = rdxTemplateTypes;
		this.name = name;
		this.uniqueName = uniqueName;
		this.version = version;
		this.sequence = sequence;
		this.icKey = icKey;
		this.seqName = seqName;
		this.comments = comments;
		this.isofficial = isofficial;
		this.createdDatetime = createdDatetime;
		// Replaces the default empty sets with the given references, so passing null leaves that
		// collection null instead of empty.
		this.rdxTemplateinternalcontrols = rdxTemplateinternalcontrols;
		this.rdxResultsqcs = rdxResultsqcs;
		this.rdxRuntemplateqcs = rdxRuntemplateqcs;
		this.rdxAssaies = rdxAssaies;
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
	 * Lazy fetch lets the getter return an unloaded proxy, so reading its properties needs an open
	 * persistence context; the "state" join column is nullable, so this may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "state")
	public RdxAllowedState getRdxAllowedState() {
		return this.rdxAllowedState;
	}

	public void setRdxAllowedState(RdxAllowedState rdxAllowedState) {
		this.rdxAllowedState = rdxAllowedState;
	}

	/**
	 * ic_type is not nullable, so a template type must be set before the entity is flushed, or the
	 * insert fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ic_type", nullable = false)
	public RdxTemplateTypes getRdxTemplateTypes() {
		return this.rdxTemplateTypes;
	}

	public void setRdxTemplateTypes(RdxTemplateTypes rdxTemplateTypes) {
		this.rdxTemplateTypes = rdxTemplateTypes;
	}

	@Column(name = "name", nullable = false, length = 64)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "unique_name", nullable = false, length = 512)
	public String getUniqueName() {
		return this.uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	@Column(name = "version", nullable = false, length = 64)
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The length of 65535 only shapes a generated schema; it does not shorten values, so longer
	 * text is left to the database to reject.
	 */
	@Column(name = "sequence", nullable = false, length = 65535)
	public String getSequence() {
		return this.sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@Column(name = "icKey", nullable = false, length = 64)
	public String getIcKey() {
		return this.icKey;
	}

	public void setIcKey(String icKey) {
		this.icKey = icKey;
	}

	@Column(name = "seq_name", nullable = false, length = 65535)
	public String getSeqName() {
		return this.seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	@Column(name = "comments", nullable = false, length = 65535)
	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Column(name = "isofficial", nullable = false)
	public boolean isIsofficial() {
		return this.isofficial;
	}

	public void setIsofficial(boolean isofficial) {
		this.isofficial = isofficial;
	}

	/**
	 * Stored as date and time; a timestamp written to seconds, such as year-month-day plus
	 * hours:minutes:seconds, takes 10 + 1 + 8 = 19 characters.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_datetime", nullable = false, length = 19)
	public Date getCreatedDatetime() {
		return this.createdDatetime;
	}

	public void setCreatedDatetime(Date createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	@Column(name = "ui_display_order")
	public Integer getUiDisplayOrder() {
		return uiDisplayOrder;
	}

	public void setUiDisplayOrder(Integer uiDisplayOrder) {
		this.uiDisplayOrder = uiDisplayOrder;
	}

	/**
	 * mappedBy makes each child's rdxInternalcontrol property the owner of the link, so changing
	 * this set alone writes nothing and the child's reference must be set too. No cascade is
	 * declared, so children are persisted separately.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxInternalcontrol")
	public Set<RdxTemplateinternalcontrol> getRdxTemplateinternalcontrols() {
		return this.rdxTemplateinternalcontrols;
	}

	public void setRdxTemplateinternalcontrols(
			Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols) {
		this.rdxTemplateinternalcontrols = rdxTemplateinternalcontrols;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxInternalcontrol")
	public Set<RdxResultsqc> getRdxResultsqcs() {
		return this.rdxResultsqcs;
	}

	public void setRdxResultsqcs(Set<RdxResultsqc> rdxResultsqcs) {
		this.rdxResultsqcs = rdxResultsqcs;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxInternalcontrol")
	public Set<RdxRuntemplateqc> getRdxRuntemplateqcs() {
		return this.rdxRuntemplateqcs;
	}

	public void setRdxRuntemplateqcs(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
		this.rdxRuntemplateqcs = rdxRuntemplateqcs;
	}

	/**
	 * Like the other three collections, this is the inverse, lazy side, loaded on first access
	 * within a persistence context.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxInternalcontrol")
	public Set<RdxAssay> getRdxAssaies() {
		return this.rdxAssaies;
	}

	public void setRdxAssaies(Set<RdxAssay> rdxAssaies) {
		this.rdxAssaies = rdxAssaies;
	}

}
