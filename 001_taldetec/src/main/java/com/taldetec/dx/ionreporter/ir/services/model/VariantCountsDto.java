package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Three independent variant totals. Nothing in this class requires them to add up to anything.
 */
public class VariantCountsDto {

	/**
	 * Stored as long, so large totals do not wrap the way int would. Each count defaults to 0 when
	 * never set.
	 */
	private long filterInCount;
	private long filterOutCount;
	private long filterHiddenCount;

	/**
	 * @return the filterInCount
	 */
	public long getFilterInCount() {
		return filterInCount;
	}

	/**
	 * @param filterInCount
	 *            the filterInCount to set
	 */
	public void setFilterInCount(long filterInCount) {
		this.filterInCount = filterInCount;
	}

	/**
	 * @return the filterOutCount
	 */
	public long getFilterOutCount() {
		return filterOutCount;
	}

	/**
	 * @param filterOutCount
	 *            the filterOutCount to set
	 */
	public void setFilterOutCount(long filterOutCount) {
		this.filterOutCount = filterOutCount;
	}

	/**
	 * @return the filterHiddenCount
	 */
	public long getFilterHiddenCount() {
		return filterHiddenCount;
	}

	/**
	 * @param filterHiddenCount
	 *            the filterHiddenCount to set
	 */
	public void setFilterHiddenCount(long filterHiddenCount) {
		this.filterHiddenCount = filterHiddenCount;
	}

}
