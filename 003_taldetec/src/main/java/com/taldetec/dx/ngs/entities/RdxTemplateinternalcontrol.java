/*
 * Maps a link row in RDX_TEMPLATEINTERNALCONTROL that pairs an assay with an internal control
 * under a generated integer id. Neither join column is declared not-null, so either side may be
 * empty, and Envers audits the row itself.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "RDX_TEMPLATEINTERNALCONTROL")
@Audited
public class RdxTemplateinternalcontrol implements java.io.Serializable {

	private Integer id;
	private RdxInternalcontrol rdxInternalcontrol;
	private RdxAssay rdxAssay;

	public RdxTemplateinternalcontrol() {
	}

	public RdxTemplateinternalcontrol(RdxInternalcontrol rdxInternalcontrol,
			RdxAssay rdxAssay) {
		this.rdxInternalcontrol = rdxInternalcontrol;
		this.rdxAssay = rdxAssay;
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
	 * Each revision keeps the internal control by key only and reads it back in its current state,
	 * since this relation does not audit the target entity.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "internal_control_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	/**
	 * Back reference, so the assay is left out when this link is serialized to JSON.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_id")
	@JsonBackReference
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

}
