/*
 * Holds the CNV baseline settings attached to an assay as a serializable bean of plain getters and
 * setters, with no logic of its own. AssayService takes it and returns it in
 * validateCnvBaselinePanel, and returns it from getAssayCnvBaseline.
 */
package com.taldetec.dx.ionreporter.ir.services;

import java.io.Serializable;

public class AssayCnvBaselineDto implements Serializable {

	private static final long serialVersionUID = 3580264497769609291L;

	/**
	 * The three flags are Boolean wrappers, so each reads null until set, unlike cellularityFlag,
	 * a primitive that starts false.
	 */
	private Boolean runCnvAlgo;
	private Boolean applyCnv;
	private Boolean cnvCalibrator;
	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	private int cnvBaselineId;
	private String cnvBaselineName;
	/**
	 * Cellularity is held as text, so no numeric range is enforced here.
	 */
	private String percentCellularity;
	private boolean cellularityFlag;

	public String getCnvBaselineUniqueName() {
		return cnvBaselineUniqueName;
	}

	public void setCnvBaselineUniqueName(String cnvBaselineUniqueName) {
		this.cnvBaselineUniqueName = cnvBaselineUniqueName;
	}

	private String cnvBaselineUniqueName;

	public boolean isCellularityFlag() {
		return cellularityFlag;
	}

	public void setCellularityFlag(boolean cellularityFlag) {
		this.cellularityFlag = cellularityFlag;
	}

	public Boolean getRunCnvAlgo() {
		return runCnvAlgo;
	}

	public void setRunCnvAlgo(Boolean runCnvAlgo) {
		this.runCnvAlgo = runCnvAlgo;
	}

	public Boolean getApplyCnv() {
		return applyCnv;
	}

	public void setApplyCnv(Boolean applyCnv) {
		this.applyCnv = applyCnv;
	}

	public Boolean getCnvCalibrator() {
		return cnvCalibrator;
	}

	public void setCnvCalibrator(Boolean cnvCalibrator) {
		this.cnvCalibrator = cnvCalibrator;
	}

	public int getCnvBaselineId() {
		return cnvBaselineId;
	}

	public void setCnvBaselineId(int cnvBaselineId) {
		this.cnvBaselineId = cnvBaselineId;
	}

	public String getCnvBaselineName() {
		return cnvBaselineName;
	}

	public void setCnvBaselineName(String cnvBaselineName) {
		this.cnvBaselineName = cnvBaselineName;
	}

	public String getPercentCellularity() {
		return percentCellularity;
	}

	public void setPercentCellularity(String percentCellularity) {
		this.percentCellularity = percentCellularity;
	}
}
