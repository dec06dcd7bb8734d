/*
 * Holds plan-run form input with Bean Validation rules on the fields; assayId has none.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.NotEmpty;

public class InstallTemplatePlanRunDto {
	
	private Integer assayId;

	/**
	 * Null or empty fails only 70005. Otherwise letters, digits, dot, underscore and hyphen are
	 * allowed, up to 50 characters, so run_01 passes and run 01 fails with 70009.
	 */
	@NotEmpty(message = "70005")
	@Pattern(regexp = "[A-Za-z0-9\\._\\-]*", message = "70009")
	@Size(max = 50, message = "70006")
	private String planName;

	/**
	 * A whitespace-only name fails NotBlank with 70045.
	 */
	@NotNull(message = "70045")
	@NotBlank(message = "70045")
	@Size(max = 50, message = "70046")
	private String fieldEngineerName;
	
	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getFieldEngineerName() {
		return fieldEngineerName;
	}

	public void setFieldEngineerName(String fieldEngineerName) {
		this.fieldEngineerName = fieldEngineerName;
	}
	
	
}
