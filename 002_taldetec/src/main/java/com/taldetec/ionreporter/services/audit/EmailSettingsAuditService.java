/*
 * Records an audit entry for a change to the outgoing mail settings. Sender address, host, user,
 * port and TLS flag go into a field map, with "NA" for null values. The password goes in only as a
 * mask. The map is stored under the email settings config key through the inherited
 * saveAuditRecord.
 */
package com.taldetec.ionreporter.services.audit;

import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ngs.common.AuditConstants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class EmailSettingsAuditService extends SystemSettingsAuditService<EmailSettingDto> {
	
	/**
	 * Written in place of the real password, so the audit shows only whether a password was set,
	 * never its value.
	 */
	private static final String MASKED_VALUE = "********";
	
	public EmailSettingsAuditService(GlobalConfigAuditDAO globalConfigAuditDAO) {
		super(globalConfigAuditDAO);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public void doAudit(EmailSettingDto emailSettings) {

		Map<String, String> newValueMap = new HashMap<String, String>();
		StringBuilder auditDetails = new StringBuilder("");
		
		newValueMap.put(AuditConstants.EmailSettingsAuditFields.FROM_EMAIL.getValue(), 
				emailSettings.getSenderAddress() == null ? "NA" : emailSettings.getSenderAddress());
		auditDetails.append(AuditConstants.EmailSettingsAuditFields.FROM_EMAIL.getValue() + "=" +
				(emailSettings.getSenderAddress() == null ? "NA" : emailSettings.getSenderAddress()));
			
		newValueMap.put(AuditConstants.EmailSettingsAuditFields.HOST.getValue(),
				emailSettings.getSmtpServerURL() == null ? "NA" : emailSettings.getSmtpServerURL());
		
		newValueMap.put(AuditConstants.EmailSettingsAuditFields.HOST_USER.getValue(),
				emailSettings.getUserName() == null ? "NA" : emailSettings.getUserName());
		
		newValueMap.put(AuditConstants.EmailSettingsAuditFields.HOST_PASSWORD.getValue(),
				emailSettings.getPassword() == null ? "NA" : MASKED_VALUE);
		
		newValueMap.put(AuditConstants.EmailSettingsAuditFields.PORT.getValue(),
				emailSettings.getPort() == null ? "NA" : emailSettings.getPort());
		
		newValueMap.put(AuditConstants.EmailSettingsAuditFields.USE_TLS.getValue(),
				emailSettings.getUseTLS() == null ? "NA" : emailSettings.getUseTLS().toString());

		this.saveAuditRecord(DxConstants.GLOBAL_CONFIG.EMAIl_SETTINGS.getValue(), newValueMap);
	}
}
