/*
 * Bean holding one named count together with its percentage share.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A named count with its share in percent.
 */
public class MetricsDto {

	private String name;
	/**
	 * The int count defaults to 0, while percentage is a Double that stays null until set, so
	 * consumers must handle a missing share.
	 */
	private int count;
	private Double percentage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Double getPercentage() {
		return percentage;
	}

	public void setPercentage(Double percentage) {
		this.percentage = percentage;
	}
}
