/*
 * Holds customer-support settings as a lab-contact flag and a ContactInfoDto, and is typed as a
 * SystemSettingsDto.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;

public class CustomerSupportDto implements SystemSettingsDto {
	
	/**
	 * Primitive boolean, so it reads false until set.
	 */
	private boolean labContact;
	private ContactInfoDto contactInfoDto;
		
	public boolean isLabContact() {
		return labContact;
	}

	public void setLabContact(boolean labContact) {
		this.labContact = labContact;
	}

	public ContactInfoDto getContactInfoDto() {
		return contactInfoDto;
	}

	public void setContactInfoDto(ContactInfoDto contactInfoDto) {
		this.contactInfoDto = contactInfoDto;
	}


}
