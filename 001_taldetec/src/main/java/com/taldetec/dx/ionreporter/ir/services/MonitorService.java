/*
 * Feeds monitoring views: running planned runs, instrument details and a stored records-per-page
 * setting.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.RunViewDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service("monitorService")
public interface MonitorService extends SecureIRService {

	/**
	 * Takes the page size directly as an Integer instead of a Pageable and declares RDXException.
	 */
	List<RunViewDto> getAllRunningPlannedRuns(final Integer recordsPerPage) throws RDXException;
	
	List<InstrumentViewDto> getAllInstrumentDetails() throws RDXException;

	/**
	 * Pairs with getRecordToDisplayPerPage; both declare RDXException.
	 */
	void setRecordToDisplayPerPage(final Integer recordsPerPage) throws RDXException;

	Integer getRecordToDisplayPerPage() throws RDXException;

	/**
	 * Identifies the instrument by serialNumber, groupByKey, apiKey and remoteHostName, and is one
	 * of the methods here that declare no RDXException.
	 */
	InstrumentViewDto getInstrumentDetails(final String serialNumber,final String groupByKey, final String apiKey, final String remoteHostName);

	List<InstrumentViewDto> getAllNonMobileInstrumentDetails(final String serialNumber,final String key) throws RDXException;

	List<IdValueDto> listRunningPlans();
	
}
