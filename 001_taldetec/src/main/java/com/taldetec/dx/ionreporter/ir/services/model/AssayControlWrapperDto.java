/*
 * Wraps a list of assay controls in one serializable object; the list is kept by reference and
 * stays null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

public class AssayControlWrapperDto implements Serializable {

	private static final long serialVersionUID = 4210171878390249344L;

	private List<AssayControlDto> internalControls;

	public List<AssayControlDto> getInternalControls() {
		return internalControls;
	}

	public void setInternalControls(List<AssayControlDto> internalControls) {
		this.internalControls = internalControls;
	}

}
