/*
 * Records disk usage for one path as available, used and total sizes plus available and used
 * percentages. Every value is stored as given and none is computed from the others, so they agree
 * only if the caller sets them that way.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class DiskSpaceUsageDto {
	private String path;
	private Long availableSpace;
	private Long usedSpace;
	private Long totalSpace;
	/**
	 * Integer percentages beside Long sizes; all six values are wrappers, so each is null until
	 * set.
	 */
	private Integer availableSpacePercentage;
	private Integer usedSpacePercentage;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Long getAvailableSpace() {
		return availableSpace;
	}

	public void setAvailableSpace(Long availableSpace) {
		this.availableSpace = availableSpace;
	}

	public Long getUsedSpace() {
		return usedSpace;
	}

	public void setUsedSpace(Long usedSpace) {
		this.usedSpace = usedSpace;
	}

	public Long getTotalSpace() {
		return totalSpace;
	}

	public void setTotalSpace(Long totalSpace) {
		this.totalSpace = totalSpace;
	}

	public Integer getAvailableSpacePercentage() {
		return availableSpacePercentage;
	}

	public void setAvailableSpacePercentage(Integer availableSpacePercentage) {
		this.availableSpacePercentage = availableSpacePercentage;
	}

	public Integer getUsedSpacePercentage() {
		return usedSpacePercentage;
	}

	public void setUsedSpacePercentage(Integer usedSpacePercentage) {
		this.usedSpacePercentage = usedSpacePercentage;
	}

}
