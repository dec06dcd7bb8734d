/*
 * Abstract Spring bean named policiesService: updatePolicies takes a string-to-string map and
 * returns an int, and the other methods read password lifetime, session timeout and default
 * Policies.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.Policies;

import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * The abstract PoliciesService.
 * 
 *
 */
@Service("policiesService")
public abstract class PoliciesService {

	
	/**
	 * Save user policies.
	 * @param userPolicies
	 */
	public abstract int updatePolicies(final Map<String, String> userPolicies);

	public abstract int getPasswordLifetime();
	public abstract int getSessionTimeoutPeriod();
	public abstract Policies getDefaultPolicies();
}
