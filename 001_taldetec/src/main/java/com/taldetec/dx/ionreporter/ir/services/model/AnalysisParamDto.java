/*
 * Bundles fourteen free-form argument strings: six stages, a thumbnail twin for each, and two
 * pre-basecaller entries, one plain and one thumbnail. Nothing here parses, joins or checks them.
 * Each is stored and returned as given, and any field left unset reads as null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class AnalysisParamDto {

	private String alignmentargs;
	private String analysisargs;
	private String basecallerargs;
	private String beadfindargs;
	private String calibrateargs;
	private String ionstatsargs;
	/**
	 * The two pre entries sit between the plain and thumbnail groups; prethumbnailbasecallerargs
	 * pairs with the thumbnail set even though its name begins with pre.
	 */
	private String prebasecallerargs;
	private String prethumbnailbasecallerargs;
	/**
	 * Each plain stage above has a thumbnail field here with the same suffix, one for one.
	 */
	private String thumbnailalignmentargs;
	private String thumbnailanalysisargs;
	private String thumbnailbasecallerargs;
	private String thumbnailbeadfindargs;
	private String thumbnailcalibrateargs;
	private String thumbnailionstatsargs;

	public String getAlignmentargs() {
		return alignmentargs;
	}

	/**
	 * Setters store the string as given, including null or empty, so a caller that needs a default
	 * must supply it itself.
	 */
	public void setAlignmentargs(String alignmentargs) {
		this.alignmentargs = alignmentargs;
	}

	public String getAnalysisargs() {
		return analysisargs;
	}

	public void setAnalysisargs(String analysisargs) {
		this.analysisargs = analysisargs;
	}

	public String getBasecallerargs() {
		return basecallerargs;
	}

	public void setBasecallerargs(String basecallerargs) {
		this.basecallerargs = basecallerargs;
	}

	public String getBeadfindargs() {
		return beadfindargs;
	}

	public void setBeadfindargs(String beadfindargs) {
		this.beadfindargs = beadfindargs;
	}

	public String getCalibrateargs() {
		return calibrateargs;
	}

	public void setCalibrateargs(String calibrateargs) {
		this.calibrateargs = calibrateargs;
	}

	public String getIonstatsargs() {
		return ionstatsargs;
	}

	public void setIonstatsargs(String ionstatsargs) {
		this.ionstatsargs = ionstatsargs;
	}

	public String getPrebasecallerargs() {
		return prebasecallerargs;
	}

	public void setPrebasecallerargs(String prebasecallerargs) {
		this.prebasecallerargs = prebasecallerargs;
	}

	public String getPrethumbnailbasecallerargs() {
		return prethumbnailbasecallerargs;
	}

	public void setPrethumbnailbasecallerargs(String prethumbnailbasecallerargs) {
		this.prethumbnailbasecallerargs = prethumbnailbasecallerargs;
	}

	public String getThumbnailalignmentargs() {
		return thumbnailalignmentargs;
	}

	public void setThumbnailalignmentargs(String thumbnailalignmentargs) {
		this.thumbnailalignmentargs = thumbnailalignmentargs;
	}

	public String getThumbnailanalysisargs() {
		return thumbnailanalysisargs;
	}

	public void setThumbnailanalysisargs(String thumbnailanalysisargs) {
		this.thumbnailanalysisargs = thumbnailanalysisargs;
	}

	public String getThumbnailbasecallerargs() {
		return thumbnailbasecallerargs;
	}

	public void setThumbnailbasecallerargs(String thumbnailbasecallerargs) {
		this.thumbnailbasecallerargs = thumbnailbasecallerargs;
	}

	public String getThumbnailbeadfindargs() {
		return thumbnailbeadfindargs;
	}

	public void setThumbnailbeadfindargs(String thumbnailbeadfindargs) {
		this.thumbnailbeadfindargs = thumbnailbeadfindargs;
	}

	public String getThumbnailcalibrateargs() {
		return thumbnailcalibrateargs;
	}

	public void setThumbnailcalibrateargs(String thumbnailcalibrateargs) {
		this.thumbnailcalibrateargs = thumbnailcalibrateargs;
	}

	public String getThumbnailionstatsargs() {
		return thumbnailionstatsargs;
	}

	public void setThumbnailionstatsargs(String thumbnailionstatsargs) {
		this.thumbnailionstatsargs = thumbnailionstatsargs;
	}

}
