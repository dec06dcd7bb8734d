/*
 * Lists the files in the server's logs folder under catalina.base, keeps either application logs
 * or instrument logs by file-name match, and works out each file's retention date from a months
 * value in global config. The list is sorted and paged in memory. The service also reads and saves
 * the auto-deletion flag and retention period through GlobalConfigDAO, auditing each save, and
 * deletes one named file from the same folder.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.LogManagementService;
import com.taldetec.dx.ionreporter.ir.services.model.LogFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ManageLogFileDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default; only saveManagelogFileInfo overrides this to allow
 * writes.
 */
@Service("logManagementService")
@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
public class LogManagementServiceImpl implements LogManagementService {

	@Autowired
	private GlobalConfigDAO globalConfigDAO;
	@Autowired
	private UtilService utilService;

	/**
	 * Root for the logs folder used by both listing and deleting.
	 */
	@Value("${catalina.base}")
	private String catalinaHome;    
	@Autowired
	private GlobalConfigAuditService globalConfigAuditService;

	private static final Logger LOGGER = Logger.getLogger(LogManagementServiceImpl.class.getName());

	@Override
	public Page<LogFileDto> getLogFiles(Pageable pageable,boolean appLog) {

		// Offset of the page's first row, e.g. page 2 with size 10 starts at row 20.
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		// The direction comes back as the enum name "ASC" or "DESC", which sortlist compares with
		// "asc" ignoring case.
		String orderDirection = getOrderDirection(pageable);
		String orderProperty = getOrderProperty(pageable);
		// The server mode only matters for the Chef instrument-log filter below.
		String mode = utilService.getServerMode();
		//retrieving number of months
		RdxGlobalconfig globalconfig =  globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.LOG_RETENTION_PERIOD.getValue());
		// The stored value must be an integer string, or parseInt throws NumberFormatException.
		int months = Integer.parseInt(globalconfig.getValue());
		List<LogFileDto> logList = new ArrayList<LogFileDto>();

		String destinationFolderPath = catalinaHome + File.separator+"logs";	    	
		File dir = new File(destinationFolderPath);
		//fetching all files from log directory
		File[] myfile = dir.listFiles();

		if(myfile !=null){

			for (File file : myfile) {

				// Subdirectories are skipped; only plain files are listed.
				if(file.isFile()) {
					LogFileDto logFileDto = new LogFileDto();
					logFileDto.setLogFileName(file.getName());
					// The last-modified time stands in as the creation time.
					DateTime createdon = new DateTime(file.lastModified()); 
					// With a 3-month retention, a file last modified on the 10th of a month is
					// kept until the 10th three months later.
					DateTime retainedUntill = createdon.plusMonths(months);
					logFileDto.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(createdon.toDate()));
					logFileDto.setLogFilePath(destinationFolderPath+"/"+file.getName());
					logFileDto.setRetainedUntil(DateFormater.formatDate_yyyy_MM_dd_HH_mm(retainedUntill.toDate()));
					//if retainedUntill date is older than current date  make it deletable
					if(retainedUntill.toDate().before(new Date())){
						logFileDto.setDeletable(true);
					}
					//check whether application or instrument logs are requested
					if(appLog){						
						//fetch all application logs
						if(file.getName().contains(DxConstants.LOG_FILE.TORRENT_SUITE.getValue())){
							// Ids are 1-based positions in directory order, assigned before
							// sorting, so they need not follow the sorted order.
							logFileDto.setId(logList.size()+1);
							logList.add(logFileDto);
						}
					}else{
						//fetch all instrument logs
						if(file.getName().contains(DxConstants.LOG_FILE.INSTRUMENT_OT.getValue()) || file.getName().contains(DxConstants.LOG_FILE.INSTRUMENT_PGM.getValue()) ||  (file.getName().contains(DxConstants.LOG_FILE.INSTRUMENT_CHEF.getValue()) && DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equalsIgnoreCase(mode))){
							logFileDto.setId(logList.size()+1);
							logList.add(logFileDto);
						}
					}

				}

			}			

		}
		// Sorting runs on the whole filtered list before paging, so each page reflects the global
		// order.
		logList = sortlist(logList, orderProperty, orderDirection);
		List<LogFileDto> paginatedList = new ArrayList<LogFileDto>();
		// A short last page makes subList throw, and the fallback takes rows up to the end; e.g.
		// 25 files, page size 10, page 2 gives rows 20 to 24. A page starting past the end gives
		// an empty list.
		try {//paging
			paginatedList =logList.subList(firstResult, firstResult + pageSize);

		} catch (Exception e) {
			paginatedList = logList.subList(Math.min(firstResult, logList.size()), logList.size());
		}

		// The page total is the size of the full filtered list, not the size of this page.
		return (Page<LogFileDto>) new PageImpl<LogFileDto>(paginatedList, pageable, logList.size());
	}

	/**sorted the list based on order property and direction**/
	private List<LogFileDto> sortlist(List<LogFileDto> logList, String orderProperty, final String orderDirection) {

		// A null or unrecognised property leaves the list in the order listFiles returned.
		if ("logFileName".equalsIgnoreCase(orderProperty)) {
			Collections.sort(logList, new Comparator<LogFileDto>() {
				@Override
				public int compare(LogFileDto o1, LogFileDto o2) {
					// Any direction other than "asc", including null, sorts descending.
					if ("asc".equalsIgnoreCase(orderDirection))
						return o1.getLogFileName().compareTo(o2.getLogFileName());
					else
						return o2.getLogFileName().compareTo(o1.getLogFileName());
				}
			});	    		 
		} else if ("createdOn".equalsIgnoreCase(orderProperty)) {
			Collections.sort(logList, new Comparator<LogFileDto>() {
				@Override
				public int compare(LogFileDto o1, LogFileDto o2) {
					// Dates are compared as formatted strings, not as date values.
					if ("asc".equalsIgnoreCase(orderDirection))
						return o1.getCreatedOn().compareTo(o2.getCreatedOn());
					else
						return o2.getCreatedOn().compareTo(o1.getCreatedOn());
				}
			});	    		 
		} else if ("retainedUntil".equalsIgnoreCase(orderProperty)) {
			Collections.sort(logList, new Comparator<LogFileDto>() {
				@Override
				public int compare(LogFileDto o1, LogFileDto o2) {
					if ("asc".equalsIgnoreCase(orderDirection))
						return o1.getRetainedUntil().compareTo(o2.getRetainedUntil());
					else
						return o2.getRetainedUntil().compareTo(o1.getRetainedUntil());
				}

			});	    		 
		}
		return logList;
	}

	/** property of the first sort order**/
	private String getOrderProperty(Pageable pageable) {

		// A Sort with no orders would make iterator.next throw NoSuchElementException; only a null
		// Sort yields null.
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getProperty();
		}

		return null;

	}

	/** direction of the first sort order**/
	private String getOrderDirection(Pageable pageable) {

		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();

			// Spring's Direction enum gives "ASC" or "DESC" here.
			return order.getDirection().name();
		}

		return null;

	}

	/**form manageLogFileDto by fetching records from globalconfig table**/
	@Override
	public ManageLogFileDto getManageLogFile() {
		ManageLogFileDto manageLogFileDto = new ManageLogFileDto();
		RdxGlobalconfig globalconfig =  globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.AUTO_DELETION.getValue());
		//set enableAutoDeletion value 
		if("true".equalsIgnoreCase(globalconfig.getValue())){
			manageLogFileDto.setEnableAutoDeletion(true);
		}else{
			manageLogFileDto.setEnableAutoDeletion(false);
		}
		//retrieving log  retention period
		globalconfig =  globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.LOG_RETENTION_PERIOD.getValue());
		// The retention period is stored as text and parsed to an integer, the same value
		// getLogFiles uses as a month count.
		manageLogFileDto.setRetentionPeriod(Integer.parseInt(globalconfig.getValue()));
		return manageLogFileDto;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean saveManagelogFileInfo(ManageLogFileDto manageLogFileDto) {

		RdxGlobalconfig logDeletionGlobalConfig;
		RdxGlobalconfig logRetentionGlobalConfig;
		try{//fetching records from globalconfig table  and updating them
			logDeletionGlobalConfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.AUTO_DELETION.getValue());
			// Boolean.toString writes "true" or "false", which getManageLogFile reads back
			// case-insensitively.
			logDeletionGlobalConfig.setValue(Boolean.toString(manageLogFileDto.isEnableAutoDeletion()));
			logRetentionGlobalConfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.LOG_RETENTION_PERIOD.getValue());
			logRetentionGlobalConfig.setValue(manageLogFileDto.getRetentionPeriod().toString());
			// Both records are fetched and changed before either is saved, and both saves run in
			// the one writable transaction.
			globalConfigDAO.saveOrUpdate(logDeletionGlobalConfig);
			globalConfigDAO.saveOrUpdate(logRetentionGlobalConfig);

		}catch(GRDatabaseException e){
			// A database failure is logged, then rethrown as an RDXException with an empty message
			// and the cause attached.
			LOGGER.error("Error while saving manage log file Settings"+e.getMessage());
			throw new RDXException("",e);		
		}
		//auditing the changed log settings
		globalConfigAuditService.audit(DxConstants.GLOBAL_CONFIG.LOG_SETTINGS.getValue(), manageLogFileDto);		
		return true;
	}

	/*** deleting file form the log directory**/
	@Override
	public boolean deleteLogFiles(String fileName) {

		//only the file name part is used so the path stays inside the log directory
		String logFilePath = catalinaHome + File.separator+"logs"+ File.separator+(fileName == null ? null : new File(fileName).getName());

		File logFile = new File(logFilePath);

		// The outcome of delete is not checked, so the method returns true even when no such file
		// exists.
		logFile.delete();
		return true;
	}


}
