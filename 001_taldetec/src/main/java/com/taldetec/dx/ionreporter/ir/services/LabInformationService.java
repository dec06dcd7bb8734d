/*
 * Reads and saves customer support contacts; it extends SecureIRService and carries the bean name
 * labInformationService.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.CustomerSupportDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("labInformationService")
public interface LabInformationService extends SecureIRService {
	
	List<CustomerSupportDto> getCustomerSupportContacts();

	boolean saveCustomerSupportContacts(CustomerSupportDto customerSupportDto);

}
