/*
 * Declares one operation, listInstruments, which returns the instruments as a List of
 * ConfigurationInstrumentDto.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.ConfigurationInstrumentDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("configurationInstrumentService")
public interface ConfigurationInstrumentService extends SecureIRService {

	List<ConfigurationInstrumentDto> listInstruments();
}
