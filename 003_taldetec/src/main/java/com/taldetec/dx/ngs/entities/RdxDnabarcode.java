/*
 * JPA entity for RDX_DNABARCODE, describing one barcode: name, text id, type, sequence and its
 * length, flow order, index, annotation, adapter, scoring settings, unique name and creation time,
 * plus optional lazy links to an RdxAllowedState and an RdxKitinfo. Mapping sits on the getters.
 * Every plain column is non-nullable and only the two join columns allow null, so all string
 * fields, version included, must be filled before an insert.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "RDX_DNABARCODE")
public class RdxDnabarcode implements Serializable {

	private Integer id;
	/**
	 * Non-nullable column that neither constructor sets, so setVersion must be called before
	 * persisting.
	 */
	private String version;
	private RdxAllowedState rdxAllowedState;
	private RdxKitinfo rdxKitinfo;
	private String name;
	private String idStr;
	private String type;
	private String sequence;
	/**
	 * length, bcIndex, scoreMode and scoreCutoff are primitives that default to 0 and are never
	 * null; length is stored as given and is not computed from sequence.
	 */
	private int length;
	private String floworder;
	private int bcIndex;
	private String annotation;
	private String adapter;
	private int scoreMode;
	private double scoreCutoff;
	private String uniqueName;
	private Date createdDatetime;

	public RdxDnabarcode() {
	}

	/**
	 * Leaves state and kit null, which the nullable join columns permit; id and version are also
	 * left unset.
	 */
	public RdxDnabarcode(String name, String idStr, String type, String sequence, int length, String floworder, int bcIndex, String annotation,
			String adapter, int scoreMode, double scoreCutoff, String uniqueName, Date createdDatetime) {
		this.name = name;
		this.idStr = idStr;
		this.type = type;
		this.sequence = sequence;
		this.length = length;
		this.floworder = floworder;
		this.bcIndex = bcIndex;
		this.annotation = annotation;
		this.adapter = adapter;
		this.scoreMode = scoreMode;
		this.scoreCutoff = scoreCutoff;
		this.uniqueName = uniqueName;
		this.createdDatetime = createdDatetime;
	}

	/**
	 * Same as the constructor above, plus the state and kit links.
	 */
	public RdxDnabarcode(RdxAllowedState rdxAllowedState, RdxKitinfo rdxKitinfo, String name, String idStr, String type, String sequence, int length,
			String floworder, int bcIndex, String annotation, String adapter, int scoreMode, double scoreCutoff, String uniqueName, Date createdDatetime) {
		this.rdxAllowedState = rdxAllowedState;
		this.rdxKitinfo = rdxKitinfo;
		this.name = name;
		this.idStr = idStr;
		this.type = type;
		this.sequence = sequence;
		this.length = length;
		this.floworder = floworder;
		this.bcIndex = bcIndex;
		this.annotation = annotation;
		this.adapter = adapter;
		this.scoreMode = scoreMode;
		this.scoreCutoff = scoreCutoff;
		this.uniqueName = uniqueName;
		// Keeps the caller's Date object itself, so later changes to that object alter this
		// entity's timestamp.
		this.createdDatetime = createdDatetime;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		// Null until the database assigns the identity value on insert.
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "version", nullable = false, length = 64)
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Lazy optional links: both join columns allow null, and a linked row is loaded on first
	 * access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "state")
	public RdxAllowedState getRdxAllowedState() {
		return this.rdxAllowedState;
	}

	public void setRdxAllowedState(RdxAllowedState rdxAllowedState) {
		this.rdxAllowedState = rdxAllowedState;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "kit_id")
	public RdxKitinfo getRdxKitinfo() {
		return this.rdxKitinfo;
	}

	public void setRdxKitinfo(RdxKitinfo rdxKitinfo) {
		this.rdxKitinfo = rdxKitinfo;
	}

	@Column(name = "name", nullable = false, length = 128)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "id_str", nullable = false, length = 128)
	public String getIdStr() {
		return this.idStr;
	}

	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	@Column(name = "type", nullable = false, length = 64)
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "sequence", nullable = false, length = 128)
	public String getSequence() {
		return this.sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@Column(name = "length", nullable = false)
	public int getLength() {
		return this.length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Column(name = "floworder", nullable = false, length = 128)
	public String getFloworder() {
		return this.floworder;
	}

	public void setFloworder(String floworder) {
		this.floworder = floworder;
	}

	@Column(name = "bcIndex", nullable = false)
	public int getBcIndex() {
		return this.bcIndex;
	}

	public void setBcIndex(int bcIndex) {
		this.bcIndex = bcIndex;
	}

	@Column(name = "annotation", nullable = false, length = 512)
	public String getAnnotation() {
		return this.annotation;
	}

	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}

	@Column(name = "adapter", nullable = false, length = 128)
	public String getAdapter() {
		return this.adapter;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

	@Column(name = "score_mode", nullable = false)
	public int getScoreMode() {
		return this.scoreMode;
	}

	public void setScoreMode(int scoreMode) {
		this.scoreMode = scoreMode;
	}

	/**
	 * Precision and scale only shape a generated schema; the value itself is held as a Java
	 * double.
	 */
	@Column(name = "score_cutoff", nullable = false, precision = 22, scale = 0)
	public double getScoreCutoff() {
		return this.scoreCutoff;
	}

	public void setScoreCutoff(double scoreCutoff) {
		this.scoreCutoff = scoreCutoff;
	}

	@Column(name = "unique_name", nullable = false, length = 512)
	public String getUniqueName() {
		return this.uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	/**
	 * TIMESTAMP keeps both date and time; length 19 fits a date-time written to whole seconds.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_datetime", nullable = false, length = 19)
	public Date getCreatedDatetime() {
		return this.createdDatetime;
	}

	public void setCreatedDatetime(Date createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

}
