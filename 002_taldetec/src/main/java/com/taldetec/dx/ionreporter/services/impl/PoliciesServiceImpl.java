/*
 * Reads and updates password and session policy values stored as named global configuration
 * entries in GlobalConfigDAO. updatePolicies records an audit entry before writing. The getters
 * turn a missing or malformed entry into a fixed default instead of throwing.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.PoliciesService;
import com.taldetec.dx.ionreporter.ir.services.model.Policies;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("policiesService")
public class PoliciesServiceImpl extends PoliciesService {

	/**
	 * Multiplier applied to the stored password lifetime in getPasswordLifetime before rounding.
	 */
	private static final double NUMBER_OF_DAYS = 30.42;
	private static final Logger LOGGER = Logger
			.getLogger(PoliciesServiceImpl.class);

	@Autowired
	private GlobalConfigAuditService globalConfigAuditService;

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	/**
	 * The audit call runs before the write, and both run in one transaction; the return value is
	 * whatever int the DAO update gives.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public int updatePolicies(Map<String, String> policieValues) {
		globalConfigAuditService.updateGlobalConfigAudit(policieValues);

		return globalConfigDAO.updatePolicies(policieValues);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public int getPasswordLifetime() {
		int pswLifetime = 9999;
		RdxGlobalconfig rdxGlobalconfig = globalConfigDAO
				.getGlobalconfigByName("password_lifetime");

		try {
			pswLifetime = Integer.parseInt(rdxGlobalconfig.getValue());
		} catch (Exception e) {
			LOGGER.error("ERROR", e);
		}
		return (int) Math.round(pswLifetime * NUMBER_OF_DAYS);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public int getSessionTimeoutPeriod() {

		// Stays -1 unless session policies are enabled and the timeout parses as an integer; a
		// missing entry of either kind is caught and also leaves -1.
		int sessiontimeOut = -1;
		RdxGlobalconfig rdxGlobalconfig = null;
		RdxGlobalconfig rdxGlobalconfigSession = null;

		rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName("session_timeout");
		rdxGlobalconfigSession = globalConfigDAO
				.getGlobalconfigByName("session_policies_enabled");

		try {
			if ("true".equalsIgnoreCase(rdxGlobalconfigSession.getValue())) {
				sessiontimeOut = Integer.parseInt(rdxGlobalconfig.getValue());
			}
		} catch (Exception e) {
			LOGGER.error("ERROR", e);
		}

		return sessiontimeOut;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Policies getDefaultPolicies() {
		Policies policies = new Policies();
		try {
			Map<String, String> policiesValue = policies.getPoliciesValue();
			Set<String> propKeys = policiesValue.keySet();
			if (propKeys != null) {
				for (String propKey : propKeys) {
					RdxGlobalconfig rdxGlobalconfig = globalConfigDAO
							.getGlobalconfigByName(propKey);
					policiesValue.put(propKey, rdxGlobalconfig.getValue());
				}
				policies.setPoliciesValue(policiesValue);
				policies.setPoliciesValue();
			}
		} catch (Exception e) {
			LOGGER.error("Failed to load default policies ", e);
		}
		return policies;
	}

}
