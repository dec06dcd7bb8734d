/*
 * Manages assay definitions: it loads templates, creates, edits, copies and deletes assays, moves
 * them between states, and reads their sections back as DTOs. Create and edit both run through
 * convertToAssay, which picks a base entity and fills only the sections that the workflow's
 * process tabs mark as applicable. Export writes a locked assay as an encrypted object plus a
 * metadata text file into a zip. Import either installs an uploaded package with dpkg, or
 * validates such a zip against local data, swaps in local ids and calls createAssay. An assay with
 * a parent counts as being edited, and one without a parent as a source to copy.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineService;
import com.taldetec.dx.ionreporter.ir.services.PluginsService;
import com.taldetec.dx.ionreporter.ir.services.RdxClassificationService;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.services.SearchEngine;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.helpers.ControlsProviderServiceHelper;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.validators.AssayChevronFusionPanelValidator;
import com.taldetec.dx.ionreporter.services.validators.AssayCnvBaselinePanelValidator;
import com.taldetec.dx.ionreporter.services.validators.AssayParameterValidator;
import com.taldetec.dx.ionreporter.services.validators.AssaySaveValidator;
import com.taldetec.dx.ionreporter.services.validators.AssayValidator;
import com.taldetec.dx.ionreporter.services.validators.ControlValidator;
import com.taldetec.dx.ionreporter.services.validators.PanelValidator;
import com.taldetec.dx.ionreporter.services.validators.PresetValidator;
import com.taldetec.dx.ionreporter.services.validators.QCValidator;
import com.taldetec.dx.ionreporter.services.validators.ReagentValidator;
import com.taldetec.dx.ionreporter.services.validators.ReferenceLibraryMetagenomicsValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssaySavedParametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayTypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayparametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.FlowsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GRWorkflowApplicationTypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GenesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayImportDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayRefFileMappingDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxKitinfoControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxProductOwnerDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RunTemplateQcsDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxTemplateinternalcontrol;
import com.taldetec.dx.ngs.service.AssayImportService;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceFileDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowApplicationTypeDAO;
import com.taldetec.ngs.mgc.util.VersionConstant;
import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import com.taldetec.dx.ionreporter.ir.services.model.AssayStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.ControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.FlowsDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.QcDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.services.util.SearchResults;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.entities.RdxFlows;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.commons.lang.Validate;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import java.util.Collections;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.WorkFlowDto;
import com.taldetec.dx.ionreporter.services.util.FileNameComparator;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.ionreporter.common.services.model.FileValidationStatus;
import com.taldetec.ionreporter.ir.services.util.EntityToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToEntity;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.ApplicationType;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Region;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;
import java.util.LinkedHashSet;
import org.apache.commons.lang3.StringUtils;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.CosmicQcDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.ngs.common.ConversionOptions;
import com.taldetec.ngs.decisionsupport.Config;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSetStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.taldetec.dx.ionreporter.ir.services.model.AssayParameterDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.dx.ngs.entities.RdxKitinfoControl;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.ir.services.model.TypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ionreporter.ir.services.model.AnnotationSetDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExportAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterChainDto;
import com.taldetec.dx.ionreporter.services.util.EncryptUtil;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.ngs.apprunner.JSONUtil;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.Errors;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayImportDto;
import com.taldetec.dx.ionreporter.ir.services.model.VersionDto;
import com.taldetec.dx.ngs.common.DxEConstant.ImportExportAssayException;
import com.taldetec.dx.ngs.entities.RdxAssayImport;
import org.springframework.web.multipart.MultipartFile;
import com.taldetec.dx.ionreporter.ir.services.model.AssayTypeDto;
import com.taldetec.dx.ngs.entities.RdxAssayType;
import java.util.Locale;
import org.springframework.validation.ObjectError;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.ionreporter.common.services.model.ApplicationVersion;
import java.util.Comparator;
import java.util.TreeSet;
import javax.crypto.SealedObject;
import org.springframework.validation.BeanPropertyBindingResult;
import com.taldetec.dx.ionreporter.ir.services.model.ChevronProcessTabDto;

/**
 * Spring registers this class as the "assayService" bean. Lookups such as getAssayList are marked
 * as read-only transactions. Create, edit, copy, state change, delete and import are marked
 * read-write.
 */
@Service("assayService")
public class AssayServiceImpl implements AssayService {
	private final static Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());
	/**
	 * Named logger that receives the audit line createAssay writes after each create or edit,
	 * separate from the class logger used for diagnostics.
	 */
	private final static Logger APP_LOGGER = Logger.getLogger("APP_LOGGER");

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private RunTemplateQcsDAO runTemplateQcsDAO;

	@Autowired
	KitInfoDAO kitInfoDAO;

	@Autowired
	CnvBaselineDAO cnvBaselineDAO;

	@Autowired
	private SearchEngine searchEngine;

	@Autowired
	private UtilService utilService;

	@Autowired
	private InternalControlDAO internalControlDAO;

	@Autowired
	private AssayValidator assayValidator;

	@Autowired
	private AssayParameterValidator assayParameterValidator;

	@Autowired
	private QctypeDAO qctypeDAO;

	@Autowired
	private AssayparametersDAO assayparametersDAO;

	@Autowired
	private GRWorkflowApplicationTypeDAO grWorkflowApplicationTypeDAO;

	@Autowired
	private ReferenceFileDAO referenceFileDAO;

	@Autowired
	private RdxReferenceFileDAO rdxReferenceFileDAO;

	@Autowired
	private VersionDAO versionDAO;

	@Autowired
	private WorkflowApplicationTypeDAO workflowApplicationDAO;

	@Autowired
	private ReferenceAssemblyDAO referenceAssemblyDAO;

	@Autowired
	private FilterChainDAO analysisFilterDAO;

	@Autowired
	private QCValidator qcValidator;

	@Autowired
	private ControlValidator controlValidator;

	@Autowired
	private PanelValidator panelValidator;

	@Autowired
	private AssayChevronFusionPanelValidator assayChevronFusionPanelValidator;

	@Autowired
	private ReagentValidator reagentValidator;
	
	@Autowired
	private ReferenceLibraryMetagenomicsValidator referenceLibraryMetagenomicsValidator;

	@Autowired
	private PresetValidator presetValidator;

	@Autowired
	private AssaySaveValidator assaySaveValidator;

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private AssaySavedParametersDAO assaySavedParametersDAO;

	@Autowired
	private RdxChevronProcessTabDAO rdxChevronProcessTabDAO;

	@Autowired
	private AssayTypeDAO assayTypeDao;

	@Autowired
	private GenesDAO genesDAO;

	@Autowired
	private GlobalConfigDAO globalConfigDAO;
	
	@Autowired
	private FlowsDAO flowsDAO;

	@Autowired
	private RdxClassificationService rdxClassificationServicel;
	
	@Autowired
	private AssayCnvBaselinePanelValidator assayCnvBaselinePanelValidator;
	
	@Autowired
	private RdxKitinfoControlDAO rdxKitinfoControlDAO;
	
	@Autowired
	private RdxAssayControlDAO rdxAssayControlDAO;
	
	@Autowired
	private ControlsProviderServiceHelper controlsProviderServiceHelper;
	
	@Autowired
	private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;
	
	@Autowired
	private RdxAssayRefFileMappingDAO rdxAssayRefFileMappingDAO;
	
	@Autowired
	private SettingsService settingsService;
	
	@Autowired
	private CnvBaselineService cnvBaselineService;

	@Autowired
	private PluginsService pluginsService;
	
	@Autowired
	private RdxProductOwnerDAO rdxProductOwnerDAO;
	
	@Autowired
	RdxAssayImportDAO rdxAssayImportDAO;
	
	@Autowired
	AssayImportService assayImportService;
	
	/**
	 * Injected from application.mode and compared against the DX and RUO values by
	 * getApplications, loadAssayDetails, exportAssay and import validation. getAssayList replaces
	 * it with UtilService's value, and because the bean is a singleton, that value stays for every
	 * later call.
	 */
	@Value("${application.mode}")
	private String serverMode; 

	public static final String DEFAULT_OBJECT = "rdxObject";

	/**
	 * Has the same value as the fallback that getAssayEncryptionAlgorithm returns when
	 * server.properties names no algorithm.
	 */
	public static final String DEFAULT_ENCRYPTING_ALGORITHM = "DES";
	public static final String TEXT_FILE = ".txt";
	public static final String METADATA_TEXT_FILE = "_metadata.txt";
	public static final String SUCCESS = "success";
	public static final String INSTALL_DEBIAN = "sudo dpkg -i ";
	/**
	 * Loaded once when the class is initialised, from the server.properties file under the version
	 * root path.
	 * Edits to server.properties therefore take effect only after a restart.
	 */
	public static final Properties serverProperties = VersionConstant.
					fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH + File.separator + "server" + File.separator + "server.properties");

	/**
	 * Resolves "exception.msg.public." plus an error code into the text that logAndThrowError
	 * writes to the log before throwing.
	 */
	@Autowired
	@Qualifier("rdx_messageSource")
	private MessageSource rdxMessageSource;
	public static final String MESSAGE_PREFIX = "exception.msg.public.";
	public static final String TEMP_DIRECTORY_PATH = "java.io.tmpdir";

	/**
	 * Loads the default assay template for the given application type and version.
	 *
	 * @param type application type
	 * @param versionId version id
	 * @return AssayDto of the first matching template, or an empty AssayDto
	 * @throws RDXException
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayDto loadDefaultAssayTemplate(final String type, final String versionId) throws RDXException {
		// Application types map to template types case-insensitively, and DNA and DNA_44 share the
		// IONDX template. A type with no branch here, such as RNA, leaves templateType null, and
		// that null is passed on to the DAO as is.
		try {
			List<RdxAssay> assay = null;
			String templateType = null;
			if (DxConstants.APPLICATION_TYPE.DNA_RNA.getValue().equalsIgnoreCase(type)) {
				templateType = Constants.TemplateType.DNA_FUSION.getValue();
			} else if (DxConstants.APPLICATION_TYPE.DNA.getValue().equalsIgnoreCase(type)
					|| DxConstants.APPLICATION_TYPE.DNA_44.getValue().equalsIgnoreCase(type)) {
				templateType = Constants.TemplateType.IONDX.getValue();
			} else if (DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue().equalsIgnoreCase(type)) {
				templateType = Constants.TemplateType.DNA_SOMATIC.getValue();
			} else if (DxConstants.APPLICATION_TYPE.OCP.getValue().equalsIgnoreCase(type)) {
				templateType = Constants.TemplateType.FUSION.getValue();
			} else if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(type)) {
				templateType = DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue();
			} else if (DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equalsIgnoreCase(type)) {
				templateType = Constants.TemplateType.DNA_GENERIC.getValue();
			}
			// Only the first matching template is used. When none matches, an empty AssayDto is
			// returned rather than an error, so callers must check its fields.
			assay = assayDAO.getTemplateByTypeAndVersion(templateType, versionId);
			AssayDto assayDto = new AssayDto();
			if (!assay.isEmpty()) {
				assayDto = ObjectConversionUtil.convertToAssayDto(assay.get(0), rdxReferenceFileDAO);
				// getAssayControls branches on whether the template has a parent. With a parent,
				// it combines kit controls with the parent's mapped controls; without one, it
				// takes the template's own control mappings.
				assayDto.setAssayControlWrapperDto(getAssayControls(assay.get(0)));
			}

			return assayDto;

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
			// An RDXException raised while building controls is wrapped again under the
			// add-database code, so callers see that code with the original exception as its
			// cause.
			LOGGER.error("RDXException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Converts the assay DTO to an entity, attaches its saved parameters and
	 * persists it.
	 *
	 * @param assayDto
	 * @return assayDto
	 * @throws GRDatabaseException
	 *             GRDatabaseException
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	private AssayDto persistAssay(AssayDto assayDto) throws GRDatabaseException {
		// The DTO is stamped and then converted; the value returned is that same DTO, not a copy
		// reloaded after the save.
		assayDto.setLastUpdatedDate(new Date());
		final ObjectConversionUtil objectConversionUtil = new ObjectConversionUtil();
		final RdxAssay assay = objectConversionUtil.convertToAssay(assayDto, assayDAO, internalControlDAO, qctypeDAO,
				kitInfoDAO, utilService);
		// Saved parameters go through addParametersToAssay. For an assay with a parent, stored
		// rows missing from the DTO are deleted, matching rows take the DTO value in place, and
		// only rows not stored yet form the returned set.
		assay.setRdxAssaySavedParameters(addParametersToAssay(assayDto.getModules(), assay));
		assayDAO.saveOrUpdate(assay);
		return assayDto;
	}

	/**
	 *
	 * @param assayDto
	 * @return the added assayDto
	 * @throws RDXException
	 *             addAssay
	 */
	@ChangeReason
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public AssayDto addAssay(final AssayDto assayDto) throws RDXException {
		// Validation runs outside the try block, so its exceptions reach the caller without being
		// wrapped in a database or generic code.
		assayValidator.validate(assayDto);
		try {
			// A null user name leaves created-by and updated-by as the DTO already had them; both
			// dates are set to the current time either way.
			final String userName = utilService.getUserName();
			if (null != userName) {
				assayDto.setLastUpdatedBy(userName);
				assayDto.setCreatedBy(userName);
			}
			assayDto.setCreatedDate(new Date());
		assayDto.setLastUpdatedDate(new Date());
		final ObjectConversionUtil objectConversionUtil = new ObjectConversionUtil();
		final RdxAssay assay = objectConversionUtil.convertToAssay(assayDto, assayDAO, internalControlDAO, qctypeDAO,
				kitInfoDAO, utilService);
			// A reanalysis assay starts LOCKED and any other assay starts in DRAFT;
			// updateAssayState later moves a DRAFT assay forward.
			if (assay.isIsReanalysisAssay()) {
				RdxAllowedState rdxAllowedState = new RdxAllowedState(
						DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue());
				assay.setRdxAllowedState(rdxAllowedState);
		} else {
			final RdxAllowedState rdxAllowedState = new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
			assay.setRdxAllowedState(rdxAllowedState);
		}
		// Saved parameters are built from the DTO modules against the converted entity before the
		// save, so they are persisted along with the assay. They are all new rows: the converted
		// entity is the detached template, whose own rows stay with it.
		assay.setRdxAssaySavedParameters(ObjectConversionUtil.convertToRdxAssaySavedParametersFromModules(
				assayDto.getModules(), assay, false));
		assayDAO.saveOrUpdate(assay);
		return assayDto;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			// A constraint violation as the cause is reported as a duplicate assay name, with the
			// displayed name as the message argument. Other database failures use the generic add
			// code.
			if (e.getCause() instanceof ConstraintViolationException) {
				throw new RDXException(DxEConstant.AssayException.DUPLICATE_ASSAY_NAME.getValue(), e,
						new String[] { assayDto.getAssayDisplayedName() });
			}
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
			// An RDXException from the user lookup or conversion is rethrown unchanged. Anything
			// else becomes GENERIC_EXCEPTION with the original as its cause.
			LOGGER.error("Error while getting user details {}", e);
			throw e;
		} catch (Exception e) {
			LOGGER.error("Exception Error while adding assay ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	/**
	 *
	 * @param assayDto
	 * @return the updated assayDto
	 * @throws RDXException
	 *             updateAssay
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public AssayDto updateAssay(AssayDto assayDto) throws RDXException {
		assayValidator.validate(assayDto);

		LOGGER.debug("updating assay");
		try {
			// Only updated-by is refreshed here; created-by and the created date keep whatever the
			// incoming DTO carries.
			String userName = utilService.getUserName();
			if (null != userName) {
				assayDto.setLastUpdatedBy(userName);
			}
			assayDto = this.persistAssay(assayDto);
			return assayDto;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
			// Unlike in addAssay, an RDXException here is wrapped under GENERIC_EXCEPTION, so its
			// own code survives only as the cause.
			LOGGER.error("Error while getting user details {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Exception Error while saving assay ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Not implemented; always returns null.
	 */

	public AssayDetailDto deleteAssay(AssayDetailDto assay) {
		return null;
	}

	/**
	 * Not implemented; always returns null.
	 *
	 * @param assay
	 *            AssayDetailDto
	 * @return null
	 */

	public List<AssayDetailDto> searchParentAssay(AssayDetailDto assay) {
		return null;

	}

	/**
	 * Method to create copy of existing assay
	 *
	 * @param assayId
	 *            assay Id
	 * @return id of the new copy
	 * @throws RDXException
	 *             RDXException
	 */

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Integer copyAssay(final Integer assayId) throws RDXException {

		// The copy is built from the loaded entity itself. Its children are first snapshotted,
		// then the entity is evicted, stripped of its id and relations, and saved as a new row.
		// Finally, the snapshots are pointed at that new row and saved along with it.
		try {
			final RdxAssay rdxAssayNew = assayDAO.getById(RdxAssay.class, assayId);
			// "_Copy_Assay_" and the current time in milliseconds are appended to the source name,
			// so "Panel1" becomes "Panel1_Copy_Assay_" followed by the millisecond count. The same
			// string is also used as the displayed name.
			final String assayName = rdxAssayNew.getAssayName() + "_Copy_Assay_" + System.currentTimeMillis();
			// Creating backUp copy of RdxRuntemplateqc
			final Set<RdxRuntemplateqc> rdxRuntemplateqcList = rdxAssayNew.getRdxRuntemplateqcs();
			final Set<RdxRuntemplateqc> rdxRuntemplateqcListNew = new HashSet<>(rdxRuntemplateqcList.size());
			// BeanUtils.copyProperties copies property values shallowly. Each snapshot therefore
			// refers to the same QC type, control and kit objects as the original row, but becomes
			// its own row once its id is cleared below.
			for (final RdxRuntemplateqc rdxRuntemplateqcs : rdxRuntemplateqcList) {
				final RdxRuntemplateqc rdxRuntemplateqcsNew = new RdxRuntemplateqc();
				BeanUtils.copyProperties(rdxRuntemplateqcs, rdxRuntemplateqcsNew);
				rdxRuntemplateqcListNew.add(rdxRuntemplateqcsNew);
			}
			// Creating backUp copy of RdxTemplateinternalcontrol
			final Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrolList = rdxAssayNew
					.getRdxTemplateinternalcontrols();
			final Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrolListNew = new HashSet<>(
					rdxTemplateinternalcontrolList.size());
			for (final RdxTemplateinternalcontrol rdxTemplateinternalcontrols : rdxTemplateinternalcontrolList) {
				final RdxTemplateinternalcontrol rdxTemplateinternalcontrolsNew = new RdxTemplateinternalcontrol();
				BeanUtils.copyProperties(rdxTemplateinternalcontrols, rdxTemplateinternalcontrolsNew);
				rdxTemplateinternalcontrolListNew.add(rdxTemplateinternalcontrolsNew);
			}

			// Creating backUp copy of RdxAssaySavedParameters
			final Set<RdxAssaySavedParameters> rdxAssaySavedParametersList = rdxAssayNew.getRdxAssaySavedParameters();
			final Set<RdxAssaySavedParameters> rdxAssaySavedParametersListNew = new HashSet<>(
					rdxAssaySavedParametersList.size());
			for (final RdxAssaySavedParameters rdxAssaySavedParameters : rdxAssaySavedParametersList) {
				final RdxAssaySavedParameters rdxAssaySavedParametersNew = new RdxAssaySavedParameters();
				BeanUtils.copyProperties(rdxAssaySavedParameters, rdxAssaySavedParametersNew);
				rdxAssaySavedParametersListNew.add(rdxAssaySavedParametersNew);
			}

			// Eviction comes before the id and collections are cleared. That way these changes are
			// made on a detached object, not on the instance the session tracks for the source
			// row.
			assayDAO.evict(rdxAssayNew);
			rdxAssayNew.setId(null);
			// Links to child assays, experiments, library preps and report templates are dropped,
			// so the new row takes over none of the source's relations.
			rdxAssayNew.setRdxAssays(null);
			rdxAssayNew.setRdxExperiments(null);
			rdxAssayNew.setRdxExperimentLibrarypreps(null);

			rdxAssayNew.setRdxReporttemplates(null);
			rdxAssayNew.setAssayName(assayName);
			rdxAssayNew.setAssayDisplayedName(assayName);
			// Empty sets are attached for the first save. The snapshot children are attached only
			// after the new row exists and can be referenced.
			rdxAssayNew.setRdxAssaySavedParameters(new HashSet<RdxAssaySavedParameters>(0));
			rdxAssayNew.setRdxTemplateinternalcontrols(new HashSet<RdxTemplateinternalcontrol>(0));
			rdxAssayNew.setRdxRuntemplateqcs(new HashSet<RdxRuntemplateqc>(0));
			assayDAO.saveOrUpdate(rdxAssayNew);
			// The new assay is read back by its generated id. Every copy starts in DRAFT, whatever
			// state the source was in.
			final RdxAssay rdxAssayUpdated = assayDAO.getById(RdxAssay.class, rdxAssayNew.getId());
			rdxAssayUpdated.setRdxAllowedState(new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue()));

			// saving backUp copy of RdxRuntemplateqc
			for (final RdxRuntemplateqc rdxRuntemplateqcs : rdxRuntemplateqcListNew) {
				// Each snapshot gets a null id so that it is inserted as a new row, and it is
				// pointed at the new assay instead of the source.
				rdxRuntemplateqcs.setId(null);
				rdxRuntemplateqcs.setRdxAssay(rdxAssayUpdated);
			}
			// saving backUp copy of RdxTemplateinternalcontrol
			for (final RdxTemplateinternalcontrol rdxTemplateinternalcontrols : rdxTemplateinternalcontrolListNew) {
				rdxTemplateinternalcontrols.setId(null);
				rdxTemplateinternalcontrols.setRdxAssay(rdxAssayUpdated);
			}
			// saving backUp copy of RdxAssaySavedParameters
			for (final RdxAssaySavedParameters rdxAssaySavedParameters : rdxAssaySavedParametersListNew) {
				rdxAssaySavedParameters.setId(null);
				rdxAssaySavedParameters.setRdxAssay(rdxAssayUpdated);
			}

			// setting the values gathered backUp to the new copy of assay
			rdxAssayUpdated.setRdxRuntemplateqcs(rdxRuntemplateqcListNew);
			rdxAssayUpdated.setRdxAssaySavedParameters(rdxAssaySavedParametersListNew);
			rdxAssayUpdated.setRdxTemplateinternalcontrols(rdxTemplateinternalcontrolListNew);
			// The second save stores the copied QCs, internal controls and saved parameters with
			// the new assay; the new assay's id is returned.
			assayDAO.saveOrUpdate(rdxAssayUpdated);

			return rdxAssayUpdated.getId();

		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			// An unknown assay id surfaces as GREntityNotFoundException and is reported with the
			// same add-database code as a database failure.
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}
	
	
	
	public List<AssayDetailDto> getAssays(Long[] ids) {
		LOGGER.error( assayDAO.getList(RdxAssay.class,new HashMap(), new Criterion[]{}));
		return null;
	}

	public String getAssayImportFormatFile() {
		return null;
	}

	
	public List<String> getMasterData(String fieldName) {
		return null;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<AssayDetailDto> searchAssay(Map<String, Object> map, Pageable pageable) throws RDXException {
		// The caller's map is modified: templateTypes is set to the CUSTOM template type whatever
		// the caller passed, so the search is always restricted by that type.
		map.put("templateTypes", Constants.TemplateType.CUSTOM.getValue());
		List<AssayDetailDto> rdxAssayDtos = new ArrayList<AssayDetailDto>();
		try {
			// The search engine applies the pageable itself. The total for the page comes from
			// SearchResults, not from the size of the converted list.
			SearchResults searchResults = searchEngine.performSearch(map, RdxAssay.class, pageable);
			if (searchResults.getSearchables() != null) {
				@SuppressWarnings("unchecked")
				List<RdxAssay> assayList = (List<RdxAssay>) searchResults.getSearchables();
				for (RdxAssay assay : assayList) {
					AssayDetailDto assayDto = ObjectConversionUtil.convertToRdxAssayDto(assay);

					// The bed and fusion bed file names are replaced by the names from the
					// reference assembly mapping when one exists; otherwise the file's own name
					// stays.
					setReferenceFileExternalNames(assayDto, assay);
					rdxAssayDtos.add(assayDto);
				}
			}
			return new PageImpl<AssayDetailDto>(rdxAssayDtos, pageable, searchResults.getCount());
		} catch (ParseException e) {
			// Query parse errors get their own code. Any other failure, database errors included,
			// becomes GENERIC_EXCEPTION.
			LOGGER.error("ParseException While searching assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.SERACH_PARSE_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error While searching assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<AssayDetailDto> getAssayList(Map<String, Object> map, Pageable pageable) throws RDXException {
		List<AssayDetailDto> rdxAssayDtos = new ArrayList<AssayDetailDto>();

		// The offset is the page number times the page size; for example, page 2 with size 20
		// starts at row 40.
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		String orderProperty = getOrderProperty(pageable);
		String orderDirection = getOrderDirection(pageable);

		String assayName = (String) map.get("assayName");

		List<RdxAssay> assayList = null;
		long assayListCount = 0;

		// The UI sort key "state" is translated into the entity path of the state value, so the
		// DAO can order by it.
		if ("state".equals(orderProperty))
			orderProperty = "rdxAllowedState.value";

		// Missing inputs fall back to an empty name filter and to ordering by id, ascending.
		String assayDisplayName = assayName == null ? "" : assayName;
		String orderProp = orderProperty == null ? "id" : orderProperty;
		String orderDir = orderDirection == null ? "asc" : orderDirection;

		// Users with the "View Draft Assay" permission get the plain list and count. Others get
		// the DAO overloads that take the draft state value, and the count comes from the matching
		// overload so the paging total agrees with the rows.
		if (utilService.hasPermission("View Draft Assay")) {
			assayList = assayDAO.getAssayList(assayDisplayName, firstResult, pageSize, orderProp, orderDir);
			assayListCount = assayDAO.getAssayListCount(assayDisplayName);
		} else {
			assayList = assayDAO.getAssayList(assayDisplayName, firstResult, pageSize, orderProp, orderDir,
					DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
			assayListCount = assayDAO.getAssayListCount(assayDisplayName,
					DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
		}
		// The mode read here is stored in the serverMode field, so later calls to getApplications,
		// loadAssayDetails or the import and export checks see this value.
		serverMode=utilService.getServerMode();
		for (RdxAssay assay : assayList) {
			AssayDetailDto assayDto = ObjectConversionUtil.convertToRdxAssayDto(assay);

			setReferenceFileExternalNames(assayDto, assay);

			
			//Copying an assay is not allowed for operators or in DX mode
			String role=settingsService.getCurrentUserRole();
			if(DxConstants.USER_ROLE.OPERATOR.getValue().equals(role) || DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(serverMode))						
			{
				assayDto.setCopyAllowed(false);
			}
			else
				assayDto.setCopyAllowed(true);
			
			
			// The obsolete and export flags are only ever switched on here; without the permission
			// they keep the default the DTO was created with.
			if (utilService.hasPermission("Obsolute Assay")) {
				assayDto.setCanObsolute(true);
			}
			if(utilService.hasPermission("Export Assay Permission"))
			{
				assayDto.setCanExport(true);
			}
			rdxAssayDtos.add(assayDto);
		}

		return new PageImpl<AssayDetailDto>(rdxAssayDtos, pageable, assayListCount);
	}

	private String getOrderProperty(Pageable pageable) {
		// Only the first sort order is read. A pageable whose sort is set must hold at least one
		// order, because next() is called without checking hasNext().
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getProperty();
		}
		return null;
	}

	private String getOrderDirection(Pageable pageable) {
		// Mirrors getOrderProperty and returns the direction's enum name, for example "ASC" or
		// "DESC", which getAssayList passes straight to the DAO.
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getDirection().name();
		}
		return null;
	}

	private void validateAssayStateTransition(RdxAssay assay, String finalState) throws RDXException {
		// Moving to OBSOLETE also needs the "View Draft Assay" permission; the target value is
		// compared ignoring case.
		if(finalState.equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.OBSOLETE.getValue())){
			if(!utilService.hasPermission("View Draft Assay")){
				throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_STATE_PERMISSION_EXCEPTION.getValue(), null);
			}
		}
		// States are compared by their position in the ASSAY_ALLOWED_STATE enum, and a target must
		// be declared after the current state. An unknown current or target value, or staying in
		// the same state, is rejected, so a state can only move forward and never back.
		DxConstants.ASSAY_ALLOWED_STATE startState = DxConstants.ASSAY_ALLOWED_STATE.getKey(assay
				.getRdxAllowedState().getValue());
		DxConstants.ASSAY_ALLOWED_STATE endState = DxConstants.ASSAY_ALLOWED_STATE.getKey(finalState);
		if (endState == null || startState == null || endState.equals(startState)
				|| endState.compareTo(startState) <= 0) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_STATE_VALIDATION_EXCEPTION.getValue(), null);
		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public boolean updateAssayState(AssayStateDto assayStatusDto) throws RDXException {
		try {
			// The DTO is checked with the default bean validator before any database lookup is
			// made.
			RDXValidator<AssayStateDto> rdxValidator = RDXValidator
					.getDefaultValidator(AssayStateDto.class);
			rdxValidator.validate(assayStatusDto);

			Integer id = assayStatusDto.getId();
			String state = assayStatusDto.getState();

			// The target state entity is looked up using the state value as its key. The
			// transition rule is checked before anything on the assay is changed.
			RdxAllowedState allowedState = assayDAO
					.getById(RdxAllowedState.class, state);
			RdxAssay assay = assayDAO.getById(RdxAssay.class, id);

			validateAssayStateTransition(assay, state);

			assay.setRdxAllowedState(allowedState);
			// Returns true once the update has been issued; failures are reported only as
			// exceptions, never as false.
			assayDAO.update(assay);
			return true;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Exception Error while saving assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}


	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<KitDto> getKits(String type) throws RDXException {
		try {
			// Kits of the given type are converted one by one; any failure, including a conversion
			// error, becomes GENERIC_EXCEPTION.
			List<RdxKitinfo> rdxKitinfos = kitInfoDAO.getKitInfoByType(type);
			List<KitDto> kitDtos = new ArrayList<KitDto>();
			for (RdxKitinfo rdxKitinfo : rdxKitinfos) {
				KitDto kitDto = ObjectConversionUtil.convertToKitDto(rdxKitinfo);
				kitDtos.add(kitDto);
			}
			return kitDtos;
		} catch (Exception e) {
			LOGGER.error("Error while getting Kit. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Integer getFlow() throws RDXException {
		try {
			// Reads the flow count of the first IONDX template. A null or empty template list
			// fails in Validate with IllegalArgumentException, which the generic branch reports as
			// GENERIC_EXCEPTION.
			List<RdxAssay> assays = assayDAO.getTemplateByType(Constants.TemplateType.IONDX.getValue());
			Validate.notNull(assays);
			Validate.notEmpty(assays);
			RdxAssay rdxAssay = assays.get(0);
			return rdxAssay.getFlows();
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public FlowsDto getFlows(String sequencingKitId, String sequencyingChipKitId, String templateSize)
			throws RDXException {

		LOGGER.debug("Inside getFlows. Sequencing Kit Id : " + sequencingKitId + " Sequencing Kit Chip Id : "
				+ sequencyingChipKitId + " Template Size : " + templateSize);

		// The DTO echoes the three inputs, so the caller gets them back together with the flow
		// count.
		FlowsDto flowsDto = new FlowsDto();
		flowsDto.setSequencingKitId(sequencingKitId);
		flowsDto.setSequencyingChipKitId(sequencyingChipKitId);
		flowsDto.setTemplateSize(templateSize);

		try {
			// Each input must be an integer string. A bad input throws GET_FLOW_EXCEPTION, which
			// the generic branch below catches, so it reaches the caller as GENERIC_EXCEPTION with
			// the flow error as its cause.
			if (!ValidationUtils.isIntegerValue(sequencingKitId)) {
				LOGGER.error("Invalid Sequencing Kit Id : " + sequencingKitId);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), null);
			}
			
			if (!ValidationUtils.isIntegerValue(sequencyingChipKitId)) {
				LOGGER.error("Invalid Sequencing Kit Chip Id : " + sequencyingChipKitId);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), null);
			}
			
			if (!ValidationUtils.isIntegerValue(templateSize)) {
				LOGGER.error("Invalid Template Size : " + templateSize);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), null);
			}

			// The three parsed values together form the lookup key of a single flows row.
			RdxFlows rdxFlows = flowsDAO.getFlows(Integer.parseInt(sequencingKitId),
					Integer.parseInt(sequencyingChipKitId), Integer.parseInt(templateSize));

			if (rdxFlows != null && rdxFlows.getFlows() != null) {
				flowsDto.setFlows(rdxFlows.getFlows().toString());
				LOGGER.info("Flows found with this criteria. Sequencing Kit Id : " + sequencingKitId
						+ " Sequencing Kit Chip Id : " + sequencyingChipKitId + " Template Size : " + templateSize
						+ " Flows : " + rdxFlows.getFlows().toString());
			} else {
				LOGGER.info("No flows found with this criteria. Sequencing Kit Id : " + sequencingKitId
						+ " Sequencing Kit Chip Id : " + sequencyingChipKitId + " Template Size : " + templateSize);
				// When no row exists, or the row has no flow value, the count defaults to the
				// string "500".
				flowsDto.setFlows("500");
				LOGGER.info("Setting default flows:500");
			}
			return flowsDto;
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayDto getAssayDetails(Integer id) throws RDXException {
		AssayDto assayDto = new AssayDto();
		try {
			// The base fields come from convertToAssayDto, and the saved parameters are then
			// layered onto the same DTO by setAssayParametersToAssayDto.
			RdxAssay assay = assayDAO.getById(RdxAssay.class, id);
			assayDto = ObjectConversionUtil.convertToAssayDto(assay, rdxReferenceFileDAO);
			assayDto = ObjectConversionUtil.setAssayParametersToAssayDto(assay, assayDto);
			return assayDto;
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting assay. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_ASSAY_DETAILS_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting assay. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ReferencegenomeDto> getReferenceGenomes() throws RDXException {
		try {
			List<ReferencegenomeDto> referencegenomeDtos = new ArrayList<ReferencegenomeDto>();
			// Each reference file becomes an id and name pair, with the id converted to a string.
			List<ReferenceFile> referencegenomes = rdxReferenceFileDAO.getReferences();
			for (ReferenceFile referenceFile : referencegenomes) {
				ReferencegenomeDto referencegenomeDto = new ReferencegenomeDto();
				referencegenomeDto.setId(referenceFile.getReferenceFileId().toString());
				referencegenomeDto.setName(referenceFile.getName());
				referencegenomeDtos.add(referencegenomeDto);
			}
			return referencegenomeDtos;
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting list of reference genome. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_REFERENCE_GENOMES.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting list of reference genome. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public AssayDetailDto createReanalysisAssay(AssayDetailDto assayDto) throws RDXException {
		RdxAssay assay = null;
		try {
			assay = assayDAO.getById(RdxAssay.class, assayDto.getId());
			assayDAO.create(assay);

			// One QC row is built for each QcDto. Its type is loaded by the id parsed from the DTO
			// with Integer.valueOf, and its threshold comes from the DTO. A non-numeric type id
			// throws NumberFormatException, which is not caught here.
			List<QcDto> qcs = assayDto.getRunTemplateQc();
			Set<RdxRuntemplateqc> templateQcs = new HashSet<RdxRuntemplateqc>();
			for (QcDto qc : qcs) {
				RdxQctype qcType = assayDAO.getById(RdxQctype.class, Integer.valueOf(qc.getQcTypeId()));
				RdxRuntemplateqc templateQc = new RdxRuntemplateqc(qcType, assay, qc.getThreshold(), -1d);
				templateQcs.add(templateQc);
			}
			assayDAO.create(templateQcs);

			// The returned DTO is converted from the assay entity loaded at the start.
			return ObjectConversionUtil.convertToRdxAssayDto(assay);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Exception Error while saving assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ControlDto getControl(Integer id) {
		try {
		List<RdxAssay> assay = null;
		
		// Returns the internal control of the first row for the id. An empty or null result fails
		// in Validate and is reported as GENERIC_EXCEPTION.
		assay  = assayDAO.getAssayByID(id);
		
		Validate.notNull(assay);
		Validate.notEmpty(assay);
		return ObjectConversionUtil.convertToControDto(assay.get(0).getRdxInternalcontrol());
		}
		catch(GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting list of assays. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<InstallTemplateDto> getInstallTemplates(Pageable pageable) {
		// The DAO applies the pageable; the total for the page comes from a separate count query.
		List<RdxAssay> rdxAssays = assayDAO.getInstallTemplate(pageable);
		List<InstallTemplateDto> templateDtos = new ArrayList<InstallTemplateDto>();
		for (RdxAssay rdxAssay : rdxAssays) {
			InstallTemplateDto templateDto = ObjectConversionUtil.convertToInstallTemplateDto(rdxAssay);
			templateDtos.add(templateDto);
		}
		Long count = assayDAO.getInstallTemplateCount();
		return new PageImpl<InstallTemplateDto>(templateDtos, pageable, count);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<AssayDto> getReanalysisAssayByID(Integer assayId) {
		try {
		// Each assay returned by getReanalysisAssayByAssayId is converted, with reference file
		// names resolved through rdxReferenceFileDAO.
		List<RdxAssay> assayList = assayDAO.getReanalysisAssayByAssayId(assayId);
		List<AssayDto> assayDtoList = new ArrayList<>();
		for(RdxAssay rdxAssay : assayList) {
			assayDtoList.add(ObjectConversionUtil.convertToAssayDto(rdxAssay, rdxReferenceFileDAO));
		}
		return assayDtoList;
		}
		catch(GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public Set<ModulesDto> getParameters(Integer workflowId, String varientType,
			String varientLevel) {
		try {
			Set<ModulesDto> modulesSet = new HashSet<ModulesDto>();
			List<RdxAssayparameters> rdxAssayparameters = null;
			// The workflow's default parameters for the variant type and level are grouped by
			// getParameterForAssay into one module per actor.
			rdxAssayparameters = assayparametersDAO.getParametersList(workflowId.toString(), varientType, varientLevel);
			modulesSet = getParameterForAssay(rdxAssayparameters);

			return modulesSet;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_PARAMETER_GET_EXCEPTION
							.getValue(), e);
		}
	}

	@Override
	@Transactional (readOnly=true,propagation=Propagation.REQUIRED)
	public AssayCnvBaselineDto getAssayCnvBaseline(Integer assayId){
		
		AssayCnvBaselineDto assayCnvBaselineDto=null;
	
		try {
			RdxAssay assay= assayDAO.getById(RdxAssay.class, assayId);
			// The global default cellularity is read on every call and passed to the conversion
			// together with the assay.
			String defaultPercentCellularity = getDefaultCellularity();
			assayCnvBaselineDto=ObjectConversionUtil.
					convertToAssayCnvBaselineDto(assay,defaultPercentCellularity);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
							.getValue(), e);

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_PARAMETER_GET_EXCEPTION
							.getValue(), e);
		}
		return assayCnvBaselineDto;
		
	}
	@Transactional (readOnly=true,propagation=Propagation.REQUIRED)
	@Override
	public String loadCellularity(Integer id){
		
		// Delegates to getAssayCnvBaseline and returns only the percent cellularity, so the same
		// lookup and error codes apply.
		AssayCnvBaselineDto assayCnvBaselineDto= getAssayCnvBaseline(id);
		return assayCnvBaselineDto.getPercentCellularity();
		
	}
	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	@Override
	public Set<ModulesDto> getParametersByAssayWorkflow(Integer assayId,boolean cnvDisabled) {
		LOGGER.info("getParametersByAssayWorkflow Assay Id : " + assayId);
		Set<ModulesDto> modulesSet = new HashSet<ModulesDto>();
		try {
			// The assay is loaded first, so an unknown id fails before any parameter lookup is
			// made.
			RdxAssay assay = assayDAO.getById(RdxAssay.class, assayId);
			Set<ModulesDto> modulesFromAssay = getParametersByAssayId(assayId);
			// The assay's saved parameters take precedence. Only when it has none are the workflow
			// defaults for its variant type and level used.
			if (modulesFromAssay!=null && !modulesFromAssay.isEmpty()) {
				modulesSet.addAll(modulesFromAssay);
				LOGGER.info("Assay parameters found. Assay Name : " 
						+ assay.getAssayName());
			} else {
				String varientType = assay.getVcType();
				String varientLevel = assay.getVcLevel();
				String workflowId = assay.getIr40Workflow().getId();
				List<RdxAssayparameters> rdxAssayparameters = null;
				rdxAssayparameters = assayparametersDAO.getParametersList(workflowId, varientType, varientLevel);
				modulesSet.addAll(getParameterForAssay(rdxAssayparameters));
				LOGGER.info("No assay parameters found. Using workflow parameters. " 
						+ "Assay Name : " + assay.getAssayName() + " Workflow Id : " + workflowId);
			}
			// With CNV disabled, the "CNV Finding" module is removed. Otherwise, if that module is
			// missing, it is taken from the parent assay's saved parameters.
			if (cnvDisabled) {
				modulesSet = removeCnvParamters(modulesSet);
			} else {
				addCnvParameters(modulesSet, assay);				
			}
			return modulesSet;
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
					.getValue(), e);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_PARAMETER_GET_EXCEPTION
							.getValue(), e);
		}
	}

	private Set<ModulesDto> removeCnvParamters(Set<ModulesDto> modulesSet) {
		// Builds a new set without the "CNV Finding" module, matched ignoring case; that is the
		// name convertToModule gives CnvActor. The input set is left unchanged.
		Set<ModulesDto> moduleNewSet = new HashSet<ModulesDto>();
		Iterator<ModulesDto> iterator = modulesSet.iterator();
		while (iterator.hasNext()) {
			ModulesDto modulesDto = iterator.next();
			if (!"CNV Finding".equalsIgnoreCase(modulesDto.getName())) {
				moduleNewSet.add(modulesDto);
			}
		}
		return moduleNewSet;
	}

	// Takes the CNV module from the parent assay when this assay has none of its own
	private void addCnvParameters(Set<ModulesDto> modulesSet, RdxAssay assay)
			throws GRDatabaseException {
		
		// The names already present are collected first, so a CNV module saved on this assay is
		// never replaced by the parent's.
		Set<String> moduleNames = new HashSet<String>();
		for (ModulesDto modulesDto : modulesSet) {
			moduleNames.add(modulesDto.getName());
		}
		if (!moduleNames.contains("CNV Finding") && assay.getRdxAssay() != null) {
			Set<ModulesDto> parentModulesDtos = getParameterForEditAssay(new ArrayList<RdxAssaySavedParameters>(assay
					.getRdxAssay().getRdxAssaySavedParameters()));
			if (parentModulesDtos != null) {
				for (ModulesDto parentModulesDto : parentModulesDtos) {
					if ("CNV Finding".equalsIgnoreCase(parentModulesDto.getName())) {
						List<ParametersDto> parentParameters = parentModulesDto.getParameters();
						if (parentParameters != null) {
							for (ParametersDto parentParameter : parentParameters) {
								// Parameter ids are cleared so the copied module no longer carries
								// the ids of the parent's saved-parameter rows.
								parentParameter.setParamId(null);
							}
						}
						modulesSet.add(parentModulesDto);
						// Only the first CNV module found in the parent is added.
						break;
					}
				}	
			}
		}
	}


	private Set<RdxAssaySavedParameters> addParametersToAssay(
			Set<ModulesDto> modules, RdxAssay rdxAssay)
			throws GRDatabaseException {
		// The DTO modules are converted against the entity; the edit flag passed along is simply
		// whether the entity has a parent.
		Set<RdxAssaySavedParameters> rdxAssaySavedParametersNew = new HashSet<RdxAssaySavedParameters>();
		Set<RdxAssaySavedParameters> rdxAssaySavedParamsSetFromDto = new HashSet<RdxAssaySavedParameters>();

		rdxAssaySavedParamsSetFromDto
				.addAll(ObjectConversionUtil
						.convertToRdxAssaySavedParametersFromModules(modules,rdxAssay, isEditAssay(rdxAssay)));

		if (isEditAssay(rdxAssay)) {
			// DTO rows are keyed by id. Rows without an id share the map's single null key, which
			// does no harm because the last loop walks the set, not the map.
			Map<Integer, RdxAssaySavedParameters> idAssaySavedParamsFromDtoMap = new HashMap<Integer, RdxAssaySavedParameters>();
			for (RdxAssaySavedParameters rdxAssaySavedParamsFromDto : rdxAssaySavedParamsSetFromDto) {
				idAssaySavedParamsFromDtoMap.put(
						rdxAssaySavedParamsFromDto.getId(),
						rdxAssaySavedParamsFromDto);
			}
			Set<Integer> assaySavedParamIdsFromDto = idAssaySavedParamsFromDtoMap
					.keySet();

			Set<RdxAssaySavedParameters> rdxAssaySavedParamsSetExist = rdxAssay
					.getRdxAssaySavedParameters();
			if (rdxAssaySavedParamsSetExist != null) {
				Set<Integer> assaySavedParamIdsExist = new HashSet<Integer>();
				Iterator<RdxAssaySavedParameters> existItr = rdxAssaySavedParamsSetExist
						.iterator();
				// Stored rows whose id is not in the DTO are deleted at once through the DAO. For
				// rows that are kept, the DTO value is copied onto the stored row.
				while (existItr.hasNext()) {
					RdxAssaySavedParameters rdxAssaySavedParamExist = existItr
							.next();
					assaySavedParamIdsExist.add(rdxAssaySavedParamExist
							.getId());
					if (!assaySavedParamIdsFromDto
							.contains(rdxAssaySavedParamExist.getId())) {
						try {
							assaySavedParametersDAO
									.delete(rdxAssaySavedParamExist);
						} catch (GRDatabaseException e) {
							LOGGER.error("GRDatabaseException ", e);
							throw new RDXException(
									DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
											.getValue(), e);
						}
					} else {
						rdxAssaySavedParamExist
								.setParamValue(idAssaySavedParamsFromDtoMap
										.get(rdxAssaySavedParamExist.getId())
										.getParamValue());
					}
				}
				// The result holds only the DTO rows whose id is not among the stored ones.
				// Example: stored ids {5, 6} and DTO rows {5 with value X, one new row}: row 6 is
				// deleted, row 5 is updated in place to X, and the result holds just the new row.
				for (RdxAssaySavedParameters rdxAssaySavedParamsFromDto : rdxAssaySavedParamsSetFromDto) {
					if (!assaySavedParamIdsExist
							.contains(rdxAssaySavedParamsFromDto.getId())) {
						rdxAssaySavedParametersNew
								.add(rdxAssaySavedParamsFromDto);
					}
				}
			} else {
				// When the entity has no stored set, every converted row is returned.
				rdxAssaySavedParametersNew
						.addAll(rdxAssaySavedParamsSetFromDto);
			}

		} else {
			// An entity without a parent is new, so all converted rows are returned and nothing is
			// deleted.
			rdxAssaySavedParametersNew.addAll(rdxAssaySavedParamsSetFromDto);
		}
		return rdxAssaySavedParametersNew;
	}

	private Set<ModulesDto> getParameterForAssay(
			List<RdxAssayparameters> rdxAssayparameters) throws GRDatabaseException {
		// Groups workflow parameter definitions by actor name. Each DTO is built without a
		// saved-parameter id, and convertToModule then turns each group into one module.
		Map<String, List<ParametersDto>> actorParaMap = new HashMap<String, List<ParametersDto>>();
		for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
			if (actorParaMap.containsKey(rdxAssayparameter.getRdxActor()
					.getActorname())) {
				List<ParametersDto> paramList = actorParaMap
						.get(rdxAssayparameter.getRdxActor().getActorname());
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,null);
				paramList.add(parametersDto);
			} else {
				List<ParametersDto> paramList = new ArrayList<ParametersDto>();
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,null);
				paramList.add(parametersDto);
				actorParaMap.put(rdxAssayparameter.getRdxActor().getActorname(),
						paramList);
			}
		}
		return convertToModule(actorParaMap);
	}

	private Set<ModulesDto> getParameterForEditAssay(
			List<RdxAssaySavedParameters> rdxAssaySavedParam) throws GRDatabaseException {
		// Works like getParameterForAssay, but each DTO carries the saved row's id and has its
		// value overwritten with the saved value.
		Map<String, List<ParametersDto>> actorParaMap = new HashMap<String, List<ParametersDto>>();

		for (RdxAssaySavedParameters rdxAssaySavedParameters : rdxAssaySavedParam) {
			RdxAssayparameters rdxAssayparameter = rdxAssaySavedParameters
					.getRdxAssayparameters();
			if (actorParaMap.containsKey(rdxAssayparameter.getRdxActor()
					.getActorname())) {
				List<ParametersDto> paramList = actorParaMap
						.get(rdxAssayparameter.getRdxActor().getActorname());
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,rdxAssaySavedParameters.getId());
				parametersDto.setValue(rdxAssaySavedParameters.getParamValue());
				paramList.add(parametersDto);
			} else {
				List<ParametersDto> paramList = new ArrayList<ParametersDto>();
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,rdxAssaySavedParameters.getId());
				parametersDto.setValue(rdxAssaySavedParameters.getParamValue());
				paramList.add(parametersDto);
				actorParaMap.put(rdxAssayparameter.getRdxActor().getActorname(),
						paramList);
			}
		}
		return convertToModule(actorParaMap);
	}

	private Set<ModulesDto> convertToModule(
			Map<String, List<ParametersDto>> actorParaMap) {
		// Each actor group becomes one module, named and described after its actor. The result is
		// a HashSet, so module order is not defined.
		Set<ModulesDto> modulesSet = new HashSet<ModulesDto>();
		for (Map.Entry<String, List<ParametersDto>> entry : actorParaMap
				.entrySet()) {
			ModulesDto modulesDto = new ModulesDto();

			// Other methods match on these names: removeCnvParamters and addCnvParameters look for
			// "CNV Finding", and imported modules are matched by name in
			// validateParamertersAndSetIds.
			if ("AnnotatorActor".equals(entry.getKey())) {
				modulesDto.setName("Annotation");
				modulesDto.setDescription("Annotator Plugin");
			} else if ("StatsActor".equals(entry.getKey())) {
				modulesDto.setName("BamStats");
				modulesDto.setDescription("BamStats Plugin");
			} else if ("CnvActor".equals(entry.getKey())) {
				modulesDto.setName("CNV Finding");
				modulesDto.setDescription("CNV Plugin");
			} else if ("LongDeletionsActor".equals(entry.getKey())) {
				modulesDto.setName("LongDeletions");
				modulesDto.setDescription("LongDeletions");
				// The LongDeletions module is flagged as hidden; it is still returned with its
				// parameters.
				modulesDto.setHidden(true);
			} else if ("PrimerTrimmerActor".equals(entry.getKey())) {
				modulesDto.setName("Primer Trimmer");
				modulesDto.setDescription("Primer Trimmer Plugin");
			} else if ("TmapExecutionActor".equals(entry.getKey())) {
				modulesDto.setName("Read Mapping");
				modulesDto.setDescription("Read Mapping Plugin");
			} else if ("VariantCallerActor".equals(entry.getKey())) {
				modulesDto.setName("Variant Finding");
				modulesDto.setDescription("Variant Finding Plugin");
			} else if ("MetagenomicsActor".equals(entry.getKey())) {
				modulesDto.setName("Metagenomics");
				modulesDto.setDescription("Parameters for MetagenomicsActor");
			} else if ("RNACountsActor".equals(entry.getKey())) {
				modulesDto.setName("Fusions");
				modulesDto.setDescription("Fusions");
			} else if ("VizapiActor".equals(entry.getKey())
					|| "AppRunnerActor".equals(entry.getKey())) {
				// Vizapi and AppRunner groups are skipped and produce no module. An actor not
				// listed above still gets a module, with no name or description set.
				continue;
			}
			List<ParametersDto> parametersList = entry.getValue();
			// Parameters are sorted in place by their natural order before being attached to the
			// module.
			Collections.sort(parametersList);
			modulesDto.setParameters(parametersList);
			modulesSet.add(modulesDto);
		}

		return modulesSet;
	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public Set<ModulesDto> getParametersById(Integer id, String varientType,
			String varientLevel) {

		try {
			List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();
			// When the requested variant type and level match the assay's (ignoring case), the
			// saved parameters are reused as they are.
			RdxAssay assay = assayDAO.getById(RdxAssay.class, id);
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters = assay
					.getRdxAssaySavedParameters();
			// If vc level, vc type not changed in edit assay
			if (assay.getVcLevel().equalsIgnoreCase(varientLevel)
					&& assay.getVcType().equalsIgnoreCase(varientType)) {
				rdxAssaySavedParam = getEditedParameter(rdxAssaySavedParameters);
			} else {
				// If vc level,vc type changed in edit assay
				rdxAssaySavedParam
						.addAll(getEditedParameterWitoutVarient(rdxAssaySavedParameters));

				// When type or level changed, the saved rows outside the variant caller are kept,
				// and entries from getParametersListForEdit for the new type and level are added.
				// Those entries come out with no id and no value.
				rdxAssaySavedParam
						.addAll(convertToSavedParam(assayparametersDAO.getParametersListForEdit(
								id, varientType, varientLevel)));
			}

			return getParameterForEditAssay(rdxAssaySavedParam);

		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
					.getValue(), e);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION
							.getValue(), e);
		}
	}

	private List<RdxAssaySavedParameters> getEditedParameter(
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters) {
		List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();
		for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssaySavedParameters) {
			rdxAssaySavedParam.add(rdxAssaySavedParameter);
		}
		return rdxAssaySavedParam;

	}

	private List<RdxAssaySavedParameters> getEditedParameterWitoutVarient(
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters) {
		List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();

		// Rows of VariantCallerActor are dropped. For the rest, the saved value is written into
		// the parameter definition's default value on the loaded definition object.
		for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssaySavedParameters) {
			RdxAssayparameters rdxAssayparameter = rdxAssaySavedParameter
					.getRdxAssayparameters();
			if (!"VariantCallerActor"
					.equals(rdxAssayparameter.getRdxActor().getActorname())) {
				rdxAssayparameter.setDefaultValue(rdxAssaySavedParameter
						.getParamValue());
				rdxAssaySavedParam.add(rdxAssaySavedParameter);
			}
		}

		return rdxAssaySavedParam;

	}

	private List<RdxAssaySavedParameters> convertToSavedParam(
			List<RdxAssayparameters> rdxAssayparameters) {
		List<RdxAssaySavedParameters> rdxAssaySavedParameters = new ArrayList<RdxAssaySavedParameters>();

		// Wraps each definition in an unsaved row that holds only the definition, so
		// getParameterForEditAssay gives it a null id and a null value.
		for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
			RdxAssaySavedParameters rdxAssaySavedParameter = new RdxAssaySavedParameters();
			rdxAssaySavedParameter.setRdxAssayparameters(rdxAssayparameter);
			rdxAssaySavedParameters.add(rdxAssaySavedParameter);
		}

		return rdxAssaySavedParameters;

	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public List<String> getApplications() {
		try {
			List<String> applicationTypesList = new ArrayList<String>();
			List<GRWorkflowApplicationType> applicationTypes= grWorkflowApplicationTypeDAO.getApplicationTypes();
			for (GRWorkflowApplicationType applications : applicationTypes) {
				// On a DX-mode server, the DNA_RNA and OCP types are left out. The check reads the
				// serverMode field, which getAssayList may already have replaced.
				if (serverMode.equalsIgnoreCase(DxConstants.APPLICATION_MODE_TYPE.DX.getValue())) {
					if ("DNA_RNA".equals(applications.getApplicationType()) 
							|| "OCP".equals(applications.getApplicationType())) {
						continue;
					}
				}
				applicationTypesList.add(applications.getApplicationType());
			}
			return applicationTypesList;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.APPLICATIO_TYPE_GET_ERROR
							.getValue(), e);
		}
	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public List<IdValueDto> getVersionForWorkflow() {
		try {
			// An empty parameter map and no criteria are passed, so no filter is requested from
			// here; any failure becomes GENERIC_EXCEPTION.
			Map<String, Object> param = new HashMap<String, Object>();
			Criterion[] crLI = new Criterion[0];
			return ObjectConversionUtil.convertToVersionDTO(versionDAO.getVersions(param, crLI));
		} catch (Exception e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(),
					e);
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<TargetRegion> getTargetRegions(Workflow workflow)
	{
		Set<TargetRegion> targetRegions = null;
		String fileType = com.taldetec.ngs.common.Constants.ReferenceFileType.BED.getValue();
		try
		{
			// BED reference files with status VALID or REACTIVATE are listed. When none are found,
			// the method returns null rather than an empty set.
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
					// Ids are quoted and joined with commas for the mapping query, and the
					// trailing comma is cut off below; for example, ids 11 and 12 give
					// "'11','12'".
					regionId.append("'"+targetRegion.getId()+"'").append(",");
					map.put(targetRegion.getId(), targetRegion);
				}
			}

			if(regionId.length() > 0){
				List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO.getRdxReferenceFileReferenceAssemblyByReferenceFile(regionId.substring(0, regionId.lastIndexOf(",")).toString());
				for (RdxReferenceFileReferenceAssembly rdxReferenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
					// Region names are replaced by the reference file name from the assembly
					// mapping. The lookup key is the reference file id, which must equal the
					// region id put into the map above.
					map.get(rdxReferenceFileReferenceAssembly.getReferenceFile().getReferenceFileId()).setName(rdxReferenceFileReferenceAssembly.getReferenceFileName());
				}

			}

			// Regions are collected from the map, then cleared and re-added in FileNameComparator
			// order, so the LinkedHashSet iterates in sorted order.
			for ( Map.Entry<String, TargetRegion> target : map.entrySet() )
			{
				targetRegions.add(target.getValue());
			}

			if ( targetRegions != null )
			{
				List<TargetRegion> targetRegionlList = new ArrayList<TargetRegion>();
				targetRegionlList.addAll( targetRegions );
				Collections.sort( targetRegionlList, new FileNameComparator() );
				targetRegions.clear();
				targetRegions.addAll( targetRegionlList );
			}

		}
		catch ( GRDatabaseException e )
		{
			LOGGER.error( "GRDatabaseException " + e.getMessage(), e );
			// Database errors are turned by Util into an error-code exception carrying the generic
			// database code.
			throw Util.getErrorCodeException( EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e );
		}
		return targetRegions;
	}

	private void setReferenceFileExternalNames(Set<? extends Region> regions)
			throws GRDatabaseException {
		// Renames regions in place from the assembly mapping, using one query for all ids. A null
		// set is ignored, and duplicate ids are queried only once.
		Set<String> referenceIdSet = null;
		Map<String, Region> referenceIdRegionMap = null;
		if (regions != null) {
			referenceIdSet = new LinkedHashSet<>();
			referenceIdRegionMap = new HashMap<>();
			for (Region region : regions) {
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

	private void setReferenceFileExternalNames(AssayDetailDto assayDetailDto,
			RdxAssay rdxAssay) throws RDXException {
		if (assayDetailDto != null && rdxAssay != null) {
			// Collects the region file and fusion bed file ids and fetches their mappings in a
			// single query.
			Set<String> referenceFileIds = new HashSet<>();
			if(null!=rdxAssay.getIr40ReferencefileByRegionfile()){
				referenceFileIds.add(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId());
			}
			if(null!=rdxAssay.getIr40ReferencefileByFusionBedFile()){
				referenceFileIds.add(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId());
			}

			Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(referenceFileIds);

			if(null!=rdxAssay.getIr40ReferencefileByRegionfile()){
				// A mapped name takes precedence; without a mapping, the reference file's own name
				// is shown.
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
		// ObjectConversionUtil decides which reference files of the assay need names, then fills
		// them into the panel from the fetched mappings.
		Set<String> referenceFileIds = ObjectConversionUtil.getReferenceFileIdsOfAssay(rdxAssay);
		if (referenceFileIds != null) {
			Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(referenceFileIds);
			ObjectConversionUtil.populateReferenceFileExternalNames(panelDto, rdxAssay, refIdRefAssemblyMap);
		}
	}

	private void setReferenceFileExternalNames(List<ReferenceFileDto> referenceFileDtoList) {
		Set<String> referenceIdSet = null;
		Map<String, ReferenceFileDto> referenceIdFileMap = null;
		// The same in-place renaming as the region overload, applied to reference file DTOs;
		// database errors become GENERIC_EXCEPTION.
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

	private Map<String, RdxReferenceFileReferenceAssembly> createRefernceIdRefernceAssemblyMap(
			Set<String> referenceFileIdSet) {
		// Returns an empty map, never null, for a null or empty id set. When several mappings
		// share a reference file id, the last one read is kept.
		Map<String, RdxReferenceFileReferenceAssembly> refFileIdRefAssemblyMap = new HashMap<>();
		try {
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
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

		return refFileIdRefAssemblyMap;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<HotspotRegion> getHotspotRegions(Workflow workflow)
	{
		Set<HotspotRegion> hotspotRegions = null;
		String fileType = com.taldetec.ngs.common.Constants.ReferenceFileType.HOTSPOT_BED.getValue();
		try
		{
			// The same listing as getTargetRegions, for HOTSPOT_BED files, but names are replaced
			// directly and the DAO's order is kept without re-sorting. Null is returned when no
			// files exist.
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
		Set<FusionPanel> fusionPanels = new HashSet<FusionPanel>();

		// A reference file id is available only when the workflow object is a WorkFlowDto. When
		// present, it narrows the query to panels tied to that fusion reference.
		String referenceFileId = (Object) workflow instanceof WorkFlowDto ? ((WorkFlowDto) (Object) workflow).getReferenceFileId() : null;

		ApplicationType applicationType = workflow.getApplicationType();
		// Only the application types tested here query the database; for any other type, the empty
		// HashSet created above is returned.
		if ( null != applicationType
				&& ( applicationType.equals( ApplicationType.DNA_RNA ) || applicationType.equals( ApplicationType.RNA ) || applicationType
						.equals(DxConstants.APPLICATION_TYPE.OCP.getValue()) ) )
		{

			String fileType = com.taldetec.ngs.common.Constants.ReferenceFileType.FUSION_PANEL.getValue();

			// Panels are listed for the requesting user and the workflow's application version.
			// Without a reference id, all valid fusion panels in that scope are listed.
			AuthenticatedUser authenticatedUser = Util.getRequestor();
			String userID = authenticatedUser.getId();

			try
			{
				Version appVersion = ServiceObjectToEntity.getAppVersion( workflow.getApplicationVersion() );

				List<ReferenceFile> referenceFiles = new ArrayList<ReferenceFile>();
				// The reference-scoped query and the general query take their arguments in
				// different orders; status and file type swap places.
				if(referenceFileId != null){
					referenceFiles = rdxReferenceFileDAO.getFusionPanelByFusionReference(referenceFileId,FileValidationStatus.VALID.toString(), fileType,
							userID, true, appVersion);
				}
				else{
					referenceFiles = rdxReferenceFileDAO.getReferenceFiles(FileValidationStatus.VALID.toString(), fileType, userID, true, appVersion);
				}

				if ( referenceFiles != null && !referenceFiles.isEmpty() )
				{
					fusionPanels = new LinkedHashSet<FusionPanel>();

					FusionPanel fusionPanel;
					for ( ReferenceFile referenceFile : referenceFiles )
					{
						fusionPanel = ObjectConversionUtil.referenceFiletoServiceObjectFusionPanel( referenceFile );
						fusionPanels.add(fusionPanel);
					}
					// Names come from the assembly mapping, and the set is rebuilt in
					// FileNameComparator order.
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

		AuthenticatedUser authenticatedUser = Util.getRequestor();
		String userId = authenticatedUser.getId();

		Set<AnnotationSet> annotationSets = new LinkedHashSet<AnnotationSet>();

		GRWorkflowApplicationType workflowApplicationType = null;

		try
		{
			// The workflow's application type and version must resolve to a stored workflow
			// application type. A missing one, whether thrown as not found or returned as null, is
			// reported as WORKFLOW_APPLICATIONTYPE_NOTFOUND.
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

		if ( workflowApplicationType == null )
		{
			LOGGER.error( "Unknown Workflow Application type. No corrosponding entry found in database." );
			throw Util.getErrorCodeException( EConstant.WorkflowException.WORKFLOW_APPLICATIONTYPE_NOTFOUND.getValue(), null, null );
		}

		List<ReferenceAssembly> referenceAssemblySet = new ArrayList<ReferenceAssembly>();
		try
		{
			Version appVersion = ServiceObjectToEntity.getAppVersion( workflow.getApplicationVersion() );
			// The property map is the DAO's filter: not DELETED, mapped to this workflow
			// application type, within this application version, and sorted by name ascending.
			Map<String, Object> propertyMap = new HashMap<String, Object>();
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

		// With no assemblies, the empty LinkedHashSet is returned. Otherwise reorderAnnotationSets
		// puts the preferred set first and converts the rest.
		if ( referenceAssemblySet != null && !referenceAssemblySet.isEmpty() )
		{
			annotationSets = reorderAnnotationSets( workflowApplicationType, referenceAssemblySet );
		}

		LOGGER.debug( "getAllowedAnnotationSets : Number of Annotation Sets found : " + annotationSets.size() );
		return annotationSets;

	}

    /**
     * This method will return set of annotation set.
     * 
     * @param workflowApplicationType
     * @param referenceAssemblySet
     * @return Set of annotation set.
     */
    Set<AnnotationSet> reorderAnnotationSets(final GRWorkflowApplicationType workflowApplicationType,
            final List<ReferenceAssembly> referenceAssemblySet) {
        Set<AnnotationSet> annotationSets = new LinkedHashSet<AnnotationSet>();
        // The preferred set is the factory-provided "All" for ordinary workflows and the
        // factory-provided "Aneuploidy" for aneuploidy workflows; names are matched ignoring case.
        boolean isWorkflowAneuploidy = workflowApplicationType.getApplicationType().equals(
                com.taldetec.ngs.common.Constants.GRWorkflowApplicationTypes.ANEUPLOIDY.getValue());
        int index = 0;
        for (int i = 0; i < referenceAssemblySet.size(); i++) {
            ReferenceAssembly referenceAssembly = referenceAssemblySet.get(i);
            if ("All".equalsIgnoreCase(referenceAssembly.getName()) && referenceAssembly.getFactoryProvided()
                    && !isWorkflowAneuploidy) {
                index = i;
                break;
            } else if ("Aneuploidy".equalsIgnoreCase(referenceAssembly.getName())
                    && referenceAssembly.getFactoryProvided() && isWorkflowAneuploidy) {
                index = i;
                break;
            }
        }
        // The preferred set is swapped with the first element rather than moved, so [A, B, All]
        // becomes [All, B, A]. Index 0 means the set was already first or was not found, and the
        // order stays. The caller's list is modified.
        if (index != 0) {
            Collections.swap(referenceAssemblySet, index, 0);
        }
        for (ReferenceAssembly referenceAssembly : referenceAssemblySet) {
            final AnnotationSet annotatedSet = EntityToServiceObject
                    .referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly);
            // Sets that fail conversion, or whose status is null or INVALID, are left out; the
            // order of the reordered list is kept.
            if (annotatedSet != null) {
                if (annotatedSet.getStatus() != null
                        && !annotatedSet.getStatus().name()
                                .equalsIgnoreCase(AnnotationSetStatus.INVALID.name())) {
                    annotationSets.add(annotatedSet);
                }
            }
        }
        return annotationSets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Set<FilterChain> getAllowedFilterChains(Workflow workflow) {
        // Delegates to getAllowedFilterChainsForWorkflow, which applies the application type and
        // status rules.
        return getAllowedFilterChainsForWorkflow(workflow);
    }

    /**
     * This method will return resource fitlers based on workflow.
     * 
     * @param workflow
     * @return filter chains.
     */
    private Set<FilterChain> getAllowedFilterChainsForWorkflow(final Workflow workflow) {
        LOGGER.error("Inside getAllowedFilterChainsForWorkflow");
        // The build root is set on the static Config on every call, before any chain is converted.
        Config.setBuildRoot(com.taldetec.ngs.mgc.util.VersionConstant.BIOSCOPEROOT_VERSION_PATH);
        Set<FilterChain> filterChainSet = new LinkedHashSet<FilterChain>();
        // METAGENOMICS workflows get an empty set without a database query.
        if (workflow != null && workflow.getApplicationType() != null
                && workflow.getApplicationType().equals(ApplicationType.METAGENOMICS)) {
            LOGGER.error("Workflow application type found as METAGENOMICS. Thus returning empty set.");
            return filterChainSet;
        }
        final AuthenticatedUser authenticatedUser = Util.getRequestor();
        final String userID = authenticatedUser.getId();
        List<com.taldetec.ngs.ver.entities.FilterChain> analysisFilterList = null;
        try {
            final Version appVersion = ServiceObjectToEntity.getAppVersion(workflow.getApplicationVersion());
            // Chains are filtered to the workflow's application version, excluding DELETED, and
            // sorted by name ascending for the requesting user.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("appVersion.id", appVersion.getId());
            params.put("-status", com.taldetec.ngs.common.Constants.GenericPublishStatus.DELETED.getValue());
            params.put("sortedBy", "name");
            params.put("sortingType", "ASC");
            analysisFilterList = analysisFilterDAO.getNonSecOpAnalysisFilterList(params, userID, null);
        } catch (final GRDatabaseException e) {
            LOGGER.error("GRDBException occured" + e.getMessage(), e);
            throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
        } catch (final GREntityNotFoundException e) {
            LOGGER.error("GREntityNotFoundException occured :: FILTER_NOTFOUND " + e.getMessage(), e);
            throw Util.getErrorCodeException(EConstant.FilterChainException.FILTER_NOTFOUND.getValue(), LOGGER, e);
        }

        // These options make the conversion skip each chain's filters, users and actions.
        final Set<ConversionOptions> conversionOptions = new HashSet<ConversionOptions>();
        conversionOptions.add(ConversionOptions.IGNORE_FILTER_CONVERSION);
        conversionOptions.add(ConversionOptions.IGNORE_USER_CONVERSION);
        conversionOptions.add(ConversionOptions.IGNORE_ACTIONS_CONVERSION);
        if (analysisFilterList != null && !analysisFilterList.isEmpty()) {
            for (com.taldetec.ngs.ver.entities.FilterChain analysisFilter : analysisFilterList) {
                FilterChain fc = EntityToServiceObject.analysisFilterToServiceObjectFilterChain(analysisFilter,
                        conversionOptions);
                if (fc != null) {
                    // Chains with a null status, or with a status name equal to the PUBLISHED
                    // publish-status value (ignoring case), are left out of the result.
                    if (fc.getStatus() != null
                            && !fc.getStatus().name()
                                    .equalsIgnoreCase(com.taldetec.ngs.common.Constants.GenericPublishStatus.PUBLISHED.getValue())) {
                        filterChainSet.add(fc);
                    }
                }
            }
        }
        LOGGER.debug("getAllowedFilterChains : Number of FilterChain(s) found : " + filterChainSet.size());
        LOGGER.error("Exiting getAllowedFilterChainsForWorkflow");
        return filterChainSet;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Set<FusionPanel> getFusionRef(final Workflow workflow) {
        Set<FusionPanel> fusionPanels = null;
        final ApplicationType applicationType = workflow.getApplicationType();

        // Uses the same application type test as getFusionPanels. Other types get an immutable
        // empty set, while a qualifying type with no files gets null.
        if (null != applicationType
                && (applicationType.equals(ApplicationType.DNA_RNA) || applicationType.equals(ApplicationType.RNA) || applicationType
                        .equals(DxConstants.APPLICATION_TYPE.OCP.getValue()))) {

            final String fileType = "Fusion Reference";
            final AuthenticatedUser authenticatedUser = Util.getRequestor();
            final String userID = authenticatedUser.getId();
            try {
                final Version appVersion = ServiceObjectToEntity.getAppVersion(workflow.getApplicationVersion());
                // Files of type "Fusion Reference" are listed through the versioned
                // referenceFileDAO for the requesting user and application version, then renamed
                // and ordered by file name.
                final List<ReferenceFile> referenceFiles = referenceFileDAO.getReferenceFiles(
                        FileValidationStatus.VALID.toString(), fileType, userID, true, appVersion);
                if (referenceFiles != null && !referenceFiles.isEmpty()) {
                    fusionPanels = new LinkedHashSet<FusionPanel>();
                    for (final ReferenceFile referenceFile : referenceFiles) {
                        final FusionPanel fusionPanel = EntityToServiceObject
                                .referenceFiletoServiceObjectFusionPanel(referenceFile);
                        fusionPanels.add(fusionPanel);
                    }
                    setReferenceFileExternalNames((Set) fusionPanels);
                    List<FusionPanel> fusionPanelList = new ArrayList<FusionPanel>();
                    fusionPanelList.addAll(fusionPanels);
                    Collections.sort(fusionPanelList, new FileNameComparator());
                    fusionPanels.clear();
                    fusionPanels.addAll(fusionPanelList);
                }
            } catch (GREntityNotFoundException e) {
                LOGGER.error(" GREntityNotFoundException "
                        + EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue());
                throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue(),
                        LOGGER, e);
            } catch (GRDatabaseException e) {
                LOGGER.error("GRDatabaseException " + e.getMessage(), e);
                throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),
                        LOGGER, e);
            }
        } else {
            fusionPanels = Collections.emptySet();
        }
        return fusionPanels;
    }

    /**
     * This method fetches Assay Controls for Run Template Assay and Library/Run Plan.
     * 
     * @param rdxAssay
     * @return AssayControlWrapperDto
     */
    private AssayControlWrapperDto getAssayControls(final RdxAssay rdxAssay) {
        // The id list decides which controls' QCs are shown. It is always passed on non-null, so
        // the kit-based branch of the five-argument overload is skipped.
        List<Integer> controlsIds = new ArrayList<Integer>();

        /*
         * Here controlsIds variable is used to fetch the data in case of Edit Assays
         */
        if (isEditAssay(rdxAssay)) {

            // Kept the initialiser for possible null values
            Integer sequenceKit = null;
            Integer templatekitId = null;
            Integer controlKitId = null;
            Integer parentId = null;

            // For an assay with a parent, the ids come from the controls of its control, template
            // and sequencing kits plus the controls mapped to the parent assay. Duplicate ids are
            // possible and harmless.
            if (rdxAssay.getRdxKitinfoBySequencingkitId() != null) {
                sequenceKit = rdxAssay.getRdxKitinfoBySequencingkitId().getId();
            }
            if (rdxAssay.getRdxKitinfoByTemplatekitId() != null) {
                templatekitId = rdxAssay.getRdxKitinfoByTemplatekitId().getId();
            }
            if (rdxAssay.getRdxKitinfoByControlKitId() != null) {
                controlKitId = rdxAssay.getRdxKitinfoByControlKitId().getId();
            }

            /*
             * Add the Kit Based Controls to controlIds
             */
            controlsIds.addAll(populateControlsBasedOnKit(controlKitId, templatekitId, sequenceKit,
                    rdxAssay.getRdxKitinfoByControlKitId()));

            /*
             * Add the controls mapped to the parent assay
             */
            if (rdxAssay.getRdxAssay() != null) {
                // The parent's mappings are read through the DAO by parent id, not from the parent
                // entity's collection.
                parentId = rdxAssay.getRdxAssay().getId();
                if (parentId != null) {
                    List<RdxAssayControl> rdxAssayControls = rdxAssayControlDAO.getControlsList(parentId);
                    for (RdxAssayControl control : rdxAssayControls) {
                        controlsIds.add(control.getRdxInternalcontrol().getId());
                    }
                }
            }

        }
        /*
         * Otherwise the mapping is taken from the assay's own control set.
         */
        else {
            // For an assay without a parent, only its own control mappings count, and null entries
            // are skipped.
            Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
            if (rdxAssayControls != null) {
                for (RdxAssayControl control : rdxAssayControls) {
                    if (control != null && control.getRdxInternalcontrol() != null) {
                        controlsIds.add(control.getRdxInternalcontrol().getId());
                    }
                }
            }
        }

        return getAssayControls(rdxAssay, controlsIds, null, null, null);
    }

    /**
     * This method fetches Assay Controls for Details API of Run Template Assay and Library/Run Plan.
     * 
     * @param rdxAssay
     * @return AssayControlWrapperDto
     */
    private AssayControlWrapperDto getAssayControlsForDetails(final RdxAssay rdxAssay) {
        // Unlike getAssayControls, only the assay's own mappings are used, with or without a
        // parent, so the details view shows what was saved rather than what the kits allow.
        List<Integer> controlsIds = new ArrayList<Integer>();

        /*
         * Add the Assay Based Controls to controlIds.
         */

            Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
            if (rdxAssayControls != null) {
                for (RdxAssayControl control : rdxAssayControls) {
                    if (control != null && control.getRdxInternalcontrol() != null) {
                        controlsIds.add(control.getRdxInternalcontrol().getId());
                    }
                }


        }

        return getAssayControls(rdxAssay, controlsIds, null, null, null);
    }

    /**
     * This method fetch Assay Controls for Run Template Assay and Library/Run Plan.
     * 
     * @param rdxAssay
     * @param controlsIds
     * @param controlKitId
     * @param templatekitId
     * @param sequenceKit
     * @return AssayControlWrapperDto
     */
    private AssayControlWrapperDto getAssayControls(final RdxAssay rdxAssay, List<Integer> controlsIds,
            Integer controlKitId, Integer templatekitId, Integer sequenceKit) {

        // A null id list means the caller, getControls, supplied kit ids; a non-null list was
        // resolved beforehand and is used as given.
        final Set<RdxRuntemplateqc> rdxRuntemplateqcsList = rdxAssay.getRdxRuntemplateqcs();
        Map<String, List<RuntemplateqcDto>> internalControlMap = null;
        if (null == controlsIds) {
            /*
             * Get all the controls based on the kits attached to run plan.
             */
            controlsIds = populateControlsBasedOnKit(controlKitId, templatekitId, sequenceKit,
                    rdxAssay.getRdxKitinfoByControlKitId());
            // With a parent, the parent's mapped controls are added, and the parent's QC values
            // seed the map with their ids cleared, so they look unsaved. The assay's own QCs are
            // merged later and replace a parent list with the same control name.
            if (rdxAssay.getRdxAssay() != null) {
                if (!rdxAssay.getRdxAssay().getRdxAssayControlSet().isEmpty()) {
                    List<Integer> contolsMapToAssayList = populateControlsBasedOnAssay(rdxAssay.getRdxAssay()
                            .getRdxAssayControlSet());
                    controlsIds.addAll(contolsMapToAssayList);
                }
                /*
                 * Fetch the control values of the parent assay so that its custom controls are populated
                 */
                internalControlMap = mapQcAndControls(rdxAssay.getRdxAssay().getRdxRuntemplateqcs(), controlsIds);

                if (internalControlMap != null) {
                    for (String controlName : internalControlMap.keySet()) {
                        List<RuntemplateqcDto> runQcDtos = internalControlMap.get(controlName);

                        /*
                         * Set the Id to null from parent
                         */
                        if (runQcDtos != null) {
                            for (RuntemplateqcDto runQcDto : runQcDtos) {
                                runQcDto.setId(null);
                            }
                        }
                    }
                }

            } else {
                /*
                 * Add the Assay Based Controls to controlIds
                 */
                List<Integer> contolsMapToAssayList = populateControlsBasedOnAssay(rdxAssay.getRdxAssayControlSet());
                controlsIds.addAll(contolsMapToAssayList);
            }
        }

        // Example: the parent has QCs for controls X and Y, and the assay has QCs only for Y. The
        // map ends up with the parent's list for X, ids cleared, and the assay's own list for Y.
        if (internalControlMap != null) {
            internalControlMap.putAll(mapQcAndControls(rdxRuntemplateqcsList, controlsIds));
        } else {
            internalControlMap = mapQcAndControls(rdxRuntemplateqcsList, controlsIds);
        }

        final AssayControlWrapperDto controlWrapperDto = new AssayControlWrapperDto();
        final List<AssayControlDto> internalControls = new ArrayList<AssayControlDto>();
        Set<RdxAssayCustomQc> rdxAssayCustomQcs = rdxAssay.getRdxAssayCustomQcs();
        // The names of the assay's own mappings decide the checked flag below when the assay has a
        // parent.
        List<String> controlNames = populateControlsAssociatedWithAssay(rdxAssay.getRdxAssayControlSet());

        // All internal controls are loaded to supply unique name and display order by control
        // name; names without an entry keep those fields unset.
        List<RdxInternalcontrol> controlList = rdxAssayControlDAO.getList(RdxInternalcontrol.class,
                new HashMap<String, Object>());
        Map<String, RdxInternalcontrol> controlsMap = new HashMap<String, RdxInternalcontrol>();
        if (null != controlList && !controlList.isEmpty()) {
            controlsMap = getControlNameToObjectMapping(controlList);
        }
        for (final String name : internalControlMap.keySet()) {

            final AssayControlDto internalControl = new AssayControlDto();

            /*
             * Set the name and unique name as both are utilized by services.
             */
            internalControl.setName(name);
            if (null != controlsMap.get(name)) {
                RdxInternalcontrol rdxInternalcontrol = controlsMap.get(name);
                internalControl.setUniqueName(rdxInternalcontrol.getUniqueName());
                internalControl.setSequence(rdxInternalcontrol.getUiDisplayOrder());
            }

            /*
             * Set the control type
             */
            internalControl.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());

            internalControl.setRuntemplateqcDtos(internalControlMap.get(name));

            /*
             * Set Is Editable
             */
            if (DxConstants.CONTROLS.ION_DX_TEMPLATING_CONTROL.getValue().equalsIgnoreCase(name)) {
                // The ION_DX templating control is read-only, and every other control is editable.
                internalControl.setEditable(false);
            } else {
                internalControl.setEditable(true);
            }

            // With a parent, a control is checked only if the assay itself maps it. Without a
            // parent, every control in the map is checked.
            if (rdxAssay.getRdxAssay() != null) {

                if (!controlNames.contains(name)) {
                    internalControl.setIsChecked(false);
                } else {
                    internalControl.setIsChecked(true);
                }
            } else {
                internalControl.setIsChecked(true);
            }

            internalControls.add(internalControl);

            // The DNA and RNA control display names also get custom COSMIC QC rows, filtered by
            // library type and by the allowed COSMIC types listed here. Other controls get none.
            if (DxConstants.CONTROLS.DNA_CONTROL_UI_DISPLAY_NAME.getValue().equals(name)) {

                List<String> allowedCosmicTypes = new ArrayList<String>();
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS_AF.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS_AF.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.CNV_AMPLIFICATION.getValue());
                List<CosmicQcDto> cosmicQcDtos = getCosmicQCs(DxConstants.LibraryType.DNA.getValue(), allowedCosmicTypes,
                        rdxAssayCustomQcs);
                internalControl.setCosmicQcDtos(cosmicQcDtos);
            }

            else if (DxConstants.CONTROLS.RNA_CONTROL_UI_DISPLAY_NAME.getValue().equals(name)) {

                List<String> allowedCosmicTypes = new ArrayList<String>();
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.DRIVER_GENES.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.DRIVER_GENES_QC.getValue());
                List<CosmicQcDto> cosmicQcDtos = getCosmicQCs(DxConstants.LibraryType.RNA.getValue(),
                        allowedCosmicTypes, rdxAssayCustomQcs);

                internalControl.setCosmicQcDtos(cosmicQcDtos);
            }

        }

        // Controls are sorted by AssayControlDto's natural order before being wrapped.
        Collections.sort(internalControls);
        controlWrapperDto.setInternalControls(internalControls);

        return controlWrapperDto;
    }

    /**
     * Maps each internal control name to its control object.
     * 
     * @param controlList
     * @return map of control name to control
     */
    private Map<String, RdxInternalcontrol> getControlNameToObjectMapping(List<RdxInternalcontrol> controlList) {
        // Keyed by display name; if two controls share a name, the later one in the list wins.
        Map<String, RdxInternalcontrol> controlMap = new HashMap<String, RdxInternalcontrol>();
        if (null != controlList && !controlList.isEmpty()) {
            Iterator<RdxInternalcontrol> iterator = controlList.iterator();
            while (iterator.hasNext()) {
                RdxInternalcontrol rdxInternalcontrol = iterator.next();
                controlMap.put(rdxInternalcontrol.getName(), rdxInternalcontrol);
            }

        }
        return controlMap;
    }

    private List<String> populateControlsAssociatedWithAssay(Set<RdxAssayControl> rdxAssayControls) {
        // Collects the display names of mapped controls, skipping mappings without a control; a
        // null set gives an empty list.
        List<String> controlNames = new ArrayList<String>();
        if (rdxAssayControls != null) {
            for (RdxAssayControl control : rdxAssayControls) {
                if (control.getRdxInternalcontrol() != null) {
                    controlNames.add(control.getRdxInternalcontrol().getName());
                }
            }
        }
        return controlNames;
    }

    /**
     * Method used to fetch the contorls based on Assay mapping.
     * 
     * @param rdxAssayControls
     * @return ids of the mapped internal controls
     */
    private List<Integer> populateControlsBasedOnAssay(Set<RdxAssayControl> rdxAssayControls) {
        // The same walk as above, returning internal control ids and skipping null entries; a null
        // set gives an empty list.
        List<Integer> controlsIds = new ArrayList<Integer>();
        if (rdxAssayControls != null) {
            for (RdxAssayControl control : rdxAssayControls) {
                if (control != null && control.getRdxInternalcontrol() != null) {
                    controlsIds.add(control.getRdxInternalcontrol().getId());
                }
            }
        }
        return controlsIds;
    }


	private Map<String, List<RuntemplateqcDto>> mapQcAndControls(
			Set<RdxRuntemplateqc> rdxRuntemplateqcsList, List<Integer> controlsIds) {
		// Only QCs tied to an internal control whose id is in the list are kept, so kit QCs and
		// QCs without a control drop out. Groups are keyed by control name and re-sorted after
		// every add, so each list ends up sorted.
		Map<String, List<RuntemplateqcDto>> internalControlMap = new HashMap<String, List<RuntemplateqcDto>>();
		for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcsList) {
			RdxInternalcontrol rdxInternalcontrol = rdxRuntemplateqc.getRdxInternalcontrol();
			if (rdxInternalcontrol != null && controlsIds.contains(rdxInternalcontrol.getId())) {
				String name = rdxRuntemplateqc.getRdxInternalcontrol().getName();
				List<RuntemplateqcDto> runtemplateqcDtos = internalControlMap.get(name);
				if (runtemplateqcDtos == null) {
					runtemplateqcDtos = new ArrayList<RuntemplateqcDto>();
					internalControlMap.put(name, runtemplateqcDtos);
				}
				runtemplateqcDtos.add(ObjectConversionUtil.converToRuntemplateqcDto(rdxRuntemplateqc));
				Collections.sort(runtemplateqcDtos);
			}
		}
		return internalControlMap;

	}

	private List<Integer> populateControlsBasedOnKit(Integer controlKitId, Integer templatekitId,
			Integer sequenceKit, RdxKitinfo kitInfo) {
		List<Integer> controlsIds = new ArrayList<Integer>();
		// Control ids from the control, template and sequencing kits are appended in that order,
		// and the list may hold duplicates.
		if (controlKitId != null) {
			List<RdxKitinfoControl> controls = rdxKitinfoControlDAO.getControlsList(controlKitId);
			for (RdxKitinfoControl control : controls) {
				controlsIds.add(control.getRdxInternalcontrol().getId());
			}
		}
		if (templatekitId != null) {
			List<RdxKitinfoControl> controls = rdxKitinfoControlDAO.getControlsList(templatekitId);
			for (RdxKitinfoControl control : controls) {
				controlsIds.add(control.getRdxInternalcontrol().getId());
			}
		}
		if (sequenceKit != null) {
			List<RdxKitinfoControl> controls = rdxKitinfoControlDAO.getControlsList(sequenceKit);
			for (RdxKitinfoControl control : controls) {
				controlsIds.add(control.getRdxInternalcontrol().getId());
			}
		}
		// When any of the three ids is missing, the controls of the given kit entity (the assay's
		// control kit) are added as well, which can repeat ids already read for controlKitId.
		if (null == controlKitId || null == templatekitId || null == sequenceKit) {
			if (kitInfo != null) {
				for (RdxKitinfoControl rdxKitInfoControl : kitInfo.getRdxKitinfoControls()) {
					controlsIds.add(rdxKitInfoControl.getRdxInternalcontrol().getId());
				}
			}
		}
		return controlsIds;
	}

	private List<CosmicQcDto> getCosmicQCs(final String libraryType,
			final List<String> allowedCosmicTypes, final Set<RdxAssayCustomQc> assayCustomQcs) {

		// Keeps custom QCs whose COSMIC type is allowed and whose library type matches exactly.
		// The set must not be null.
		List<CosmicQcDto> cosmicQcDtos = new ArrayList<CosmicQcDto>();
		for (RdxAssayCustomQc rdxAssayCustomQc : assayCustomQcs) {
			if (allowedCosmicTypes.contains(rdxAssayCustomQc.getRdxAllowedCosmicType().getValue())
					&& libraryType.equals(rdxAssayCustomQc.getLibType())) {
				CosmicQcDto cosmicQcDto = new CosmicQcDto();
				cosmicQcDto.setMinValue(rdxAssayCustomQc.getMinValue());
				cosmicQcDto.setMaxValue(rdxAssayCustomQc.getMaxValue());
				cosmicQcDto.setCosmicName(rdxAssayCustomQc.getCosmicQcName());
				cosmicQcDto.setCosmicUniqueName(rdxAssayCustomQc.getUniqueName());
				cosmicQcDto.setDataType(rdxAssayCustomQc.getDataType());
				cosmicQcDto.setCosmicType(rdxAssayCustomQc.getRdxAllowedCosmicType().getValue());
				cosmicQcDto.setLibType(rdxAssayCustomQc.getLibType());
				cosmicQcDto.setInternalControlId(rdxAssayCustomQc.getRdxInternalcontrol().getId());
				cosmicQcDtos.add(cosmicQcDto);
			}
		}
		return cosmicQcDtos;
	}

	/**
	 * @param rdxAssay
	 * @return true, if assay is not newly created
	 */
	private boolean isEditAssay(final RdxAssay rdxAssay) {
		// The parent link is the only test. convertToAssay sets that link late for derived and
		// copied assays, so the populate steps that run before it treat those assays as new.
		boolean isEdit = false;
		if (rdxAssay.getRdxAssay() != null) {
			isEdit = true;
		}
		return isEdit;
	}

	private RdxAssay convertToAssay(final AssayDto assayDto) throws Exception {

		// The DTO id names the source: a template to derive from, an assay to copy or reanalyse,
		// or the assay being edited.
		Integer assayId  = assayDto.getId();

		RdxAssay rdxAssay = null;

		boolean isCreateReanalysisAssay = assayDto.getAssaySaveDto().getIsCreateReanalysisAssay();

		String processType = null;

		// Reanalysis starts from a detached copy flagged as reanalysis and uses the REANALYZE
		// tabs. Otherwise getAssay returns either a detached copy or the attached entity, and the
		// CREATE tabs apply.
		if (isCreateReanalysisAssay) {
			rdxAssay = this.getReanalysisAssay(assayId);
			processType = DxConstants.ChevronAssayProcessType.REANALYZE.getValue();
		} else {
			rdxAssay = this.getAssay(assayId, assayDto.getIsCopyAssay()) ;
			processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
		}

		// The workflow's process tabs decide which DTO sections are applied. A section whose tab
		// does not apply leaves the values the entity already carries from its source.
		String workFlowId = rdxAssay.getIr40Workflow().getId();
		List<RdxChevronProcessTab> rdxChevronProcessTabs = rdxChevronProcessTabDAO.getProcessTabsByWorkflowId(workFlowId, processType);


		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PANEL.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populatePanel(rdxAssay, assayDto.getPanelDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.REAGENT.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateReagent(rdxAssay, assayDto.getReagentDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.CONTROLS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateControls(rdxAssay, assayDto.getControlDto());
		}

		// The QC rows come from the QCs of checked controls plus the QC section's lists, combined
		// by getAllQcs.
		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.QC.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateQC(rdxAssay, getAllQcs(assayDto.getControlDto(), assayDto.getQcDto()));
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PRESETS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populatePresets(rdxAssay, assayDto.getPresetDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PARAMETERS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateParameters(rdxAssay, assayDto.getAssayParameterDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PLUGINS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populatePlugins(rdxAssay, assayDto.getPluginsDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.CNV.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateCnv(rdxAssay, assayDto.getAssayCnvBaselineDto());
		}

		// The name and description are applied for every process type, whatever the tabs say.
		this.populateAssaySave(rdxAssay, assayDto.getAssaySaveDto());

		List<ReferenceFileDto> primerFileList = assayDto.getMetagenomicsPrimers();

		// Only the first primer entry is used, and only if it has an id.
		if(!primerFileList.isEmpty() && primerFileList.get(0) != null && primerFileList.get(0).getId() != null) {
			ReferenceFile referenceFilePrimer = referenceFileDAO.getReferenceFileById(primerFileList.get(0).getId());
			rdxAssay.setPrimerFile(referenceFilePrimer);
		}

		// For an edit, the stored reference library mappings are deleted by assay id before the
		// new ones are attached.
		if(this.isEditAssay(rdxAssay)) {
			if(rdxAssay.getRdxAssayRefLibMappingList() != null && !rdxAssay.getRdxAssayRefLibMappingList().isEmpty()) {
				this.rdxAssayRefFileMappingDAO.deleteReferencedFilesByAssayId(rdxAssay.getId());
			}
		}
		if(assayDto.getMetagenomicsRefLib() != null && !assayDto.getMetagenomicsRefLib().isEmpty()) {
			Set<RdxAssayRefLibMapping> mappingSet = ObjectConversionUtil.convertToAssayRefLibMapping(assayDto.getMetagenomicsRefLib(), rdxAssay);
			rdxAssay.setRdxAssayRefLibMappingList(mappingSet);
		}

		// A label in the DTO becomes a new RdxLabel object holding that text; without a label, the
		// entity keeps the label it had.
		if(null!=assayDto.getLabel()){
			RdxLabel rdxLabel=new RdxLabel();
			rdxLabel.setLabel(assayDto.getLabel());
			rdxAssay.setRdxLabel(rdxLabel);
		}

		this.populateMiscellaneous(rdxAssay);

		// For a new assay that is not a copy, the parent becomes a stub carrying the source id;
		// this also covers reanalysis, whose copy has no parent. Because the link is set only
		// here, populateControls, populateQC and populateParameters above treated the entity as
		// new.
		if (!this.isEditAssay(rdxAssay) && !assayDto.getIsCopyAssay()) {
			RdxAssay parentAssay = new RdxAssay();
			parentAssay.setId(assayId);
			rdxAssay.setRdxAssay(parentAssay);
		}

		// A copy takes the source's own parent, loaded again because getAssay cleared the parent
		// on the copy.
		if (assayDto.getIsCopyAssay()) {
			RdxAssay rdxAssayEntity = assayDAO.getById(RdxAssay.class, assayId);
			rdxAssay.setRdxAssay(rdxAssayEntity.getRdxAssay());
		}

		return rdxAssay;
	}

	private void populateCnv(final RdxAssay rdxAssay,
			final AssayCnvBaselineDto assayCnvBaselineDto) {
		ObjectConversionUtil.populateAssayFromCnvBaselineDto(rdxAssay, assayCnvBaselineDto);
	}

	private void populatePanel(final RdxAssay rdxAssay, final PanelDto panelDto) throws RDXException {
		ObjectConversionUtil.populateAssayFromPanelDto(rdxAssay, panelDto);
	}

	private void populateReagent(final RdxAssay rdxAssay, final ReagentDto reagentDto) throws RDXException {
		ObjectConversionUtil.populateAssayFromReagentDto(rdxAssay, reagentDto);
	}

	private void populateControls(final RdxAssay rdxAssay, final QCControlDto qcControlDto) {
		// The control section DTO must not be null; a null control list inside it is allowed and
		// empties the mappings.
		List<AssayControlDto> assayControlDtos = qcControlDto.getAssayControlDtos();
		Set<RdxAssayCustomQc> rdxAssayCustomQcs = new HashSet<RdxAssayCustomQc>();
		Set<RdxAssayControl> rdxAssayControlSet = new HashSet<RdxAssayControl>();
		Set<Integer> assayControlIds =  new HashSet<Integer>() ;

		RdxAssayCustomQc rdxAssayCustomQc = null;
		if(assayControlDtos != null) {
			for (AssayControlDto assayControlDto : assayControlDtos) {
				// populateInternalControls returns the stored mapping, a new mapping, or null for
				// unchecked, unknown or blank controls. In an edit, an unchecked control's stored
				// mapping is deleted immediately.
				RdxAssayControl rdxAssayControl = populateInternalControls(assayControlDto, rdxAssay);
				if(rdxAssayControl !=null){
					rdxAssayControlSet.add(rdxAssayControl);
					assayControlIds.add(rdxAssayControl.getRdxInternalcontrol().getId());
				}
				// COSMIC custom QCs are converted only for a new assay. For an edit, the custom QC
				// set stays empty and replaces the assay's set below.
				if (!this.isEditAssay(rdxAssay)) {
					List<CosmicQcDto> cosmicQcDtos = assayControlDto.getCosmicQcDtos();
					if (cosmicQcDtos != null) {
						for (CosmicQcDto cosmicQcDto : cosmicQcDtos) {
							rdxAssayCustomQc = ObjectConversionUtil.convertToRdxAssayCustomQc(cosmicQcDto);
							rdxAssayCustomQc.setRdxAssay(rdxAssay);
							rdxAssayCustomQcs.add(rdxAssayCustomQc);
						}
					}
				}
			}

			if(this.isEditAssay(rdxAssay)) {
				// Delete assay controls which are not present in the current assay from DB and from the assay
				Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
				for (Iterator<RdxAssayControl> acIterator = rdxAssayControls.iterator(); acIterator.hasNext();) {
					RdxAssayControl rdxAssayControl = acIterator.next();
					if (!assayControlIds.contains(rdxAssayControl.getRdxInternalcontrol().getId())) {
						rdxAssayControlDAO.deleteAssayControlByAssayId(rdxAssay.getId(),
								rdxAssayControl.getRdxInternalcontrol().getId());
						acIterator.remove();
					}
				}
			}
		}
		// The mapping set is replaced by the kept and new mappings; with no control DTOs, it
		// becomes empty.
		rdxAssay.setRdxAssayControlSet(rdxAssayControlSet);

		// Internal control is set as null, as it is populated from the AssayControlDtos
		rdxAssay.setRdxInternalcontrol(null);
		rdxAssay.setRdxAssayCustomQcs(rdxAssayCustomQcs);
	}

	private void populateQC(final RdxAssay rdxAssay, final List<RuntemplateqcDto> allQcs) {
		// A null QC list leaves the entity's QC rows untouched.
		if(allQcs != null) {
			Set<RdxRuntemplateqc> rdxRuntemplateqcsNew = new HashSet<RdxRuntemplateqc>();
			// Conversion receives the edit flag; rows without a stored id count as new.
			Set<RdxRuntemplateqc> rdxRuntemplateqcs = convertToRuntemplateqcs(allQcs, rdxAssay, isEditAssay(rdxAssay));
			if(isEditAssay(rdxAssay)) {
				// Updating existing Quality Criterias.
				// First all the Id's of Quality Criterias from DTO are fetched, and Quality Criterias which are not
				// present in the Dto are deleted from the DB. The rest will be updated based all the fields and
				// values available in the DTO, except the ID.
				Map<Integer, RdxRuntemplateqc> idRunTempQcFromDtoMap = new HashMap<Integer, RdxRuntemplateqc>();
				for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
					idRunTempQcFromDtoMap.put(rdxRuntemplateqc.getId(), rdxRuntemplateqc);
				}
				Set<Integer> runTempQcIdsFromDto =  idRunTempQcFromDtoMap.keySet() ;
				Set<RdxRuntemplateqc> rdxRuntemplateqcsExist = rdxAssay.getRdxRuntemplateqcs();
				if (rdxRuntemplateqcsExist != null) {
					Set<Integer> runTemplateQcIdsExist = new HashSet<Integer>();
					for (Iterator<RdxRuntemplateqc> existItr = rdxRuntemplateqcsExist.iterator(); existItr
							.hasNext();) {
						RdxRuntemplateqc rdxRuntemplateqcExist = existItr.next();
						runTemplateQcIdsExist.add(rdxRuntemplateqcExist.getId());
						if (!runTempQcIdsFromDto.contains(rdxRuntemplateqcExist.getId())) {
							try {
								runTemplateQcsDAO.delete(rdxRuntemplateqcExist);
							} catch (GRDatabaseException e) {
								LOGGER.error("GRDatabaseException ", e);
								throw new RDXException(
										DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
							}
						} else {
							// Unlike saved parameters, updated stored rows are kept in the result.
							// Stored {1, 2} with DTO rows {2 changed, one new} ends as {2 updated,
							// new row}, and row 1 is deleted.
							ObjectConversionUtil.updateRuntemplateqcs(idRunTempQcFromDtoMap.get(rdxRuntemplateqcExist.getId()),
									rdxRuntemplateqcExist);
							rdxRuntemplateqcsNew.add(rdxRuntemplateqcExist);
						}
					}

					// Add Quality Criterias from the Dto whose ID is not among the
					// existing ones of the Assay.
					for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
						if (!runTemplateQcIdsExist.contains(rdxRuntemplateqc.getId())) {
							rdxRuntemplateqcsNew.add(rdxRuntemplateqc);
						}
					}


				} else {
					rdxRuntemplateqcsNew.addAll(rdxRuntemplateqcs);
				}

			} else {
				rdxRuntemplateqcsNew.addAll(rdxRuntemplateqcs);
			}
			// Setting the Quality Criterias to rdxAssay.
			rdxAssay.setRdxRuntemplateqcs(rdxRuntemplateqcsNew);
		}
	}

	private List<RuntemplateqcDto> getAllQcs(final QCControlDto controlDto, final QCControlDto qcDto) {
		// QCs of checked controls come first, followed by every list in the QC section's map.
		// qcDto must not be null, while controlDto may be.
		List<RuntemplateqcDto> runtemplateControlDtos = new ArrayList<RuntemplateqcDto>();
		List<AssayControlDto> assayControlDtos = null;
		if(controlDto != null) {
			assayControlDtos = controlDto.getAssayControlDtos();
		}
		if(assayControlDtos != null) {
			for (AssayControlDto assayControlDto : assayControlDtos) {
				if(assayControlDto.getIsChecked()) {
					List<RuntemplateqcDto> runtemplateqcDtos = assayControlDto.getRuntemplateqcDtos();
					if (runtemplateqcDtos != null) {
						runtemplateControlDtos.addAll(runtemplateqcDtos);
					}
				}

			}
		}
		Map<String, List<RuntemplateqcDto>> qcMap = qcDto.getRdxRuntemplateqcs();
		if(ValidationUtils.isNotNull(qcMap)) {
			Set<String> keys = qcMap.keySet();
			for (String key : keys) {
				List<RuntemplateqcDto> runtemplateqcDtos = qcMap.get(key);
				if(runtemplateqcDtos != null) {
					runtemplateControlDtos.addAll(runtemplateqcDtos);
				}
			}
		}
		return runtemplateControlDtos;
	}

	private void populatePresets(final RdxAssay rdxAssay, final PresetDto presetDto) {
		// A null preset section leaves the preset values copied from the source.
		if (presetDto != null) {
			ObjectConversionUtil.populateAssayFromPresetDto(rdxAssay, presetDto);
		}
	}

	private void populateParameters(final RdxAssay rdxAssay, final AssayParameterDto assayParameterDto) {
		try {
			// Runs through addParametersToAssay, so in an edit, missing rows are deleted and only
			// rows not stored yet end up in the new set.
			rdxAssay.setRdxAssaySavedParameters(addParametersToAssay(assayParameterDto.getModules() ,rdxAssay));
		} catch (GRDatabaseException e) {
			LOGGER.error(e);
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	private void populateAssaySave(final RdxAssay rdxAssay, final AssaySaveDto assaySaveDto) {
		// The displayed name is trimmed, and the internal name is the same text with every space
		// removed; " My Panel v2 " gives "My Panel v2" and "MyPanelv2".
		rdxAssay.setAssayDisplayedName(assaySaveDto.getAssayDisplayedName().trim());
		rdxAssay.setAssayName(assaySaveDto.getAssayDisplayedName().replace(" ", "").trim());
		String description = assaySaveDto.getDescription();
		// An empty description keeps the one the entity already had, which for a derived assay is
		// the source's.
		if (description != null && description.length() > 0) {
			rdxAssay.setDescription(description.trim());
		}
	}

	private void populateMiscellaneous(RdxAssay rdxAssay) {
		// Attach the default template types to the assay.
		rdxAssay.setRdxTemplateTypes(ObjectConversionUtil.createTemplateType());
	}

	private Set<RdxRuntemplateqc> convertToRuntemplateqcs(List<RuntemplateqcDto> runtemplateqcDtos, RdxAssay assay, boolean isEdit) throws RDXException {
		Set<RdxRuntemplateqc> qcs = new HashSet<RdxRuntemplateqc>();
		for (RuntemplateqcDto runtemplateqcDto : runtemplateqcDtos) {
			RdxRuntemplateqc rdxRuntemplateqc = convertToRuntemplateqc(runtemplateqcDto, assay, isEdit);
			if (rdxRuntemplateqc != null) {
				qcs.add(rdxRuntemplateqc);
			}
		}
		return qcs;
	}

	private RdxRuntemplateqc convertToRuntemplateqc(RuntemplateqcDto runtemplateqcDto, RdxAssay assay, boolean isEdit) throws RDXException {
		RdxRuntemplateqc rdxRuntemplateqc = null;
		try {
			rdxRuntemplateqc = ObjectConversionUtil.convertToRuntemplateqcs(runtemplateqcDto, assay, isEdit);
			// The QC type is loaded by id. An internal control id other than 0 takes precedence
			// over a kit id, and when both are 0, neither link is set.
			rdxRuntemplateqc.setRdxQctype(qctypeDAO.getById(RdxQctype.class, runtemplateqcDto.getQcTypeId()));

			if (runtemplateqcDto.getInternalControlId() != 0) {
				rdxRuntemplateqc.setRdxInternalcontrol(internalControlDAO.getById(RdxInternalcontrol.class, runtemplateqcDto.getInternalControlId()));
			} else if (runtemplateqcDto.getKitInfoId() != 0) {
				rdxRuntemplateqc.setRdxKitinfo(kitInfoDAO.getById(RdxKitinfo.class, runtemplateqcDto.getKitInfoId()));
			}

			return rdxRuntemplateqc;
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PanelDto validatePanel(PanelDto panelDto) throws RDXException {
		// These validate methods hand the DTO to the matching validator and return it unchanged
		// once the validator returns.
		panelValidator.validate(panelDto);
		return panelDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PanelDto validateFusionPanel(PanelDto panelDto) throws RDXException {
		assayChevronFusionPanelValidator.validate(panelDto);
		return panelDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayCnvBaselineDto validateCnvBaselinePanel(AssayCnvBaselineDto assayCnvBaselineDto) throws RDXException {
		assayCnvBaselinePanelValidator.validate(assayCnvBaselineDto);
		return assayCnvBaselineDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReagentDto validateReagent(ReagentDto reagentDto) throws RDXException {
		reagentValidator.validate(reagentDto);
		return reagentDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ValidationQCControlDto validateControls(ValidationQCControlDto qcControlDto) throws RDXException {
		controlValidator.validate(qcControlDto);
		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ValidationQCControlDto validateQC(ValidationQCControlDto qcControlDto) throws RDXException {
		qcValidator.validate(qcControlDto);
		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PresetDto validatePresets(PresetDto presetDto) throws RDXException {
		presetValidator.validate(presetDto);
		return presetDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayParameterDto validateParameters(AssayParameterDto assayParameterDto) throws RDXException {
		Set<ModulesDto> modules = assayParameterDto.getModules();
		// Each module is validated separately; a null module set passes without a check.
		if (modules != null) {
			for (ModulesDto modulesDto : modules) {
				assayParameterValidator.validate(modulesDto);
			}
		}
		return assayParameterDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssaySaveDto validateAssaySave(AssaySaveDto assaySaveDto) throws RDXException {
		assaySaveValidator.validate(assaySaveDto);
		return assaySaveDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PluginsDto validatePlugins(PluginsDto pluginsDto) throws RDXException {
		// No validation is made here: a new DTO holding only the selected plugins is returned. The
		// input's plugin list must not be null.
		PluginsDto slectedPlaugns = new PluginsDto();
		List<PluginDto> listPlugin = new ArrayList<PluginDto>();
		for (PluginDto pluginDto : pluginsDto.getPluginDtoList()) {
			if (pluginDto.getIsSelected()) {
				listPlugin.add(pluginDto);
			}
		}
		slectedPlaugns.setPluginDtoList(listPlugin);
		return slectedPlaugns;
	}

	private List<RdxAssay> getAssayTemplate(TypeDto typeDto) throws RDXException {
		List<RdxAssay> rdxAssayList = null;
		try {
			// Only a DTO without an assay id triggers the lookup; otherwise null is returned. The
			// mapping matches loadDefaultAssayTemplate and adds a branch for RNA.
			if (typeDto.getAssayId() == null) {
				String type = typeDto.getApplicationType();
				String versionId = typeDto.getApplicationVersion().getId();
				String templateType = null;
				if (DxConstants.APPLICATION_TYPE.DNA_RNA.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.DNA_FUSION.getValue();
				} else if (DxConstants.APPLICATION_TYPE.DNA.getValue().equalsIgnoreCase(type)
						|| DxConstants.APPLICATION_TYPE.DNA_44.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.IONDX.getValue();
				} else if (DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.DNA_SOMATIC.getValue();
				} else if (DxConstants.APPLICATION_TYPE.OCP.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.FUSION.getValue();
				} else if (DxConstants.APPLICATION_TYPE.RNA.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.RNA.getValue();
				} else if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(type)) {
					templateType = DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue();
				} else if (DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.DNA_GENERIC.getValue();
				}
				rdxAssayList = assayDAO.getTemplateByTypeAndVersion(templateType, versionId);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
			LOGGER.error("RDXException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return rdxAssayList;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public TypeDto getTemplateAssay(TypeDto typeDto) throws RDXException {
		// Both type and version are required. When a template is found, its id and its workflow's
		// application type are written into the same DTO, which is returned.
		if (null != typeDto.getApplicationType() && null != typeDto.getApplicationVersion()) {
			try {
				List<RdxAssay> assay = getAssayTemplate(typeDto);
				if (assay != null && !assay.isEmpty()) {
					Integer assayId = assay.get(0).getId();
					typeDto.setAssayId(assayId);
					typeDto.setApplicationType(assay.get(0).getIr40Workflow().getWorkflowApplicationType()
							.getApplicationType());
				}

			} catch (RDXException e) {
				LOGGER.error("RDXException ", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
			}
		} else {
			LOGGER.error("Not valid input for getting assay template");
			throw new RDXException(DxEConstant.AssayException.INVALID_TEMPLATE_INFO.getValue(), null);
		}
		return typeDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PanelDto getPanel(Integer assayId) throws RDXException {
		PanelDto panelDto = new PanelDto();

		try {
			// Assays are read by unique id, and an empty DTO is returned when none exists. The
			// genome reference is resolved from the assay's library name.
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {

				panelDto = ObjectConversionUtil.populatePanelDtoFromAssay(rdxAssay);
				panelDto.setGenomeReference(convertToContentuploadDto(rdxAssay.getLibrary()));
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return panelDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReagentDto getReagent(Integer assayId) throws RDXException {
		ReagentDto reagentDto = new ReagentDto();

		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {
				reagentDto = ObjectConversionUtil.populateReagentDtoFromAssay(rdxAssay);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return reagentDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public QCControlDto getControls(Integer assayId, Integer controlKitId, Integer templatekitId, Integer sequenceKit) throws RDXException {
		QCControlDto qcControlDto = new QCControlDto();
		qcControlDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			AssayControlWrapperDto assayControls = null;
			// Passing a null id list makes getAssayControls build it from the given kit ids plus
			// the assay's or parent's mappings. Import uses this with resolved kit ids to learn
			// which controls the template allows.
			assayControls = getAssayControls(rdxAssay, null, controlKitId, templatekitId, sequenceKit);
			List<AssayControlDto> assayControlDtos = new ArrayList<AssayControlDto>();
			if (assayControls != null) {
				assayControlDtos.addAll(assayControls.getInternalControls());
			}
			qcControlDto.setAssayControlDtos(assayControlDtos);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}

		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public QCControlDto getQC(Integer assayId) throws RDXException {
		QCControlDto qcControlDto = new QCControlDto();
		qcControlDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			// Stored QC rows are grouped into the DTO's map by convertRunTemplateQCDto; an assay
			// without rows gives a DTO holding only the id.
			if (rdxAssay != null && rdxAssay.getRdxRuntemplateqcs() != null) {
				qcControlDto.setRdxRuntemplateqcs(ObjectConversionUtil.convertRunTemplateQCDto(rdxAssay.getRdxRuntemplateqcs()));
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}

		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PresetDto getPreset(Integer assayId) throws RDXException {
		PresetDto presetDto = new PresetDto();
		presetDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			// When the assay exists, the DTO built by convertToPresetDto is returned in place of
			// the one given the assay id above.
			if (rdxAssay != null) {
				presetDto = ObjectConversionUtil.convertToPresetDto(rdxAssay);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return presetDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<ModulesDto> getParametersByAssayId(Integer id) {
		// The assay's saved parameters are grouped into modules by actor, each with its saved id
		// and value.
		try {
			List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();
			RdxAssay assay = assayDAO.getById(RdxAssay.class, id);
			String varientType = assay.getVcType();
			String varientLevel = assay.getVcLevel();
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters = assay.getRdxAssaySavedParameters();
			if (assay.getVcLevel().equalsIgnoreCase(varientLevel) && assay.getVcType().equalsIgnoreCase(varientType)) {
				rdxAssaySavedParam = getEditedParameter(rdxAssaySavedParameters);
			} else {
				rdxAssaySavedParam.addAll(getEditedParameterWitoutVarient(rdxAssaySavedParameters));
				rdxAssaySavedParam.addAll(convertToSavedParam(assayparametersDAO.getParametersListForEdit(id, varientType, varientLevel)));
			}
			return getParameterForEditAssay(rdxAssaySavedParam);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssaySaveDto getAssaySave(Integer assayId) throws RDXException {
		AssaySaveDto assaySaveDto = new AssaySaveDto();
		assaySaveDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {
				// isParent is set for an assay without a parent, meaning one that serves as a
				// source for derived assays.
				if(!isEditAssay(rdxAssay)){
					assaySaveDto.setIsParent(true);
				}
				assaySaveDto.setAssayDisplayedName(rdxAssay.getAssayDisplayedName());
			}

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return assaySaveDto;
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public AssayDto deleteAssay(AssayDto assayDto) throws RDXException {
		try {

			// The DTO is bean-validated first. An assay referenced by any experiment library prep
			// cannot be deleted; otherwise the DAO's delete by id runs before the entity itself is
			// deleted. An unknown id is not an error, and the DTO is returned as passed.
			RDXValidator<AssayDto> rdxValidator = RDXValidator.getDefaultValidator(AssayDto.class);
			rdxValidator.validate(assayDto);
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayDto.getId());
			if (rdxAssay != null) {
				Long count = experimentLibraryprepDAO.getExperimentLibraryprepCountByAssayId(rdxAssay.getId());
				if (count != null && count > 0) {
					throw new RDXException(DxEConstant.AssayException.ASSAY_CAN_NOT_BE_DELETED.getValue(), null);
				} else {
					assayDAO.deleteAssay(assayDto.getId());
					assayDAO.delete(rdxAssay);
				}
			}

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return assayDto;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public AssayDto createAssay(AssayDto assayDto) throws RDXException {
        try {
            // convertToAssay does all the section work; created-by, created date and the default
            // flag are set afterwards on the converted entity.
            RdxAssay rdxAssay = convertToAssay(assayDto);
            setUser(rdxAssay);
            setDates(rdxAssay);
            rdxAssay.setDefaultAssay(assayDto.isDefault());

            // A reanalysis assay is LOCKED and has its report templates cleared. Otherwise a
            // non-empty state from the DTO is used, falling back to DRAFT.
            if(rdxAssay.isIsReanalysisAssay()){
                rdxAssay.setRdxAllowedState(new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue()));
                //Reset the report templates
                Set<RdxReportTemplate> rdxReporttemplates = new HashSet<RdxReportTemplate>();
                rdxAssay.setRdxReporttemplates(rdxReporttemplates);
            } else if (null != assayDto.getRdxAllowedState() && null != assayDto.getRdxAllowedState().getValue()
                    && assayDto.getRdxAllowedState().getValue().length() > 0) {
                rdxAssay.setRdxAllowedState(new RdxAllowedState(assayDto.getRdxAllowedState().getValue()));
            } else {
                rdxAssay.setRdxAllowedState(new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue()));
            }

            // merge receives either the detached copy of a derived or copied assay, or the
            // attached entity of an edit.
            assayDAO.merge(rdxAssay);

            // The edited message is chosen when the entity handed to merge reports an id
            // afterwards, as the attached entity of an edit does; otherwise the created message is
            // logged.
            if(rdxAssay.getId()!=null){
                APP_LOGGER.info(" " + utilService.getUserName() + " edited Assay Successfully");
            }else{
                APP_LOGGER.info(" " + utilService.getUserName() + " created Assay Successfully");
            }

            return assayDto;
        } catch (GRDatabaseException e) {
            LOGGER.error("GRDatabaseException ", e);
            if(e.getCause() instanceof ConstraintViolationException){
                throw new RDXException(DxEConstant.AssayException.DUPLICATE_ASSAY_NAME.getValue(), e, new String[]{assayDto.getAssayDisplayedName()});
            }
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (RDXException e) {
            LOGGER.error("Error while getting user details {}", e);
            throw e;
        } catch (Exception e) {
            LOGGER.error("Exception Error while adding assay ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public AssayDto editAssay(AssayDto assayDto) throws RDXException {
        try {
            // Uses the same conversion as createAssay, but sets no dates, default flag or state.
            // setUser rewrites created-by with the current user.
            RdxAssay rdxAssay = convertToAssay(assayDto);
            setUser(rdxAssay);
            assayDAO.saveOrUpdate(rdxAssay);
            return assayDto;
        } catch (GRDatabaseException e) {
            LOGGER.error("GRDatabaseException ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
        } catch (RDXException e) {
            LOGGER.error("Error while getting user details {}", e);
            throw e;
        } catch (Exception e) {
            LOGGER.error("Exception Error while saving assay ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Loading Assay details
     *
     * @param id
     * @return AssayDto
     * @throws RDXException
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public AssayDto loadAssayDetails(Integer id) throws RDXException {
        // Builds the full assay DTO used for display and export. Each section is filled only when
        // the workflow's CREATE tabs make it applicable.
        AssayDto assayDto = new AssayDto();
        try {
            RdxAssay rdxAssay = assayDAO.getById(RdxAssay.class, id);
            if (rdxAssay != null) {
                assayDto.setId(rdxAssay.getId());
                String processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
                String workFlowId = rdxAssay.getIr40Workflow().getId();
                List<RdxChevronProcessTab> rdxChevronProcessTabs = rdxChevronProcessTabDAO.getProcessTabsByWorkflowId(workFlowId, processType);

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.PANEL.getValue(), processType, rdxChevronProcessTabDAO)) {
                    PanelDto panelDto = ObjectConversionUtil.populatePanelDtoFromAssay(rdxAssay);
                    panelDto.setGenomeReference(convertToContentuploadDto(rdxAssay.getLibrary()));
                    // File names in the panel are replaced from the assembly mapping, as in the
                    // list views.
                    setReferenceFileExternalNames(panelDto, rdxAssay);
                    assayDto.setPanelDto(panelDto);
                }

                assayDto.setRunType(rdxAssay.getRunType());

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.REAGENT.getValue(), processType, rdxChevronProcessTabDAO)) {
                    assayDto.setReagentDto(ObjectConversionUtil.populateReagentDtoFromAssay(rdxAssay));
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.CONTROLS.getValue(), processType, rdxChevronProcessTabDAO)) {
                    QCControlDto controlDto = new QCControlDto();
                    // The details view shows only the assay's own control mappings, unlike the
                    // editor path, which adds kit and parent controls.
                    AssayControlWrapperDto assayControls = getAssayControlsForDetails(rdxAssay);
                    List<AssayControlDto> assayControlDtos = new ArrayList<AssayControlDto>();
                    if(assayControls!=null){
                        assayControlDtos.addAll(assayControls.getInternalControls());
                    }
                    controlDto.setAssayControlDtos(assayControlDtos);
                    assayDto.setControlDto(controlDto);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.QC.getValue(), processType, rdxChevronProcessTabDAO)) {

                    QCControlDto qcDto = new QCControlDto();
                    if (rdxAssay.getRdxRuntemplateqcs() != null) {
                        qcDto.setRdxRuntemplateqcs(ObjectConversionUtil.convertRunTemplateQCDto(rdxAssay.getRdxRuntemplateqcs()));
                    }
                    assayDto.setQcDto(qcDto);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.PRIMERS.getValue(), processType, rdxChevronProcessTabDAO)) {
                    List<ReferenceFileDto> metagenomicsPrimers = new ArrayList<ReferenceFileDto>(0);
                    if(rdxAssay.getPrimerFile()!=null) {
                        ReferenceFile referenceFile = rdxAssay.getPrimerFile();
                        metagenomicsPrimers.add(ObjectConversionUtil.convertToReferenceFileDto(referenceFile));
                        setReferenceFileExternalNames(metagenomicsPrimers);
                    }
                    assayDto.setMetagenomicsPrimers(metagenomicsPrimers);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.REFERENCES.getValue(), processType, rdxChevronProcessTabDAO)) {
                    List<ReferenceFileDto> metagenomicsRefLibList = new ArrayList<ReferenceFileDto>(0);
                    Set<RdxAssayRefLibMapping> rdxAssayRefLibMappingList = rdxAssay.getRdxAssayRefLibMappingList();
                    // Each mapping's file is loaded by id, and the names of the whole list are
                    // resolved again after every addition.
                    for (RdxAssayRefLibMapping rdxAssayRefLibMapping : rdxAssayRefLibMappingList) {
                        ReferenceFile libReferenceFile = rdxReferenceFileDAO.getReferencesByID(rdxAssayRefLibMapping.getFileRefLibId());
                        metagenomicsRefLibList.add(ObjectConversionUtil.convertToReferenceFileDto(libReferenceFile));
                        setReferenceFileExternalNames(metagenomicsRefLibList);
                    }
                    assayDto.setMetagenomicsRefLib(metagenomicsRefLibList);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.PRESETS.getValue(), processType, rdxChevronProcessTabDAO)) {
                    assayDto.setPresetDto(ObjectConversionUtil.convertToPresetDto(rdxAssay));
                }

                AssaySaveDto assaySaveDto = new AssaySaveDto();
                if (rdxAssay != null) {
                    if (!isEditAssay(rdxAssay)) {
                        assaySaveDto.setIsParent(true);
                    }
                    assaySaveDto.setAssayDisplayedName(rdxAssay.getAssayDisplayedName());
                }

                // The parameters come from getParametersByAssayId: the saved rows grouped by
                // actor, with their values.
                AssayParameterDto assayParameterDto = new AssayParameterDto();
                // populate assay parameters
                assayParameterDto.setModules(getParametersByAssayId(rdxAssay.getId()));

                assayDto.setAssayParameterDto(assayParameterDto);
                assayDto.setAssaySaveDto(assaySaveDto);

                // populateAssayDetails fills the remaining general fields once all sections have
                // been set.
                ObjectConversionUtil.populateAssayDetails(rdxAssay, assayDto);

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.CNV.getValue(), processType, rdxChevronProcessTabDAO)) {
                    String defaultPercentCellularity = getDefaultCellularity();
                    assayDto.setAssayCnvBaselineDto(ObjectConversionUtil.convertToAssayCnvBaselineDto(rdxAssay, defaultPercentCellularity));
                }

                // Only the DX and RUO values of the serverMode field are copied; any other value
                // leaves the DTO's mode unset.
                if(DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(serverMode)){
                    assayDto.setServerMode(DxConstants.APPLICATION_MODE_TYPE.DX.getValue());
                } else if(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)){
                    assayDto.setServerMode(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue());
                }

                if(rdxAssay.getSelectedPlugins() != null) {
                    assayDto.setPluginsDto(getPluginDto(rdxAssay.getSelectedPlugins()));
                }

                //Set the OEM code of the product owner

                RdxProductOwner rdxProductOwner = rdxProductOwnerDAO.getOne();
                // The OEM code of the product owner row returned by getOne travels with the DTO,
                // so an export carries it and importAssay checks it through checkValidImporting.
                assayDto.setOEMCode(rdxProductOwner.getOemOwnerCode());
            }
        } catch (HibernateException e) {
            LOGGER.error("HibernateException while getting assay. {}", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_ASSAY_DETAILS_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            // An unknown assay id surfaces as GREntityNotFoundException and ends up here as
            // GENERIC_EXCEPTION.
            LOGGER.error("Error while getting assay. {}", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

        return assayDto;
    }

    private PluginsDto getPluginDto(String selectedPlugins) {
        // PluginsService turns the stored selection string back into names, and every listed
        // plugin is marked as selected.
        Set<String> pluginNameSet = pluginsService.getPluginNameList(selectedPlugins);
        PluginsDto pluginsDto = new PluginsDto();
        List<PluginDto> pluginDtoList = new ArrayList<PluginDto>();
        pluginsDto.setPluginDtoList(pluginDtoList);
        for (String pluginName : pluginNameSet) {
            PluginDto pluginDtoN = new PluginDto();
            pluginDtoN.setName(pluginName);
            pluginDtoN.setIsSelected(true);
            pluginDtoList.add(pluginDtoN);
        }
        return pluginsDto;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    private String getDefaultCellularity() {
        // Reads the global config row "default_percent_cellularity" and returns its value as the
        // stored string.
        RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigByName("default_percent_cellularity");
        return globalconfig.getValue();
    }

    /**
     * Set user details while saving assay
     *
     * @param rdxAssay
     */
    private void setUser(RdxAssay rdxAssay) {
        // A null user name leaves created-by untouched; only created-by is set here.
        String userName = utilService.getUserName();
        if (null != userName) {
            rdxAssay.setCreatedBy(userName);
        }
    }

    /**
     * Set Dates of Assay
     *
     * @param rdxAssay
     */
    private void setDates(RdxAssay rdxAssay) {
        rdxAssay.setCreatedDate(new Date());
    }

    /**
     * Get the Assay based on Assay id
     *
     * @param id
     * @param isCopyAssay
     * @return RdxAssay
     * @throws RDXException
     */
    private RdxAssay getAssay(Integer id, boolean isCopyAssay) throws RDXException {
        try {
            // A source without a parent, or one being copied, is detached and given a null id, so
            // saving inserts a new row. An assay with a parent that is not being copied is
            // returned attached and is edited in place.
            final RdxAssay rdxAssay = assayDAO.getById(RdxAssay.class, id);
            boolean isEditAssay = isEditAssay(rdxAssay);
            if (!isEditAssay || isCopyAssay) {
                assayDAO.evict(rdxAssay);
                rdxAssay.setId(null);
                // A copy drops its parent here; convertToAssay later gives it the source's parent.
                if(isCopyAssay){
                    rdxAssay.setRdxAssay(null);
                }
                // The new row starts with no QC rows, so the source's rows are not shared;
                // populateQC fills them.
                rdxAssay.setRdxRuntemplateqcs(new HashSet<>());
            }
            return rdxAssay;
        } catch (GRDatabaseException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (GREntityNotFoundException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        }
    }

    private RdxAssay getReanalysisAssay(Integer id) throws RDXException {
        try {

            final RdxAssay rdxAssay = assayDAO.getById(RdxAssay.class, id);
            // Always produces a detached, parentless copy flagged as reanalysis. Unlike getAssay,
            // it leaves the QC set as loaded.
            assayDAO.evict(rdxAssay);

            rdxAssay.setId(null);
            rdxAssay.setRdxAssay(null);

            rdxAssay.setIsReanalysisAssay(true);

            return rdxAssay;
        } catch (GRDatabaseException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (GREntityNotFoundException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        }

    }

    private ContentuploadDto convertToContentuploadDto(String library) throws RDXException {
        try {
            ReferenceFile referenceFile = null;
            // Looks up a reference genome by name. A null name or no match returns null, which
            // import validation reports as a missing genome reference.
            if (null != library) {
                referenceFile = rdxReferenceFileDAO.getReferenceGenomeByName(library);
            }
            if (null == referenceFile) {
                return null;
            }
            ContentuploadDto contentuploadDto = new ContentuploadDto();
            contentuploadDto.setId(referenceFile.getReferenceFileId());
            contentuploadDto.setName(referenceFile.getName());
            return contentuploadDto;
        } catch (Exception e) {
            LOGGER.error("Exception whle getting ReferenceFile entity ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    private RdxAssayControl populateInternalControls(AssayControlDto assayControlDto, RdxAssay rdxAssay) {
        String controlName = assayControlDto.getName();
        boolean isChecked = assayControlDto.getIsChecked();
        RdxAssayControl rdxAssayControl = null;
        // A blank name gives null, so the control is neither kept nor added.
        if(ValidationUtils.isNullOrEmptyString(controlName)){
            return rdxAssayControl;
        }
        // The UI display names of the RNA and DNA NTC controls are translated to their stored
        // unique names before the lookup.
        if(controlName.equalsIgnoreCase(DxConstants.CONTROLS.RNA_NTC_CONTROL_UI_DISPLAY_NAME.getValue())){
            controlName = DxConstants.CONTROLS.RNA_NTC.getValue();
        } else if(controlName.equalsIgnoreCase(DxConstants.CONTROLS.DNA_NTC_CONTROL_UI_DISPLAY_NAME.getValue())){
            controlName = DxConstants.CONTROLS.DNA_NTC.getValue();
        }
        RdxInternalcontrol internalControl = getInternalControlByName(controlName);
        if(internalControl!=null){
            // In an edit, unchecking deletes the stored mapping at once and returns null, and a
            // checked control returns its stored mapping when one exists.
            if(isEditAssay(rdxAssay)){
                if(!isChecked){
                    rdxAssayControlDAO.deleteAssayControlByAssayId(rdxAssay.getId(), internalControl.getId());
                    return rdxAssayControl;
                } else {
                    for(RdxAssayControl rdxAssayControl1 : rdxAssay.getRdxAssayControlSet()){
                        if(rdxAssayControl1.getRdxInternalcontrol()!=null &&
                                rdxAssayControl1.getRdxInternalcontrol().getId().intValue() ==  internalControl.getId().intValue()){
                            return rdxAssayControl1;
                        }
                    }
                }
            }
            // Otherwise a checked control gets a new mapping to this assay, and an unchecked
            // control in a new assay gives null.
            if(rdxAssayControl == null && isChecked){
                rdxAssayControl = new RdxAssayControl();
                rdxAssayControl.setRdxInternalcontrol(internalControl);
                rdxAssayControl.setRdxAssay(rdxAssay);
            }
        }

        return rdxAssayControl;
    }

    private void populatePlugins(RdxAssay rdxAssay, PluginsDto pluginsDto) throws RDXException {
        if (pluginsDto != null) {
            List<PluginDto> pluginDtoList = pluginsDto.getPluginDtoList();

            // Blank names are skipped; the remaining names are stored as one JSON object whose
            // single entry maps the PLUGINS key to the list of names.
            if (pluginDtoList != null) {
                List<String> pluginNameList = new ArrayList<>();
                for (PluginDto pluginDto : pluginDtoList) {
                    if (!ValidationUtils.isNullOrEmptyString(pluginDto.getName())) {
                        pluginNameList.add(pluginDto.getName());
                    }
                }
                if (!pluginNameList.isEmpty()) {
                   Map<String, Object> hash = new HashMap<>();
                   hash.put(DxConstants.PLUGIN.PLUGINS.getValue(), pluginNameList);
                   LOGGER.info("Plugin Names : "+ pluginNameList);
                   try {
                    String selectedPlugins = JSONUtil.writeObjectToString(hash);
                    LOGGER.info("Plugins string to be saved in assay : "+ selectedPlugins);
                    rdxAssay.setSelectedPlugins(selectedPlugins);
                    } catch (Exception e) {
                      // A serialization failure is only logged, and the entity keeps the selection
                      // it already had.
                      LOGGER.error("Failed to convert plugins map to string. ", e);
                    }
                } else {
                    // An empty list stores "{}", which clears the selection.
                    rdxAssay.setSelectedPlugins("{}");
                }
            } else {
                // A missing list or DTO leaves the copied selection unchanged.
                LOGGER.info("No plugins in request to populate.");
            }
        } else {
            LOGGER.info("No plugins in request to populate.");
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public boolean isPluginsEnabled() throws RDXException {
        boolean isPluginsEnabled = false;
        try {
            RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.IS_PLUGINS_ENABLED.getValue());
            if (rdxGlobalconfig != null) {
                String value = rdxGlobalconfig.getValue();
                LOGGER.info("value set for property is_plugins_enabled in global config : " + value);
                // Boolean.parseBoolean returns true only for "true", ignoring case; a missing row
                // or any error leaves the result false.
                isPluginsEnabled = Boolean.parseBoolean(value);
            } else {
                LOGGER.info("No property found in global config named is_plugins_enabled");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to find whether plugins are enabled or not. ", e);
        }
        return isPluginsEnabled;
    }

    private RdxInternalcontrol getInternalControlByName(String name) {
        RdxInternalcontrol internalControl = null;
        // Matches on unique name, not display name, and takes the first row found.
        List<RdxInternalcontrol> rnaNtcControls = internalControlDAO.getInternalControlByUniqueName(name);
        if (!CollectionUtils.isEmpty(rnaNtcControls)) {
            internalControl = rnaNtcControls.get(0);
        }
        return internalControl;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public String exportAssay(int id) {
        try {
            LOGGER.debug("Start of exportAssay method() for Id [" + id + "]");

            AssayDto assayDto = null;
            // Errors are collected against a blank AssayDto, and logAndThrowError turns the first
            // one into an RDXException.
            Errors assayError = createErrors(new AssayDto(), "rdxObject");
            ExportAssayDto exportAssayDto = new ExportAssayDto();
            AnnotationSetDto annotationSetDto;
            FilterChainDto filterChainDto;

            // The steps run in this order: load the details, derive the application type, require
            // LOCKED and non-reanalysis, strip the ids, add annotation set and filter chain
            // summaries, then write the files.
            assayDto = loadAssayDetails(id);
            if (null != assayDto) {
                LOGGER.debug("Assay loaded successfully for Id [" + id + "]");
            }
            setExportAssayApplicationType(assayDto);
            validateAssayExportCondition(assayDto, assayError);

            //***** -- Clear Ids from rdx assay:start -- *****//
            clearIds(assayDto);

            //***** -- Create export assay dto:start -- *****//
            exportAssayDto.setAssayDto(assayDto);

            annotationSetDto = getAnnotationSetDto(assayDto);
            if (null != annotationSetDto) {
                exportAssayDto.setAnnotationSetDto(annotationSetDto);
                LOGGER.debug("Annotation Set successfully for Id [" + id + "]");
            }
            filterChainDto = getFilterChainDto(assayDto);
            if (null != filterChainDto) {
                exportAssayDto.setFilterChainDto(filterChainDto);
                LOGGER.debug("Filterchain Set successfully for Id [" + id + "]");
            }

            // Files go to a folder named after the assay inside java.io.tmpdir. For "Panel1",
            // Panel1/Panel1.txt holds the encrypted object and Panel1/Panel1_metadata.txt the
            // readable summary; the folder is zipped to Panel1.zip beside it.
            String tempPath = System.getProperty("java.io.tmpdir");
            createAssayFolder(tempPath + File.separator + assayDto.getAssayName());
            List<String> zipFileList = new ArrayList<String>();

            //***** -- Create assay file and metadata file:start -- *****//
            serializeAssayObject(exportAssayDto, tempPath + File.separator + assayDto.getAssayName() + File.separator + assayDto.getAssayName() + ".txt");
            zipFileList.add(assayDto.getAssayName() + ".txt");
            zipFileList.add(assayDto.getAssayName() + "_metadata.txt");
            createMetadataFile(exportAssayDto, tempPath + File.separator + assayDto.getAssayName() + File.separator
                    + assayDto.getAssayName() + "_metadata.txt", serverMode, assayError);

            //***** -- Create zip file and return:start -- *****//
            String sourceFilePath = tempPath + File.separator + assayDto.getAssayName();
            String destFilePath = tempPath + File.separator + assayDto.getAssayName() + ".zip";
            ZipUtil.zipFile(sourceFilePath, destFilePath, true);
            // The folder deletion removes the folder's files and then the folder itself. The zip
            // stays in place, and its path is returned to the caller.
            LOGGER.debug("Zip folder created successfully for Id [" + id + "]");
            //***** -- Delete temporary assay file and metadata file:start -- *****//
            deleteTempFolder(tempPath, zipFileList);
            //***** -- Delete temporary assay folder:start -- *****//
            deleteTempFolder(tempPath, assayDto.getAssayName());

            LOGGER.debug("Assay exported successfully for Id [" + id + "]");
            return destFilePath;
        } catch (RDXException rdxException) {
            // An RDXException keeps its code; any other failure becomes EXPORT_ASSAY_EXCEPTION.
            throw rdxException;
        } catch (Exception e) {
            LOGGER.error("Exception occured while exporting Assay for id [" + id + "] with message:" + e.getMessage());
            throw new RDXException(DxEConstant.ImportExportAssayException.EXPORT_ASSAY_EXCEPTION.getValue(), e);
        }
    }

    private void setExportAssayApplicationType(AssayDto assayDto) {
        // Reverses the application-type-to-template mapping used when templates are loaded; for
        // example, IONDX becomes DNA. DNA_44 cannot be recovered, because it shares IONDX with
        // DNA. An unmatched type leaves the DTO's value as it is.
        String parentTemplateType = assayDto.getParentTemplateType();

        // Template types are matched case-insensitively
        if (Constants.TemplateType.DNA_FUSION.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue());
        } else if (Constants.TemplateType.IONDX.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA.getValue());
        } else if (Constants.TemplateType.DNA_SOMATIC.getValue().equalsIgnoreCase(parentTemplateType)) {
	    	    assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue());
	   	    } else if (Constants.TemplateType.FUSION.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.OCP.getValue());
        } else if (Constants.TemplateType.RNA.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.RNA.getValue());
        } else if (Constants.TemplateType.DNA_GENERIC.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue());
        } else if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue());
        }

    }


    public void deleteTempFolder(String tempPath, List<String> fileList) {
        File file = null;
        // Deletes tempPath/name for each name that exists; the results of File.delete are not
        // checked.
        Iterator<String> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            String string = iterator.next();
            file = new File(tempPath + File.separator + string);
            if (file.exists()) {
                file.delete();
                LOGGER.debug("Deletion of temp File [" + file.getAbsolutePath() + "] is successfull.");
            }
        }
    }

    public void deleteTempFolder(String tempPath, String assayName) {

        // Deletes the folder's direct children and then the folder. There is no recursion, and
        // File.delete fails on a non-empty directory, so a child folder with content keeps the
        // parent in place.
        File folder = new File(tempPath + File.separator + assayName);
        if (folder.exists()) {
            String[] childs = null;
            File child = null;
            childs = folder.list();
            if (null != childs && childs.length > 0) {
                for (int i = 0; i < childs.length; i++) {
                    child = new File(tempPath + File.separator + assayName + File.separator + childs[i]);
                    if (child.exists()) {
                        child.delete();
                    }
                }
            }
            folder.delete();
            LOGGER.debug("Deletion of folder [" + folder.getAbsolutePath() + "] is successfull.");
        }
    }

    private void validateAssayExportCondition(AssayDto assayDto, Errors assayError) {
        // Only a LOCKED assay that is not a reanalysis can be exported; each rejection throws at
        // once through logAndThrowError.
        if (!assayDto.getRdxAllowedState().getValue().equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue())) {
            assayError.reject(DxEConstant.ImportExportAssayException.ASSAY_NOT_IN_LOCKED_STATE.getValue());
            logAndThrowError(assayError);
        } else if (assayDto.getIsReanalysisAssay()) {
            assayError.reject(DxEConstant.ImportExportAssayException.REANALYSIS_ASSAY_CANNOT_BE_EXPORTED.getValue());
            logAndThrowError(assayError);
        }
    }

    private void createMetadataFile(ExportAssayDto exportAssayDto,String fileName, String serverMode, Errors assayError) {
        AssayDto assayDto = exportAssayDto.getAssayDto();
        File metadataFile = new File(fileName);
        // Builds "Label :value" lines joined by the platform line separator, with no trailing
        // separator. Optional lines appear only for values that are present.
        StringBuffer content = new StringBuffer();
        FileWriter fw = null;
        BufferedWriter bw = null;
        // The created time is written as month-day-year followed by 24-hour time.
        SimpleDateFormat sm = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        try {
            fw = new FileWriter(metadataFile.getAbsoluteFile());
            bw = new BufferedWriter(fw);
            content.append("Assay Mode :" + serverMode);
            addNewLine(content);
            content.append("Application Type :" + assayDto.getApplicationType());
            addNewLine(content);
            // The application version must be present; it is read without a null check.
            content.append("Application Version :" + assayDto.getApplicationVersion().getValue());
            addNewLine(content);
            content.append("Assay Name :" + assayDto.getAssayDisplayedName());
            //Created By Present(Can be Null)
            if (null != assayDto.getCreatedBy()) {
                addNewLine(content);
                content.append("Created By :" + assayDto.getCreatedBy());
            }
            //Created Time Present(Can be Null)
            if (null != assayDto.getCreatedDate()) {
                addNewLine(content);
                content.append("Created Time :" + sm.format(assayDto.getCreatedDate()));
            }
            //Software Version Present(Can be Null)
            if (null != assayDto.getVersion()) {
                addNewLine(content);
                content.append("Software Version  :" + assayDto.getVersion());
            }
            //Fusion File
            if(null !=assayDto.getPanelDto() && null !=assayDto.getPanelDto().getFusionBedFile() ){
                addNewLine(content);
                content.append("Fusion Bed File Name :" + assayDto.getPanelDto().getFusionBedFile().getName());
            }
          //Fusion Ref Name
            if (null != assayDto.getPanelDto() && null != assayDto.getPanelDto()
                    && null != assayDto.getPanelDto().getFusionReference()) {
                addNewLine(content);
                content.append("Fusion Reference File Name :" + assayDto.getPanelDto().getFusionReference().getName());
            }
            //Genome Reference Name
            
            if(null !=assayDto.getPanelDto() && null !=assayDto.getPanelDto().getGenomeReference() ){
                addNewLine(content);
                content.append("Genome Reference File Name :"+assayDto.getPanelDto().getGenomeReference().getName());
            }
            
            if (null != assayDto.getPanelDto() && null != assayDto.getPanelDto().getHotspotBedFile()) {
                addNewLine(content);
                content.append("Hotspot Bed File Name :" + assayDto.getPanelDto().getHotspotBedFile().getName());
            }
            //Panel Name
            if(null !=assayDto.getPanelDto() && null !=assayDto.getPanelDto().getPanelBedFile() ){
                addNewLine(content);
                content.append("Panel File Name :"+assayDto.getPanelDto().getPanelBedFile().getName());
            }
            //Annotation File Name
            if(null != exportAssayDto.getAnnotationSetDto()){
                addNewLine(content);
                content.append("Annotation Set Name :"+exportAssayDto.getAnnotationSetDto().getAnnotationSetName());
            }
            //Filter Chain Name
            if(null !=exportAssayDto.getFilterChainDto()){
                addNewLine(content);
                content.append("Filter Chain Name :"+exportAssayDto.getFilterChainDto().getFilterChainName());
            }
            if (null != assayDto.getAssayCnvBaselineDto() && null != assayDto.getAssayCnvBaselineDto().getCnvBaselineName()) {
                addNewLine(content);
                content.append("CNV Baseline Name :" + assayDto.getAssayCnvBaselineDto().getCnvBaselineName());
            }
            if (null != assayDto.getPanelDto() && null != assayDto.getPanelDto().getGeneFileName()) {
                addNewLine(content);
                content.append("Gene File Name :"+assayDto.getPanelDto().getGeneFileName());
            }
            bw.write(content.toString());
            LOGGER.debug("Metadata File [ " + fileName + "] created successfully.");
        } catch (IOException e) {
            // A write failure is recorded as CREATE_METADATA_FILE_EXCEPTION and thrown through
            // logAndThrowError.
            assayError.reject(DxEConstant.ImportExportAssayException.CREATE_METADATA_FILE_EXCEPTION.getValue());
            logAndThrowError(assayError);
            LOGGER.error("ERROR", e);
        } finally {
            // The writers are closed in reverse order of creation, and close failures are only
            // logged.
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                LOGGER.error("ERROR", e);
            }
        }
    }

    private void createAssayFolder(String folderPath) {
        // mkdir creates a single level and returns false when the folder already exists, in which
        // case the existing folder is reused.
        boolean fileCreated = new File(folderPath).mkdir();
        if (fileCreated) {
            LOGGER.debug("Creation of folder [" + folderPath + "] is successfull.");
        }
    }

    private FilterChainDto getFilterChainDto(AssayDto assayDto) {
        FilterChainDto filterChainDto;
        List<String> filterList = new ArrayList<String>();
        // Returns null when there is no preset filter chain; otherwise the chain's name and, when
        // it has filters, their names.
        if (null != assayDto.getPresetDto() && null != assayDto.getPresetDto().getFilterChain()) {
            filterChainDto = new FilterChainDto();
            //Filter Chain Name
            filterChainDto.setFilterChainName(assayDto.getPresetDto().getFilterChain().getName());
            if (null != assayDto.getPresetDto().getFilterChain().getFilters() && !assayDto.getPresetDto().getFilterChain().getFilters().isEmpty()) {
                //Filter List which belongs to Filter chain
                Iterator<Filter> iterator = assayDto.getPresetDto().getFilterChain().getFilters().iterator();
                while (iterator.hasNext()) {
                    Filter filter = iterator.next();
                    filterList.add(filter.getName());
                }
                filterChainDto.setFilters(filterList);
            }
        } else {
            return null;
        }
        return filterChainDto;
    }

    private AnnotationSetDto getAnnotationSetDto(AssayDto assayDto) {
        AnnotationSetDto annotationSetDto;
        AnnotationSource annotationSource = null;
        Map<String, String> annotationSourceMap = new HashMap<String, String>();
        // Returns null when there is no preset annotation set; otherwise its name and a map from
        // source name to version, where a repeated source name keeps the last version.
        if (null != assayDto.getPresetDto() && null != assayDto.getPresetDto().getAnnotationSet()) {
            annotationSetDto = new AnnotationSetDto();
            annotationSetDto.setAnnotationSetName(assayDto.getPresetDto().getAnnotationSet().getName());
            if (null != assayDto.getPresetDto().getAnnotationSet().getSources() && !assayDto.getPresetDto().getAnnotationSet().getSources().isEmpty()) {
                Iterator<AnnotationSource> iterator = assayDto.getPresetDto().getAnnotationSet().getSources().iterator();
                while (iterator.hasNext()) {
                    annotationSource = iterator.next();
                    annotationSourceMap.put(annotationSource.getName(), annotationSource.getVersion());
                }
            }
            annotationSetDto.setAnnotationSources(annotationSourceMap);
        } else {
            return null;
        }
        return annotationSetDto;
    }

    /**
     * Removes database ids and classification sets, so the exported object carries no keys from
     * this server; import sets local ids itself.
     */
    private void clearIds(AssayDto assayDto) {

        /* Clear the Assay DTO Id */
        assayDto.setId(null);

        /* Clear the Assay Id */
        assayDto.setAssayId(null);

        /* Clear Classification Set */
        assayDto.setClassificationSet(null);

        /* Clear Preset Classification Set */
        if (null != assayDto.getPresetDto()) {
            assayDto.getPresetDto().setClassificationSet(null);
        }
    }

    private void serializeAssayObject(ExportAssayDto exportAssayDto, String fileName) {
        // The object is sealed with the key and algorithm from server.properties and then
        // serialized. deSerializeAssay reverses this, so a server can read only exports made with
        // the same key and algorithm.
        String encryptionKey = getAssayEncryptionKey();
        String encryptionAlgo = getAssayEncryptionAlgorithm();
        // Encrypt the object and write it to the file
        SerializationUtil.serializeObject(EncryptUtil.encryptObject(exportAssayDto, encryptionKey, encryptionAlgo), fileName);
        LOGGER.debug("Serialization of Assay [ " + exportAssayDto.getAssayDto().getAssayName() + "] is successfull.");
    }

    private Boolean compareVersions(String baseVersion,String newVersion){

        // Returns true only when newVersion is greater at the first differing numeric part: base
        // "1.2.3" with new "1.3.0" gives true at the second part, and equal versions give false.
        // Both versions must split into numeric parts, and newVersion needs at least as many parts
        // as baseVersion.
        String [] baseVersionArray= baseVersion.split("\\.");
        String [] newVersionArray= newVersion.split("\\.");

        for(int counter=0;counter<baseVersionArray.length;counter++) {
            Integer baseVersionInt = Integer.parseInt(baseVersionArray[counter]);
            Integer newVersionInt = Integer.parseInt(newVersionArray[counter]);
            if (newVersionInt.compareTo(baseVersionInt) > 0) {
                return true;
            } else if (newVersionInt.compareTo(baseVersionInt) < 0) {
                return false;
            }
        }
        return false;
    }

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public AssayImportDto importAssay(MultipartFile file) {
        LOGGER.debug("Start of importAssay method() for file [" + file.getOriginalFilename() + "]");

        AssayImportDto assayImportDto = new AssayImportDto();
        // Errors are collected against a blank AssayDto and thrown by logAndThrowError.
        Errors assayError = createErrors(new AssayDto(), "rdxObject");

        String tempPath = System.getProperty("java.io.tmpdir");
        Version applicationVersion = null;
        List<RdxLabel> rdxlabelList = new ArrayList<RdxLabel>();

        // The extension chooses the path: "zip" selects the zip import, and anything else is
        // handled as a package for dpkg.
        final String fileType = validateAndCheckFileType(file, assayError);

        String debLogPath = null;
        String packageName = null;
        if (null != fileType && "deb".equalsIgnoreCase(fileType)) {

            String fileName = file.getOriginalFilename();

            // the file name ends up in shell commands, so only plain package file names are accepted
            if (!fileName.matches("[A-Za-z0-9][A-Za-z0-9._+~-]*")) {
                LOGGER.error("Invalid debian file name");
                throw new RDXException(ImportExportAssayException.INVALID_ASSAY.getValue(),
                        new Exception("Invalid debian file name"));
            }

            // With at least three "_" parts, as in "myassay_1.2.0_amd64.deb", the package name is
            // "myassay" and the version "1.2.0". With fewer parts, the version check and log setup
            // below are skipped.
            String[] fileNameSplit = fileName.split("_");

            StringBuilder logFilePath = new StringBuilder("/var/log/assay-import/");
            boolean updateAvailable = true;

            if (fileNameSplit != null && fileNameSplit.length > 2) {
                packageName = fileNameSplit[0];
                String version = fileNameSplit[1];
                packageName = packageName.toLowerCase();
                String installedVersion = null;
                // The last line of "dpkg -l" for the package is cut at its last "|" when there is
                // one and split on whitespace. Given more than three fields, field 0 is read as
                // the status and field 2 as the installed version.
                StringBuilder debInstalledCheck = new StringBuilder("dpkg -l ");
                debInstalledCheck.append(packageName);
                debInstalledCheck.append(" |tail -1");
                try {

                    String outPut = null;
                    try {
                        String[] command = { debInstalledCheck.toString() };
                        outPut = Util.executeShellCommandBasedOnExitCode(command, false, null);
                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    int indexOfPipe = outPut.lastIndexOf("|");
                    if(indexOfPipe != -1)
                    {
                    	outPut = outPut.substring(0,indexOfPipe);
                    }
                   
                    String[] outPutArray = outPut.split("\\s+");

                    if (outPutArray != null && outPutArray.length > 3) {
                        String status = outPutArray[0];
                        installedVersion = outPutArray[2];
                        // If the package is installed ("ii") and the uploaded version is not
                        // greater, the import stops with DUPLICATE_DEB.
                        if (status.equalsIgnoreCase("ii")) {
                            if (!compareVersions(installedVersion, version)) {
                                Exception e = new Exception();
                                throw new RDXException(ImportExportAssayException.DUPLICATE_DEB.getValue(), e);
                            }
                        }
                        updateAvailable = true;
                    }
                    // Logs go under /var/log/assay-import/<package>/. AssayImport.log is recreated
                    // with an update line, Deb.log is recreated for dpkg output and its owner
                    // changed, and /var/log/assayImportLocation.txt is rewritten to hold the
                    // AssayImport.log path.
                    logFilePath.append(packageName);

                    try {
                        String[] command = { "sudo mkdir -p " + logFilePath.toString() };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);
                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    logFilePath.append(File.separator);
                    debLogPath = logFilePath.toString();
                    debLogPath = debLogPath.concat("Deb.log");

                    logFilePath.append("AssayImport.log");

                    try {
                        String[] command1 = { "sudo rm -rf " + logFilePath.toString() };
                        Util.executeShellCommandBasedOnExitCode(command1, false, null);

                        String[] command = { "sudo touch " + logFilePath.toString() };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);

                        if (updateAvailable) {
                            StringBuilder updateInfo = new StringBuilder("Updating version from :");
                            updateInfo.append(installedVersion);
                            updateInfo.append(" To version :");
                            updateInfo.append(version);
                            String[] command2 = { "echo " + updateInfo.toString() + " | sudo tee -a "
                                    + logFilePath.toString() };
                            Util.executeShellCommandBasedOnExitCode(command2, false, null);
                        }

                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    try {

                        String[] command1 = { "sudo rm -rf " + debLogPath };
                        Util.executeShellCommandBasedOnExitCode(command1, false, null);

                        String[] command = { "sudo touch " + debLogPath };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);

                        String[] command2 = { "sudo chown iruser:irgrp " + debLogPath };
                        Util.executeShellCommandBasedOnExitCode(command2, false, null);

                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    try {

                        String[] command1 = { "sudo rm -rf /var/log/assayImportLocation.txt" };
                        Util.executeShellCommandBasedOnExitCode(command1, false, null);

                        String[] command = { "sudo touch /var/log/assayImportLocation.txt" };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);

                        String[] command2 = { "echo " + logFilePath.toString() + " | sudo tee -a "
                                + "/var/log/assayImportLocation.txt" };
                        Util.executeShellCommandBasedOnExitCode(command2, false, null);

                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }

                } catch (RDXException e) {
                    

                    LOGGER.error("Package with name " + packageName + " already exists");
                    throw e;
                }

            }

            assayImportDto.setZipFile(false);

            File debianFile = null;

            try {

                // The upload is written to the temporary directory and installed with dpkg -i,
                // with the command's output directed to Deb.log.
                debianFile = new File(tempPath + File.separator + file.getOriginalFilename());
                file.transferTo(debianFile);

                String[] command = { "sudo dpkg -i " + debianFile.getAbsolutePath() };
                Util.executeShellCommandBasedOnExitCode(command, true, debLogPath);

                LOGGER.debug("Install debian command executed for file : [" + file.getOriginalFilename() + "]");

                assayImportDto.setAssayImportSuccess(true);
            } catch (Exception e) {
                // A failed install is not rethrown: a pointer to Deb.log is appended to
                // AssayImport.log, the package is purged, success stays unset, and the log path is
                // still returned.
                LOGGER.error("Exception occured while importing Assay for File [" + file.getOriginalFilename()
                        + "] with message:" + e.getMessage());

                appendToLog(logFilePath.toString(), debLogPath);
                purgePackage(packageName);
            } finally {
                assayImportDto.setLogURL(logFilePath.toString());
                // The uploaded package file is removed from the temporary directory whether or not
                // the install succeeded.
                if (null != debianFile && debianFile.exists()) {
                    debianFile.delete();
                    LOGGER.debug("debian file : [" + file.getOriginalFilename() + "] deleted succesfully.");
                }
            }

        } else if (null != fileType && "zip".equalsIgnoreCase(fileType)) {

            assayImportDto.setZipFile(true);
            try {
                // The zip is extracted into the temporary directory; the assay must be in the
                // entry named after the zip with ".txt" in place of its extension.
                List<String> fileList = ZipUtil.unZip(file, tempPath);

                String fileName = getExportedAssay(fileList, file.getOriginalFilename(), tempPath);
                if (null == fileName) {
                    assayError.reject(ImportExportAssayException.ASSAY_FILE_DOES_NOT_EXISTS.getValue());
                    logAndThrowError(assayError);
                }

                ExportAssayDto exportAssayDto = deSerializeAssay(fileName);

                if (null != exportAssayDto) {
                    LOGGER.debug("Assay desrialized succesfully from file [" + fileName + "]");
                }

                AssayDto assayDto = exportAssayDto.getAssayDto();
                
                
                // The exported OEM code is required and must pass checkValidImporting; a missing
                // code is rejected as an invalid assay.
                if(assayDto.getOEMCode() !=null && assayDto.getOEMCode().length()>0){
                	checkValidImporting(assayDto.getOEMCode(), assayError, assayDto.getAssayName());
                }else{
                	LOGGER.error("No OEM Code Found in request");
                	assayError.reject(ImportExportAssayException.INVALID_ASSAY.getValue());
                    logAndThrowError(assayError);
                }
                
                // Next come, in order: mode compatibility, no existing assay with the same name,
                // the application version by name, and the label. Each step throws on failure
                // before the next runs.
                validateBeforeImportingAssay(assayDto, assayError);

                checkIfAssayAlreadyExists(assayDto, assayError);

                try {
                    applicationVersion = versionDAO.getVersionByName(assayDto.getApplicationVersion().getValue());
                    
                } catch (GRDatabaseException e) {
                    assayError
                            .reject(ImportExportAssayException.EXCEPTION_WHILE_FETCHING_APPLICATION_VERSION.getValue());
                    logAndThrowError(assayError);

                    LOGGER.error("ERROR", e);
                } catch (GREntityNotFoundException e) {
                    assayError.reject(ImportExportAssayException.APPLICATION_VERSION_DOES_NOT_EXIST.getValue());
                    logAndThrowError(assayError);

                    LOGGER.error("ERROR", e);
                }
                
                if (null != assayDto.getLabel()) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("label", assayDto.getLabel());

                    rdxlabelList = versionDAO.getList(RdxLabel.class, params);

                    if (null == rdxlabelList || rdxlabelList.size() == 0) {
                        Object[] errorArgs = { assayDto.getLabel() };
                        assayError.rejectValue("label", ImportExportAssayException.LABEL_DOES_NOT_EXIST.getValue(),
                                errorArgs, null);
                        logAndThrowError(assayError);
                    }
                }

                TypeDto typeDto = new TypeDto();
                VersionDto versionDto = new VersionDto();
                versionDto.setId(applicationVersion.getId());
                versionDto.setValue(applicationVersion.getVersionName());

                typeDto.setApplicationType(assayDto.getApplicationType());
                typeDto.setApplicationVersion(versionDto);
                // The local template for the application type and version becomes the base. Its
                // id, workflow and variant settings are copied into the DTO so that createAssay
                // builds the new assay on that template.
                List<RdxAssay> rdxAssayTemplateList = getAssayTemplate(typeDto);
                if (null == rdxAssayTemplateList || rdxAssayTemplateList.isEmpty()) {
                    assayError.reject(ImportExportAssayException.ASSAY_TEMPLATE_DOEX_NOT_EXIST.getValue());

                    logAndThrowError(assayError);

                }

                if (null != exportAssayDto.getAnnotationSetDto()) {
                    validateAndSetAnnotationSet(assayDto, exportAssayDto.getAnnotationSetDto(), applicationVersion,
                            assayError);
                }
                RdxAssay rdxParentAssay = rdxAssayTemplateList.get(0);
                
                assayDto.getAssaySaveDto().setAssayDisplayedName(assayDto.getAssaySaveDto().getAssayDisplayedName());
                assayDto.setId(rdxParentAssay.getId());
                assayDto.setWorkflowId(rdxParentAssay.getIr40Workflow().getId());
                assayDto.setVcType(rdxParentAssay.getVcType());
                assayDto.setVcLevel(rdxParentAssay.getVcLevel());
                Integer controlKitId = null;
                Integer templatekitId = null;
                Integer sequenceKitId = null;

                // Panel ids are resolved before the CNV check, because the baseline lookup needs
                // the resolved panel bed file id.
                if (null != assayDto.getPanelDto()) {
                    validatePanelAndSetIds(assayDto, applicationVersion, assayDto.getApplicationType(), assayError);
                }

                if (null != assayDto.getAssayCnvBaselineDto()) {
                    validateCnvandSetIds(assayDto, assayError);
                }

                validateAndSetMetagenomicsRefLibAndPrimers(assayDto, assayDto.getApplicationType(), assayError);

                if (null != assayDto.getReagentDto()) {
                    
                    // Reagents are resolved before the kit ids are read below. Reagent mismatches
                    // are only recorded here and surface at the next logAndThrowError call.
                    validateReagentsAndSetids(assayDto, applicationVersion, assayError);
                }

                // Kit ids above 0 select, through getControls on the template, which controls the
                // template allows for these kits.
                if (null != assayDto.getReagentDto() && null != assayDto.getReagentDto().getControlKit()
                        && assayDto.getReagentDto().getControlKit().getId() > 0) {
                    controlKitId = assayDto.getReagentDto().getControlKit().getId();
                }

                if (null != assayDto.getReagentDto() && null != assayDto.getReagentDto().getRdxKitinfoByTemplatekitId()
                        && assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getId() > 0) {
                    templatekitId = assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getId();
                }

                if (null != assayDto.getReagentDto() && null != assayDto.getReagentDto().getRdxKitinfoBySequencingkitId()
                        && assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getId() > 0) {
                    sequenceKitId = assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getId();
                }

                QCControlDto parentQCControlDto = getControls(rdxParentAssay.getId(), controlKitId, templatekitId,
                        sequenceKitId);

                // Controls are validated before QCs. validateControls also appends unchecked
                // entries for template controls that the import lacks.
                if (null != assayDto.getControlDto()) {
                    validateControls(assayDto, applicationVersion, parentQCControlDto, assayError);
                }

                validateQCsAndSetIds(assayDto, parentQCControlDto, assayError);

                if (null != assayDto.getAssayParameterDto()) {
                    validateParamertersAndSetIds(assayDto, rdxParentAssay.getId(), assayError);
                }

                // createAssay persists the new assay on the template; the extracted files are
                // deleted afterwards.
                createAssay(assayDto);
                deleteTempFolder(tempPath, fileList);

                assayImportDto.setAssayImportSuccess(true);

            } catch (RDXException e) {
                // An RDXException passes through with its code; any other failure becomes
                // IMPORT_ASSAY_EXCEPTION.
                LOGGER.error("Exception occured while importing Assay for File [" + file.getOriginalFilename()
                        + "] with message:" + e.getMessage(), e);
                throw e;
            } catch (Exception e) {
                LOGGER.error("Exception occured while importing Assay for File [" + file.getOriginalFilename()
                        + "] with message:" + e.getMessage(), e);
                throw new RDXException(ImportExportAssayException.IMPORT_ASSAY_EXCEPTION.getValue(), e);
            }

        }

        LOGGER.debug("End of importAssay method() for file [" + file.getOriginalFilename() + "]");

        return assayImportDto;
    }

    private boolean appendToLog(String logFilePath, String debFilePath) {
        try {
            // Appends one line to the import log pointing to the dpkg log; returns false if the
            // command fails.
            String[] command2 = { "echo Debian installation related logs can be found at .." + debFilePath
                    + " | sudo tee -a " + logFilePath };
            Util.executeShellCommandBasedOnExitCode(command2, false, null);
        } catch (Exception e) {
            LOGGER.error("Error appending to assay import log file", e);
            return false;
        }

        return true;
    }

    private boolean purgePackage(String packageName) {
        // Removes the package with dpkg -P; returns false if the command fails, and callers ignore
        // that result.
        String[] command = { "sudo dpkg -P " + packageName };

        try {
            Util.executeShellCommandBasedOnExitCode(command, false, null);
        } catch (Exception e) {
            LOGGER.error("Error purging the package", e);
            return false;
        }

        return true;
    }

	private void checkValidImporting(String oemCode, Errors assayError,String assayName) {
		boolean isAssayNameNotExist = true;
		
		try {
			// AssayImportService decides whether the import is allowed, from this server's product
			// owner row and the import rows for the OEM code.
			RdxProductOwner rdxProductOwner = rdxProductOwnerDAO.getOne();
			List<RdxProductOwner> rdxProductOwnerLst = new ArrayList<RdxProductOwner>();
			rdxProductOwnerLst.add(rdxProductOwner);
			
			List<RdxAssayImport> rdxAssayImportLst = rdxAssayImportDAO.getByOEMCodeByOrder(oemCode);
			
			// With no rows for the code, a single unsaved row holding just the OEM code is used,
			// and nothing is saved afterwards.
			if(rdxAssayImportLst.isEmpty()){
				rdxAssayImportLst = new ArrayList<RdxAssayImport>();
				RdxAssayImport rdxAssayImport = new RdxAssayImport();
				rdxAssayImport.setOemCode(oemCode);
				rdxAssayImportLst.add(rdxAssayImport);
				isAssayNameNotExist = false;
			}
			
			if(!assayImportService.isAssayImportAllow(rdxProductOwnerLst, rdxAssayImportLst, true)){
				throw new Exception("Assay zip cannot be imported as assay owner code is invalid");
			}
			
			// When rows existed and the import is allowed, every row gets the assay's unique name
			// and is saved.
			if(isAssayNameNotExist){
				updateAssayImportDetails(rdxAssayImportLst,assayName);
			}
			
		} catch (Exception e) {
			// Any failure, a refusal included, is reported as INVALID_ASSAY.
			assayError.reject(ImportExportAssayException.INVALID_ASSAY.getValue());
            logAndThrowError(assayError);
            LOGGER.error("ERROR", e);
		}

	}

	private void updateAssayImportDetails(List<RdxAssayImport> rdxAssayImportLst,String assayName)
			throws GRDatabaseException {
		// Sets the same assay name on every row and saves the whole list in one call.
		for(RdxAssayImport rdxAssayImport :rdxAssayImportLst){
			rdxAssayImport.setAssayUniqueName(assayName);
		}
		rdxAssayImportDAO.saveOrUpdate(rdxAssayImportLst);
	}
 
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    private void validateCnvandSetIds(AssayDto assayDto, Errors assayError) {
        // Runs only when a baseline name and a resolved panel bed file id are present; the id
        // comes from validatePanelAndSetIds.
        if (null != assayDto.getAssayCnvBaselineDto().getCnvBaselineName() && null != assayDto.getPanelDto()
                && null != assayDto.getPanelDto().getPanelBedFile()
                && null != assayDto.getPanelDto().getPanelBedFile().getId()) {

            List<CnvBaselineDto> cnvBaselineDtoList = cnvBaselineService.getCnvBaselinesForPanel(assayDto
                    .getPanelDto().getPanelBedFile().getId());

            boolean cnvBaselineFound = false;
            if (null != cnvBaselineDtoList && !cnvBaselineDtoList.isEmpty()) {

                for (CnvBaselineDto cnvBaselineDto : cnvBaselineDtoList) {

                    // Baselines of that panel are matched on exact display name, and the first
                    // match supplies the baseline id.
                    if (cnvBaselineDto.getCnvBaselinePanelDto().getDisplayname()
                            .equals(assayDto.getAssayCnvBaselineDto().getCnvBaselineName())) {
                        assayDto.getAssayCnvBaselineDto().setCnvBaselineId(cnvBaselineDto.getId());
                        cnvBaselineFound = true;
                        break;
                    }
                }
            }

            if (!cnvBaselineFound) {
                Object[] errorArgs = { assayDto.getAssayCnvBaselineDto().getCnvBaselineName(), assayDto.getPanelDto().getPanelBedFile().getName() };

                assayError.rejectValue("assayCnvBaselineDto",
                        ImportExportAssayException.CNV_BASELINE_DOES_NOT_EXIST.getValue(), errorArgs, null);
            }

        }
        // Called unconditionally, so errors still pending in assayError from earlier steps are
        // thrown here too.
        logAndThrowError(assayError);
    }

	
	/**
	 * Validate and setting metagenomics references to the assayDto bean
	 *  
	 * @param assayDto
	 * @param applicationType
	 * @param assayError
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	private void validateAndSetMetagenomicsRefLibAndPrimers(AssayDto assayDto, String applicationType,  Errors assayError) {
		// The reference files for the application type are split by file type into genomic
		// references and primer references.
		List<ReferenceFileDto> allReferenceFilesForApp = getReferenceFileList(applicationType);
		List<ReferenceFileDto> metagenomisRefLibList = new ArrayList<ReferenceFileDto>(0);
		List<ReferenceFileDto> primersList = new ArrayList<ReferenceFileDto>(0);
		
		if(null != allReferenceFilesForApp && !allReferenceFilesForApp.isEmpty()) {
			for( ReferenceFileDto file : allReferenceFilesForApp) {
				if(DxConstants.ReferenceFileType.GENOMIC_REFERENCE.getValue().equalsIgnoreCase(file.getFileType()))
					metagenomisRefLibList.add(file);
				else if(DxConstants.ReferenceFileType.PRIMER_REFERENCE.getValue().equalsIgnoreCase(file.getFileType()))
					primersList.add(file);
			}
		}
		boolean reference = false;
		
		// Each exported reference library and primer is matched by exact name. A match receives
		// the local id, and a miss is rejected with the file name.
		if(null != assayDto.getMetagenomicsRefLib() && !assayDto.getMetagenomicsRefLib().isEmpty()) {
			for( ReferenceFileDto metagenomicRefLib : assayDto.getMetagenomicsRefLib()) {
				reference=  false;
				Iterator<ReferenceFileDto> iterator2 = metagenomisRefLibList.iterator();
				while(iterator2.hasNext()) {
					ReferenceFileDto referenceFileDto = iterator2.next();
					if(metagenomicRefLib.getName().equals(referenceFileDto.getName())) {
						metagenomicRefLib.setId(referenceFileDto.getId());
						reference = true;
						break;
					}
				}
				if(!reference) {
					Object arguments[] = {metagenomicRefLib.getName()};
					assayError.rejectValue("metagenomicsRefLib", DxEConstant.ImportExportAssayException.REFERENCE_DOES_NOT_EXIST.getValue(), arguments, null);
				}
			}
		}
		
		reference = false;
		
		if(null != assayDto.getMetagenomicsPrimers() && !assayDto.getMetagenomicsPrimers().isEmpty()) {
			for( ReferenceFileDto primer : assayDto.getMetagenomicsPrimers()) {
				reference=  false;
				Iterator<ReferenceFileDto> iterator2 = primersList.iterator();
				while(iterator2.hasNext()) {
					ReferenceFileDto referenceFileDto = iterator2.next();
					if(primer.getName().equals(referenceFileDto.getName())) {
						primer.setId(referenceFileDto.getId());
						reference = true;
						break;
					}
				}
				if(!reference) {
					Object arguments[] = {primer.getName()};
					assayError.rejectValue("metagenomicsPrimers", DxEConstant.ImportExportAssayException.PRIMER_DOES_NOT_EXIST.getValue(), arguments, null);
				}
			}
		}
		// All misses are thrown together in one exception at the end.
		logAndThrowError(assayError);
	}
	
	/**
	 * Get all assay Types
	 * @return List of assay type.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<AssayTypeDto> getAssayTypes() {
		List<AssayTypeDto> assayTypeDtos = new ArrayList<AssayTypeDto>();
		// Converts every assay type returned by the DAO, without filtering.
		List<RdxAssayType> assayTypes = assayTypeDao.getAssayTypes();
		for (RdxAssayType assayType : assayTypes) {
			AssayTypeDto assayTypeDto = ObjectConversionUtil.getAssayTypeDto(assayType);
			assayTypeDtos.add(assayTypeDto);
		}
		return assayTypeDtos;
	}
	
	private void checkIfAssayAlreadyExists(AssayDto assayDto, Errors assayError) {
		// Checks the internal assay name, not the displayed one; any existing match stops the
		// import.
		long count = assayDAO.getAssayCountByName(assayDto.getAssayName());
		if(count >0) {
			assayError.reject(DxEConstant.ImportExportAssayException.ASSAY_ALREADY_EXISTS.getValue());
			logAndThrowError(assayError);
		}
	}
	
	private void validateBeforeImportingAssay(AssayDto assayDto, Errors assayError) {
		// A DX-mode server accepts only exports made in DX mode, and on an RUO server the label is
		// forced to the RUO label. changeAssaytoDxMode can mark an export as DX.
		if(serverMode.equals(DxConstants.APPLICATION_MODE_TYPE.DX.getValue()) && !assayDto.getServerMode().equals(DxConstants.APPLICATION_MODE_TYPE.DX.getValue())) {
			assayError.reject(DxEConstant.ImportExportAssayException.EXPORTED_ASSAY_IS_NOT_DX.getValue());
			logAndThrowError(assayError);
		}
		else if(serverMode.equals(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue())) {
			assayDto.setLabel(DxConstants.LABEL.RUO.getValue());
		}
	}
	
	private String validateAndCheckFileType(MultipartFile file, Errors assayError) {
		// A null or empty upload is rejected and thrown. Otherwise the text after the last "."
		// decides, ignoring case: "a.ZIP" gives "zip" and "pkg_1.0_all.deb" gives "deb". A name
		// with no "." is compared whole and also gives "deb".
		if(null == file || file.isEmpty()) {
			assayError.reject(DxEConstant.ImportExportAssayException.FILE_DOES_NOT_EXISTS.getValue());
			logAndThrowError(assayError);
		} else if("zip".equalsIgnoreCase(file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf('.')+1))) {
			return "zip";
		} else if(!"zip".equalsIgnoreCase(file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf('.')+1))) {
			return "deb";
		} else {
			assayError.reject(DxEConstant.ImportExportAssayException.NO_ZIP_FILE.getValue());
			logAndThrowError(assayError);
		}

		return null;
	}
	
	private String getExportedAssay(List<String> unzipfileList, String fileName, String filePath) {
		for(String extractedFile : unzipfileList) {
			// An upload named "Panel1.zip" must contain "Panel1.txt" as a regular file in the
			// extraction directory. Its absolute path is returned, or null when it is absent.
			if(extractedFile.equals(fileName.substring(0,fileName.lastIndexOf('.')) + ".txt")) {
				File file = new File(filePath +  File.separator + extractedFile);
				if(file.exists() && file.isFile()) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}
	

	
	private void validateAndSetAnnotationSet(AssayDto assayDto, AnnotationSetDto annotationSetDto, Version applicationVersion, Errors assayError) {
		LOGGER.debug("Start of validateAndSetAnnotationSet method() for Assay [" + assayDto.getAssayName() + "]");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", annotationSetDto.getAnnotationSetName());
		params.put("appVersion", applicationVersion);
		// The annotation set is looked up by name within the application version, and only the
		// first match is used.
		List<ReferenceAssembly> referenceAssemlyList = referenceAssemblyDAO.getList(ReferenceAssembly.class,params);
		ReferenceAssembly referenceAssembly = null;
		com.taldetec.ngs.ver.entities.AnnotationSource  annotationSource = null;
		if(null != referenceAssemlyList && !referenceAssemlyList.isEmpty() ) {
			referenceAssembly = referenceAssemlyList.get(0);
			// A set that is not LOCKED stops the import at once.
			if(!"LOCKED".equalsIgnoreCase(referenceAssembly.getStatus())) {
				Object[] errorArgs = new Object[1];
				errorArgs[0] = annotationSetDto.getAnnotationSetName();
				assayError.rejectValue("presetDto", DxEConstant.ImportExportAssayException.ANNOTATION_SET_NOT_IN_LOCK_STATE.getValue(), errorArgs, null);
				logAndThrowError(assayError);
			}
			String annotationSourceName = null;
			boolean annotationSourceFound = false;
			// Each exported source name must equal the descriptive name of a mapped source; the
			// exported versions are not compared. When the set has no mapped sources, nothing is
			// checked.
			if(null != referenceAssembly.getMappedAnnotationSources() && !referenceAssembly.getMappedAnnotationSources().isEmpty()) {
				Iterator<String> annotationSourceItr = annotationSetDto.getAnnotationSources().keySet().iterator();
				while(annotationSourceItr.hasNext()) {
					annotationSourceName = annotationSourceItr.next();
					annotationSourceFound = false;
					Iterator<com.taldetec.ngs.ver.entities.AnnotationSource> iterator = referenceAssembly.getMappedAnnotationSources().iterator();
					while(iterator.hasNext()) {
						annotationSource = iterator.next();
						if(annotationSourceName.equals(annotationSource.getDescriptiveName())) {
							annotationSourceFound = true;
							break;
						}
					}
					if(!annotationSourceFound) {
						Object arguments[] = {annotationSourceName};
						assayError.rejectValue("presetDto", DxEConstant.ImportExportAssayException.ANNOTATION_SOURCE_DOES_NOT_EXIST.getValue(), arguments, null);
					}
				}
			}
			// The preset's annotation set is replaced by this server's set, converted from the
			// stored assembly.
			assayDto.getPresetDto().setAnnotationSet(EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly));
		} else {
			Object[] errorArgs = new Object[1];
			errorArgs[0] = annotationSetDto.getAnnotationSetName();
			assayError.rejectValue("presetDto", DxEConstant.ImportExportAssayException.ANNOTATION_SET_DOES_NOT_EXIST.getValue(), errorArgs,null);
		}
		logAndThrowError(assayError);
		LOGGER.debug("End of validateAndSetAnnotationSet method() for Assay [" + assayDto.getAssayName() + "]");
	}
	
	private void logAndThrowError(Errors errors ) {
		// With no errors, nothing is thrown. Otherwise the first error is logged with its message
		// from rdxMessageSource in the default locale.
		if(null != errors && null != errors.getAllErrors()) {
			Iterator<ObjectError> iterator2 = errors.getAllErrors().iterator();
			if(iterator2.hasNext()) {
				ObjectError objectError = iterator2.next();
				String errorMessage = rdxMessageSource.getMessage("exception.msg.public." +  objectError.getCode(),
						objectError.getArguments(), Locale.getDefault());
				LOGGER.error(errorMessage);
				// If the first error has arguments, the exception carries the whole Errors object;
				// if not, it carries only that error's code.
				if(null != objectError.getArguments()) 
					throw new RDXException(errors);
				else
					throw new RDXException(objectError.getCode(), new Exception());
			}
		}
	}
	
	
	private void validateParamertersAndSetIds(AssayDto assayDto, Integer parentId,Errors assayError) {
		LOGGER.debug("Start of validateParamertersAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
		boolean cnvDisabled = false;
		// CNV counts as disabled when there is no CNV section or its run flag is false, so the
		// template's modules are compared with or without "CNV Finding" to match.
		if(null == assayDto.getAssayCnvBaselineDto() || !assayDto.getAssayCnvBaselineDto().getRunCnvAlgo()) {
			cnvDisabled = true;
		}
		// The template's modules come from getParametersByAssayWorkflow: its saved parameters, or
		// the workflow defaults.
		Set<ModulesDto> parentModuleDtoList =  getParametersByAssayWorkflow(parentId, cnvDisabled);
		boolean parameterFound = false;
		boolean moduleFound = false;
		if(null != assayDto.getAssayParameterDto() && null != assayDto.getAssayParameterDto().getModules() && !assayDto.getAssayParameterDto().getModules().isEmpty()) {
			Iterator<ModulesDto> iterator = assayDto.getAssayParameterDto().getModules().iterator();
			while(iterator.hasNext()) {
				ModulesDto moduleDto = iterator.next();
				moduleFound = false;
				Iterator<ModulesDto> moduleDtoItr = parentModuleDtoList.iterator();
				while(moduleDtoItr.hasNext()) {
					 ModulesDto parentModuleDto = moduleDtoItr.next();
					 // Modules are matched by name and parameters by unique name, and a match
					 // takes the template parameter's id. The inner loop has no break, so the last
					 // matching template parameter wins.
					 if(moduleDto.getName().equals(parentModuleDto.getName())) {
						 moduleFound = true;
						 Iterator<ParametersDto> iterator2 = moduleDto.getParameters().iterator();
						 while(iterator2.hasNext()) {
							 ParametersDto parametersDto = iterator2.next();
							 parameterFound = false;
							 Iterator<ParametersDto> parameterDtoItr = parentModuleDto.getParameters().iterator();
							 while(parameterDtoItr.hasNext()) {
								 ParametersDto parentParametersDtos = parameterDtoItr.next();
								 if(parametersDto.getUniqueName().equals(parentParametersDtos.getUniqueName())) {
									 parametersDto.setId(parentParametersDtos.getId());
									 parameterFound = true;
								 }
							 }
							 if(!parameterFound) {
								 Object[] errorArgs = new Object[2];
									errorArgs[0] = parametersDto.getName();
									errorArgs[1] = moduleDto.getName();
									assayError.rejectValue("assayParameterDto", DxEConstant.ImportExportAssayException.PARAMTER_DOES_NOT_EXISTS.getValue(), errorArgs,null);
							 }
						 }
					 }
				 }
				// An unknown module, or an unknown parameter within a known module, is rejected
				// with the names from the export.
				if(!moduleFound) {
					Object[] errorArgs = new Object[1];
					errorArgs[0] = moduleDto.getName();
					assayError.rejectValue("assayParameterDto", DxEConstant.ImportExportAssayException.ACTOR_DOES_NOT_EXISTS.getValue(), errorArgs,null);
				}
			}
		}
		logAndThrowError(assayError);
		LOGGER.debug("End of validateParamertersAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
	}
	
	private void validateQCsAndSetIds(AssayDto assayDto, QCControlDto parentQCControlDto, Errors assayError) {
		LOGGER.debug("Start of validateQCsAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rdxQctype.rdxAllowedState.value", "Locked");
		AssayControlDto assayControlDto = null;
		RuntemplateqcDto runtemplateqcDto = null;
		RuntemplateqcDto runTemplateQcDto = null;
		// Locked QC types, grouped by their allowed QC type value, are the candidates for the QC
		// section.
		Map<String, List<RdxQctype>> rdxQCTypeList =  getQCTypeList();
		boolean qcFound = false;
		boolean controlFound = false;
		if(null != assayDto.getControlDto() && null != assayDto.getControlDto().getAssayControlDtos() && !assayDto.getControlDto().getAssayControlDtos().isEmpty()) {
			Iterator<AssayControlDto> iterator = assayDto.getControlDto().getAssayControlDtos().iterator();
			while(iterator.hasNext()) {
				assayControlDto = iterator.next();
				// For each checked control, the template control with the same unique name and
				// control type supplies the ids. Each QC matched by unique name takes the QC type
				// id and, depending on which name is set, the kit id or the internal control id.
				if(null != assayControlDto && assayControlDto.getIsChecked()) {
					controlFound=false;
					Iterator<AssayControlDto> assayControlItr = parentQCControlDto.getAssayControlDtos().iterator();
					while(assayControlItr.hasNext()) {
						AssayControlDto parentAssayControlDto = assayControlItr.next();
						if(assayControlDto.getUniqueName().equals(parentAssayControlDto.getUniqueName()) && assayControlDto.getControlType().equals(parentAssayControlDto.getControlType())) {
							if(null != assayControlDto.getRuntemplateqcDtos() && !assayControlDto.getRuntemplateqcDtos().isEmpty()) {
								Iterator<RuntemplateqcDto> iterator3 = assayControlDto.getRuntemplateqcDtos().iterator();
								while(iterator3.hasNext()) {
									 runTemplateQcDto = iterator3.next();
									 qcFound= false;
									 Iterator<RuntemplateqcDto> runTemplateQcItr = parentAssayControlDto.getRuntemplateqcDtos().iterator();
									 while(runTemplateQcItr.hasNext()) {
										 RuntemplateqcDto parentRunTemplateQcDto = runTemplateQcItr.next();
										 if(runTemplateQcDto.getQcUniqueName().equals(parentRunTemplateQcDto.getQcUniqueName())) {
											  runTemplateQcDto.setQcTypeId(parentRunTemplateQcDto.getQcTypeId());
											  if(null != runTemplateQcDto.getKitInfoName()) {
												  runTemplateQcDto.setKitInfoId(parentRunTemplateQcDto.getKitInfoId());
											  } else if(null != runTemplateQcDto.getInternelControlName()) {
												  runTemplateQcDto.setInternalControlId(parentRunTemplateQcDto.getInternalControlId());
											  }
											  qcFound = true;
										 }
									 }
									 // An unmatched QC is reported with the QC name and its kit or
									 // control name. A checked control with no template
									 // counterpart is rejected by its name.
									 if(!qcFound) {
										String type = null;
										if(null != runTemplateQcDto.getKitInfoName())  {
											type =  runTemplateQcDto.getKitInfoName();
										} else {
											type = runTemplateQcDto.getInternelControlName();
										}
										Object arguments[] = {runTemplateQcDto.getQcName(),type};
										assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.CONTROL_QC_DOES_NOT_EXISTS.getValue(), arguments,null);
									 }
								 }
							}
							controlFound=true;
						}
					}
					if(!controlFound) {
						Object arguments[] = {assayControlDto.getName()};
						assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.CONTROL_DOES_NOT_EXISTS.getValue(), arguments,null);
					}
				}
			}
		}
		// QC section lists are keyed by QC type. Each entry must match a locked QC type under that
		// key on unique name and library type, which supplies its id; each key is expected among
		// the locked type values.
		if(null != assayDto.getQcDto() && null != assayDto.getQcDto().getRdxRuntemplateqcs() && !assayDto.getQcDto().getRdxRuntemplateqcs().isEmpty()) {
			Map<String, List<RuntemplateqcDto>> qcmap = assayDto.getQcDto().getRdxRuntemplateqcs();
			List<RuntemplateqcDto> runTemplateQCDtoList = null;
			List<RdxQctype> rdxQcList = null;
			RdxQctype rdxQcType = null;
			Iterator<String> itr = qcmap.keySet().iterator();
			while(itr.hasNext()) {
				 String qcType = itr.next();
				 runTemplateQCDtoList =qcmap.get(qcType);
				 rdxQcList = rdxQCTypeList.get(qcType);
				 Iterator<RuntemplateqcDto> iterator = runTemplateQCDtoList.iterator();
				 while(iterator.hasNext()) {
					 runtemplateqcDto = iterator.next();
					 qcFound= false;
					 Iterator<RdxQctype> rdxQcItr = rdxQcList.iterator();
					 while(rdxQcItr.hasNext()) {
						 rdxQcType = rdxQcItr.next();
						 if(runtemplateqcDto.getQcUniqueName().equals(rdxQcType.getUniqueName()) && runtemplateqcDto.getLibraryType().equals(rdxQcType.getLibraryType())) {
							 runtemplateqcDto.setQcTypeId(rdxQcType.getId());
							 qcFound = true;
						 }
					 }
					 if(!qcFound) {
						 Object[] errorArgs = new Object[1];
						 errorArgs[0] = runtemplateqcDto.getQcName();
						 assayError.rejectValue("qcDto", DxEConstant.ImportExportAssayException.QC_DOES_NOT_EXIST.getValue(), errorArgs,null);
					 }
				 }
			}
		} 
		logAndThrowError(assayError);
		LOGGER.debug("End of validateQCsAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
	}

	
	/**
	 * Method to validate the Controls Section of Assay Dto contains all the user-defined and system-defined Controls
	 * @param assayDto
	 * @param parentQCControlDto 
	 */
	private void validateControls(AssayDto assayDto, Version applicationVersion, QCControlDto parentQCControlDto, Errors assayError){
		LOGGER.debug("Start of validateControls method() for Assay ["+assayDto.getAssayName() +"]");
		// The template's controls, as returned for the resolved kits, define which controls may be
		// checked.
		List<String> controlUniqueNameList = getControlNames(parentQCControlDto);
		AssayControlDto assayControlDto = null;
		boolean cosmicQcPresent = false;
		
		// Check the All Assay Controls are exists or not. If exists, then retrieve the unique Name.
		if(null != assayDto.getControlDto()
				&& null != assayDto.getControlDto().getAssayControlDtos() 
				&& !assayDto.getControlDto().getAssayControlDtos().isEmpty()){
			
			Iterator<AssayControlDto> iterator = assayDto.getControlDto().getAssayControlDtos().iterator();
			while(iterator.hasNext()){
				assayControlDto = iterator.next();
				
				// A checked control unknown to the template is rejected, and its COSMIC QCs are
				// not examined.
				if(null != assayControlDto && assayControlDto.getIsChecked()){
					if(!controlUniqueNameList.contains(assayControlDto.getUniqueName()))
					{
						Object errorArgs[] = new Object[1];
						errorArgs[0] = assayControlDto.getName();
						assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.CONTROL_DOES_NOT_EXIST.getValue(), errorArgs, null); 
						continue;
					} 
				}
				
				// COSMIC QCs are compared with the template control of the same unique name
				// (ignoring case), matching on exact unique name and type.
				if(null != assayControlDto.getCosmicQcDtos() && assayControlDto.getCosmicQcDtos().size() > 0){
				Iterator<AssayControlDto> iterator3 = parentQCControlDto.getAssayControlDtos().iterator();
					while(iterator3.hasNext()){
						AssayControlDto parentControl = iterator3.next();
						 if(assayControlDto.getUniqueName().equalsIgnoreCase(parentControl.getUniqueName())){
							 Iterator<CosmicQcDto> iterator2 = assayControlDto.getCosmicQcDtos().iterator();
							 while(iterator2.hasNext()){
								 CosmicQcDto cosmicQcDto = iterator2.next();
								 cosmicQcPresent = false;
								 Iterator<CosmicQcDto> iterator4 = parentControl.getCosmicQcDtos().iterator();
								 while(iterator4.hasNext()){
									 CosmicQcDto parentCosmicQcDto = iterator4.next();
									 if(cosmicQcDto.getCosmicUniqueName().equals(parentCosmicQcDto.getCosmicUniqueName())
											 && cosmicQcDto.getCosmicType().equals(parentCosmicQcDto.getCosmicType())){
										 cosmicQcPresent = true;
										 break;
									 }
								 }
								 if(!cosmicQcPresent){
									 Object [] errorArgs = new Object[2];
									 errorArgs[0] = cosmicQcDto.getCosmicName();
									 errorArgs[1] = cosmicQcDto.getCosmicType();
									 
									 assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.COSMIC_QC_DOES_NOT_EXIST.getValue(), errorArgs , null);
								 }
							 }
						}						
					}
				}
			}			
		}
		// Control and COSMIC errors are thrown here, before the list is extended.
		logAndThrowError(assayError);
		
		// If the System Assay Controls doesn't exist in the Importing Assay. Add the system controls into Assay Controls with isChecked = FALSE.
		List<RdxInternalcontrol> controlList = rdxAssayControlDAO.getList(RdxInternalcontrol.class,new HashMap<String, Object>(), new Criterion[0]);
		Map<String,RdxInternalcontrol> controlsMap = new HashMap<String, RdxInternalcontrol>();
		if(null != controlList && !controlList.isEmpty()){
			controlsMap = getControlNameToObjectMapping(controlList);
		}
		
		// For each template control missing from the import, an unchecked entry is appended when
		// controlsMap, keyed by display name, has an entry for that unique name. The entry takes
		// that control's display name.
		boolean controFound = false;
		Iterator<String> iterator = controlUniqueNameList.iterator();
		while(iterator.hasNext()){
			String controlUniqueName = iterator.next();
			controFound = false;
			Iterator<AssayControlDto> iterator2 = assayDto.getControlDto().getAssayControlDtos().iterator();
			while(iterator2.hasNext()){
				assayControlDto = iterator2.next();
				if(controlUniqueName.equals(assayControlDto.getUniqueName())){
					controFound = true;
				}				
			}
			if(!controFound){
				if(null != controlsMap.get(controlUniqueName)){
					assayControlDto = new AssayControlDto();
					assayControlDto.setName(controlsMap.get(controlUniqueName).getName());
					assayControlDto.setIsChecked(false);
					assayDto.getControlDto().getAssayControlDtos().add(assayControlDto);
				}
			}
		}
		
		LOGGER.debug("End of validateControls method() for Assay ["+assayDto.getAssayName() +"]");
	}

	private List<String> getControlNames(QCControlDto parentQCControlDto) {
		// Collects the unique names of the template controls in the order getControls returned
		// them.
		List<String> contrlNameList = new ArrayList<String>();
		Iterator<AssayControlDto> iterator = parentQCControlDto.getAssayControlDtos().iterator();
		while(iterator.hasNext()){
			AssayControlDto assayControlDto = iterator.next();
			contrlNameList.add(assayControlDto.getUniqueName());
		}
		return contrlNameList;
	}
	
	private Map<String, List<RdxQctype>> getQCTypeList() {
		// Example: locked types A and B with allowed type "X" and C with "Y" give {X: [A, B], Y:
		// [C]}.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rdxAllowedState.value", "Locked");
		List<RdxQctype> qcTypeList = qctypeDAO.getList(RdxQctype.class, params, new Criterion[0]);
		Map<String,List<RdxQctype>> rdxQCTypeMap = new HashMap<String, List<RdxQctype>>();
		Iterator<RdxQctype> iterator = qcTypeList.iterator();
		while (iterator.hasNext()) {
			RdxQctype rdxQctype = iterator.next();
			String name = rdxQctype.getRdxAllowedQcTypes().getValue();
			List<RdxQctype> rdxQcTypeList = rdxQCTypeMap.get(name);
			if(rdxQcTypeList == null){
				rdxQcTypeList = new ArrayList<RdxQctype>();
				rdxQCTypeMap.put(name, rdxQcTypeList);
			}
			rdxQcTypeList.add(rdxQctype);
		}
		return rdxQCTypeMap;
	}
	
	
	private void validateReagentsAndSetids(AssayDto assayDto, Version applicationVersion, Errors assayError) {
		LOGGER.debug("Start of validateReagentsAndSetids method() for Assay ["+assayDto.getAssayName() +"]");
		List<RdxKitinfo> rdxKitInfoList;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("rdxAllowedState.value", "Locked");
		
		// Only LOCKED kits are candidates; when there are none, the import stops at once.
		rdxKitInfoList = kitInfoDAO.getList(RdxKitinfo.class, params, new Criterion[0]);
		if(null == rdxKitInfoList || rdxKitInfoList.isEmpty()){
			assayError.reject(DxEConstant.ImportExportAssayException.NO_KIT_EXISTS.getValue());
			logAndThrowError(assayError);
		}
		
		Map<String,RdxKitinfo> rdxKitInfoMap = getKitNameToObjectMapping(rdxKitInfoList);
		RdxKitinfo rdxKitinfo = null;
		
		// Each of the eight kit slots is matched by unique name and must also have the same kit
		// type. A match takes the local id, and a miss or a type mismatch is rejected with that
		// slot's own code.
		if(null != assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.BARCODE_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByBarcodingkitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.BARCODE_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoByChipkitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByChipkitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByChipkitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CHIP_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByChipkitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByChipkitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByChipkitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CHIP_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoByLibrarykitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.LIBRARY_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByLibrarykitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.LIBRARY_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoBySequencingkitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.SEQUENCING_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().setId(rdxKitinfo.getId());
				}  else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.SEQUENCING_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getRdxKitinfoByTemplatekitId()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.TEMPLATE_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.TEMPLATE_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getExtractionKit()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getExtractionKit().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getExtractionKit().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.EXTRACTION_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getExtractionKit().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getExtractionKit().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getExtractionKit().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.EXTRACTION_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getPanelKit()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getPanelKit().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getPanelKit().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.PANEL_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getPanelKit().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getPanelKit().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getPanelKit().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.PANEL_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		if(null != assayDto.getReagentDto().getControlKit()){
			rdxKitinfo = rdxKitInfoMap.get(assayDto.getReagentDto().getControlKit().getUniqueName());
			if(null == rdxKitinfo){
				Object errorArgs[] = new Object[1];
				errorArgs[0] = assayDto.getReagentDto().getControlKit().getName();
				assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CONTROL_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
			} else {
				if(assayDto.getReagentDto().getControlKit().getKitType().equals(rdxKitinfo.getRdxAllowedKitTypes().getValue())){
					assayDto.getReagentDto().getControlKit().setId(rdxKitinfo.getId());
				} else {
					Object errorArgs[] = new Object[1];
					errorArgs[0] = assayDto.getReagentDto().getControlKit().getName();
					assayError.rejectValue("reagentDto", DxEConstant.ImportExportAssayException.CONTROL_KIT_DOES_NOT_EXIST.getValue(), errorArgs, null);
				}
			}
		}
		
		// Nothing is thrown here; pending errors are thrown by the next logAndThrowError call.
		LOGGER.debug("End of validateReagentsAndSetids method() for Assay ["+assayDto.getAssayName() +"]");
	}
	
	private Map<String, RdxKitinfo> getKitNameToObjectMapping(List<RdxKitinfo> rdxKitInfoList) {
		// Keyed by unique name; when two kits share a unique name, the later one wins.
		Map<String, RdxKitinfo> rdxKitInfoMap = new HashMap<String, RdxKitinfo>();
		Iterator<RdxKitinfo> iterator = rdxKitInfoList.iterator();
		while(iterator.hasNext()){
			RdxKitinfo rdxKitinfo = iterator.next();
			rdxKitInfoMap.put(rdxKitinfo.getUniqueName(), rdxKitinfo);
		}
		return rdxKitInfoMap;
	}

    private void validatePanelAndSetIds(AssayDto assayDto, Version applicationversion,String applicationType, Errors assayError) {
    	LOGGER.debug("Start of validatePanelAndSetIds method() for Assay ["+ assayDto.getAssayName() +"]");
        // The workflow used for the region lookups gets a mapped application type: OCP and DNA_RNA
        // become DNA_RNA, DNA and DNA_SOMATIC become DNA, RNA stays RNA, and any other type leaves
        // it unset.
        Workflow workflow = new Workflow();
        ApplicationVersion applicationVersion = new ApplicationVersion();
        applicationVersion.setId(applicationversion.getId());
        applicationVersion.setName(applicationversion.getVersionName());
        if (applicationType.equals(DxConstants.APPLICATION_TYPE.OCP.getValue())){
        	workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue()));
        }else if (applicationType.equals(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue())){
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA_RNA
					.getValue()));
		}
			else if (applicationType.equals(DxConstants.APPLICATION_TYPE.DNA.getValue())) {
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA
					.getValue()));
		} else if (applicationType.equals(DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue())) {
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.DNA
					.getValue()));
		} else if (applicationType.equals(DxConstants.APPLICATION_TYPE.RNA.getValue())) {
			workflow.setApplicationType(ApplicationType.valueOf(DxConstants.APPLICATION_TYPE.RNA
					.getValue()));
		}
        /*
         * Check that the genome reference of the assay exists
         */
        ContentuploadDto genomeReference = null;
        // The genome reference is checked by name through convertToContentuploadDto.
        if (null != assayDto.getPanelDto().getGenomeReference()) {
            genomeReference = convertToContentuploadDto(assayDto.getPanelDto().getGenomeReference().getName());
            if (null == genomeReference) {
                Object[] errorArgs = {assayDto.getPanelDto().getGenomeReference().getName()};
                assayError.rejectValue("panelDto",
                                       DxEConstant.ImportExportAssayException.GENOME_REFERENCE_DOES_NOT_EXIST.getValue(),
                                       errorArgs, null);
            }
        }

        // validation : Targetregion
        Set<TargetRegion> targetRegionSet = null;
        boolean targetFound =false;
        TargetRegion targetRegion = null;
        String panelFile = null;
        String  key = null;
        if(null !=assayDto.getPanelDto().getPanelBedFile()) {
        	
        	// Names are compared without their last extension and ignoring case, so an exported
        	// "Panel.v2.bed" becomes "Panel.v2" and matches a local "panel.v2.txt".
        	if(assayDto.getPanelDto().getPanelBedFile().getName().contains("."))
        		panelFile = assayDto.getPanelDto().getPanelBedFile().getName()
				        .substring(0, assayDto.getPanelDto().getPanelBedFile().getName().lastIndexOf('.'));
        	else
        	    panelFile = assayDto.getPanelDto().getPanelBedFile().getName();
        	
           // The first matching target region supplies the id; no match gives PANEL_DOES_NOT_EXIST
           // with the stripped name.
           targetRegionSet = getTargetRegions(workflow);
           if(null !=targetRegionSet && targetRegionSet.size() > 0){
           	 for (Iterator iterator = targetRegionSet.iterator(); iterator.hasNext();) {
           		targetRegion = (TargetRegion) iterator.next();
           		if(targetRegion.getName()!=null && targetRegion.getName().contains("."))
               		key = targetRegion.getName().substring(0, targetRegion.getName().lastIndexOf('.'));
               	else
               		key = targetRegion.getName();
           		if(key.equalsIgnoreCase(panelFile))	{	
           			assayDto.getPanelDto().getPanelBedFile().setId(targetRegion.getId());
           			targetFound = true;
           			break;
           		}
           	    
           	 }
           }
           if(!targetFound){
   				Object[] errorArgs = {panelFile};
   				assayError.rejectValue("panelDto",
   				DxEConstant.ImportExportAssayException.PANEL_DOES_NOT_EXIST
   						.getValue(), errorArgs, null);
   		   }
        }

        // validation : HotspotRegion
        Set<HotspotRegion> hotspotRegionSet = null;
        boolean hotspotFound =false;
        HotspotRegion hotspotRegion = null;
        String hotspotFile = null;
        if (null != assayDto.getPanelDto().getHotspotBedFile()) {
        	if(assayDto.getPanelDto().getHotspotBedFile().getName().contains("."))
        		hotspotFile = assayDto.getPanelDto().getHotspotBedFile().getName()
				        .substring(0, assayDto.getPanelDto().getHotspotBedFile().getName().lastIndexOf('.'));
        	else
        		hotspotFile = assayDto.getPanelDto().getHotspotBedFile().getName();
            // Hotspot regions follow the same name rule and supply the hotspot file id.
            hotspotRegionSet = getHotspotRegions(workflow);
            if (null != hotspotRegionSet && hotspotRegionSet.size() > 0) {

                for (Iterator iterator = hotspotRegionSet.iterator(); iterator.hasNext(); ) {
                	hotspotRegion = (HotspotRegion) iterator.next();
                    if (hotspotRegion.getName() != null && hotspotRegion.getName().contains("."))
                        key = hotspotRegion.getName().substring(0, hotspotRegion.getName().lastIndexOf('.'));
                    else
                        key = hotspotRegion.getName();
                    if (key.equalsIgnoreCase(hotspotFile)) {
                        assayDto.getPanelDto().getHotspotBedFile().setId(hotspotRegion.getId());
                        hotspotFound = true;
                        break;
                    }

                }
            }
            if(!hotspotFound){
    			Object[] errorArgs = {hotspotFile};
    			assayError.rejectValue("panelDto",
    					DxEConstant.ImportExportAssayException.HOTSPOT_DOES_NOT_EXIST
    							.getValue(), errorArgs, null);
    		}
        }

        // validation : Fusion Panel
        Set<FusionPanel> fusionPanelSet = null;
        boolean fusionPanelFound =false;
        FusionPanel fusionPanel = null;
        String fpanel = null;
        if(null !=assayDto.getPanelDto().getFusionBedFile()) {
        	
        	if(assayDto.getPanelDto().getFusionBedFile().getName().contains("."))
        		fpanel = assayDto.getPanelDto().getFusionBedFile().getName()
				        .substring(0, assayDto.getPanelDto().getFusionBedFile().getName().lastIndexOf('.'));
        	else
        		fpanel = assayDto.getPanelDto().getFusionBedFile().getName();
        	
            // Fusion panels and fusion references follow the same rule, through getFusionPanels
            // and getFusionRef.
            fusionPanelSet = getFusionPanels(workflow);
            if(null !=fusionPanelSet && fusionPanelSet.size() > 0){
	           	 for (Iterator iterator = fusionPanelSet.iterator(); iterator.hasNext();) {
	           		fusionPanel = (FusionPanel) iterator.next();
	           		if(fusionPanel.getName()!=null && fusionPanel.getName().contains("."))
	               		key = fusionPanel.getName().substring(0, fusionPanel.getName().lastIndexOf('.'));
	               	else
	               		key = fusionPanel.getName();
	           		if(key.equalsIgnoreCase(fpanel))	{	
	           			assayDto.getPanelDto().getFusionBedFile().setId(fusionPanel.getId());
	           			fusionPanelFound = true;
	           			break;
	           		}
	           	    
	           	 }
            }
            if(!fusionPanelFound){
   				Object[] errorArgs = {fpanel};
   				assayError.rejectValue("panelDto",
   				DxEConstant.ImportExportAssayException.FUSION_PANEL_DOES_NOT_EXIST
   						.getValue(), errorArgs, null);
   			}
        }

        // validation : Fusion Reference
        Set<FusionPanel> fusionRefSet = null;
        boolean fusionRefFound =false;
        fusionPanel = null;
        String freference = null;
        if(null !=assayDto.getPanelDto().getFusionReference()) {
        	
        	if(assayDto.getPanelDto().getFusionReference().getName().contains("."))
        		freference = assayDto.getPanelDto().getFusionReference().getName()
				        .substring(0, assayDto.getPanelDto().getFusionReference().getName().lastIndexOf('.'));
        	else
        		freference = assayDto.getPanelDto().getFusionReference().getName();
        	
            fusionRefSet = getFusionRef(workflow);
            if(null !=fusionRefSet && fusionRefSet.size() > 0){
	           	 for (Iterator iterator = fusionRefSet.iterator(); iterator.hasNext();) {
	           		fusionPanel = (FusionPanel) iterator.next();
	           		if(fusionPanel.getName()!=null && fusionPanel.getName().contains("."))
	               		key = fusionPanel.getName().substring(0, fusionPanel.getName().lastIndexOf('.'));
	               	else
	               		key = fusionPanel.getName();
	           		if(key.equalsIgnoreCase(freference))	{	
	           			assayDto.getPanelDto().getFusionReference().setId(fusionPanel.getId());
	           			fusionRefFound = true;
	           			break;
	           		}
	           	    
	           	 }
            }
            if(!fusionRefFound){
   				Object[] errorArgs = {freference};
   				assayError.rejectValue("panelDto",
   				DxEConstant.ImportExportAssayException.FUSION_REFERENCE_DOES_NOT_EXIST
   						.getValue(), errorArgs, null);
   			}
        }
       

        // A gene file is matched by name ignoring case, and its id is stored as a string.
        if (null != assayDto.getPanelDto().getGeneFileName()
                && assayDto.getPanelDto().getGeneFileName().length() > 0) {
            List<GeneFileDto> geneFileDtoList = getGeneFileList();
            if (null != geneFileDtoList && !geneFileDtoList.isEmpty()) {
                boolean geneFileFound = false;
                for (GeneFileDto geneFileDto : geneFileDtoList) {
                    if (geneFileDto.getName().equalsIgnoreCase(assayDto.getPanelDto().getGeneFileName())) {
                        assayDto.getPanelDto().setGeneFile(geneFileDto.getId().toString());
                        geneFileFound = true;
                        break;
                    }
                }
                if (!geneFileFound) {
                    Object[] errorArgs = {assayDto.getPanelDto().getGeneFileName()};
                    assayError.rejectValue("panelDto",
                            DxEConstant.ImportExportAssayException.GENE_MUTATION_TO_REPORT_DOES_NOT_EXIST.getValue(),
                            errorArgs, null);
                }
            }
        }
        // All panel errors are thrown together, so one import reports every missing panel file.
        logAndThrowError(assayError);
        LOGGER.debug("End of validatePanelAndSetIds method() for Assay ["+ assayDto.getAssayName() +"]");
    }

    private ExportAssayDto deSerializeAssay(String fileName) {
    	
    	// Reads the sealed object from the file and opens it with the same key and algorithm that
    	// serializeAssayObject used.
    	return (ExportAssayDto) EncryptUtil.decryptObject(
                (SealedObject) SerializationUtil.deserializeObject(fileName), getAssayEncryptionKey(),getAssayEncryptionAlgorithm());
       
    }

    protected Errors createErrors(Object target, String objectName) {
	        // Collects errors against the given target. rejectValue reads the named property, so
	        // field names such as "panelDto" must be readable properties of that target.
	        return new BeanPropertyBindingResult(target, objectName);
	  }

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<String> getLabelList() {
		// Returns the text of every stored label, in DAO order.
		List<RdxLabel> rdxlabelList = assayDAO.getList(RdxLabel.class, new HashMap<String, Object>(), new Criterion[] {});
		List<String> labelList = new ArrayList<String>();
		if (null != rdxlabelList && rdxlabelList.size() > 0) {

			for (Iterator iterator = rdxlabelList.iterator(); iterator.hasNext();) {
				RdxLabel rdxlabel = (RdxLabel) iterator.next();
				labelList.add(rdxlabel.getLabel());
			}

		}
		return labelList;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String changeAssaytoDxMode(String file, String label) {
		LOGGER.debug("Start of changeAssaytoDxMode method() for file ["+file+"]");
		try {
			// Rewrites an exported assay file in place so that a DX-mode server accepts it: the
			// file is decrypted, marked DX, given the label and the default flag, and encrypted
			// again to the same path.
			if(null !=file && file.length()>0){
				File serializedAssay = new File(file);
				if (serializedAssay.exists() && serializedAssay.isFile()) {
					ExportAssayDto exportAssayDto = this.deSerializeAssay(file);
					if(null !=exportAssayDto)
						LOGGER.debug("Deserialization of Assay for file ["+file+"] is successfull");
					exportAssayDto.getAssayDto().setServerMode(DxConstants.APPLICATION_MODE_TYPE.DX.getValue());
					// Without a label, the file is not rewritten and a message is returned
					// instead.
					if (null != label && label.length() > 0) {
						exportAssayDto.getAssayDto().setLabel(label);
						exportAssayDto.getAssayDto().setDefault(true);
					} else {
						LOGGER.debug("Please enter valid Label for Assay file ["+file+"].");
						return "Please enter valid Label";
					}
					this.serializeAssayObject(exportAssayDto, file);
					LOGGER.debug("Serialization of Assay with name ["+exportAssayDto.getAssayDto().getAssayName()+"] is successfull");
					return "Assay mode changed successfully.";
				}else{
					LOGGER.debug("File does not exist at location ["+file+"]");
					return "File does not exists at location ["+file+"]";
				}
			}else{
				LOGGER.debug("File path is invalid.");
				return "File path is invalid.";
			}
						
		} catch (RDXException e) {
			// Failures are returned as messages rather than thrown.
			LOGGER.error("Changing Assay mode Failed with message : ", e);
			return "Input file is not proper or input File does not have proper permissions therefore Assay mode cannot be changed";
		} catch (Exception e) {
			LOGGER.error("Changing Assay mode Failed with message : ", e);
			return "Input file is not proper, Assay mode cannot be changed";
		}

	}

	/**
	 * Checks whether a label with the given name exists.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	private boolean checkLabelExists(String label) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("label", label);
		List<RdxLabel> rdxlabelList = assayDAO.getList(RdxLabel.class, map, new Criterion[] {});
		if (null != rdxlabelList && rdxlabelList.size() > 0)
			return true;

		return false;

	}

	private void addNewLine(StringBuffer content) {
		// Uses the platform line separator, so the metadata file's line endings depend on the
		// exporting server.
		content.append(System.getProperty("line.separator"));
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<GeneFileDto> getGeneFileList() {
		// Gene files from listValideGeneFiles are returned, minus those whose status is OBSOLETE,
		// ignoring case.
		List<RdxGenefile> geneFileList = genesDAO.listValideGeneFiles();
		List<GeneFileDto> geneFiles = new ArrayList<GeneFileDto>();
		for (RdxGenefile rdxGenefile : geneFileList) {
			if(!DxConstants.ALLOWED_STATE.OBSOLETE.getValue().equalsIgnoreCase(rdxGenefile.getStatus())){
			GeneFileDto geneFileDto = new GeneFileDto();
			geneFileDto = ObjectConversionUtil.convertRdxGeneFileToGeneFileDto(rdxGenefile);
			geneFiles.add(geneFileDto);
			}
		}
		return geneFiles;
	}
	
	/**
	 * Lists the reference files for the application type: valid ones for
	 * metagenomics, locked ones otherwise.
	 * @param applicationType
	 * @return referenceFileDtoList
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ReferenceFileDto> getReferenceFileList(String applicationType) {
		
		String APP_TYPE_METAGENOMICS = "METAGENOMICS";
		List<ReferenceFileDto> geneFileDtoList = new ArrayList<ReferenceFileDto>(0);
		List<ReferenceFile> referenceFileList = new ArrayList<ReferenceFile>(0);
		// Names are replaced from the assembly mapping after conversion; a null type goes to the
		// locked-reference query.
		if (applicationType!=null && APP_TYPE_METAGENOMICS.equalsIgnoreCase(applicationType)) {
			referenceFileList = rdxReferenceFileDAO.getValidReferencesByAppType(
					APP_TYPE_METAGENOMICS);
		} else {
			referenceFileList = rdxReferenceFileDAO.getLockedReferencesByAppType(applicationType);
		}
		
		for (ReferenceFile referenceFile : referenceFileList) {
			ReferenceFileDto referenceFileDto = ObjectConversionUtil.convertToReferenceFileDto(
					referenceFile, null);
			geneFileDtoList.add(referenceFileDto);
		}
		setReferenceFileExternalNames(geneFileDtoList);
		return geneFileDtoList;
	}
	
	/**
	 * Lists one page of the reference files for the application type: valid ones
	 * for metagenomics, locked ones otherwise.
	 * @param applicationType
	 * @param pageable
	 * @return referenceFileDtoList
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ReferenceFileDto> getReferenceFileList(String applicationType,
			Pageable pageable) {
		
		String APP_TYPE_METAGENOMICS = "METAGENOMICS";
		List<ReferenceFileDto> geneFileDtoList = new ArrayList<ReferenceFileDto>(0);
		// The offset is calculated as in getAssayList. After names are replaced, the page is
		// sorted again in memory by sortReferenceFile with the same pageable.
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		String orderProperty = getOrderProperty(pageable);
		String orderDirection = getOrderDirection(pageable);
		List<ReferenceFile> referenceFileList = new ArrayList<ReferenceFile>(0);
		
		if (applicationType !=null && APP_TYPE_METAGENOMICS.equalsIgnoreCase(applicationType)) {
			referenceFileList = rdxReferenceFileDAO.getValidReferencesByAppType(
					APP_TYPE_METAGENOMICS, firstResult, pageSize, orderProperty,
					orderDirection);
		} else {
			referenceFileList = rdxReferenceFileDAO.getLockedReferencesByAppType(
					applicationType, firstResult, pageSize,
					orderProperty, orderDirection);
		}
		
		for (ReferenceFile referenceFile : referenceFileList) {
			ReferenceFileDto referenceFileDto = ObjectConversionUtil.convertToReferenceFileDto(
					referenceFile, null);
			geneFileDtoList.add(referenceFileDto);
		}
		setReferenceFileExternalNames(geneFileDtoList);
		ObjectConversionUtil.sortReferenceFile(pageable,geneFileDtoList);
		return geneFileDtoList;
	}
	
	public void checkMetagenomicsReferenceLibrary(AssayDto assayDto){

		// Passes the whole assay to the metagenomics reference library validator.
		referenceLibraryMetagenomicsValidator.validate(assayDto);

	}

	/*
	 * return all the Active classification (Locked Classifications)
	 */
	public Set<ClassificationsDto> getAllowedClassificationsSet(Workflow workflow){
		Set<ClassificationsDto> classfifications = null;
		try {
			// Only LOCKED classifications are read. Null is returned when none exist or the lookup
			// fails, and a failure is logged, not rethrown.
			List<ClassificationsDto> classificationsList = rdxClassificationServicel.getClassificationByStatus(DxConstants.ALLOWED_STATE.LOCKED.getValue());
			if (classificationsList!=null && !classificationsList.isEmpty()) {
				//Use tree set to maintain order of ID And set in sorted order
				classfifications = 
                    new TreeSet<ClassificationsDto>(new Comparator<ClassificationsDto>() {
							// The TreeSet treats equal ids as one entry, so ids 3, 1, 3 give {1,
							// 3}.
							@Override
						public int compare(ClassificationsDto obj1, ClassificationsDto obj2) {
							return (obj1.getId().compareTo(obj2.getId()));
						}
					});
				classfifications.addAll(classificationsList);
			}else{
				LOGGER.warn("No Locked Classfications are available, Please Create the locked classificaion first");
			}
		} catch (RDXException rdxException) {
			LOGGER.error("Error while getting Locked Classification:",rdxException);
		}
		return classfifications;
	}

	/**
	 * The method used to get the tab details of workflow associated with the
	 * assay.
	 *
	 * @param assayID
	 *            the assayID to be used for getting the tab details
	 * @param processType
	 *            the process type to be used for getting the tab details
	 * @return the tab details
	 * @throws Exception
	 *             - if any exception occurs while getting assay tab details.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ChevronProcessTabDto> getAssayTabs(Integer assayID, String processType)
			throws Exception {

		// Uses the first assay found for the id and returns the tabs of its workflow for the given
		// process type.
		List<RdxAssay> rdxAssayList = assayDAO.getAssayByID(assayID);
		RdxAssay rdxAssay = rdxAssayList.get(0);

		List<RdxChevronProcessTab> rdxChevronProcessTabList = rdxChevronProcessTabDAO
				.getProcessTabsByWorkflowId(rdxAssay.getIr40Workflow().getId(),
						processType);
		return ObjectConversionUtil.convertToTabDto(rdxChevronProcessTabList);
	}

	/**
	 * Check is seq kit changed. The kit is changed when a existing kit changed
	 * its id to other kit id.
	 *
	 * @return true if seq kit changed otherwise false.
	 */
	public boolean isKitChanged(ReagentDto reagentDtoInRequest, ReagentDto reagentDtoInSession) {

		boolean isKitChanged = false;

		// Only the sequencing kit is compared: ids 10 and 12 give true, while a missing kit or id
		// on either side gives false.
		if (reagentDtoInRequest != null && reagentDtoInSession != null) {

			KitDto sequencingkitRequest = reagentDtoInRequest.getRdxKitinfoBySequencingkitId();
			KitDto sequencingkitSession = reagentDtoInSession.getRdxKitinfoBySequencingkitId();

			if (sequencingkitRequest != null && sequencingkitSession != null) {

				if (sequencingkitRequest.getId() != null && sequencingkitSession.getId() != null
						&& !sequencingkitRequest.getId().equals(sequencingkitSession.getId())) {

					isKitChanged = true;
				}
			}
		}

		return isKitChanged;
	}

	/**
	 * Check is cnv baseline changed. a change is determined, when CNV baseline or Run plugin algo value changed
	 * @return true if CNV baseline changed otherwise false.
	 */
	public boolean isCnvChanged(AssayCnvBaselineDto cnvDtoInRequest, AssayCnvBaselineDto cnvDtoInSession) {

		boolean isCnvChanged = false;

		if (cnvDtoInRequest != null && cnvDtoInSession != null) {

			// A change is reported when the baseline ids differ, or when both run flags are set
			// and differ; ids 4 and 4 with flags true and false give true.
			int cnvIdInRequest = cnvDtoInRequest.getCnvBaselineId();
			int cnvIdInSession = cnvDtoInSession.getCnvBaselineId();

			Boolean runCnvAlgoRequest = cnvDtoInRequest.getRunCnvAlgo();
			Boolean runCnvAlgoSession = cnvDtoInSession.getRunCnvAlgo();

			if (cnvIdInRequest != cnvIdInSession || (runCnvAlgoRequest != null && runCnvAlgoSession != null && !runCnvAlgoRequest.equals(runCnvAlgoSession)))
				isCnvChanged = true;

		}

		return isCnvChanged;
	}

	
	/**
	 * @param serverMode
	 *            the serverMode to set
	 */
	void setServerMode(String serverMode) {
		// Lets code in this package set the mode that the comparisons above read.
		this.serverMode = serverMode;
	}

	private String getAssayEncryptionKey() {
        String key = null;
        try {
            // Returns null when the property is missing or cannot be read.
            if(null != serverProperties.getProperty("assay.encryption.key")){
                key = serverProperties.getProperty("assay.encryption.key").toString();
            }
        }catch(Exception e) {
            LOGGER.error("Error while reading from property file", e);
        }
        return key;
    }

    private String getAssayEncryptionAlgorithm() {
        String algorithm = null;
        try {
            // Falls back to "DES" when the property is missing or reading it fails.
            if(null == serverProperties.getProperty("assay.encryption.algorithm")) {
               return "DES";
            }
                algorithm=serverProperties.getProperty("assay.encryption.algorithm").toString();
                return algorithm;
        }catch(Exception e) {
            LOGGER.error("Error while reading from property file", e);
        }
        return "DES";
    }
}
