package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.WorkFlowDto;
import com.taldetec.dx.ionreporter.services.util.FileNameComparator;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.ionreporter.common.services.model.FileValidationStatus;
import com.taldetec.ionreporter.ir.services.util.EntityToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToEntity;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowApplicationTypeDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.ApplicationType;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Region;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "assayService")
public class AssayServiceImpl implements AssayService 
{

	@Autowired
	private RdxReferenceFileDAO					rdxReferenceFileDAO;
	private static final Logger	LOGGER	= Logger.getLogger( AssayServiceImpl.class.getName() );

	@Autowired
	private WorkflowApplicationTypeDAO workflowApplicationDAO;
	@Autowired
	private ReferenceAssemblyDAO referenceAssemblyDAO;
	@Autowired
	private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<TargetRegion> getTargetRegions(Workflow workflow)
	{
		Set<TargetRegion> targetRegions = null;
		String fileType = com.taldetec.ngs.common.Constants.ReferenceFileType.BED.getValue();
		try
		{
			// Files in VALID status and files marked "REACTIVATE" are both offered.
			String[] status = { FileValidationStatus.VALID.toString(), "REACTIVATE" };
			List<ReferenceFile> referenceFiles = rdxReferenceFileDAO.getReferenceFiles(fileType, status, true);

			StringBuffer regionId = new StringBuffer();
			Map<String, TargetRegion> map = new HashMap<>();

			if ( referenceFiles != null && !referenceFiles.isEmpty() )
			{
				targetRegions = new LinkedHashSet<TargetRegion>();

				TargetRegion targetRegion;

				for ( ReferenceFile referenceFile : referenceFiles )
				{
					targetRegion = EntityToServiceObject.referenceFiletoServiceObjectTargetRegion( referenceFile );
					// Each id is quoted and followed by a comma, so ids A and B build "'A','B',".
					// The trailing comma is cut off before the lookup below.
					regionId.append("'"+targetRegion.getId()+"'").append(",");
					map.put(targetRegion.getId(), targetRegion);
				}
			}

			if(regionId.length() > 0){
				// Runs only when at least one reference file was read. The lookup gets the quoted,
				// comma-separated id list and overwrites each matching region's name with the
				// assembly's reference file name.
				List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO.getRdxReferenceFileReferenceAssemblyByReferenceFile(regionId.substring(0, regionId.lastIndexOf(",")).toString());
				for (RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
					map.get(rdxReferenceFileReferenceAssembly.getReferenceFile().getReferenceFileId()).setName(rdxReferenceFileReferenceAssembly.getReferenceFileName());
				}

			}

			// The map is keyed by id, so files sharing an id collapse to the last one converted.
			// HashMap order is arbitrary, which is why the set is sorted afterwards.
			for ( Map.Entry<String, TargetRegion> target : map.entrySet() )
			{
				targetRegions.add(target.getValue());
			}

			// targetRegions stays null when no BED files match, so callers get null rather than an
			// empty set.
			if ( targetRegions != null )
			{
				List<TargetRegion> targetRegionlList = new ArrayList<TargetRegion>();
				targetRegionlList.addAll( targetRegions );
				// The set is cleared and refilled from the sorted list so its LinkedHashSet
				// iteration follows FileNameComparator order.
				Collections.sort( targetRegionlList, new FileNameComparator() );
				targetRegions.clear();
				targetRegions.addAll( targetRegionlList );
			}

		}
		catch ( GRDatabaseException e )
		{
			LOGGER.error( "GRDatabaseException " + e.getMessage(), e );
			// Database failures are logged and rethrown as the generic database error code through
			// Util.
			throw Util.getErrorCodeException( EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e );
		}
		return targetRegions;
	}

	/**
	 * Renames each region in place to its assembly-linked reference file name. A null set is
	 * ignored, and regions with no matching assembly row keep their current name.
	 */
	private void setReferenceFileExternalNames(Set<? extends Region> regions)
			throws GRDatabaseException {
		Set<String> referenceIdSet = null;
		Map<String, Region> referenceIdRegionMap = null;
		if (regions != null) {
			referenceIdSet = new LinkedHashSet<>();
			referenceIdRegionMap = new HashMap<>();
			for (Region region : regions) {
				// The LinkedHashSet drops duplicate ids, and the join gives "'A','B'" for ids A
				// and B, with no trailing comma.
				referenceIdSet.add("'" + region.getId() + "'");
				referenceIdRegionMap.put(region.getId(), region);
			}

			if (!referenceIdSet.isEmpty()) {
				List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO
						.getRdxReferenceFileReferenceAssemblyByReferenceFile(StringUtils
								.join(referenceIdSet, ","));
				for (RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
					referenceIdRegionMap.get(rdxReferenceFileReferenceAssembly.getReferenceFile().getReferenceFileId())
							.setName(rdxReferenceFileReferenceAssembly.getReferenceFileName());
				}

			}
		}
	}

	/**
	 * For each of the region file and the fusion BED file, the name from the assembly link is used
	 * when one exists. Otherwise the file's own name is used. A null DTO or assay leaves
	 * everything unchanged.
	 */
	private void setReferenceFileExternalNames(AssayDetailDto assayDetailDto,
			RdxAssay rdxAssay) throws RDXException {
		if (assayDetailDto != null && rdxAssay != null) {
			Set<String> referenceFileIds = new HashSet<>();
			if(null!=rdxAssay.getIr40ReferencefileByRegionfile()){
				referenceFileIds.add(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId());
			}
			if(null!=rdxAssay.getIr40ReferencefileByFusionBedFile()){
				referenceFileIds.add(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId());
			}

			// Both ids go into a single lookup, so at most one query is made for the two files.
			Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(referenceFileIds);

			if(null!=rdxAssay.getIr40ReferencefileByRegionfile()){
				if((refIdRefAssemblyMap!=null) && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId())!=null ){
					assayDetailDto.setBedfile(refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId()).getReferenceFileName());
				}else{
					assayDetailDto.setBedfile(rdxAssay.getIr40ReferencefileByRegionfile().getName());
				}
			}
			if(null!=rdxAssay.getIr40ReferencefileByFusionBedFile()){
				if((refIdRefAssemblyMap!=null) && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId())!=null ){
					assayDetailDto.setFusionBedfile(refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId()).getReferenceFileName());
				}else{
					assayDetailDto.setFusionBedfile(rdxAssay.getIr40ReferencefileByFusionBedFile().getName());
				}
			}
		}
	}

	private void setReferenceFileExternalNames(PanelDto panelDto,
			RdxAssay rdxAssay) throws RDXException {
		// When no id set comes back for the assay, the panel is left as it is.
		Set<String> referenceFileIds = ObjectConversionUtil.getReferenceFileIdsOfAssay(rdxAssay);
		if (referenceFileIds != null) {
			Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(referenceFileIds);
			ObjectConversionUtil.populateReferenceFileExternalNames(panelDto, rdxAssay, refIdRefAssemblyMap);
		}
	}

	/**
	 * Same renaming as for regions, applied to DTOs by id. Database failures surface as an
	 * RDXException with the generic error code.
	 */
	private void setReferenceFileExternalNames(List<ReferenceFileDto> referenceFileDtoList) {
		Set<String> referenceIdSet = null;
		Map<String, ReferenceFileDto> referenceIdFileMap = null;
		try {
			if (referenceFileDtoList != null) {
				referenceIdSet = new LinkedHashSet<>();
				referenceIdFileMap = new HashMap<>();
				for (ReferenceFileDto referenceFileDto : referenceFileDtoList) {
					referenceIdSet.add("'" + referenceFileDto.getId() + "'");
					referenceIdFileMap.put(referenceFileDto.getId(), referenceFileDto);
				}

				if (!referenceIdSet.isEmpty()) {
					List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO
							.getRdxReferenceFileReferenceAssemblyByReferenceFile(StringUtils
									.join(referenceIdSet, ","));
					for (RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
						referenceIdFileMap.get(rdxReferenceFileReferenceAssembly.getReferenceFile().getReferenceFileId())
								.setName(rdxReferenceFileReferenceAssembly.getReferenceFileName());
					}

				}
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error While searching assay ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Always returns a map, which is empty when the id set is null or empty; no query is made in
	 * that case. The map is keyed by reference file id, and a later row with the same id replaces
	 * an earlier one.
	 */
	private Map<String, RdxReferenceFileReferenceAssembly> createRefernceIdRefernceAssemblyMap(
			Set<String> referenceFileIdSet) {
		Map<String, RdxReferenceFileReferenceAssembly> refFileIdRefAssemblyMap = new HashMap<>();
		try {
			// A HashSet is used here, so the order of the quoted ids in the joined string is not
			// fixed.
			Set<String> refFileIdStrSet = new HashSet<>();
			if (referenceFileIdSet != null && !referenceFileIdSet.isEmpty()) {
				for (String referenceFileId : referenceFileIdSet) {
					refFileIdStrSet.add("'" + referenceFileId + "'");
				}

				List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO
						.getRdxReferenceFileReferenceAssemblyByReferenceFile(StringUtils
								.join(refFileIdStrSet, ","));

				for (RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
					refFileIdRefAssemblyMap.put(referenceFileReferenceAssembly.getReferenceFile().getReferenceFileId(), referenceFileReferenceAssembly);
				}

			}
		} catch (GRDatabaseException e) {
			LOGGER.error("Error While searching assay ", e);
			// Database failures are rethrown as an unchecked RDXException with the generic error
			// code.
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

		return refFileIdRefAssemblyMap;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<HotspotRegion> getHotspotRegions(Workflow workflow)
	{
		// hotspotRegions is null when no hotspot BED files match, so no renaming query runs in
		// that case.
		Set<HotspotRegion> hotspotRegions = null;
		String fileType = com.taldetec.ngs.common.Constants.ReferenceFileType.HOTSPOT_BED.getValue();
		try
		{
			String[] status = { FileValidationStatus.VALID.toString(), "REACTIVATE" };
			List<ReferenceFile> referenceFiles = rdxReferenceFileDAO.getReferenceFiles(fileType, status, true);

			if ( referenceFiles != null && !referenceFiles.isEmpty() )
			{
				hotspotRegions = new LinkedHashSet<HotspotRegion>();

				HotspotRegion hotSpotRegion;
				for ( ReferenceFile referenceFile : referenceFiles )
				{
					hotSpotRegion = EntityToServiceObject.referenceFiletoServiceObjectHotSpotRegion( referenceFile );
					hotspotRegions.add(hotSpotRegion);
				}

				// External names are applied after conversion, so they override the names set by
				// EntityToServiceObject.
				setReferenceFileExternalNames((Set<? extends Region>) hotspotRegions);
			}
		}
		catch ( GRDatabaseException e )
		{
			LOGGER.error( "GRDatabaseException " + e.getMessage(), e );
			throw Util.getErrorCodeException( EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e );
		}
		return hotspotRegions;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<FusionPanel> getFusionPanels(Workflow workflow)
	{
		// Starts as an empty set, so application types other than DNA_RNA, RNA or OCP get an empty
		// result, never null.
		Set<FusionPanel> fusionPanels = new HashSet<FusionPanel>();

		// Only a WorkFlowDto carries a reference file id. Any other Workflow takes the general
		// query below.
		String referenceFileId = (Object) workflow instanceof WorkFlowDto ? ((WorkFlowDto) (Object) workflow).getReferenceFileId() : null;

		ApplicationType applicationType = workflow.getApplicationType();
		if ( null != applicationType
				&& ( applicationType.equals( ApplicationType.DNA_RNA ) || applicationType.equals( ApplicationType.RNA ) || applicationType
						.equals(DxConstants.APPLICATION_TYPE.OCP.getValue()) ) )
		{

			String fileType = com.taldetec.ngs.common.Constants.ReferenceFileType.FUSION_PANEL.getValue();

			AuthenticatedUser authenticatedUser = Util.getRequestor();
			// The requesting user's id limits which panels are returned.
			String userID = authenticatedUser.getId();

			try
			{
				Version appVersion = ServiceObjectToEntity.getAppVersion( workflow.getApplicationVersion() );

				List<ReferenceFile> referenceFiles = new ArrayList<ReferenceFile>();
				// With a reference file id, only panels tied to that fusion reference are fetched.
				// Only VALID status is accepted here, unlike the region lookups.
				if(referenceFileId != null){
					referenceFiles = rdxReferenceFileDAO.getFusionPanelByFusionReference(referenceFileId,FileValidationStatus.VALID.toString(), fileType,
							userID, true, appVersion);
				}
				else{
					referenceFiles = rdxReferenceFileDAO.getReferenceFiles(FileValidationStatus.VALID.toString(), fileType, userID, true, appVersion);
				}

				if ( referenceFiles != null && !referenceFiles.isEmpty() )
				{
					// Replaced with a LinkedHashSet so that the sorted order set below is kept on
					// iteration.
					fusionPanels = new LinkedHashSet<FusionPanel>();

					FusionPanel fusionPanel;
					for ( ReferenceFile referenceFile : referenceFiles )
					{
						fusionPanel = ObjectConversionUtil.referenceFiletoServiceObjectFusionPanel( referenceFile );
						fusionPanels.add(fusionPanel);
					}
					// Names are set before sorting, so the sort sees the external names.
					setReferenceFileExternalNames((Set<? extends Region>) fusionPanels);
					List<FusionPanel> fusionPanelList = new ArrayList<FusionPanel>();
					fusionPanelList.addAll( fusionPanels );
					Collections.sort( fusionPanelList, new FileNameComparator() );
					fusionPanels.clear();
					fusionPanels.addAll( fusionPanelList );
				}

			}
			catch ( GREntityNotFoundException e )
			{
				LOGGER.error(" GREntityNotFoundException " + EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue());
				throw Util.getErrorCodeException( EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue(), LOGGER, e );
			}
			catch ( GRDatabaseException e )
			{
				LOGGER.error( "GRDatabaseException " + e.getMessage(), e );
				throw Util.getErrorCodeException( EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e );
			}
		}

		return fusionPanels;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<AnnotationSet> getAllowedAnnotationSets(Workflow workflow)
	{

		// The requesting user's id scopes the assembly query below.
		AuthenticatedUser authenticatedUser = Util.getRequestor();
		String userId = authenticatedUser.getId();

		Set<AnnotationSet> annotationSets = new LinkedHashSet<AnnotationSet>();

		GRWorkflowApplicationType workflowApplicationType = null;

		try
		{
			Version appVersion = ServiceObjectToEntity.getAppVersion( workflow.getApplicationVersion() );
			workflowApplicationType = workflowApplicationDAO.getWorkflowApplicationTypeByApplicationType( workflow.getApplicationType().toString(), appVersion);
		}
		catch ( GRDatabaseException e )
		{
			LOGGER.error( "GRDatabaseException " + e.getMessage(), e );
			throw Util.getErrorCodeException( EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e );
		}
		catch ( GREntityNotFoundException e )
		{
			LOGGER.error( "GREntityNotFoundException " + e.getMessage(), e );
			throw Util.getErrorCodeException( EConstant.WorkflowException.WORKFLOW_APPLICATIONTYPE_NOTFOUND.getValue(), LOGGER, e );
		}

		// A null lookup result is reported with the same not-found code as
		// GREntityNotFoundException, but with no logger or cause passed.
		if ( workflowApplicationType == null )
		{
			LOGGER.error( "Unknown Workflow Application type. No corrosponding entry found in database." );
			throw Util.getErrorCodeException( EConstant.WorkflowException.WORKFLOW_APPLICATIONTYPE_NOTFOUND.getValue(), null, null );
		}

		List<ReferenceAssembly> referenceAssemblySet = new ArrayList<ReferenceAssembly>();
		try
		{
			Version appVersion = ServiceObjectToEntity.getAppVersion( workflow.getApplicationVersion() );
			Map<String, Object> propertyMap = new HashMap<String, Object>();
			// These property keys are passed through for the DAO to interpret. Results are
			// restricted to the workflow application type and app version and sorted ascending by
			// name.
			propertyMap.put("-status", com.taldetec.ngs.common.Constants.GenericPublishStatus.DELETED.getValue());
			propertyMap.put("mappedAnnotationSources.asWorkflowApplicationTypes.workflowApplicationTypeId", workflowApplicationType.getId());
			propertyMap.put("appVersion.id", appVersion.getId());
			propertyMap.put("sortedBy", "name");
			propertyMap.put("sortingType", "ASC");

			referenceAssemblySet = referenceAssemblyDAO.getReferenceAssemblyList(propertyMap, userId);
		}
		catch ( GRDatabaseException e )
		{
			LOGGER.error( "GRDatabaseException " + e.getMessage(), e );
			throw Util.getErrorCodeException( EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e );
		}
		catch (  GREntityNotFoundException e )
		{
			LOGGER.error( "GREntityNotFoundException " + e.getMessage(), e );
			throw Util.getErrorCodeException( EConstant.AnnotationSetExceptions.ANNOTATIONSET_NOTFOUND.getValue(), LOGGER, e );
		}

		// When no assemblies are found, the empty LinkedHashSet created above is returned.
		if ( referenceAssemblySet != null && !referenceAssemblySet.isEmpty() )
		{
			annotationSets = reorderAnnotationSets( workflowApplicationType, referenceAssemblySet );
		}

		LOGGER.debug( "getAllowedAnnotationSets : Number of Annotation Sets found : " + annotationSets.size() );
		return annotationSets;

	}

}
