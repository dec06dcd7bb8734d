/*
 * Holds variant call counts for a report, split into het and hom InDels, MNVs and SNVs, plus other
 * variants, reference calls, no calls and a total, all as strings. It is Serializable with no
 * declared serialVersionUID, so the computed value changes whenever the class shape does.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

public class VarientSummary implements Serializable{
	
	/**
	 * totalCalls is stored on its own and not summed from the other counts, so it reads back
	 * whatever was set even if the parts add up to a different number.
	 */
	private String totalCalls;
	
	private String otherVarients;
	
	private String hetInDels;

	private String homInDels;
	
	private String homMNV;
	
	private String hetMNV;

	private String homSNV;
	
	private String hetSNV;
	
	private String refCall;

	private String noCall;	

	public String getRefCall() {
		return refCall;
	}

	public void setRefCall(String refCall) {
		this.refCall = refCall;
	}

	public String getNoCall() {
		return noCall;
	}

	public void setNoCall(String noCall) {
		this.noCall = noCall;
	}

	public String getHomMNV() {
		return homMNV;
	}

	public void setHomMNV(String homMNV) {
		this.homMNV = homMNV;
	}

	public String getHetMNV() {
		return hetMNV;
	}

	public void setHetMNV(String hetMNV) {
		this.hetMNV = hetMNV;
	}

	public String getHomSNV() {
		return homSNV;
	}

	public void setHomSNV(String homSNV) {
		this.homSNV = homSNV;
	}

	public String getHetSNV() {
		return hetSNV;
	}

	public void setHetSNV(String hetSNV) {
		this.hetSNV = hetSNV;
	}

	public String getHetInDels() {
		return hetInDels;
	}

	public void setHetInDels(String hetInDels) {
		this.hetInDels = hetInDels;
	}

	public String getHomInDels() {
		return homInDels;
	}

	public void setHomInDels(String homInDels) {
		this.homInDels = homInDels;
	}

	public String getTotalCalls() {
		return totalCalls;
	}

	public void setTotalCalls(String totalCalls) {
		this.totalCalls = totalCalls;
	}

	public String getOtherVarients() {
		return otherVarients;
	}

	public void setOtherVarients(String otherVarients) {
		this.otherVarients = otherVarients;
	}

}
