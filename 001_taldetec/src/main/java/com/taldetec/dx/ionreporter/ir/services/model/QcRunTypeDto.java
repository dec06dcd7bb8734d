/*
 * Holds run QC thresholds for one QC type as value and maximum pairs for key signal and percent
 * loading. Every field is a primitive that defaults to 0, and the getter returns the int type id
 * widened to double, e.g. 2 reads back as 2.0.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class QcRunTypeDto {
	
	private int qcTypeId;
	private double keySignal;
	private double keySignalMax;
	private double percentLoading;
	private double percentLoadingMax;
	
	public double getQcTypeId() {
		return qcTypeId;
	}
	public void setQcTypeId(int qcTypeId) {
		this.qcTypeId = qcTypeId;
	}
	public double getKeySignal() {
		return keySignal;
	}
	public void setKeySignal(double keySignal) {
		this.keySignal = keySignal;
	}
	public double getKeySignalMax() {
		return keySignalMax;
	}
	public void setKeySignalMax(double keySignalMax) {
		this.keySignalMax = keySignalMax;
	}
	public double getPercentLoading() {
		return percentLoading;
	}
	public void setPercentLoading(double percentLoading) {
		this.percentLoading = percentLoading;
	}
	public double getPercentLoadingMax() {
		return percentLoadingMax;
	}
	public void setPercentLoadingMax(double percentLoadingMax) {
		this.percentLoadingMax = percentLoadingMax;
	}
	
	
}
