/*
 * Records an audit entry when the lab or IT support contact is changed. The contact's name, email
 * and phone are written into a field map, with "NA" for any null value. The map is passed to the
 * inherited saveAuditRecord under the matching global config key.
 */
package com.taldetec.ionreporter.services.audit;

import com.taldetec.dx.ionreporter.ir.services.model.CustomerSupportDto;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ngs.common.AuditConstants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class CustomerSupportSettingsAuditService extends SystemSettingsAuditService<CustomerSupportDto> {
	
	private static Logger LOGGER = Logger.getLogger(CustomerSupportSettingsAuditService.class);
	
	public CustomerSupportSettingsAuditService(GlobalConfigAuditDAO globalConfigAuditDAO) {
		super(globalConfigAuditDAO);
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public void doAudit(CustomerSupportDto customerSupportSettingsDto) {

		Map<String, String> newValueMap = new HashMap<String, String>();
		String objectId = null;
		// The DTO flag picks the config key, so both contact kinds are audited through this one
		// method.
		if (customerSupportSettingsDto.isLabContact()) {
			objectId = DxConstants.GLOBAL_CONFIG.LAB_CONTACT.getValue();
		} else {
			objectId = DxConstants.GLOBAL_CONFIG.IT_CONTACT.getValue();
		}
		
		if (customerSupportSettingsDto.getContactInfoDto() != null) {
			newValueMap.put(AuditConstants.CustomerSupportSettingsAuditFields.NAME.getValue(), 
				customerSupportSettingsDto.getContactInfoDto().getName() == null ? 
						"NA" : customerSupportSettingsDto.getContactInfoDto().getName());
			
			newValueMap.put(AuditConstants.CustomerSupportSettingsAuditFields.EMAIL.getValue(), 
				customerSupportSettingsDto.getContactInfoDto().getEmail() == null ?
						"NA" : customerSupportSettingsDto.getContactInfoDto().getEmail());
			
			newValueMap.put(AuditConstants.CustomerSupportSettingsAuditFields.PHONE.getValue(),
				customerSupportSettingsDto.getContactInfoDto().getPhone() == null ?
						"NA" : customerSupportSettingsDto.getContactInfoDto().getPhone());
		} else {
			// The record is still saved below, with an empty field map under the chosen key.
			LOGGER.error("Contact info is null");
		}

		this.saveAuditRecord(objectId, newValueMap);
	}
}
