/*
 * Exposes three quality-control lookups; each fetches the QC types stored under one fixed type
 * name through QctypeDAO and converts them with ObjectConversionUtil.getQcMap. Every failure is
 * logged and rethrown as an RDXException carrying the generic exception code, with the original
 * exception as its cause.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.QctypeService;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("qctypeService")
public class QctypeServiceImpl implements QctypeService {

	private static final Logger LOGGER = Logger
			.getLogger(QctypeServiceImpl.class);

	@Autowired
	private QctypeDAO qctypeDAO;

	/**
	 * Returns the map for type Run QC; the raw Map return type leaves its key and value types
	 * unchecked for callers.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map getRunQC() throws RDXException {
		try {
			return ObjectConversionUtil.getQcMap(qctypeDAO
					.getQctypeByType("Run QC"));
		} catch (Exception e) {
			LOGGER.error("Error While fetching Run QC data ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION
							.getValue(), e);
		}

	}

    /**
     * Same pattern for type Sample QC, but typed as a String-to-String map.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, String> getSampleQC() throws RDXException {
        try {
            return ObjectConversionUtil.getQcMap(qctypeDAO.getQctypeByType("Sample QC"));
        } catch (Exception e) {
            LOGGER.error("Error While fetching Sample QC data ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }
    
    /**
     * Same pattern for type Internal Control QC.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, String> getControlQC() throws RDXException {
        try {
            return ObjectConversionUtil.getQcMap(qctypeDAO.getQctypeByType("Internal Control QC"));
        } catch (Exception e) {
            LOGGER.error("Error While fetching Internal Control QC data ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }

}
