/*
 * Declares data management operations: read and save archive settings, report disk space usage,
 * page through incomplete plan runs, and delete a chosen list of them by Integer id. The save and
 * delete calls report their outcome as a boolean.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.ArchiveSettingsDto;
import com.taldetec.dx.ionreporter.ir.services.model.IncompletePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpaceUsageDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("dataManagementService")
public interface DataManagementService extends SecureIRService {

	ArchiveSettingsDto getArchiveSettings();

	boolean saveArchiveSettings(ArchiveSettingsDto archiveSettings);

	SpaceUsageDto getDiskSpaceUsage();

	Page<IncompletePlanRunDto> getIncompletePlanRuns(Pageable pageable);

	boolean deleteIncompletePlanruns(List<Integer> selectedPlanruns);

}
