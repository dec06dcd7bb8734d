/*
 * Holds control QC thresholds for one QC type as value and maximum pairs for mean AQ read length,
 * mean read length, percent reads and key signal. Every field is a primitive, so an unset one
 * reads as 0 and cannot be told apart from a real zero. No check here keeps a value at or below
 * its maximum.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class QcControlTypeDto {
	
	/**
	 * Stored as an int, but getQcTypeId returns it widened to double, e.g. an id of 3 reads back
	 * as 3.0.
	 */
	private int qcTypeId ;
	/**
	 * Each plain field is paired with a field ending in Max that holds its upper bound.
	 */
	private double meanAQReadLength;
	private double meanAQReadLengthMax;
	private double meanReadLength;
	private double meanReadLengthMax;
	private double percentReads;
	private double percentReadsMax;
	private double keySignal;
	private double keySignalMax;
	public double getQcTypeId() {
		return qcTypeId;
	}
	public void setQcTypeId(int qcTypeId) {
		this.qcTypeId = qcTypeId;
	}
	public double getMeanAQReadLength() {
		return meanAQReadLength;
	}
	public void setMeanAQReadLength(double meanAQReadLength) {
		this.meanAQReadLength = meanAQReadLength;
	}
	public double getMeanAQReadLengthMax() {
		return meanAQReadLengthMax;
	}
	public void setMeanAQReadLengthMax(double meanAQReadLengthMax) {
		this.meanAQReadLengthMax = meanAQReadLengthMax;
	}
	public double getMeanReadLength() {
		return meanReadLength;
	}
	public void setMeanReadLength(double meanReadLength) {
		this.meanReadLength = meanReadLength;
	}
	public double getMeanReadLengthMax() {
		return meanReadLengthMax;
	}
	public void setMeanReadLengthMax(double meanReadLengthMax) {
		this.meanReadLengthMax = meanReadLengthMax;
	}
	public double getPercentReads() {
		return percentReads;
	}
	public void setPercentReads(double percentReads) {
		this.percentReads = percentReads;
	}
	public double getPercentReadsMax() {
		return percentReadsMax;
	}
	public void setPercentReadsMax(double percentReadsMax) {
		this.percentReadsMax = percentReadsMax;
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

}
