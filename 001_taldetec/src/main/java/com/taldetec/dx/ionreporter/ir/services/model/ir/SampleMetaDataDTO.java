/*
 * Holds the paging values of a list of IR exports: page size, starting offset and total row count,
 * each a nullable wrapper left null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model.ir;

/**
 * Paging of the IR export list.
 */
public class SampleMetaDataDTO {

	private Integer limit;
	private Integer offSet;
	private Long total_count;

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public Integer getOffSet() {
		return offSet;
	}

	public void setOffSet(Integer offSet) {
		this.offSet = offSet;
	}

	public Long getTotal_count() {
		return total_count;
	}

	public void setTotal_count(Long total_count) {
		this.total_count = total_count;
	}
}
