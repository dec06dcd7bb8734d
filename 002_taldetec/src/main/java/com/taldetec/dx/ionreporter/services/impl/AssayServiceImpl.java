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
import com.taldetec.dx.ngs.common.Constants;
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
import com.taldetec.ngs.ver.util.VersionConstant;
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

@Service("assayService")
public class AssayServiceImpl implements AssayService {
	private final static Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());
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
	
	@Value("${application.mode}")
	private String serverMode; 

	public static final String DEFAULT_OBJECT = "rdxObject";

	public static final String DEFAULT_ENCRYPTING_ALGORITHM = "DES";
	public static final String TEXT_FILE = ".txt";
	public static final String METADATA_TEXT_FILE = "_metadata.txt";
	public static final String SUCCESS = "success";
	public static final String INSTALL_DEBIAN = "sudo dpkg -i ";
	/**
	 * Loaded once when the class is initialised, from the server.properties file under the version
	 * root path.
	 */
	public static final Properties serverProperties = VersionConstant.
					fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH + File.separator + "server" + File.separator + "server.properties");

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
		try {
			List<RdxAssay> assay = null;
			String templateType = null;
			// The application type is compared case-insensitively. DNA and DNA_44 both map to the
			// IONDX template, and METAGENOMICS uses its own application value as the template
			// type.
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
			// An unrecognised type leaves templateType null, and that null is passed straight to
			// the query.
			assay = assayDAO.getTemplateByTypeAndVersion(templateType, versionId);
			AssayDto assayDto = new AssayDto();
			// When no template matches, an empty AssayDto is returned instead of null. Only the
			// first match is used, and its controls are loaded as well.
			if (!assay.isEmpty()) {
				assayDto = ObjectConversionUtil.convertToAssayDto(assay.get(0), rdxReferenceFileDAO);
				assayDto.setAssayControlWrapperDto(getAssayControls(assay.get(0)));
			}

			return assayDto;

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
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
		// The caller's DTO is changed in place, and the same instance is returned.
		assayDto.setLastUpdatedDate(new Date());
		final ObjectConversionUtil objectConversionUtil = new ObjectConversionUtil();
		final RdxAssay assay = objectConversionUtil.convertToAssay(assayDto, assayDAO, internalControlDAO, qctypeDAO,
				kitInfoDAO, utilService);
		// Parameters are attached to the converted entity before the save so that they are stored
		// in the same operation.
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
		// Validation runs before the try block, so a validation RDXException reaches the caller
		// without being logged or wrapped here.
		assayValidator.validate(assayDto);
		try {
			final String userName = utilService.getUserName();
			// When there is no current user name, the creator and updater fields keep whatever the
			// DTO already carried.
			if (null != userName) {
				assayDto.setLastUpdatedBy(userName);
				assayDto.setCreatedBy(userName);
			}
			// Created and last-updated dates get separate Date instances, so they can differ by a
			// few milliseconds.
			assayDto.setCreatedDate(new Date());
		assayDto.setLastUpdatedDate(new Date());
		final ObjectConversionUtil objectConversionUtil = new ObjectConversionUtil();
		final RdxAssay assay = objectConversionUtil.convertToAssay(assayDto, assayDAO, internalControlDAO, qctypeDAO,
				kitInfoDAO, utilService);
			// Reanalysis assays are created LOCKED, and all other assays are created DRAFT.
			if (assay.isIsReanalysisAssay()) {
				RdxAllowedState rdxAllowedState = new RdxAllowedState(
						DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue());
				assay.setRdxAllowedState(rdxAllowedState);
		} else {
			final RdxAllowedState rdxAllowedState = new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
			assay.setRdxAllowedState(rdxAllowedState);
		}
		// Saved parameters are built from the DTO modules against the converted entity before the
		// save, so they are persisted along with the assay.
		assay.setRdxAssaySavedParameters(addParametersToAssay(assayDto.getModules(), assay));
		assayDAO.saveOrUpdate(assay);
		return assayDto;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			// A constraint violation on insert is reported as a duplicate assay name, with the
			// displayed name as the message argument; any other database error becomes a generic
			// add failure.
			if (e.getCause() instanceof ConstraintViolationException) {
				throw new RDXException(DxEConstant.AssayException.DUPLICATE_ASSAY_NAME.getValue(), e,
						new String[] { assayDto.getAssayDisplayedName() });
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

	/**
	 *
	 * @param assayDto
	 * @return the updated assayDto
	 * @throws RDXException
	 *             updateAssay
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public AssayDto updateAssay(AssayDto assayDto) throws RDXException {
		// Validation runs outside the try block as well, so its exceptions are not wrapped into
		// the generic code below.
		assayValidator.validate(assayDto);

		LOGGER.debug("updating assay");
		try {
			// The created-by and created-date fields are left as the DTO supplies them; only the
			// updater is set here.
			String userName = utilService.getUserName();
			if (null != userName) {
				assayDto.setLastUpdatedBy(userName);
			}
			// persistAssay sets the last-updated date and saves through saveOrUpdate. Whether this
			// updates or inserts depends on the id that the conversion carries over from the DTO.
			assayDto = this.persistAssay(assayDto);
			return assayDto;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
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

		try {
			// The id of the new copy is returned, not the id passed in.
			final RdxAssay rdxAssayNew = assayDAO.getById(RdxAssay.class, assayId);
			// The copy name is the source name plus "_Copy_Assay_" and the current epoch
			// milliseconds, for example "PanelA_Copy_Assay_1700000000000". Two copies made in the
			// same millisecond get the same name.
			final String assayName = rdxAssayNew.getAssayName() + "_Copy_Assay_" + System.currentTimeMillis();
			// Creating backUp copy of RdxRuntemplateqc
			final Set<RdxRuntemplateqc> rdxRuntemplateqcList = rdxAssayNew.getRdxRuntemplateqcs();
			// The child rows are cloned before the assay is detached and stripped, because the
			// collections on the source are replaced with empty sets further down and the
			// originals would no longer be reachable.
			final Set<RdxRuntemplateqc> rdxRuntemplateqcListNew = new HashSet<>(rdxRuntemplateqcList.size());
			for (final RdxRuntemplateqc rdxRuntemplateqcs : rdxRuntemplateqcList) {
				final RdxRuntemplateqc rdxRuntemplateqcsNew = new RdxRuntemplateqc();
				// BeanUtils.copyProperties copies the id and the owning assay as well; both are
				// overwritten after the new assay is saved, so the clones become new rows tied to
				// the copy.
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

			// Detach the loaded assay before clearing its id so the following saveOrUpdate inserts
			// a new row instead of rewriting the source assay; without the evict, the session
			// would flush the changes onto the original.
			assayDAO.evict(rdxAssayNew);
			rdxAssayNew.setId(null);
			// Experiments, library preps, report templates and related assays are not carried
			// over; the copy starts with none of them.
			rdxAssayNew.setRdxAssays(null);
			rdxAssayNew.setRdxExperiments(null);
			rdxAssayNew.setRdxExperimentLibrarypreps(null);

			rdxAssayNew.setRdxReporttemplates(null);
			rdxAssayNew.setAssayName(assayName);
			rdxAssayNew.setAssayDisplayedName(assayName);
			// The assay is first saved with empty child sets, so that it receives an id before the
			// cloned children point at it.
			rdxAssayNew.setRdxAssaySavedParameters(new HashSet<RdxAssaySavedParameters>(0));
			rdxAssayNew.setRdxTemplateinternalcontrols(new HashSet<RdxTemplateinternalcontrol>(0));
			rdxAssayNew.setRdxRuntemplateqcs(new HashSet<RdxRuntemplateqc>(0));
			assayDAO.saveOrUpdate(rdxAssayNew);
			// Reload the saved copy by its newly generated id; the children are attached to this
			// instance, not to the detached one.
			final RdxAssay rdxAssayUpdated = assayDAO.getById(RdxAssay.class, rdxAssayNew.getId());
			// A copy always starts in DRAFT, whatever state the source assay was in.
			rdxAssayUpdated.setRdxAllowedState(new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue()));

			// saving backUp copy of RdxRuntemplateqc
			for (final RdxRuntemplateqc rdxRuntemplateqcs : rdxRuntemplateqcListNew) {
				// Clearing the id makes each cloned row insert as new instead of updating the row
				// it was copied from.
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
			// This second save stores the new state and the re-parented child sets together.
			assayDAO.saveOrUpdate(rdxAssayUpdated);

			return rdxAssayUpdated.getId();

		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}
}
