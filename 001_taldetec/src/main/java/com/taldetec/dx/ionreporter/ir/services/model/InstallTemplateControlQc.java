/*
 * Pairs a sequence name and a QC name with a threshold. Equality, hashing and sort order use the
 * two names only, so the threshold never affects them.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Objects;

public class InstallTemplateControlQc implements Comparable<InstallTemplateControlQc> {

	private String seqName;

	private String qcName;

	private Double threshold;

	public String getSeqName() {
		return seqName;
	}

	public void setSeqName(String seqName) {
		this.seqName = seqName;
	}

	public String getQcName() {
		return qcName;
	}

	public void setQcName(String qcName) {
		this.qcName = qcName;
	}

	public Double getThreshold() {
		return threshold;
	}

	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}

	@Override
	public int compareTo(InstallTemplateControlQc obj) {
		// Sorts by seqName, then by qcName on a tie, so (A, z) comes before (B, a). A null name on
		// either side makes String.compareTo throw NullPointerException.
		int i = seqName.compareTo(obj.seqName);

		if (i != 0) {
			return i;
		}

		i = qcName.compareTo(obj.qcName);

		return i;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof InstallTemplateControlQc)) {
			return false;
		}
		InstallTemplateControlQc other = (InstallTemplateControlQc) obj;
		// Uses the same names as compareTo, so entries that differ only in threshold are equal;
		// null names are allowed here.
		return Objects.equals(qcName, other.qcName) && Objects.equals(seqName, other.seqName);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((qcName == null) ? 0 : qcName.hashCode());
		result = prime * result + ((seqName == null) ? 0 : seqName.hashCode());
		return result;
	}
}
