package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * QC metrics grouped under one title. Natural order is by sequence when both have one,
 * else by title.
 */
public class QCMetricsWrapperDto implements Comparable<QCMetricsWrapperDto> {

	private String title;
	private Integer sequence;
	private List<QCMetricsDto> data;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public List<QCMetricsDto> getData() {
		return data;
	}

	public void setData(List<QCMetricsDto> data) {
		this.data = data;
	}

	@Override
	public int compareTo(QCMetricsWrapperDto other) {
		if (sequence != null && other.sequence != null) {
			return sequence.compareTo(other.sequence);
		}
		return title.compareTo(other.title);
	}
}
