/*
 * Records each edit of a system settings group as a JSON audit row that keeps the group's previous
 * values next to its new ones. Subclasses implement doAudit for one settings DTO type, and
 * saveAuditRecord loads the row stored under the object id through the shared DAO, creating it if
 * absent. It then rewrites the row's details as a map with "oldvalue" and "newvalue" entries.
 * getOldValue parses the prior row's JSON back, so each save shifts the last "newvalue" into
 * "oldvalue".
 */
package com.taldetec.ionreporter.services.audit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public abstract class SystemSettingsAuditService<T extends SystemSettingsDto> {

	private static final Logger LOGGER = Logger.getLogger(SystemSettingsAuditService.class);
	protected GlobalConfigAuditDAO globalConfigAuditDAO;
	

	public SystemSettingsAuditService(GlobalConfigAuditDAO globalConfigAuditDAO) {
		this.globalConfigAuditDAO = globalConfigAuditDAO;
	}

	/**
	 * Left to subclasses; SystemSettingsAuditServiceFactory picks the subclass from the settings
	 * object id.
	 */
	public abstract void doAudit(T systemSetting);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void saveAuditRecord(String objectId, Map<String, String> newValue) {

		RdxGlobalconfigaudit globalConfigAudit = globalConfigAuditDAO.getGlobalconfigByName(objectId);
		try {
			Map<String, Map<String, String>> auditDetailsMap = new HashMap<String, Map<String, String>>();
			// A first save for an object id has no history, so oldvalue is an empty map; saving
			// {host=a} gives {"oldvalue":{},"newvalue":{"host":"a"}}, and a later save of {host=b}
			// gives oldvalue {host=a}.
			if (globalConfigAudit == null) {
				globalConfigAudit = new RdxGlobalconfigaudit();
				globalConfigAudit.setObjectId(objectId);
				globalConfigAudit.setSource("System Superuser");

				auditDetailsMap.put("oldvalue", new HashMap<String, String>());
			} else {
				// The previous "newvalue" becomes this record's "oldvalue"
				auditDetailsMap.put("oldvalue", getOldValue(globalConfigAudit.getDetails()));
			}

			auditDetailsMap.put("newvalue", newValue);
			// The action is "Edit" on every save, including the save that creates the row.
			globalConfigAudit.setAction("Edit");

			Gson gson = new Gson();
			globalConfigAudit.setDetails(gson.toJson(auditDetailsMap));

			globalConfigAuditDAO.saveOrUpdate(globalConfigAudit);

		} catch (GRDatabaseException e) {
			LOGGER.error("Error while saving " + objectId + " global configuration for audit", e);
			// Database failures are logged and rethrown as RDXException carrying the settings-tab
			// database error code.
			throw new RDXException(DxEConstant.SettingTabException.GR_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	private Map<String, String> getOldValue(String jsonObjectDetails) {

		Map<String, String> oldValues = new HashMap<String, String>();
		
		Type listType = new TypeToken<Map<String, Map<String, String>>>() {
		}.getType();
		
		Gson gson = new Gson();
		// The TypeToken supplies the nested generic map type that Gson needs; Map.class alone
		// would not give Gson the inner map's key and value types.
		Map<String, Map<String, String>> map = gson.fromJson(jsonObjectDetails, listType);
		oldValues = map.get("newvalue");

		return oldValues;
	}
}
