/*
 * Maps a row linking one experiment to one internal control and one DNA barcode, each held as a
 * lazy many-to-one foreign key. This side owns the exp_id column behind RdxExperiment's
 * control-barcode collection. The class has no @Audited, so these rows have no revision history.
 */
package com.taldetec.dx.ngs.entities;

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
@Table(name = "RDX_EXPERIMENT_CONTROLS_BARCODE")
public class RdxExperimentControlsBarcode implements Serializable{
    private static final long serialVersionUID = 1L;
    private Integer id;
    private RdxExperiment rdxExperiment;
    private RdxInternalcontrol rdxInternalcontrol;
    private RdxDnabarcode rdxDnabarcode;

    public RdxExperimentControlsBarcode() {
    }

    /**
     * Leaves the id null for the database to assign on insert; the caller should also add the new
     * row to the experiment's set to keep the in-memory collection in step.
     */
    public RdxExperimentControlsBarcode(RdxExperiment rdxExperiment, RdxInternalcontrol rdxInternalcontrol, RdxDnabarcode rdxDnabarcode) {
        this.rdxExperiment = rdxExperiment;
        this.rdxInternalcontrol = rdxInternalcontrol;
        this.rdxDnabarcode = rdxDnabarcode;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)

    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Setting this property is what writes exp_id, because the experiment side only mirrors the
     * relation.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "exp_id")
    public RdxExperiment getRdxExperiment() {
        return rdxExperiment;
    }

    public void setRdxExperiment(RdxExperiment rdxExperiment) {
        this.rdxExperiment = rdxExperiment;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "control_id")
    public RdxInternalcontrol getRdxInternalcontrol() {
        return rdxInternalcontrol;
    }

    public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
        this.rdxInternalcontrol = rdxInternalcontrol;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "barcode_id")
    public RdxDnabarcode getRdxDnabarcode() {
        return rdxDnabarcode;
    }

    public void setRdxDnabarcode(RdxDnabarcode rdxDnabarcode) {
        this.rdxDnabarcode = rdxDnabarcode;
    }
}
