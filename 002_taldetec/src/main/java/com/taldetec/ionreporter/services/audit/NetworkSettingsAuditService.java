/*
 * Turns a NetworkSettings object into a map of audit field names to display strings and hands it
 * to the inherited saveAuditRecord under the network-settings config key. Missing values are
 * written as "NA". The proxy password is never written: only "NA" or a fixed mask appears. Runs in
 * a Spring transaction and carries the ChangeReason annotation.
 */
package com.taldetec.ionreporter.services.audit;

import com.taldetec.dx.ionreporter.ir.services.model.NetworkSettings;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ngs.common.AuditConstants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class NetworkSettingsAuditService extends SystemSettingsAuditService<NetworkSettings>{

	/**
	 * The mask has a fixed width, so the record shows that a password is set without revealing its
	 * value or length.
	 */
	private static final String MASKED_VALUE = "********";

	/**
	 * The superclass keeps the DAO and does the actual persisting in saveAuditRecord.
	 */
	public NetworkSettingsAuditService(GlobalConfigAuditDAO globalConfigAuditDAO) {
		super(globalConfigAuditDAO);
	}

	/**
	 * With REQUIRED, this joins the caller's transaction if there is one, so the audit row commits
	 * or rolls back together with the settings change.
	 */
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public void doAudit(NetworkSettings networkSettings) {

		// Every call puts all nine keys, so each network record has the same field set no matter
		// which values are present.
		Map<String, String> newValueMap = new HashMap<String, String>();
		// getDHCP is a plain boolean: the mode is DHCP or Static.
		if(networkSettings.getDHCP()) {
			newValueMap.put(AuditConstants.NetworkSettingsAuditFields.NETWORK_MODE.getValue(), "DHCP");
		} else {
			newValueMap.put(AuditConstants.NetworkSettingsAuditFields.NETWORK_MODE.getValue(), "Static");
		}
		// The null checks make absent values read "NA" rather than "null"; for example, a null
		// gateway is stored as "NA".
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.NETWORK_ADDRESS.getValue(),
				networkSettings.getIpAddress() == null ? "NA" : networkSettings.getIpAddress());
		
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.NETWORK_SUBNET.getValue(),
				networkSettings.getSubnet() == null ? "NA" : networkSettings.getSubnet());
		
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.NETWORK_GATEWAY.getValue(), 
				networkSettings.getGateway() == null ? "NA" : networkSettings.getGateway());
		
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.PROXY_ADDRESS.getValue(), 
				networkSettings.getProxyServerAdress() == null ? "NA" : networkSettings.getProxyServerAdress());
		
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.PROXY_PORT.getValue(), 
				networkSettings.getProxyServerPort() == null ? "NA" : networkSettings.getProxyServerPort());
		
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.PROXY_USERNAME.getValue(), 
				networkSettings.getProxyServerUsername() == null ? "NA" : networkSettings.getProxyServerUsername());
		
		// Only whether a password is null is recorded; any non-null value, even an empty string,
		// is stored as MASKED_VALUE.
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.PROXY_PASSWORD.getValue(), 
				networkSettings.getProxyServerPassword() == null ? "NA" : MASKED_VALUE);
		
		newValueMap.put(AuditConstants.NetworkSettingsAuditFields.NETWORK_NAMESERVERS.getValue(), 
				networkSettings.getNameServers() == null ? "NA" : networkSettings.getNameServers());
		
		this.saveAuditRecord(DxConstants.GLOBAL_CONFIG.NETWORK_SETTINGS.getValue(), newValueMap);
	}
}
