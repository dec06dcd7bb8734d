package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;
import java.util.List;

/**
 * A clinical summary table: the names of its custom columns, in order, and one row per gene.
 */
public class ClinicalSummaryDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> columnList;
	private List<ClinicalSummaryColumnDto> clinicalSummaryList;

	public List<String> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<String> columnList) {
		this.columnList = columnList;
	}

	public List<ClinicalSummaryColumnDto> getClinicalSummaryList() {
		return clinicalSummaryList;
	}

	public void setClinicalSummaryList(List<ClinicalSummaryColumnDto> clinicalSummaryList) {
		this.clinicalSummaryList = clinicalSummaryList;
	}
}
