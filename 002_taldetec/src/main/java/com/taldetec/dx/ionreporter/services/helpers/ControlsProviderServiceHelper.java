/*
 * Builds a lookup from internal-control unique name to internal control for a set of assay
 * controls, skipping controls that have no internal control.
 */
package com.taldetec.dx.ionreporter.services.helpers;

import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * 
 * Helper to get controls
 *
 */
@Service("controlsProviderHelper")
@Scope(BeanDefinition.SCOPE_PROTOTYPE)
public class ControlsProviderServiceHelper {

	public Map<String, RdxInternalcontrol> getControls(Set<RdxAssayControl> controlSet) {
		Map<String, RdxInternalcontrol> ctrUniqueNameToInternalControl = new HashMap<>();

		// When two controls share a unique name, the one visited later in the set's iteration
		// order replaces the earlier entry.
		for (RdxAssayControl control : controlSet) {
			if (control.getRdxInternalcontrol() != null) {
				ctrUniqueNameToInternalControl.put(control.getRdxInternalcontrol().getUniqueName(),
						control.getRdxInternalcontrol());
			}
		}

		return ctrUniqueNameToInternalControl;
	}

}
