/*
 * Holds read statistics for one QC type as three paired numbers: a mean AQ read length, a mean
 * read length and a percent of reads. Each is stored next to a companion "Max" field, all tied to
 * one integer type id. There is no logic, so unset doubles read back as 0.0 and an unset id as 0.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class QcSampleTypeDto {

	private int qcTypeId;
	/**
	 * Each metric is a base value plus its ...Max partner, and the class never checks one against
	 * the other, so any bound between them is up to the code that fills it.
	 */
	private double meanAQReadLength;
	private double meanAQReadLengthMax;
	private double meanReadLength;
	private double meanReadLengthMax;
	private double percentReads;
	private double percentReadsMax;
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
	
	
}
