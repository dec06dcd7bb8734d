/*
 * Loads and saves the lab and IT support contacts, which are kept as JSON in two named global
 * configuration rows. Reading converts each row into a ContactInfoDto and wraps it in a
 * CustomerSupportDto flagged as lab or not. Saving serializes the incoming contact with Gson into
 * the matching row, then records an audit entry. The class-level read-only transaction is
 * overridden to writable for the save.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.LabInformationService;
import com.taldetec.dx.ionreporter.ir.services.model.ContactInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.CustomerSupportDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("labInformationService")
@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
public class LabInformationServiceImpl implements LabInformationService {

	private static final Logger LOGGER = Logger.getLogger(LabInformationServiceImpl.class.getName());
	@Autowired
	private GlobalConfigDAO globalConfigDao;
	
	@Autowired
	private GlobalConfigAuditService globalConfigAuditService;

	@Override
	public List<CustomerSupportDto> getCustomerSupportContacts() {
		// When conversion succeeds, the list always holds exactly two entries: lab contact first,
		// IT contact second.
		List<CustomerSupportDto> list  = new ArrayList<CustomerSupportDto>();
		ContactInfoDto contactInfoDto = null;
		CustomerSupportDto customerSupportDto = null;
		
		// Both rows are fetched outside the try, so lookup errors are not wrapped. Only an
		// IOException from the JSON conversion becomes an RDXException.
		RdxGlobalconfig lab =globalConfigDao.getGlobalconfigByName(
 				DxConstants.GLOBAL_CONFIG.LAB_CONTACT.getValue());
		RdxGlobalconfig it =globalConfigDao.getGlobalconfigByName(
 				DxConstants.GLOBAL_CONFIG.IT_CONTACT.getValue());
		try {
			contactInfoDto = ObjectConversionUtil.convertToContactInfoDto(lab);
			customerSupportDto = new CustomerSupportDto();
			customerSupportDto.setLabContact(true);
			customerSupportDto.setContactInfoDto(contactInfoDto);
			list.add(customerSupportDto);
			contactInfoDto = ObjectConversionUtil.convertToContactInfoDto(it);
			customerSupportDto = new CustomerSupportDto();
			customerSupportDto.setLabContact(false);
			customerSupportDto.setContactInfoDto(contactInfoDto);
			list.add(customerSupportDto);
			return list;
		} catch (IOException e) {
			LOGGER.error("Error while getting Customer Support Information " + e.getMessage());
			throw new RDXException("", e);
		}
	}

	@Override
	@Transactional( readOnly = false)
	public boolean saveCustomerSupportContacts(CustomerSupportDto customerSupportDto) {
		// Either branch replaces this new instance, so globalconfig ends up as the DAO result and
		// may be null.
		RdxGlobalconfig globalconfig = new RdxGlobalconfig();
		
		if(customerSupportDto.isLabContact())
		     globalconfig = globalConfigDao.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.LAB_CONTACT.getValue());
		else
			 globalconfig = globalConfigDao.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.IT_CONTACT.getValue());
		// If the named row does not exist nothing is saved, yet the audit below still runs and the
		// method still returns true.
		if (null != globalconfig) {
			// Object to JSON
			Gson gson = new Gson();
			
			ContactInfoDto contactInfoDto = customerSupportDto.getContactInfoDto();
			String json =gson.toJson(contactInfoDto);
			globalconfig.setValue(json);
			try {
				globalConfigDao.saveOrUpdate(globalconfig);
			} catch (GRDatabaseException e) {
				LOGGER.error("Error while saving Customer Support Information " + e.getMessage());
				throw new RDXException("", e);
			}
		}
		// The audit receives the whole DTO, lab flag included, under the customer support settings
		// name.
		globalConfigAuditService.audit(DxConstants.GLOBAL_CONFIG.CUSTOMER_SUPPORT_SETTINGS.getValue(), customerSupportDto);
		return true;
	}
}
