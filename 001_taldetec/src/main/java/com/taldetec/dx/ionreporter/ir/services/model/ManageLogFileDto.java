/*
 * Holds log retention settings, a retention period and an auto-deletion switch, as one kind of
 * SystemSettingsDto.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;

public class ManageLogFileDto implements SystemSettingsDto {
	
	private Integer retentionPeriod;

    private Boolean enableAutoDeletion;

	public Integer getRetentionPeriod() {
		return retentionPeriod;
	}

	public void setRetentionPeriod(Integer retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}

	/**
	 * Returns the boxed value, so callers must allow for null when the switch was never set.
	 */
	public Boolean isEnableAutoDeletion() {
		return enableAutoDeletion;
	}

	public void setEnableAutoDeletion(Boolean enableAutoDeletion) {
		this.enableAutoDeletion = enableAutoDeletion;
	}
	
	

}
