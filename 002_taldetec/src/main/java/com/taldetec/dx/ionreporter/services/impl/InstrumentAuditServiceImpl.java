/*
 * Reads the instrument audit alarm records for a name and plan short id in a read-only transaction
 * and converts them to DTOs. Hibernate failures and all other exceptions are each wrapped in
 * RDXException under different error codes, and both are logged first.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.InstrumentAuditService;
import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.InstrumentAuditDAO;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("InstrumentAuditService")
public class InstrumentAuditServiceImpl implements InstrumentAuditService {

	private static final Logger LOGGER = Logger.getLogger(InstrumentAuditServiceImpl.class);

	@Autowired
	InstrumentAuditDAO instrumentAuditDAO;

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<InstrumentAuditDto> getAlarms(String name, String planShortId) throws RDXException {
		// Both start null, so a null list from the DAO yields a null result rather than an empty
		// list.
		List<RdxInstrumentaudit> entityList = null;
		List<InstrumentAuditDto> instrumentAuditDtos = null;

		try {
			entityList = instrumentAuditDAO.getAlarms(name, planShortId);
			if(entityList!=null) {
				instrumentAuditDtos=ObjectConversionUtil.convertToInstrumentAuditDto(entityList);
			}
		}catch(HibernateException e) {
			LOGGER.error("Error occurred while getAlarms.", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_GET_DATABASE_EXCEPTION.getValue(),e);
		}
		catch (Exception e) {
			LOGGER.error("Error occurred while getAlarms.", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

		LOGGER.debug("End of getAlarms method execution in service");
		return instrumentAuditDtos;
	}

}
