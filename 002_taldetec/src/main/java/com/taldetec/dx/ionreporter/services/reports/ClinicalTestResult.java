package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Serializable holder for clinical result texts shown on the report. All fields are free-form
 * strings and may be null.
 */
public class ClinicalTestResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Note the lower-case "in" in this name. The getter and setter names follow it, and any report
	 * binding must use it too.
	 */
	private String mutationFoundin;
	private String mutationNotFoundIn;
	private String noConclusionMutation;
	private String noGeneFusionFoundIn;
	private String geneFusionFoundIn;
	private String noConclusiveGeneFusion;

	/**
	 * @return the geneFusionFoundIn
	 */
	public String getGeneFusionFoundIn() {
		return geneFusionFoundIn;
	}

	/**
	 * @param geneFusionFoundIn
	 *            the geneFusionFoundIn to set
	 */
	public void setGeneFusionFoundIn(String geneFusionFoundIn) {
		this.geneFusionFoundIn = geneFusionFoundIn;
	}

	/**
	 * @return the mutationFoundin
	 */
	public String getMutationFoundin() {
		return mutationFoundin;
	}

	/**
	 * @param mutationFoundin
	 *            the mutationFoundin to set
	 */
	public void setMutationFoundin(String mutationFoundin) {
		this.mutationFoundin = mutationFoundin;
	}

	/**
	 * @return the mutationNotFoundIn
	 */
	public String getMutationNotFoundIn() {
		return mutationNotFoundIn;
	}

	/**
	 * @param mutationNotFoundIn
	 *            the mutationNotFoundIn to set
	 */
	public void setMutationNotFoundIn(String mutationNotFoundIn) {
		this.mutationNotFoundIn = mutationNotFoundIn;
	}

	/**
	 * @return the noConclusionMutation
	 */
	public String getNoConclusionMutation() {
		return noConclusionMutation;
	}

	/**
	 * @param noConclusionMutation
	 *            the noConclusionMutation to set
	 */
	public void setNoConclusionMutation(String noConclusionMutation) {
		this.noConclusionMutation = noConclusionMutation;
	}

	/**
	 * @return the noGeneFusionFoundIn
	 */
	public String getNoGeneFusionFoundIn() {
		return noGeneFusionFoundIn;
	}

	/**
	 * @param noGeneFusionFoundIn
	 *            the noGeneFusionFoundIn to set
	 */
	public void setNoGeneFusionFoundIn(String noGeneFusionFoundIn) {
		this.noGeneFusionFoundIn = noGeneFusionFoundIn;
	}

	/**
	 * Plain accessor for the inconclusive gene-fusion text; it may be null.
	 */
	public String getNoConclusiveGeneFusion() {
		return noConclusiveGeneFusion;
	}

	public void setNoConclusiveGeneFusion(String noConclusiveGeneFusion) {
		this.noConclusiveGeneFusion = noConclusiveGeneFusion;
	}
	
}
