/*
 * Lists instrument configurations by loading the non-default rigs through RigDAO. Each rig's name
 * is paired with instrument details produced by ObjectConversionUtil. The class-level annotation
 * makes every public method run in a read-only transaction.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.ConfigurationInstrumentService;
import com.taldetec.dx.ionreporter.ir.services.model.ConfigurationInstrumentDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxRig;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation for the instrument configuration service
 * Reads the instruments through the DAO layer
 */
@Service("configurationInstrumentService")
@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
public class ConfigurationInstrumentServiceImpl implements ConfigurationInstrumentService {

	@Autowired
	private RigDAO rigDAO;

	@Override
	public List<ConfigurationInstrumentDto> listInstruments() {

		List<ConfigurationInstrumentDto> list = new ArrayList<ConfigurationInstrumentDto>();

		try {

			// Each rig in the result gives exactly one configuration entry, in the order the DAO
			// returns them.
			List<RdxRig> rigList = rigDAO.getNonDefaultList();
			for (RdxRig rig : rigList) {
				ConfigurationInstrumentDto configurationInstrumentDto = new ConfigurationInstrumentDto();
				configurationInstrumentDto.setName(rig.getName());
				InstrumentDto instrumentDto =  ObjectConversionUtil.convertRigToInstrumentDto(rig);
                configurationInstrumentDto.setDetails(instrumentDto);
				list.add(configurationInstrumentDto);
			}

		} catch (Exception e) {
			// Any failure, including one during conversion, is wrapped in RDXException, so callers
			// never receive a partial list.
			throw new RDXException("Error while getting Instrument list",e);
		}

		return list;
	}
	
	
}
