/*
 * Maps RDX_ACTOR_CONFIG rows. Each row pairs a required actor with an optional workflow and a
 * free-text value of up to 4096 characters. Both relations load lazily, and the workflow is left
 * out of Jackson output.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.ver.entities.GRWorkflow;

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
 * The configuration of one actor in one analysis workflow.
 */
@Entity
@Table(name = "RDX_ACTOR_CONFIG")
public class RdxActorConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxActor rdxActor;
	private GRWorkflow grWorkflow;
	private String value;

	public RdxActorConfig() {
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
	 * actor_id cannot be null, so an RdxActor must be set before the row is persisted; because it
	 * is lazy, it may be a proxy that needs an open session to read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "actor_id", nullable = false)
	public RdxActor getRdxActor() {
		return this.rdxActor;
	}

	public void setRdxActor(RdxActor rdxActor) {
		this.rdxActor = rdxActor;
	}

	/**
	 * workflow_id has no nullable flag, so a config row may have no workflow; JsonIgnore keeps
	 * this lazy relation out of serialized JSON.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "workflow_id")
	public GRWorkflow getGrWorkflow() {
		return this.grWorkflow;
	}

	public void setGrWorkflow(GRWorkflow grWorkflow) {
		this.grWorkflow = grWorkflow;
	}

	/**
	 * Holds up to 4096 characters as plain text; the entity does not parse it.
	 */
	@Column(name = "value", length = 4096)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
