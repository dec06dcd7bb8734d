/*
 * Manages archive-related global settings, reports disk usage of configured directories and
 * removes incomplete plan runs. Settings live as name/value rows that are read and written through
 * the global config DAO. The getter maps row names onto a settings DTO, and the save path writes
 * changed values back and audits two of them. Disk usage is read from the file system for the
 * archive and output directories. Incomplete runs come from the results DAO and are paged in
 * memory; deleting one removes its experiment directory from disk before flagging the experiment
 * and deleting the result row.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.DataManagementService;
import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.ir.services.model.ArchiveSettingsDto;
import com.taldetec.dx.ionreporter.ir.services.model.DiskSpaceUsageDto;
import com.taldetec.dx.ionreporter.ir.services.model.IncompletePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpaceUsageDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.validators.ArchiveSettingsValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction that joins any caller transaction, except the save
 * and delete methods, which override it with writable transactions.
 */
@Service("dataManagementService")
@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
public class DataManagementServiceImpl implements DataManagementService {

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	@Autowired
	private ArchiveSettingsValidator archiveSettingsValidator;

	@Autowired
	private UtilService utilService;

	@Autowired
	private ResultsDAO resultsDAO;
	
	@Autowired
	private ExperimentDAO experimentDAO;
	
	@Autowired
	private GlobalConfigAuditService globalConfigAuditService;

	private static final Logger LOGGER = Logger
			.getLogger(DataManagementServiceImpl.class.getName());

	@ChangeReason
	@Override
	public ArchiveSettingsDto getArchiveSettings() {
		LOGGER.info("Entering get Archive settings with user id : "
				+ utilService.getUserId());
		ArchiveSettingsDto archiveSettingsDto = new ArchiveSettingsDto();
		List<RdxGlobalconfig> rdxGlobalConfigList = globalConfigDAO
				.getArchiveSettingsList();

		// Row names are matched against four keys, ignoring case. Any other row is skipped, a key
		// with no row leaves its DTO field unset, and a key seen twice keeps the last value.
		for (RdxGlobalconfig rdxglobalconfig : rdxGlobalConfigList) {
			if (DxConstants.GLOBAL_CONFIG.ARCHIVAL_PERIOD_MONTHS.getValue()
					.equalsIgnoreCase(rdxglobalconfig.getName())) {
				// Integer.parseInt throws NumberFormatException if the stored period is not a
				// plain integer, which aborts the whole read.
				archiveSettingsDto.setAutoArchiveAfter(Integer
						.parseInt(rdxglobalconfig.getValue()));
			} else if (DxConstants.GLOBAL_CONFIG.ARCHIVE_DIR.getValue()
					.equalsIgnoreCase(rdxglobalconfig.getName())) {
				archiveSettingsDto
						.setArchiveDirectory(rdxglobalconfig.getValue());
			} else if (DxConstants.GLOBAL_CONFIG.DATA_INPUT_DIR.getValue()
					.equalsIgnoreCase(rdxglobalconfig.getName())) {
				archiveSettingsDto.setDataInputDirectory(rdxglobalconfig
						.getValue());

			} else if (DxConstants.GLOBAL_CONFIG.DATA_OUTPUT_DIR.getValue()
					.equalsIgnoreCase(rdxglobalconfig.getName())) {
				archiveSettingsDto.setDataOutputDirectory(rdxglobalconfig
						.getValue());

			}
		}
		LOGGER.info("Exiting get Archive settings with user id : "
				+ utilService.getUserId());
		return archiveSettingsDto;

	}

	@Transactional(readOnly = false)
	@ChangeReason
	@Override
	public boolean saveArchiveSettings(ArchiveSettingsDto archiveSettingsDto) {
		LOGGER.info("Entering save Archive settings with user id : "
				+ utilService.getUserId());
		// Validation runs before any lookup, so an invalid DTO stops the save before any row is
		// touched.
		archiveSettingsValidator.validate(archiveSettingsDto);
		RdxGlobalconfig globalconfig = null;
		try {
			// Each setting is handled only when its DTO field is non-null, so a caller can update
			// a subset and leave the rest as stored.
			if (null != archiveSettingsDto.getArchiveDirectory()) {
				globalconfig = globalConfigDAO
						.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.ARCHIVE_DIR
								.getValue());
				// The row is written and audited only when the value actually changes, so resaving
				// the same directory leaves no audit entry.
				if (!globalconfig.getValue().equals(
						archiveSettingsDto.getArchiveDirectory())) {
					globalconfig.setValue(archiveSettingsDto
							.getArchiveDirectory());
					globalConfigAuditService.updateGlobalConfigAudit(
							DxConstants.GLOBAL_CONFIG.ARCHIVE_DIR.getValue(),
							archiveSettingsDto.getArchiveDirectory());
					globalConfigDAO.saveOrUpdate(globalconfig);
				}
			}

			if (null != archiveSettingsDto.getAutoArchiveAfter()) {
				globalconfig = globalConfigDAO
						.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.ARCHIVAL_PERIOD_MONTHS
								.getValue());
				// The stored value is text, so the period is compared as a string: an input of 6
				// matches a stored "6" and causes no write.
				if (!globalconfig.getValue().equals(
						archiveSettingsDto.getAutoArchiveAfter().toString())) {
					globalconfig.setValue(archiveSettingsDto
							.getAutoArchiveAfter().toString());
					globalConfigAuditService.updateGlobalConfigAudit(
							DxConstants.GLOBAL_CONFIG.ARCHIVAL_PERIOD_MONTHS
									.getValue(), archiveSettingsDto
									.getAutoArchiveAfter().toString());
					globalConfigDAO.saveOrUpdate(globalconfig);
				}
			}
			// Unlike the two settings above, the input and output directories are written on every
			// call, with no change check and no audit entry.
			if (null != archiveSettingsDto.getDataInputDirectory()) {
				globalconfig = globalConfigDAO
						.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.DATA_INPUT_DIR
								.getValue());
				globalconfig.setValue(archiveSettingsDto
						.getDataInputDirectory());
				globalConfigDAO.saveOrUpdate(globalconfig);
			}
			if (null != archiveSettingsDto.getDataOutputDirectory()) {
				globalconfig = globalConfigDAO
						.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.DATA_OUTPUT_DIR
								.getValue());
				globalconfig.setValue(archiveSettingsDto
						.getDataOutputDirectory());
				globalConfigDAO.saveOrUpdate(globalconfig);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error while saving Archive Settings" + e.getMessage());
			// Database failures reach the caller as RDXException; otherwise the method always
			// returns true.
			throw new RDXException("", e);
		}
		LOGGER.info("Exiting save Archive settings with user id : "
				+ utilService.getUserId());
		return true;
	}

	@Override
	public SpaceUsageDto getDiskSpaceUsage() {
		SpaceUsageDto spaceUsageDto = new SpaceUsageDto();
		DiskSpaceUsageDto diskSpaceUsageDto = null;
		RdxGlobalconfig globalconfig = null;

		LOGGER.info("Entering get Disk space Usage with user id : "
				+ utilService.getUserId());
		// getting archive directory information
		globalconfig = globalConfigDAO
				.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.ARCHIVE_DIR
						.getValue());

		// Only the archive and output directories are measured; the input directory is not
		// reported.
		diskSpaceUsageDto = getSpaceInformation(globalconfig);
		spaceUsageDto.setArchiveDirDto(diskSpaceUsageDto);

		globalconfig = globalConfigDAO
				.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.DATA_OUTPUT_DIR
						.getValue());

		diskSpaceUsageDto = getSpaceInformation(globalconfig);
		spaceUsageDto.setOutputDirDto(diskSpaceUsageDto);

		LOGGER.info("Exiting get Disk space Usage with user id : "
				+ utilService.getUserId());

		return spaceUsageDto;
	}

	/**
	 * Returns the disk space usage (in GiB) of the directory held by the
	 * given global config entry. Used by the disk space usage getter.
	 */
	private DiskSpaceUsageDto getSpaceInformation(RdxGlobalconfig globalconfig) {
		// A null config row yields an empty DTO, and a path that does not exist yields a DTO with
		// only the path set.
		DiskSpaceUsageDto diskSpaceUsageDto = new DiskSpaceUsageDto();
		if (null != globalconfig) {
			String path = globalconfig.getValue();
			diskSpaceUsageDto.setPath(path);
			File file = new File(path);
			if (file.exists()) {
				long totalSpace = file.getTotalSpace();
				// Integer division floors to whole GiB. For example, 500,000,000,000 total bytes
				// gives 465 and 200,000,000,000 free bytes gives 186, so used is 279.
				totalSpace = totalSpace / 1073741824L;
				long freeSpace = file.getFreeSpace();
				freeSpace = freeSpace / 1073741824L;
				long usedSpace = totalSpace - freeSpace;
				diskSpaceUsageDto.setTotalSpace(totalSpace);
				diskSpaceUsageDto.setUsedSpace(usedSpace);
				diskSpaceUsageDto.setAvailableSpace(freeSpace);
				try {
					// With those numbers, free is 18600 / 465 = 40 percent and used is 60. A
					// volume under 1 GiB floors total to 0, so the division throws
					// ArithmeticException and the catch below leaves both percentages unset.
					int freePercentage = (int) ((freeSpace * 100) / totalSpace);
					diskSpaceUsageDto
							.setAvailableSpacePercentage(freePercentage);
					diskSpaceUsageDto.setUsedSpacePercentage(100
							- freePercentage);

				} catch (Exception e) {
					LOGGER.error("Error while converting to percentage " + e);
				}

			} else {
				LOGGER.info("path does not exists while getting Disk space Usage with user id : "
						+ utilService.getUserId());

			}

		}
		return diskSpaceUsageDto;
	}

	@Override
	public Page<IncompletePlanRunDto> getIncompletePlanRuns(Pageable pageable) {
		// Rows keep the order the DAO returns them in; any sort carried by the pageable is not
		// applied here.
		List<RdxResults> rdxResultsList = resultsDAO.getInCompleteRuns();
		List<IncompletePlanRunDto> runList = new ArrayList<IncompletePlanRunDto>();
		for (RdxResults result : rdxResultsList) {
			IncompletePlanRunDto IncompletePlanRunDto = ObjectConversionUtil
					.convertRdxResultToIncompleteRunDto(result);
			runList.add(IncompletePlanRunDto);

		}
		// All incomplete runs are loaded and converted; the requested page is then sliced from the
		// list.
		List<IncompletePlanRunDto> pageContent = runList;
		// A null pageable returns the whole list as a single page.
		if (pageable != null) {
			// Both bounds are clamped to the list size. With 25 runs, offset 20 and size 10 give
			// items 20 to 24, while offset 40 gives an empty page whose total still reads 25.
			int start = Math.min(pageable.getOffset(), runList.size());
			int end = Math.min(start + pageable.getPageSize(), runList.size());
			pageContent = runList.subList(start, end);
		}
		return new PageImpl<IncompletePlanRunDto>(pageContent, pageable,
				runList.size());
	}

	@Transactional(readOnly = false)
	@Override
	public boolean deleteIncompletePlanruns(List<Integer> ids) {

		// An empty list does nothing and returns true. Ids are processed in order, and an
		// exception on one id stops the loop for the rest.
		for (Integer id : ids) {
			RdxResults result = resultsDAO.loadResult(id);
			RdxExperiment experiment = result.getRdxExperiment();
			String filePath = experiment.getExpDir();
			File root = new File(filePath);
			// When the experiment directory does not exist, only the database records are updated
			// for that id.
			if (root.exists()) {
				Path dir = Paths.get(filePath);

				try {
					// The walk is depth-first: files are deleted as they are visited and each
					// directory after its contents, ending with the experiment directory itself.
					// Symbolic links are not followed by default, so a link is removed rather than
					// its target.
					Files.walkFileTree(dir, new SimpleFileVisitor<Path>() {
						@Override
						public FileVisitResult visitFile(Path file,
								BasicFileAttributes attrs) throws IOException {
							LOGGER.info("Deleting file: " + file);
							Files.delete(file);
							return FileVisitResult.CONTINUE;
						}

						@Override
						public FileVisitResult postVisitDirectory(Path dir,
								IOException exc) throws IOException {
							LOGGER.info("Deleting dir: " + dir);
							// A non-null exc means the directory's entries could not be fully
							// listed. Rethrowing it ends the walk with that exception, so a
							// directory that may still hold contents is not deleted.
							if (exc == null) {
								Files.delete(dir);
								return FileVisitResult.CONTINUE;
							} else {
								throw exc;
							}
						}

					});
				} catch (IOException e) {
					LOGGER.error("Error while deleting row files"
							+ e.getMessage());
					// Files already deleted, for this id or earlier ones, stay deleted; the file
					// system is outside the database transaction.
					throw new RDXException("", e);
				}
			}

			// The experiment is kept and flagged as having no raw data, while the result row
			// itself is deleted.
			experiment.setRawDataDeleted(true);
			try {
				experimentDAO.saveOrUpdate(experiment);
				resultsDAO.delete(result);			
				// Flushing sends the pending update and delete now, so a version conflict raises
				// StaleObjectStateException inside this try instead of at commit.
				experimentDAO.flush();
			} catch (StaleObjectStateException e) {
				LOGGER.error("Tranction is already updated by another user", e);					
				// The options array supplies the argument text for the stale-object message.
				String options[] = {"Plan Run "};
				throw new RDXException(
						DxEConstant.PlanRunException.STALE_OBEJECT_EXCEPTION
								.getValue(), e,options);					
			}	
			catch (GRDatabaseException e) {
				LOGGER.error("Error while saving experiment / deleting result"
						+ e.getMessage());
				throw new RDXException("", e);
			}

		}
		return true;
	}
}
