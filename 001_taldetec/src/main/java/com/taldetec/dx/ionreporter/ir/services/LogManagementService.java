/*
 * Lists log files one page at a time, reads and saves log-management settings and deletes log
 * files by name.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.LogFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ManageLogFileDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("logManagementService")
public interface LogManagementService extends SecureIRService {

	/**
	 * The zipOption flag goes along with the page request.
	 */
	Page<LogFileDto> getLogFiles(Pageable pageable, boolean zipOption);

	ManageLogFileDto getManageLogFile();

	boolean saveManagelogFileInfo(ManageLogFileDto manageLogFileDto);

	boolean deleteLogFiles(String fileName);

}
