/*
 * Carries one mode-mismatch flag. The annotation on the getter makes Jackson read and write it
 * under the JSON key mode_mismatch.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModeMismatchDto {
	
	
	private boolean modeMismatch;

	
	@JsonProperty("mode_mismatch")
	public boolean isModeMismatch() {
		return modeMismatch;
	}

	public void setModeMismatch(boolean modeMismatch) {
		this.modeMismatch = modeMismatch;
	}

}
