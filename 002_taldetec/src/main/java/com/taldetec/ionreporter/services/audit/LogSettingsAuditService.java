/*
 * Records an audit entry for a change to the log-file settings. Whether auto deletion is enabled
 * and the retention period are written as text, with "NA" for null values, and stored under the
 * log settings config key through the inherited saveAuditRecord.
 */
package com.taldetec.ionreporter.services.audit;

import com.taldetec.dx.ionreporter.ir.services.model.ManageLogFileDto;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ngs.common.AuditConstants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class LogSettingsAuditService extends SystemSettingsAuditService<ManageLogFileDto> {

	public LogSettingsAuditService(GlobalConfigAuditDAO globalConfigAuditDAO) {
		super(globalConfigAuditDAO);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public void doAudit(ManageLogFileDto manageLogSettingsDto) {

		Map<String, String> newValueMap = new HashMap<String, String>();
		
		// isEnableAutoDeletion returns an object that may be null, so it is checked before
		// toString; e.g. TRUE becomes "true".
		newValueMap.put(AuditConstants.LogSettingsAuditFields.AUTO_DELTION.getValue(),
				manageLogSettingsDto.isEnableAutoDeletion() == null ? "NA" : manageLogSettingsDto.isEnableAutoDeletion().toString());
		
		// The retention period is stored as entered, e.g. 6 becomes "6".
		newValueMap.put(AuditConstants.LogSettingsAuditFields.RETENTION_PERIOD.getValue(), 
				manageLogSettingsDto.getRetentionPeriod() == null ? "NA" : manageLogSettingsDto.getRetentionPeriod().toString());
		
		this.saveAuditRecord(DxConstants.GLOBAL_CONFIG.LOG_SETTINGS.getValue(), newValueMap);
	}
}
