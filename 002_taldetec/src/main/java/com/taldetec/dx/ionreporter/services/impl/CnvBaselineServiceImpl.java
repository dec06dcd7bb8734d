/*
 * Manages CNV baseline records through their lifecycle: paged listing, loading one baseline into a
 * DTO tree (panel, parameters, samples, QC filters, notes), creating and editing from that tree,
 * deleting, obsoleting, changing state and starting the analysis run. Read paths fetch entities
 * through the DAOs and convert them with ObjectConversionUtil. Panel file names are then replaced
 * from a reference-file-to-assembly lookup. Write paths rebuild a fresh entity from the DTO in
 * convertToCnvBaseline and persist it with saveOrUpdate, saving notes only after the save has
 * produced an id. Export writes the loaded DTO, encrypted and serialized, into a temp folder
 * together with the baseline and log files, then zips that folder. Import reverses this: it checks
 * the name and matches the panel, parameters and QC filters to local database ids, recording
 * problems in a Spring Errors object that logAndThrowError turns into an RDXException, before
 * copying files and calling createCnvBaseline.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselinePanelDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineService;
import com.taldetec.dx.ionreporter.ir.services.CreateBaselineParametersDto;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.CnvBaselineDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SelectSampleDto;
import com.taldetec.dx.ionreporter.ir.services.model.SetFilterDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.EncryptUtil;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.services.validators.CnvBaselinePanelValidator;
import com.taldetec.dx.ionreporter.services.validators.CnvBaselineSelectedSampleValidator;
import com.taldetec.dx.ionreporter.services.validators.CreateBaselineParameterValidator;
import com.taldetec.dx.ionreporter.services.validators.SetFilterValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineParametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineResultMappingDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvbaselineQcTypeMappingDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineResultMapping;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineSavedParameters;
import com.taldetec.dx.ngs.entities.RdxCnvbaselineQcTypeMapping;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.server.ver.impl.AnalyzerFactory;
import com.taldetec.dx.ngs.server.ver.impl.CnvSampleAnalyzer;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.mgc.util.VersionConstant;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.SealedObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.web.multipart.MultipartFile;

/**
 *
 * The Class CnvBaselineServiceImpl.
 */
@Service("cnvService")
public class CnvBaselineServiceImpl implements CnvBaselineService {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(CnvBaselineServiceImpl.class.getName());

	/** The cnv baseline dao. */
	@Autowired
	CnvBaselineDAO cnvBaselineDAO;

	/** The cnv baseline parameters dao. */
	@Autowired
	CnvBaselineParametersDAO cnvBaselineParametersDAO;

	/** The experiment libraryprep dao. */
	@Autowired
	ExperimentLibraryprepDAO experimentLibraryprepDAO;

	/** The cnv baseline selected sample validator. */
	@Autowired
	CnvBaselineSelectedSampleValidator cnvBaselineSelectedSampleValidator;

	/** The util service. */
	@Autowired
	private UtilService utilService;

	/** The assay dao. */
	@Autowired
	private AssayDAO assayDAO;

	/** The cnv baseline result mapping dao. */
	@Autowired
	CnvBaselineResultMappingDAO cnvBaselineResultMappingDAO;

	/** The cnvbaseline qc type mapping dao. */
	@Autowired
	CnvbaselineQcTypeMappingDAO cnvbaselineQcTypeMappingDAO;

	/** The cnv baseline panel validator. */
	@Autowired
	CnvBaselinePanelValidator cnvBaselinePanelValidator;

	/** The create baseline parameter validator. */
	@Autowired
	CreateBaselineParameterValidator createBaselineParameterValidator;

	/** The set filter validator. */
	@Autowired
	SetFilterValidator setFilterValidator;

	/** The notes service. */
	@Autowired
	private NotesService notesService;

	/** The version dao. */
	@Autowired
	private VersionDAO versionDAO;

	/** The qctype dao. */
	@Autowired
	private QctypeDAO qctypeDAO;

	/** The analyzer factory. */
	@Autowired
	AnalyzerFactory analyzerFactory;

	/** The reference file reference assembly dao. */
	@Autowired
	ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

	/** The Constant DEFAULT_OBJECT. */
	public static final String DEFAULT_OBJECT = "rdxObject";

	/** The Constant TEMP_DIRECTORY_PATH. */
	public static final String TEMP_DIRECTORY_PATH = "java.io.tmpdir";

	/** The Constant TEXT_FILE. */
	public static final String TEXT_FILE = ".txt";

	/** The Constant BASELINE_FILE. */
	public static final String BASELINE_FILE = ".h5";

	/** The Constant LOG_FILE. */
	public static final String LOG_FILE = ".log";

	/** The Constant ENCRYPTING_ALGORITHM. */
	public static final String ENCRYPTING_ALGORITHM = "DES";

	/** The rdx message source. */
	@Autowired
	@Qualifier("rdx_messageSource")
	private MessageSource rdxMessageSource;

	/** The Constant MESSAGE_PREFIX. */
	public static final String MESSAGE_PREFIX = "exception.msg.public.";

	/** The assay service. */
	@Autowired
	public AssayService assayService;

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<CnvBaselineDetailsDto> getCnvBaselineList(final Map<String, Object> map, final Pageable pageable) {
		List<CnvBaselineDetailsDto> cnvBaselineDetailsDtos = new ArrayList<CnvBaselineDetailsDto>();
		// Spring Data pages are zero-based, so the row offset is page index times page size; for
		// example, page 2 with size 20 starts at row 40 and asks the DAO for 20 rows.
		final int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		final int pageSize = pageable.getPageSize();
		// Only the first sort order of the Pageable is read, for both the property and the
		// direction; see getOrderProperty.
		String orderProperty = getOrderProperty(pageable);
		String orderDirection = getOrderDirection(pageable);
		final String name = (String) map.get("name");
		// The column names the client sorts by ("state", "createdDate") are renamed to the entity
		// properties the DAO query orders on; any other name is passed through unchanged.
		if ("state".equals(orderProperty)) {
			orderProperty = "rdxAllowedState";
		} else if ("createdDate".equals(orderProperty)) {
			orderProperty = "createdOn";
		}
		// A missing name filter becomes the empty string, and a missing sort falls back to
		// ordering by id ascending, so the DAO never receives null for these three values.
		final String displayName = name == null ? "" : name;
		final String orderProp = orderProperty == null ? "id" : orderProperty;
		final String orderDir = orderDirection == null ? "asc" : orderDirection;

		long cnvBaselineListCount = 0;
		// The DAO returns only the requested page, so the total row count is fetched separately
		// further down for PageImpl to compute the number of pages.
		final List<RdxCnvBaseline> rdxCnvBaselineList = cnvBaselineDAO.getCnvBaselineList(displayName, firstResult,
				pageSize, orderProp, orderDir);
		Set<String> referenceFileIds = new HashSet<String>();
		for (RdxCnvBaseline rdxCnvBaseline : rdxCnvBaselineList) {
			CnvBaselineDetailsDto cnvBaselineDetailsDto = ObjectConversionUtil.convertToCnvBaselineDetailsDto(rdxCnvBaseline);
			// The set is rebuilt for each baseline so that each lookup covers just that baseline's
			// panel file; this costs one assembly query per listed row.
			referenceFileIds = new HashSet<String>();
			referenceFileIds.add(rdxCnvBaseline.getPanelFile().getReferenceFileId());
			if (referenceFileIds != null) {
				Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(referenceFileIds);
				// The panel file name shown to the client is the reference file name from the
				// assembly mapping. A mapping row must exist for the panel's reference file id,
				// because the map lookup result is dereferenced directly.
				cnvBaselineDetailsDto.getPanelFile().setName(
						refIdRefAssemblyMap.get(rdxCnvBaseline.getPanelFile().getReferenceFileId())
								.getReferenceFileName());
			}
			cnvBaselineDetailsDtos.add(cnvBaselineDetailsDto);
		}
		// The count uses the same display-name filter as the page query, so the total matches the
		// filtered list rather than the whole table.
		cnvBaselineListCount = cnvBaselineDAO.getCnvBaselineListCount(displayName);
		return new PageImpl<CnvBaselineDetailsDto>(cnvBaselineDetailsDtos, pageable, cnvBaselineListCount);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<CnvBaselineDto> getCnvBaselinesForPanel(final String referenceFileId) {
		List<CnvBaselineDto> cnvBaselineDtoList = new ArrayList<CnvBaselineDto>();
		try {
			final Map<String, Object> params = new HashMap<String, Object>();
			// Filter keys are entity property paths. Only locked baselines whose panel file has
			// the given reference file id are returned.
			params.put("panelFile.referenceFileId", referenceFileId);
			params.put("rdxAllowedState", DxConstants.ALLOWED_STATE.LOCKED.getValue());
			final List<RdxCnvBaseline> rdxCnvBaselineList = cnvBaselineDAO.getList(RdxCnvBaseline.class, params);
			for (final Iterator<RdxCnvBaseline> iterator = rdxCnvBaselineList.iterator(); iterator.hasNext();) {
				final RdxCnvBaseline rdxCnvBaseline = iterator.next();
				// Each match is fully reloaded by id through loadCnvBaselineDetails, which also
				// fills parameters, samples, filters and notes. N baselines therefore cost N
				// complete loads.
				cnvBaselineDtoList.add(this.loadCnvBaselineDetails(rdxCnvBaseline.getId()));

			}

		} catch (Exception e) {
			// Every failure, including an RDXException raised inside loadCnvBaselineDetails, is
			// logged and rewrapped with the details error code, so callers see a single code for
			// this method.
			CnvBaselineServiceImpl.LOGGER.error("Error while getting details CnvBaseline ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_DETAILS_EXCEPTION.getValue(), e);
		}
		return cnvBaselineDtoList;

	}

	/**
	 * Gets the evaluation qc by cnv baseline id.
	 *
	 * @param id
	 *          the id
	 * @return the evaluation qc by cnv baseline id
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<EvaluationQCDto> getEvaluationQCByCnvBaselineId(final Integer id) {
		try {
			List<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappingList = new ArrayList<RdxCnvbaselineQcTypeMapping>();
			// A positive id returns the QC thresholds saved with that baseline. A null, zero or
			// negative id (a baseline not yet saved) falls back to every locked evaluation QC type
			// with its default threshold.
			if (null != id && id > 0) {
				final RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, id);
				final Set<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappings = rdxCnvBaseline
						.getRdxCnvbaselineQcTypeMappingList();
				// getEditedQCType copies each saved value onto its QC type's default threshold, so
				// the DTO conversion below shows the baseline's own value instead of the global
				// default.
				rdxCnvbaselineQcTypeMappingList = this.getEditedQCType(rdxCnvbaselineQcTypeMappings);
			} else {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("rdxAllowedState.value", DxConstants.ALLOWED_STATE.LOCKED.getValue());
				params.put("rdxAllowedQcTypes.value", DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue());
				// The QC types are wrapped in new mapping objects that have no id, so both
				// branches feed the same converter; the missing mapping id is what leaves the DTO
				// without a mapping id for new baselines.
				rdxCnvbaselineQcTypeMappingList.addAll(this.convertToRdxCnvBaselineQcmapping(qctypeDAO.getList(RdxQctype.class, params)));
			}
			return this.getQCtypeForEditCnvBaseline(rdxCnvbaselineQcTypeMappingList);
		} catch (GREntityNotFoundException e) {
			// Entity-not-found is reported with the add error code and other database failures
			// with the update code. A NumberFormatException from a non-numeric saved threshold is
			// not caught here and propagates unchanged.
			CnvBaselineServiceImpl.LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Gets the parameters by cnv baseline id.
	 *
	 * @param id
	 *          the id
	 * @return the parameters by cnv baseline id
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ParametersDto> getParametersByCnvBaselineId(final Integer id) {
		try {
			List<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParametersList = new ArrayList<RdxCnvBaselineSavedParameters>();
			// Same pattern as the QC lookup: a positive id yields the parameter values saved with
			// the baseline, otherwise every parameter definition, because the empty filter map
			// places no condition on the query.
			if (null != id && id > 0) {
				final RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, id);
				final Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters = rdxCnvBaseline
						.getRdxCnvBaselineSavedParameters();
				// getEditedParameter copies each saved value onto the parameter definition's
				// default value, so the converted DTO shows the stored value.
				rdxCnvBaselineSavedParametersList = this.getEditedParameter(rdxCnvBaselineSavedParameters);
			} else {
				final Map<String, Object> params = new HashMap<String, Object>();
				rdxCnvBaselineSavedParametersList.addAll(this.convertToSavedParam(cnvBaselineParametersDAO.getList(
						RdxCnvBaselineParameters.class, params)));
			}
			return this.getParameterForEditCnvBaseline(rdxCnvBaselineSavedParametersList);
		} catch (GREntityNotFoundException e) {
			CnvBaselineServiceImpl.LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Gets the creation parameters dto.
	 *
	 * @param cnvBaselineId
	 *          the cnv baseline id
	 * @param existingreference
	 *          the existingreference
	 * @return the creation parameters dto
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public CreateBaselineParametersDto getCreationParametersDto(final Integer cnvBaselineId,
			final boolean existingreference) {
		final CreateBaselineParametersDto createBaselineParametersDto = new CreateBaselineParametersDto();
		String group = null;
		// The flag chooses between the existing-reference parameter group and the creation group.
		// The group only takes effect when cnvBaselineId is null, because getParametersList
		// returns every parameter unfiltered for any non-null id.
		if (existingreference) {
			group = DxConstants.CnvParametersGroup.EXISISTNG_REFERENCE.getValue();
		} else {
			group = DxConstants.CnvParametersGroup.CREATION.getValue();
		}
		createBaselineParametersDto.setParameters(this.getParametersList(cnvBaselineId, group));
		return createBaselineParametersDto;
	}

	/**
	 * Gets the filter dto.
	 *
	 * @param cnvBaselineId
	 *          the cnv baseline id
	 * @return the filter dto
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public SetFilterDto getFilterDto(final Integer cnvBaselineId) {
		final SetFilterDto setFilterDto = new SetFilterDto();
		// A null or non-positive id yields the default locked evaluation QC list; a positive id
		// yields that baseline's saved thresholds.
		setFilterDto.setEvaluationQCDtoList(this.getEvaluationQCByCnvBaselineId(cnvBaselineId));
		return setFilterDto;
	}

	/**
	 * Gets the parameters list.
	 *
	 * @param cnvBaselineId
	 *          the cnv baseline id
	 * @param group
	 *          the group
	 * @return the parameters list
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ParametersDto> getParametersList(final Integer cnvBaselineId, final String group) {
		final List<ParametersDto> completeParamtersDtoList = this.getParametersByCnvBaselineId(cnvBaselineId);
		final List<ParametersDto> paramtersList = new ArrayList<ParametersDto>();
		if ((null != completeParamtersDtoList) && !completeParamtersDtoList.isEmpty()) {
			// For any non-null id, even zero or negative, the whole list is returned without group
			// filtering, so a stored baseline shows all of its saved parameters.
			if (null != cnvBaselineId) {
				return completeParamtersDtoList;
			} else {
				for (final Iterator<ParametersDto> iterator = completeParamtersDtoList.iterator(); iterator.hasNext();) {
					final ParametersDto parametersDto = iterator.next();
					// A parameter is kept if its group equals the requested group exactly or
					// equals the ALL group ignoring case. For example, asking for the creation
					// group keeps creation and ALL parameters and drops existing-reference ones.
					if (group.equals(parametersDto.getGroup())
							|| DxConstants.CnvParametersGroup.ALL.getValue().equalsIgnoreCase(parametersDto.getGroup())) {
						paramtersList.add(parametersDto);
					}

				}
			}

		}
		// When nothing was loaded, or when the id is null and no parameter matches the group, the
		// result is an empty list rather than null.
		return paramtersList;
	}

	/**
	 * Convert to rdx cnv base line qcmapping.
	 *
	 * @param rdxQcTypeList
	 *          the rdx qc type list
	 * @return the list
	 */
	private List<RdxCnvbaselineQcTypeMapping> convertToRdxCnvBaselineQcmapping(final List<RdxQctype> rdxQcTypeList) {
		List<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappingList = new ArrayList<RdxCnvbaselineQcTypeMapping>();
		for (final RdxQctype rdxQcType : rdxQcTypeList) {
			// Each QC type gets a fresh mapping with no id and no saved value, so the threshold
			// the caller sees is the QC type's own default.
			final RdxCnvbaselineQcTypeMapping rdxCnvbaselineQcTypeMapping = new RdxCnvbaselineQcTypeMapping();
			rdxCnvbaselineQcTypeMapping.setRdxQcType(rdxQcType);
			rdxQcType.setDefaultThreshold(rdxQcType.getDefaultThreshold());
			rdxCnvbaselineQcTypeMappingList.add(rdxCnvbaselineQcTypeMapping);
		}
		return rdxCnvbaselineQcTypeMappingList;

	}

	/**
	 * Convert to saved param.
	 *
	 * @param rdxCnvBaselineParameters
	 *          the rdx cnv baseline parameters
	 * @return the list
	 */
	private List<RdxCnvBaselineSavedParameters> convertToSavedParam(
			final List<RdxCnvBaselineParameters> rdxCnvBaselineParameters) {
		final List<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParametersList = new ArrayList<RdxCnvBaselineSavedParameters>();
		for (final RdxCnvBaselineParameters rdxCnvBaselineParameter : rdxCnvBaselineParameters) {

			// Each parameter definition is wrapped in a saved-parameter holder without id or
			// value, so conversion later uses the definition's default value and passes a null
			// saved id.
			final RdxCnvBaselineSavedParameters rdxAssaySavedParameter = new RdxCnvBaselineSavedParameters();
			rdxAssaySavedParameter.setRdxCnvBaselineParameters(rdxCnvBaselineParameter);
			rdxCnvBaselineSavedParametersList.add(rdxAssaySavedParameter);
		}

		return rdxCnvBaselineSavedParametersList;

	}

	/**
	 * Gets the edited qc type.
	 *
	 * @param rdxCnvbaselineQcTypeMappings
	 *          the rdx cnvbaseline qc type mappings
	 * @return the edited qc type
	 */
	private List<RdxCnvbaselineQcTypeMapping> getEditedQCType(
			final Set<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappings) {
		final List<RdxCnvbaselineQcTypeMapping> rdxCnvBaselineQcTypeMappingList = new ArrayList<RdxCnvbaselineQcTypeMapping>();
		for (final RdxCnvbaselineQcTypeMapping rdxCnvbaselineQcTypeMapping : rdxCnvbaselineQcTypeMappings) {
			final RdxQctype rdxQctype = rdxCnvbaselineQcTypeMapping.getRdxQcType();
			// The saved threshold is stored as a string and parsed to a double; for example, "0.8"
			// becomes 0.8. This changes the QC type object held by the mapping, which is what
			// getQCtypeForEditCnvBaseline then converts.
			rdxQctype.setDefaultThreshold(Double.parseDouble(rdxCnvbaselineQcTypeMapping.getValue()));
			rdxCnvBaselineQcTypeMappingList.add(rdxCnvbaselineQcTypeMapping);
		}
		return rdxCnvBaselineQcTypeMappingList;
	}

	/**
	 * Gets the edited parameter.
	 *
	 * @param rdxCnvBaselineSavedParameters
	 *          the rdx cnv baseline saved parameters
	 * @return the edited parameter
	 */
	private List<RdxCnvBaselineSavedParameters> getEditedParameter(
			final Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters) {
		final List<RdxCnvBaselineSavedParameters> rdxCnvBaselineSaveParam = new ArrayList<RdxCnvBaselineSavedParameters>();
		for (final RdxCnvBaselineSavedParameters rdxCnvBaselineSavedParameter : rdxCnvBaselineSavedParameters) {
			final RdxCnvBaselineParameters rdxCnvBaselineParameters = rdxCnvBaselineSavedParameter
					.getRdxCnvBaselineParameters();
			// The saved string value replaces the definition's default value on the shared
			// parameter object, so the converter reads the baseline's value through the
			// definition.
			rdxCnvBaselineParameters.setDefaultValue(rdxCnvBaselineSavedParameter.getParamValue());
			rdxCnvBaselineSaveParam.add(rdxCnvBaselineSavedParameter);
		}
		return rdxCnvBaselineSaveParam;

	}

	/**
	 * Gets the qCtype for edit cnv baseline.
	 *
	 * @param rdxCnvbaselineQcTypeMappingList
	 *          the rdx cnvbaseline qc type mapping list
	 * @return the qCtype for edit cnv baseline
	 * @throws GRDatabaseException
	 *           the GR database exception
	 */
	private List<EvaluationQCDto> getQCtypeForEditCnvBaseline(
			final List<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappingList) throws GRDatabaseException {
		final List<EvaluationQCDto> evaluationQCDtoList = new ArrayList<EvaluationQCDto>();
		for (RdxCnvbaselineQcTypeMapping rdxCnvbaselineQcTypeMapping : rdxCnvbaselineQcTypeMappingList) {
			final RdxQctype rdxQctype = rdxCnvbaselineQcTypeMapping.getRdxQcType();
			EvaluationQCDto evaluationQCDto;
			try {
				evaluationQCDto = ObjectConversionUtil.convertToEvaluationQCDTO(rdxQctype);
				// The mapping id is set only for mappings loaded from the database, so the DTO
				// carries it only when a stored baseline is being shown or edited.
				if (null != rdxCnvbaselineQcTypeMapping.getId()) {
					evaluationQCDto.setCnvBaselineQcMappingId(rdxCnvbaselineQcTypeMapping.getId());
				}
				evaluationQCDtoList.add(evaluationQCDto);
			} catch (Exception e) {
				CnvBaselineServiceImpl.LOGGER.error("Start of getParametersByCnvBaselineId()----> ", e);
			}
		}
		return evaluationQCDtoList;

	}

	/**
	 * Gets the parameter for edit cnv baseline.
	 *
	 * @param rdxCnvBaselineSavedParametersList
	 *          the rdx cnv baseline saved parameters list
	 * @return the parameter for edit cnv baseline
	 * @throws GRDatabaseException
	 *           the GR database exception
	 */
	private List<ParametersDto> getParameterForEditCnvBaseline(
			final List<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParametersList) throws GRDatabaseException {
		final List<ParametersDto> paramList = new ArrayList<ParametersDto>();
		for (final RdxCnvBaselineSavedParameters rdxCnvBaselineSavedParameter : rdxCnvBaselineSavedParametersList) {
			final RdxCnvBaselineParameters rdxCnvBaselineParameters = rdxCnvBaselineSavedParameter
					.getRdxCnvBaselineParameters();
			ParametersDto parametersDto;
			try {
				// The saved-parameter id is passed along and is null for defaults built by
				// convertToSavedParam, which lets the DTO distinguish new values from stored ones.
				parametersDto = ObjectConversionUtil.convertToParameterDTO(rdxCnvBaselineParameters,
						rdxCnvBaselineSavedParameter.getId());
				paramList.add(parametersDto);

			} catch (Exception e) {
				CnvBaselineServiceImpl.LOGGER.error("Start of getParametersByCnvBaselineId()----> ", e);
			}
		}
		return paramList;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public CnvBaselineDto loadCnvBaselineDetails(final Integer id) {
		final CnvBaselineDto cnvBaselineDto = new CnvBaselineDto();
		try {
			final RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, id);
			// When no entity is returned, the method gives back an empty DTO whose id is unset
			// rather than throwing.
			if (rdxCnvBaseline != null) {
				cnvBaselineDto.setId(rdxCnvBaseline.getId());
				// General details are filled before panel details, and the panel DTO they create
				// must exist before its panel file name is overwritten below with the reference
				// file name.
				ObjectConversionUtil.populateCnvBaselineDetails(rdxCnvBaseline, cnvBaselineDto);
				ObjectConversionUtil.populateCnvBaselinePanelDetails(rdxCnvBaseline, cnvBaselineDto);
				Set<String> referenceFileIds = new HashSet<String>();
				referenceFileIds.add(rdxCnvBaseline.getPanelFile().getReferenceFileId());
				if (referenceFileIds != null) {
					Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap = createRefernceIdRefernceAssemblyMap(referenceFileIds);
					cnvBaselineDto
							.getCnvBaselinePanelDto()
							.getPanelFile()
							.setName(
									refIdRefAssemblyMap.get(rdxCnvBaseline.getPanelFile().getReferenceFileId())
											.getReferenceFileName());
				}
				// Parameters, samples and filters each fill their own sub-DTO. setParameters and
				// setFilters look the baseline up again by id through the public getters instead
				// of reusing this entity.
				setParameters(rdxCnvBaseline, cnvBaselineDto);
				setSamples(rdxCnvBaseline, cnvBaselineDto);
				setFilters(rdxCnvBaseline, cnvBaselineDto);

				// The notes flag spares a notes query when none were saved. Only the latest note's
				// message is shown, and it goes into the same panel field that createCnvBaseline
				// reads when saving notes.
				if (rdxCnvBaseline.isNotes()) {
					CnvBaselinePanelDto cnvPanel = cnvBaselineDto.getCnvBaselinePanelDto();
					NoteDto noteDto = notesService.getLatestNotes(rdxCnvBaseline.getId(), RdxCnvBaseline.class);
					cnvPanel.setNotes(noteDto.getMessage());
				}
			}
			return cnvBaselineDto;
		} catch (HibernateException e) {
			// Hibernate failures are reported with the details code; any other failure, including
			// a lookup error from the DAO, is reported with the generic code.
			CnvBaselineServiceImpl.LOGGER.error("HibernateException while getting CnvBaseline", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_DETAILS_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			CnvBaselineServiceImpl.LOGGER.error("Error while getting CnvBaseline ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Sets the filters.
	 *
	 * @param rdxCnvBaseline
	 *          the rdx cnv baseline
	 * @param cnvBaselineDto
	 *          the cnv baseline dto
	 */
	private void setFilters(final RdxCnvBaseline rdxCnvBaseline, final CnvBaselineDto cnvBaselineDto) {
		final SetFilterDto setFilterDto = new SetFilterDto();
		// The id, not the loaded entity, is passed, so the thresholds come from
		// getEvaluationQCByCnvBaselineId's saved-value branch for any stored baseline.
		setFilterDto.setEvaluationQCDtoList(this.getEvaluationQCByCnvBaselineId(rdxCnvBaseline.getId()));
		cnvBaselineDto.setSetFilterDto(setFilterDto);
	}

	/**
	 * Sets the samples.
	 *
	 * @param rdxCnvBaseline
	 *          the rdx cnv baseline
	 * @param cnvBaselineDto
	 *          the cnv baseline dto
	 */
	private void setSamples(final RdxCnvBaseline rdxCnvBaseline, final CnvBaselineDto cnvBaselineDto) {
		final SelectSampleDto selectSampleDto = new SelectSampleDto();
		final Set<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMappingList = rdxCnvBaseline
				.getRdxCnvBaselineResultMappingList();
		final List<SampleInfoDto> sampleInfoDtoList = new ArrayList<SampleInfoDto>();
		Map<Integer, RdxExperimentLibraryprep> resultLibraryPrepMap = new HashMap<Integer, RdxExperimentLibraryprep>();
		List<RdxExperimentLibraryprep> rdxExperimentLibraryPrepList = new ArrayList<RdxExperimentLibraryprep>();
		// The distinct result ids of all mappings are collected first so that the library preps
		// for every sample are fetched in one DAO query.
		final Set<Integer> resultSets = this.getResultSet(rdxCnvBaselineResultMappingList);
		if ((null != resultSets) && !resultSets.isEmpty()) {
			rdxExperimentLibraryPrepList = experimentLibraryprepDAO.getExperimentLibraryPrepsForResults(resultSets);
		}
		// When no library preps are found, the sample list on SelectSampleDto is left unset rather
		// than set to an empty list, and an empty SelectSampleDto is still attached.
		if ((null != rdxExperimentLibraryPrepList) && !rdxExperimentLibraryPrepList.isEmpty()) {
			resultLibraryPrepMap = this.resultLibraryPrepMap(rdxExperimentLibraryPrepList);
			for (final Iterator<RdxCnvBaselineResultMapping> iterator = rdxCnvBaselineResultMappingList.iterator(); iterator
					.hasNext();) {
				final RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping = iterator.next();
				// Each saved mapping is joined with the library prep of the same result id; a
				// mapping whose result has no prep is converted with a null prep.
				sampleInfoDtoList.add(ObjectConversionUtil.convertToSampleInfoDto(rdxCnvBaselineResultMapping,
						resultLibraryPrepMap.get(rdxCnvBaselineResultMapping.getRdxResults().getId())));
			}
			selectSampleDto.setSampleInfoDtoList(sampleInfoDtoList);
		}
		cnvBaselineDto.setSelectSampleDto(selectSampleDto);

	}

	/**
	 * Result library prep map.
	 *
	 * @param rdxExperimentLibraryPrepList
	 *          the rdx experiment library prep list
	 * @return the map
	 */
	private Map<Integer, RdxExperimentLibraryprep> resultLibraryPrepMap(
			final List<RdxExperimentLibraryprep> rdxExperimentLibraryPrepList) {
		final Map<Integer, RdxExperimentLibraryprep> resultLibraryPrepMap = new HashMap<Integer, RdxExperimentLibraryprep>();
		for (final Iterator<RdxExperimentLibraryprep> iterator = rdxExperimentLibraryPrepList.iterator(); iterator
				.hasNext();) {
			final RdxExperimentLibraryprep rdxExperimentLibraryprep = iterator.next();
			// Keyed by result id; if two preps share a result id, the one later in the list
			// replaces the earlier one.
			resultLibraryPrepMap.put(rdxExperimentLibraryprep.getRdxResults().getId(), rdxExperimentLibraryprep);
		}
		return resultLibraryPrepMap;
	}

	/**
	 * Gets the result set.
	 *
	 * @param rdxCnvBaselineResultMappingList
	 *          the rdx cnv baseline result mapping list
	 * @return the result set
	 */
	private Set<Integer> getResultSet(final Set<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMappingList) {
		final Set<Integer> resultIds = new HashSet<Integer>();
		for (final Iterator<RdxCnvBaselineResultMapping> iterator = rdxCnvBaselineResultMappingList.iterator(); iterator
				.hasNext();) {
			final RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping = iterator.next();
			// Using a set removes duplicates when several mappings point to the same result.
			resultIds.add(rdxCnvBaselineResultMapping.getRdxResults().getId());
		}
		return resultIds;
	}

	/**
	 * Sets the parameters.
	 *
	 * @param rdxCnvBaseline
	 *          the rdx cnv baseline
	 * @param cnvBaselineDto
	 *          the cnv baseline dto
	 */
	private void setParameters(final RdxCnvBaseline rdxCnvBaseline, final CnvBaselineDto cnvBaselineDto) {
		String group = null;
		// A baseline built on a reference baseline uses the existing-reference group, otherwise
		// the creation group. Because the id here is non-null, getParametersList still returns
		// every saved parameter regardless of the group.
		if (null != rdxCnvBaseline.getRdxCnvBaseline()) {
			group = DxConstants.CnvParametersGroup.EXISISTNG_REFERENCE.getValue();
		} else {
			group = DxConstants.CnvParametersGroup.CREATION.getValue();
		}
		final CreateBaselineParametersDto createBaselineParametersDto = new CreateBaselineParametersDto();
		createBaselineParametersDto.setParameters(this.getParametersList(rdxCnvBaseline.getId(), group));
		cnvBaselineDto.setCreateBaselineParametersDto(createBaselineParametersDto);

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<SampleInfoDto> getSamples(final Integer cnvBaselineId, final String ids, final String panelId,
			final String specimenID, final boolean isEnabled, final Map<String, Object> map, final Pageable pageable,
			final SetFilterDto setFilterDto) {
		// Same zero-based offset rule as the baseline list: page index times page size.
		final int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		final int pageSize = pageable.getPageSize();
		String orderProperty = getOrderProperty(pageable);
		String orderDirection = getOrderDirection(pageable);
		// Column names from the client are mapped to entity property paths used for ordering; for
		// example, "specimenName" becomes "rdxSpecimen.specimenId". Unmatched names pass through
		// unchanged.
		if ("specimenName".equals(orderProperty)) {
			orderProperty = "rdxSpecimen.specimenId";
		} else if ("assayName".equals(orderProperty)) {
			orderProperty = "rdxAssay.value";
		} else if ("planRunName".equals(orderProperty)) {
			orderProperty = "rdxAllowedState.assayDisplayedName";
		} else if ("Status".equals(orderProperty)) {
			orderProperty = "rdxResults.qcStatus";
		} else if ("gender".equals(orderProperty)) {
			orderProperty = "rdxSpecimen.gender";
		}
		final String orderProp = orderProperty == null ? "id" : orderProperty;
		final String orderDir = orderDirection == null ? "asc" : orderDirection;
		Map<Integer, RdxCnvBaselineResultMapping> resultIdMap = new HashMap<Integer, RdxCnvBaselineResultMapping>();
		List<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMapping = new ArrayList<RdxCnvBaselineResultMapping>();
		final SelectSampleDto selectSampleDto = new SelectSampleDto();
		long cnvBaselineExpLibraryPrepDtoCount = 0;
		final List<SampleInfoDto> sampleInfoDtoList = new ArrayList<SampleInfoDto>();
		try {
			// For a stored baseline, its saved result mappings are keyed by result id so that
			// samples already in the baseline keep their saved selection data in the output.
			if ((null != cnvBaselineId) && (cnvBaselineId > 0)) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("rdxCnvBaseline.id", (Object) cnvBaselineId);
				rdxCnvBaselineResultMapping = cnvBaselineResultMappingDAO.getList(RdxCnvBaselineResultMapping.class,
						params);
				resultIdMap = this.getResultIdMap(rdxCnvBaselineResultMapping);
			}
			final Set<Integer> idList = new HashSet<Integer>();
			// ids is a comma-separated list of result ids; for example, "12,15" becomes {12, 15}.
			// The empty string means no explicit selection. A non-numeric token throws
			// NumberFormatException, which the catch below turns into an empty page.
			if (!"".equals(ids)) {
				final String[] Ids = ids.split(",");
				for (int i = 0; i < Ids.length; i++) {
					final Integer id = Integer.parseInt(Ids[i]);
					idList.add(id);
				}
			}
			// QC thresholds from the filter are keyed by QC name and passed to the panel search
			// and count so that only samples meeting them are listed. setFilterDto must not be
			// null, because getQcMap reads it directly.
			final Map<String, Double> qcmap = getQcMap(setFilterDto);
			List<RdxExperimentLibraryprep> experimentLibrrayPrepList = null;
			// With explicit ids, only those results' preps are fetched, and the total is the
			// number of ids requested rather than the number of rows found.
			if ((null != idList) && !idList.isEmpty()) {
				experimentLibrrayPrepList = experimentLibraryprepDAO.getExperimentsByResultIds(idList, firstResult,
						pageSize, orderProperty, orderDirection);
				cnvBaselineExpLibraryPrepDtoCount = idList.size();
			} else {
				// Without ids, preps are searched by panel and specimen id under the QC filter,
				// and the total comes from a separate count query with the same filters.
				experimentLibrrayPrepList = experimentLibraryprepDAO.searchExperimentLibraryPrepsForPanel(panelId,
						specimenID, firstResult, pageSize, orderProp, orderDir, qcmap);
				cnvBaselineExpLibraryPrepDtoCount = experimentLibraryprepDAO.getTotalCountForExperimentLibraryPrepsForPanel(
						panelId, specimenID, qcmap);
			}
			boolean isAdded = false;
			for (final RdxExperimentLibraryprep rdxExperimentLibraryprep : experimentLibrrayPrepList) {
				isAdded = false;
				SampleInfoDto sampleInfoDto = null;
				// A prep whose result is already mapped to this baseline is converted with its
				// saved mapping. Every other prep is converted with a blank mapping, so all listed
				// samples appear in the DAO's order whether or not they are selected.
				if ((null != resultIdMap) && !resultIdMap.isEmpty()) {
					final int resultId = rdxExperimentLibraryprep.getRdxResults().getId();
					if (null != resultIdMap.get(resultId)) {
						sampleInfoDto = ObjectConversionUtil.convertToSampleInfoDto(resultIdMap.get(resultId),
								rdxExperimentLibraryprep);
						sampleInfoDtoList.add(sampleInfoDto);
						isAdded = true;
					}
				}
				if (!isAdded) {
					sampleInfoDto = ObjectConversionUtil.convertToSampleInfoDto(new RdxCnvBaselineResultMapping(),
							rdxExperimentLibraryprep);
					sampleInfoDtoList.add(sampleInfoDto);
				}
			}
			selectSampleDto.setSampleInfoDtoList(sampleInfoDtoList);
		} catch (Exception e) {
			// Failures are logged and not rethrown. The page then holds whatever samples were
			// built and whatever count had been set, which is 0 if the failure came before the
			// count.
			LOGGER.error("Error while getting samples", e);
		}
		return new PageImpl<SampleInfoDto>(sampleInfoDtoList, pageable, cnvBaselineExpLibraryPrepDtoCount);
	}

	/**
	 * Gets the qc map.
	 *
	 * @param setFilterDto
	 *          the set filter dto
	 * @return the qc map
	 */
	private Map<String, Double> getQcMap(final SetFilterDto setFilterDto) {
		final Map<String, Double> qcmap = new HashMap<String, Double>();
		EvaluationQCDto evaluationQCDto = null;
		if ((null != setFilterDto.getEvaluationQCDtoList()) && !setFilterDto.getEvaluationQCDtoList().isEmpty()) {
			for (final Iterator<EvaluationQCDto> iterator = setFilterDto.getEvaluationQCDtoList().iterator(); iterator
					.hasNext();) {
				evaluationQCDto = iterator.next();
				// Each QC's threshold string is parsed to a double; for example, a threshold "0.5"
				// produces an entry mapping that QC's name to 0.5. If two entries share a name,
				// the later one wins.
				qcmap.put(evaluationQCDto.getQcName(), Double.parseDouble(evaluationQCDto.getDefaultThreshold()));
			}
		}
		return qcmap;
	}

	/**
	 * Gets the result id map.
	 *
	 * @param rdxCnvBaselineResultMapping
	 *          the rdx cnv baseline result mapping
	 * @return the result id map
	 */
	private Map<Integer, RdxCnvBaselineResultMapping> getResultIdMap(
			final List<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMapping) {
		final Map<Integer, RdxCnvBaselineResultMapping> resultIdMap = new HashMap<Integer, RdxCnvBaselineResultMapping>();

		for (final Iterator<RdxCnvBaselineResultMapping> iterator = rdxCnvBaselineResultMapping.iterator(); iterator
				.hasNext();) {
			final RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping2 = iterator.next();
			// Keyed by result id, so getSamples can tell in constant time whether a listed prep
			// already belongs to the baseline.
			resultIdMap.put(rdxCnvBaselineResultMapping2.getRdxResults().getId(), rdxCnvBaselineResultMapping2);
		}
		return resultIdMap;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public CnvBaselineDto createCnvBaseline(final CnvBaselineDto cnvBaselineDto) throws RDXException {
		try {
			// convertToCnvBaseline builds a new entity from the DTO. It also writes sample counts
			// back into the DTO and, for edits, deletes the old result and QC mappings before the
			// save.
			final RdxCnvBaseline rdxCnvBaseline = this.convertToCnvBaseline(cnvBaselineDto);
			// Only creator and creation time are set here; editCnvBaseline sets the updater fields
			// instead.
			setUser(rdxCnvBaseline);
			setDates(rdxCnvBaseline);
			// A non-empty allowed state from the DTO is kept, which lets import restore the
			// exported state; otherwise a new baseline starts as draft. Status likewise defaults
			// to pending.
			if (null != cnvBaselineDto.getAllowdState() && null != cnvBaselineDto.getAllowdState().getValue()
					&& cnvBaselineDto.getAllowdState().getValue().length() > 0) {
				rdxCnvBaseline.setRdxAllowedState(cnvBaselineDto.getAllowdState().getValue());
			} else {
				rdxCnvBaseline.setRdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
			}
			if (null != cnvBaselineDto.getStatus() && cnvBaselineDto.getStatus().length() > 0) {
				rdxCnvBaseline.setStatus(cnvBaselineDto.getStatus());
			} else {
				rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.PENDING.getValue());
			}
			// Notes are saved after this call because they are stored against the baseline id that
			// the save produces.
			cnvBaselineDAO.saveOrUpdate(rdxCnvBaseline);

			// The panel DTO must be non-null here, but convertToCnvBaseline has already
			// dereferenced it, so a null one fails earlier.
			if (cnvBaselineDto.getCnvBaselinePanelDto().getNotes() != null
					&& !cnvBaselineDto.getCnvBaselinePanelDto().getNotes().isEmpty()) {
				notesService.saveNotes(rdxCnvBaseline.getId(), cnvBaselineDto.getCnvBaselinePanelDto().getNotes(),
						RdxCnvBaseline.class);
				cnvBaselineDto.setHasNotes(true);
			}
			// The new id is copied back so that the caller, including importCnvBaseline, receives
			// the stored record's id.
			cnvBaselineDto.setId(rdxCnvBaseline.getId());
		} catch (final GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException exception) {
			// RDXException from the conversion (mapping deletes, version lookup) is rethrown as
			// is; other non-database failures become the generic code.
			CnvBaselineServiceImpl.LOGGER.error("Error while getting CnvBaseline", exception);
			throw exception;
		} catch (Exception e) {
			CnvBaselineServiceImpl.LOGGER.error("Exception Error while adding CnvBaseline ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		return cnvBaselineDto;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public CnvBaselineDto editCnvBaseline(final CnvBaselineDto cnvBaselineDto) throws RDXException {
		try {
			CnvBaselineServiceImpl.LOGGER.info("Start of editCnvBaseline()..");
			// The same conversion as create, so editing replaces the stored parameters, mappings
			// and filters with what the DTO holds instead of merging them.
			final RdxCnvBaseline rdxCnvBaseline = this.convertToCnvBaseline(cnvBaselineDto);
			updateUser(rdxCnvBaseline);
			updateDates(rdxCnvBaseline);
			// The DTO id is placed on the newly built entity so that the save is keyed to the
			// existing baseline.
			rdxCnvBaseline.setId(cnvBaselineDto.getId());
			if (null != cnvBaselineDto.getAllowdState() && null != cnvBaselineDto.getAllowdState().getValue()
					&& cnvBaselineDto.getAllowdState().getValue().length() > 0) {
				rdxCnvBaseline.setRdxAllowedState(cnvBaselineDto.getAllowdState().getValue());
			} else {
				rdxCnvBaseline.setRdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
			}
			if (null != cnvBaselineDto.getStatus() && cnvBaselineDto.getStatus().length() > 0) {
				rdxCnvBaseline.setStatus(cnvBaselineDto.getStatus());
			} else {
				rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.PENDING.getValue());
			}
			cnvBaselineDAO.saveOrUpdate(rdxCnvBaseline);

			if (cnvBaselineDto.getCnvBaselinePanelDto().getNotes() != null
					&& !cnvBaselineDto.getCnvBaselinePanelDto().getNotes().isEmpty()) {
				notesService.saveNotes(rdxCnvBaseline.getId(), cnvBaselineDto.getCnvBaselinePanelDto().getNotes(),
						RdxCnvBaseline.class);
				cnvBaselineDto.setHasNotes(true);
			}
		} catch (final GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
			// Database failures here use the update code, where creation uses the add code; the
			// rest of the handling matches createCnvBaseline.
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException exception) {
			CnvBaselineServiceImpl.LOGGER.error("Error while getting CnvBaseline", exception);
			throw exception;
		} catch (Exception e) {
			CnvBaselineServiceImpl.LOGGER.error("Exception Error while saving CnvBaseline ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		return cnvBaselineDto;
	}

	/**
	 * Convert to cnv baseline.
	 *
	 * @param cnvBaselineDto
	 *          the cnv baseline dto
	 * @return the rdx cnv baseline
	 */
	private RdxCnvBaseline convertToCnvBaseline(final CnvBaselineDto cnvBaselineDto) {
		final RdxCnvBaseline rdxCnvBaseline = new RdxCnvBaseline();
		// The panel DTO is required; its display name and name become the entity's names.
		final CnvBaselinePanelDto cnvBaselinePanelDto = cnvBaselineDto.getCnvBaselinePanelDto();
		rdxCnvBaseline.setDisplayName(cnvBaselinePanelDto.getDisplayname());
		rdxCnvBaseline.setName(cnvBaselinePanelDto.getName());
		int totalSamplesIncluded = 0;
		int normalSamplesIncluded = 0;
		int femaleSamples = 0, maleSamples = 0;
		if (null != cnvBaselineDto.getSelectSampleDto()
				&& null != cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList()) {
			// Samples flagged normal count toward the normal total and the gender tally, and
			// checked samples count toward the total. For example, A (checked, normal, female), B
			// (checked, normal, male) and C (unchecked, normal, female) give total 2, normal 3,
			// female 2 and male 1.
			for (SampleInfoDto sampleInfoDto : cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList()) {
				if (sampleInfoDto.getIsNormalMale()) {
					// Gender matching ignores case; a normal sample whose gender is neither value
					// still counts as normal but in neither tally.
					if (sampleInfoDto.getGender().equalsIgnoreCase(DxConstants.SpecimenGender.FEMALE.getValue())) {
						femaleSamples++;
					} else if (sampleInfoDto.getGender().equalsIgnoreCase(DxConstants.SpecimenGender.MALE.getValue())) {
						maleSamples++;
					}
					normalSamplesIncluded++;
				}
				if (sampleInfoDto.getIsChecked()) {
					totalSamplesIncluded++;
				}
			}

			// Counts are written back into the DTO only when a sample list is given. Otherwise the
			// DTO's existing counts are used below, which is how an imported baseline keeps its
			// exported counts.
			cnvBaselineDto.setNumberOfSamples(totalSamplesIncluded);
			cnvBaselineDto.setNumberOfNormalSamples(normalSamplesIncluded);
		}
		// The normal-sample count is stored only for baselines not built on an existing reference;
		// the total sample count is always stored.
		if (!cnvBaselineDto.getCnvBaselinePanelDto().isExistingReference()) {
			rdxCnvBaseline.setNormal_count(cnvBaselineDto.getNumberOfNormalSamples());
		}
		rdxCnvBaseline.setSample_count(cnvBaselineDto.getNumberOfSamples());

		// The baseline takes the majority gender of the normal samples. A tie, including the case
		// with no normal samples, gives male; for example, 2 female and 2 male gives male.
		if (femaleSamples > maleSamples) {
			rdxCnvBaseline.setGender(DxConstants.SpecimenGender.FEMALE.getValue().toLowerCase());
		} else {
			rdxCnvBaseline.setGender(DxConstants.SpecimenGender.MALE.getValue().toLowerCase());
		}

		// This flag is what loadCnvBaselineDetails checks before it queries for the latest note.
		if (cnvBaselineDto.getCnvBaselinePanelDto().getNotes() != null
				&& !cnvBaselineDto.getCnvBaselinePanelDto().getNotes().isEmpty()) {
			rdxCnvBaseline.setNotes(true);
		}
		// The panel file is referenced by id only, through a new ReferenceFile with just that id
		// set.
		final ReferenceFile panelFile = new ReferenceFile();
		panelFile.setReferenceFileId(cnvBaselinePanelDto.getPanelFile().getId());
		rdxCnvBaseline.setPanelFile(panelFile);

		// The reference baseline is likewise an id-only stub. Its presence later decides the
		// existing-reference parameter group and the ADD_PC action in create.
		if (null != cnvBaselinePanelDto.getReferenceCnvBaseline()) {
			final RdxCnvBaseline referenceRdxCnvBaseline = new RdxCnvBaseline();
			referenceRdxCnvBaseline.setId(cnvBaselinePanelDto.getReferenceCnvBaseline().getId());
			rdxCnvBaseline.setRdxCnvBaseline(referenceRdxCnvBaseline);
		}
		// The parameters DTO must be non-null. Saved parameters are built from it whether or not
		// the edit flag is set.
		final List<ParametersDto> parametersDtoList = cnvBaselineDto.getCreateBaselineParametersDto().getParameters();
		boolean isEdit = false;
		// The edit flag comes from the sample DTO, so a DTO without samples, as produced by
		// export, is always treated as a new baseline.
		if (null != cnvBaselineDto.getSelectSampleDto()) {
			isEdit = cnvBaselineDto.getSelectSampleDto().getIsEdit();
		}
		rdxCnvBaseline.setRdxCnvBaselineSavedParameters(ObjectConversionUtil
				.convertToRdxCnvBaselineSavedParameters(parametersDtoList, rdxCnvBaseline, isEdit));
		// For an edit, the stored result mappings are deleted before the new ones are attached, so
		// the selection is replaced, not merged. A delete failure becomes the delete error code
		// and aborts the conversion.
		if (isEdit) {
			try {
				cnvBaselineResultMappingDAO.deleteResultMappingByCnvBaselineId(cnvBaselineDto.getId());
			} catch (final GRDatabaseException e) {
				CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
				throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_DELETE_DATABASE_EXCEPTION.getValue(),
						e);
			}
		}
		if (null != cnvBaselineDto.getSelectSampleDto()) {
			rdxCnvBaseline.setRdxCnvBaselineResultMappingList(ObjectConversionUtil
					.convertToRdxCnvBaselineResultMapping(cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList(),
							rdxCnvBaseline));
			// Stored QC mappings are deleted only when a sample DTO is present and flagged as
			// edit, and the new filters are then attached below.
			if (cnvBaselineDto.getSelectSampleDto().getIsEdit()) {
				try {
					cnvbaselineQcTypeMappingDAO.deleteQCMappingByCnvBaselineId(cnvBaselineDto.getId());
				} catch (final GRDatabaseException e) {
					CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
					throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_DELETE_DATABASE_EXCEPTION.getValue(),
							e);
				}
			}
		}
		// The QC filters always come from setFilterDto, which must be non-null.
		rdxCnvBaseline.setRdxCnvbaselineQcTypeMappingList(ObjectConversionUtil.convertToRdxCnvBaselineQcTypeMapping(
				cnvBaselineDto.getSetFilterDto().getEvaluationQCDtoList(), rdxCnvBaseline));
		// The file path is copied only when given; import relies on it because it has already
		// placed the baseline files there.
		if (null != cnvBaselineDto.getFilePath()) {
			rdxCnvBaseline.setFilePath(cnvBaselineDto.getFilePath());
		}
		rdxCnvBaseline.setIsDeleted(false);
		// The baseline is stamped with the latest active application version; getVersion throws an
		// RDXException if none is found.
		rdxCnvBaseline.setVersion(getVersion());
		return rdxCnvBaseline;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public CnvBaselineDto deleteCnvBaseline(CnvBaselineDto cnvBaselineDto) throws RDXException {
		try {
			// This is a hard delete through the DAO. If the lookup returns null, nothing is
			// deleted and the DTO is returned; if the DAO reports the entity as missing, the
			// does-not-exist code is raised.
			RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, cnvBaselineDto.getId());
			if (rdxCnvBaseline != null) {
				cnvBaselineDAO.delete(rdxCnvBaseline);
			}
			return cnvBaselineDto;
		} catch (final GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_DELETE_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.CnvBaselineException.CNV_BASELINE_DOESNOT_EXISTS.getValue(), e);
		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public CnvBaselineDto ObsoleteCnvBaseline(CnvBaselineDto cnvBaselineDto) throws RDXException {
		List<RdxAssay> assay = null;
		try {
			RdxCnvBaseline rdxCnvBaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, cnvBaselineDto.getId());
			if (rdxCnvBaseline != null) {
				// Every assay linked to the baseline is checked, and the first one in a locked or
				// draft state stops the operation with the can-not-obsolete error.
				assay = assayDAO.getAssayByCNVBaselineId(rdxCnvBaseline.getId());
				for (RdxAssay rdxAssay : assay) {

					if (null != rdxAssay) {
						String assayState = rdxAssay.getRdxAllowedState().getDisplayValue();
						validateAssayStateTransition(rdxCnvBaseline.getDisplayName(), assayState);
					}
				}
				// The baseline is marked obsolete and flagged deleted only when no assay
				// references it. When assays exist but none is locked or draft, the record is not
				// changed.
				if (assay.isEmpty()) {
					rdxCnvBaseline.setRdxAllowedState(DxConstants.ALLOWED_STATE.OBSOLETE.getValue());
					rdxCnvBaseline.setIsDeleted(true);
					cnvBaselineDAO.saveOrUpdate(rdxCnvBaseline);
				}
			}
			return cnvBaselineDto;
		} catch (final GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {

			// Entity-not-found is reported with the add error code, and other database failures
			// with the update code.
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Sets the user.
	 *
	 * @param rdxCnvBaseline
	 *          the new user
	 */
	private void setUser(final RdxCnvBaseline rdxCnvBaseline) {
		final String userName = utilService.getUserName();
		// A null user name leaves createdBy unset rather than failing.
		if (null != userName) {
			rdxCnvBaseline.setCreatedBy(userName);
		}

	}

	/**
	 * Sets the dates.
	 *
	 * @param rdxCnvBaseline
	 *          the new dates
	 */
	private void setDates(final RdxCnvBaseline rdxCnvBaseline) {
		rdxCnvBaseline.setCreatedOn(new Date());

	}

	/**
	 * Update user.
	 *
	 * @param rdxCnvBaseline
	 *          the rdx cnv baseline
	 */
	private void updateUser(final RdxCnvBaseline rdxCnvBaseline) {
		final String userName = utilService.getUserName();
		// As in setUser, a null user name leaves the updater field unset.
		if (null != userName) {
			rdxCnvBaseline.setUpdatedBy(userName);
		}
	}

	/**
	 * Update dates.
	 *
	 * @param rdxCnvBaseline
	 *          the rdx cnv baseline
	 */
	private void updateDates(final RdxCnvBaseline rdxCnvBaseline) {
		rdxCnvBaseline.setUpdatedOn(new Date());
	}

	public void validateSelectedSample(CnvBaselineDto cnvBaselineDto) {
		cnvBaselineSelectedSampleValidator.validate(cnvBaselineDto);

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void validateCnvBaselinePanelDto(final CnvBaselinePanelDto panelDto) {
		cnvBaselinePanelValidator.validate(panelDto);

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void validateCreateBaselineParametersDto(
			final CreateBaselineParametersDto createBaselineParametersDto) {
		createBaselineParameterValidator.validate(createBaselineParametersDto);

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public void validateSetFilterDto(final SetFilterDto setFilterDto) {
		setFilterValidator.validate(setFilterDto);
	}

	/**
	 * Gets the order property.
	 *
	 * @param pageable
	 *          the pageable
	 * @return the order property
	 */
	private String getOrderProperty(final Pageable pageable) {
		if (pageable.getSort() != null) {
			final Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			// Only the first order of the sort is read; any further orders are ignored. A null
			// sort yields null, which the callers replace with ordering by id.
			final Sort.Order order = iterator.next();
			return order.getProperty();
		}
		return null;
	}

	/**
	 * Gets the order direction.
	 *
	 * @param pageable
	 *          the pageable
	 * @return the order direction
	 */
	private String getOrderDirection(final Pageable pageable) {
		if (pageable.getSort() != null) {
			final Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			final Sort.Order order = iterator.next();
			// The direction is returned as the enum name, "ASC" or "DESC", while the callers' own
			// default is the lowercase "asc".
			return order.getDirection().name();
		}
		return null;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean addNotes(NoteDto noteDto) {
		Integer entityId = noteDto.getEntityId();
		String notes = noteDto.getMessage();
		// The note is stored against the given entity id as a baseline note. The method returns
		// true whenever saveNotes returns, and failures propagate from notesService.
		notesService.saveNotes(entityId, notes, RdxCnvBaseline.class);
		return true;
	}

	/**
	 * Process cnv baseline.
	 *
	 * @param action
	 *          the action
	 * @param rdxCnvBaseline
	 *          the rdx cnv baseline
	 * @throws Exception
	 *           the exception
	 */
	private void processCnvBaseline(final String action, final RdxCnvBaseline rdxCnvBaseline) throws Exception {
		// The user id, not the display name, becomes the User id passed to the analyzer.
		final String userName = utilService.getUserId();
		final Version appVersion = this.getVersion();
		final User user = new User();
		user.setId(userName);
		GRWorkflow grw = null;
		final Map<String, Object> params = new HashMap<String, Object>();
		// The workflow is looked up by a fixed template name and the current application version
		// name, and the first match is used. No match raises the CNV workflow error before any
		// analysis starts.
		params.put("name", "RDX Cnv Evaluation And Creation Template".toString());
		params.put("appVersion.versionName", appVersion.getVersionName());
		List<GRWorkflow> workflowList = cnvBaselineDAO.getList(GRWorkflow.class, params);
		if ((null != workflowList) && !workflowList.isEmpty()) {
			grw = workflowList.get(0);
			CnvBaselineServiceImpl.LOGGER.info("CNV Workflow Name-->" + grw.getName());
		} else {
			CnvBaselineServiceImpl.LOGGER.error("CNV Workflow does not exists.");
			throw new RDXException(DxEConstant.CnvBaselineException.CNV_WORKFLOW_EXCEPTION.getValue(), new Exception());
		}
		// The analysis name joins the baseline name and id; for example, name "base1" with id 7
		// gives "Auto_base1_7".
		final String reportName = "Auto_" + rdxCnvBaseline.getName() + "_" + rdxCnvBaseline.getId();
		final AnalysisData analysisData = new AnalysisData();
		analysisData.setAnalysisName(reportName);
		// The analysis is flagged asynchronous, carries the lowercased version name, and uses the
		// panel file's path as its region file.
		analysisData.setAsync(true);
		analysisData.setAppVersion(appVersion.getVersionName().toLowerCase());
		analysisData.setRegionFile(rdxCnvBaseline.getPanelFile().getFilePath());
		CnvBaselineServiceImpl.LOGGER.info("analysisData --> Name :" + reportName + ", App Version :"
				+ appVersion.getVersionName());
		// The factory is asked for the CNV baseline application type with an empty first argument,
		// and the result is cast to CnvSampleAnalyzer, which analyzeCnvBaseline requires.
		final CnvSampleAnalyzer analyzer = (CnvSampleAnalyzer) analyzerFactory.getAnalyzerInstance("",
				DxConstants.APPLICATION_TYPE.CNV_BASELINE.getValue());
		// The action string tells the analyzer whether to create a new baseline or add to the
		// referenced one.
		analyzer.analyzeCnvBaseline(null, grw, user, null, analysisData, rdxCnvBaseline, action);

	}

	/**
	 * Starts the CNV analysis for the given baseline, adding to an existing
	 * reference baseline when one is set.
	 *
	 * @param cnvBaselineId
	 *          the cnv baseline id
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void create(Integer cnvBaselineId) {
		CnvBaselineServiceImpl.LOGGER.info("Start of create method()..");
		RdxCnvBaseline rdxCnvBaseline = null;
		try {
			rdxCnvBaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, cnvBaselineId);
			// A baseline that points to a reference baseline is run with the ADD_PC action, and
			// any other result, including a null lookup, goes to CREATE_BASELINE.
			if (null != rdxCnvBaseline && null != rdxCnvBaseline.getRdxCnvBaseline()) {
				this.processCnvBaseline(DxConstants.CnvBaselineAction.ADD_PC.getValue(), rdxCnvBaseline);
			} else {
				this.processCnvBaseline(DxConstants.CnvBaselineAction.CREATE_BASELINE.getValue(), rdxCnvBaseline);
			}
		} catch (GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("Expcetion occured with message :" + e.getMessage());
			throw new RDXException(DxEConstant.CnvBaselineException.CNV_BASELINE_DOESNOT_EXISTS.getValue(), e);
		} catch (GREntityNotFoundException e1) {
			CnvBaselineServiceImpl.LOGGER.error("Expcetion occured with message :" + e1.getMessage());
			throw new RDXException(DxEConstant.CnvBaselineException.CNV_BASELINE_DOESNOT_EXISTS.getValue(), e1);
		} catch (Exception e2) {
			// Anything other than the two DAO exceptions, including an RDXException from
			// processCnvBaseline such as the missing-workflow error, is rewrapped with the
			// creation error code.
			CnvBaselineServiceImpl.LOGGER.error("Expcetion occured with message :" + e2.getMessage());
			throw new RDXException(DxEConstant.CnvBaselineException.CREATION_EXCEPTION.getValue(), e2);
		}
		CnvBaselineServiceImpl.LOGGER.info("End of create method()..");
	}

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	private Version getVersion() {
		try {
			// Database failures and a missing active version are mapped to the two version error
			// codes used elsewhere for genome upload.
			return versionDAO.getLatestActiveVersion();
		} catch (final GRDatabaseException e) {
			CnvBaselineServiceImpl.LOGGER.error("Error ", e);
			throw new RDXException(DxEConstant.GenomeUploadException.DATABASE_EXCEPTION.getValue(), e);
		} catch (final GREntityNotFoundException e) {
			CnvBaselineServiceImpl.LOGGER.error("Error ", e);
			throw new RDXException(
					DxEConstant.GenomeUploadException.LATEST_VERSION_NOT_FOUND_EXCEPTION.getValue(), e);
		}
	}

	public Map<String, Integer> getCnvSpecimensValidationValue() throws Exception {
		final Map<String, Integer> sampleCount = new HashMap<String, Integer>();
		String minimumSamples = null;
		String minimumNormlSamples = null;
		try {
			// Read min. samples required property value from server.properties file
			Properties serverProperties = VersionConstant.fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH
					+ File.separator + "server" + File.separator + "server.properties");
			// Each minimum falls back to its constant default when the property is absent from
			// server.properties.
			if (null != serverProperties.getProperty("cnv.baseline.min.samples")) {
				minimumSamples = serverProperties.getProperty("cnv.baseline.min.samples").toString();
			} else {
				minimumSamples = DxConstants.CNV_BASELINE_DEFAULT_VALUES.MIN_SAMPLES.getValue();
				LOGGER.info("Setting default min. samples");
			}
			if (null != serverProperties.getProperty("cnv.baseline.min.normal.samples")) {
				minimumNormlSamples = serverProperties.getProperty("cnv.baseline.min.normal.samples").toString();
			} else {
				minimumNormlSamples = DxConstants.CNV_BASELINE_DEFAULT_VALUES.MIN_NORMAL_SAMPLES.getValue();
				LOGGER.info("Setting default min. normal samples");
			}
		} catch (Exception e) {
			LOGGER.error("Error while reading from property file", e);
			// Any failure while reading the file is rethrown as a checked Exception with a fixed
			// message.
			throw new Exception("Cannot find server.properties!", e);
		}
		// The values are parsed outside the try, so a non-numeric property throws
		// NumberFormatException directly. For example, a property value "5" gives samples=5.
		// Callers read the keys "samples" and "normalSamples".
		sampleCount.put("samples", Integer.parseInt(minimumSamples));
		sampleCount.put("normalSamples", Integer.parseInt(minimumNormlSamples));
		return sampleCount;
	}

	/**
	 * Function update cnv baseline status.
	 *
	 * @param id
	 *          the id
	 * @param state
	 *          the state
	 * @return true, if successful
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean updateCnvBaselineState(final Integer id, final String state) throws RDXException {
		try {
			// The state string is looked up as an allowed-state id, and that state's value is
			// stored on the baseline. An unknown state or baseline id ends up as the generic error
			// code.
			RdxAllowedState allowedState = cnvBaselineDAO.getById(RdxAllowedState.class, state);
			final RdxCnvBaseline rdxCnvbaseline = cnvBaselineDAO.getById(RdxCnvBaseline.class, id);
			rdxCnvbaseline.setRdxAllowedState(allowedState.getValue());
			cnvBaselineDAO.update(rdxCnvbaseline);
		} catch (GRDatabaseException grdbExp) {
			LOGGER.error("GRDatabaseException ", grdbExp);
			throw new RDXException(DxEConstant.CnvBaselineException.CNVBASELINE_UPDATE_DATABASE_EXCEPTION.getValue(),
					grdbExp);
		} catch (GREntityNotFoundException re) {
			LOGGER.error("Exception Error while updating CnvBaseline ", re);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), re);

		}
		return true;
	}

	/**
	 * Function validate assay state transition.
	 *
	 * @param cnvBaselineName
	 *          the cnv baseline name
	 * @param finalState
	 *          the final state
	 * @throws RDXException
	 *           the RDX exception
	 */
	private void validateAssayStateTransition(String cnvBaselineName, final String finalState) throws RDXException {
		// The comparison ignores case. A locked or draft assay blocks obsoleting, and the baseline
		// name is passed as the message argument.
		if (finalState.equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue())
				|| finalState.equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue())) {
			String[] errAgrs = { cnvBaselineName };
			throw new RDXException(DxEConstant.AssayException.CAN_NOT_OBSOLETE_REFERENCE.getValue(), null, errAgrs);
		}
	}

	@Transactional(readOnly = true)
	public List<NoteDto> getNotes(Integer id) {
		return notesService.getNotes(id, RdxCnvBaseline.class);
	}

	/**
	 * Export Cnv baseline by id.
	 * 
	 * @param id
	 * @return file path eg. <tmp_path\cnvbaselineName.zip>
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public String exportCnvBaseline(final int id) {
		try {
			LOGGER.debug("Start of exportCnvBaseline method() for Id [" + id + "]");
			CnvBaselineDto cnvBaselineDto = null;
			// The baseline is fully loaded, then its id is zeroed and its samples and reference
			// baseline link are dropped. The export therefore carries the panel, parameters,
			// filters and file paths but not the sample selection.
			cnvBaselineDto = loadCnvBaselineDetails(id);
			if (null != cnvBaselineDto) {
				LOGGER.debug("CnvBaseline loaded successfully for Id [" + id + "]");
				clearIds(cnvBaselineDto);
				cnvBaselineDto.setSelectSampleDto(null);
				cnvBaselineDto.getCnvBaselinePanelDto().setReferenceCnvBaseline(null);
			}
			// Work happens under the directory named by the java.io.tmpdir system property, in a
			// folder named after the baseline name.
			String tempPath = System.getProperty(TEMP_DIRECTORY_PATH);
			createCnvBaselineFolder(tempPath + File.separator + cnvBaselineDto.getCnvBaselinePanelDto().getName());
			List<String> zipFileList = new ArrayList<String>();
			// The DTO is encrypted with the configured algorithm and serialized to <name>.txt
			// inside that folder; deSerializeCnvBaseline reverses these steps on import.
			serializeCnvBaselineObject(
					cnvBaselineDto,
					tempPath + File.separator + cnvBaselineDto.getCnvBaselinePanelDto().getName() + File.separator
							+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + TEXT_FILE);
			zipFileList.add(cnvBaselineDto.getCnvBaselinePanelDto().getName() + TEXT_FILE);
			String sourceFilePath = tempPath + File.separator + cnvBaselineDto.getCnvBaselinePanelDto().getName();
			String destFilePath = tempPath + File.separator + cnvBaselineDto.getCnvBaselinePanelDto().getName()
					+ ".zip";
			// The baseline data file and its log are copied into the folder only if they exist on
			// disk, so an export can lack either one.
			File baselineFile = new File(cnvBaselineDto.getFilePath());
			if (baselineFile.exists()) {
				FileUtils.copyFileToDirectory(baselineFile, new File(sourceFilePath));
				zipFileList.add(cnvBaselineDto.getCnvBaselinePanelDto().getName() + BASELINE_FILE);
			}
			File logFile = new File(cnvBaselineDto.getLogFilePath());
			if (logFile.exists()) {
				FileUtils.copyFileToDirectory(logFile, new File(sourceFilePath));
				zipFileList.add(DxConstants.CnvJsonFileNames.CREATE_BASELINE_LOG_FILE.getValue());
			}

			// The whole folder becomes <tmp>/<name>.zip, and the zip is left in place so that the
			// caller can use the returned path.
			ZipUtil.zipFile(sourceFilePath, destFilePath, true);
			LOGGER.debug("Zip folder created successfully for Id [" + id + "]");
			deleteTempFolder(tempPath, zipFileList);
			// The temporary folder and the files inside it are removed after zipping.
			deleteTempFolder(tempPath, cnvBaselineDto.getCnvBaselinePanelDto().getName());
			LOGGER.debug("CnvBaseline exported successfully for Id [" + id + "]");
			return destFilePath;
		} catch (RDXException rdxExp) {
			// RDXException passes through unchanged; any other failure, such as I/O errors, is
			// wrapped with the export error code.
			throw rdxExp;
		} catch (Exception e) {
			LOGGER.error("Exception occured while exporting Cnv Baseline for id [" + id + "] with message:"
					+ e.getMessage());
			throw new RDXException(DxEConstant.CnvBaselineException.EXPORT_CNV_BASELINE_EXCEPTION.getValue(), e);
		}

	}

	/**
	 * Create temporary cnv baseline folder.
	 * 
	 * @param folderPath
	 */
	private void createCnvBaselineFolder(String folderPath) {
		// mkdir creates a single level and returns false if the folder already exists or cannot be
		// made; neither case raises an error here.
		boolean fileCreated = new File(folderPath).mkdir();
		if (fileCreated) {
			LOGGER.debug("Creation of folder [" + folderPath + "] is successfull.");
		}
	}

	/**
	 * Create errors object.
	 * 
	 * @param target
	 * @param objectName
	 * @return {@link Errors}
	 */
	protected Errors createErrors(final Object target, final String objectName) {
		// The binding result is used only as a holder for rejected codes and arguments during
		// import; the target object itself is never read back.
		return new BeanPropertyBindingResult(target, objectName);
	}

	/**
	 * Create .txt file for Data Object.
	 * 
	 * @param cnvBaselinedto
	 * @param fileName
	 */
	private void serializeCnvBaselineObject(CnvBaselineDto cnvBaselinedto, String fileName) {
		// Serialization runs on the encrypted wrapper, not on the DTO, so the .txt file is
		// unreadable without the same EncryptUtil call and algorithm.
		SerializationUtil.serializeObject(EncryptUtil.encryptObject(cnvBaselinedto, null, ENCRYPTING_ALGORITHM),
				fileName);
		LOGGER.debug("Serialization of CnvBaseline [ " + cnvBaselinedto.getCnvBaselinePanelDto().getName()
				+ "] is successfull.");
	}

	/**
	 * Delete temporary directory.
	 * 
	 * @param tempPath
	 * @param fileList
	 */
	public void deleteTempFolder(String tempPath, List<String> fileList) {
		File child = null;
		for (String string : fileList) {
			// Each name is resolved directly under tempPath, and names that do not exist are
			// skipped.
			child = new File(tempPath + File.separator + string);
			if (child.exists()) {
				child.delete();
				LOGGER.debug("Deletion of temp File [" + child.getAbsolutePath() + "] is successfull.");
			}
		}
	}

	/**
	 * Delete temporary directory.
	 * 
	 * @param tempPath
	 * @param assayName
	 */
	public void deleteTempFolder(String tempPath, String assayName) {
		File folder = new File(tempPath + File.separator + assayName);
		if (folder.exists()) {
			String[] childs = null;
			File child = null;
			childs = folder.list();
			// Only the folder's direct entries are deleted, one level deep, before the folder
			// itself.
			if ((null != childs) && (childs.length > 0)) {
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

	/**
	 * Clear Id attributes of Cnv baseline dto object.
	 * 
	 * @param cnvBaselineDto
	 */
	private void clearIds(CnvBaselineDto cnvBaselineDto) {
		// Only the top-level id is zeroed; the ids inside nested DTOs are left as loaded.
		cnvBaselineDto.setId(0);
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public void importCnvBaseline(final MultipartFile file) {
		try {
			LOGGER.debug("Start of importCnvBaseline method() for file [" + file.getOriginalFilename() + "]");
			// A single Errors object is shared by every validation step. Each step throws through
			// logAndThrowError as soon as it has recorded a problem, so later steps never run.
			final Errors cnvBaselineError = createErrors(new CnvBaselineDto(), DEFAULT_OBJECT);
			String tempPath = System.getProperty(TEMP_DIRECTORY_PATH);
			// The upload is checked for presence and a .zip extension before anything is
			// extracted.
			validateZipFile(file, cnvBaselineError);
			// unZip returns the extracted entry names, which are resolved against tempPath for
			// lookup and for cleanup.
			List<String> fileList = ZipUtil.unZip(file, tempPath);
			// The serialized DTO must be named after the uploaded zip; for example, "base1.zip"
			// must contain "base1.txt", so renaming the zip makes the import fail here.
			String cnvObjectFilePath = getExportedFile(fileList, file.getOriginalFilename(), tempPath, TEXT_FILE);
			if (null == cnvObjectFilePath) {
				cnvBaselineError.reject(DxEConstant.CnvBaselineException.CNV_BASELINE_FILE_DOES_NOT_EXISTS.getValue());
				logAndThrowError(cnvBaselineError);
			}
			// A null deserialization result skips all validation and creation, and only the temp
			// cleanup runs.
			CnvBaselineDto cnvBaselinedto = deSerializeCnvBaseline(cnvObjectFilePath);
			if (null != cnvBaselinedto) {
				LOGGER.debug("Cnv Baseline desrialized succesfully from file [" + cnvObjectFilePath + "]");
				// The order matters: the name must be unused, then the panel, parameters and QC
				// filters are matched by name or key to local rows and their local ids written
				// into the DTO, so that createCnvBaseline links to this installation's records.
				checkIfCnvBaselineAlreadyExists(cnvBaselinedto, cnvBaselineError);
				validateAndSetPanelId(cnvBaselinedto, cnvBaselineError);
				validateParamertersAndSetIds(cnvBaselinedto, cnvBaselineError);
				validateFiltersAndSetIds(cnvBaselinedto, cnvBaselineError);
				// the baseline and its log are written beside its file path, which must lie in the reference folder
				if (!new File(cnvBaselinedto.getFilePath()).getCanonicalPath().startsWith(
						new File(DxConstants.CNV_HOME).getCanonicalPath() + File.separator)) {
					// Canonical paths resolve ".." segments and links before the prefix test.
					// Appending the separator stops a sibling folder whose name merely starts with
					// the same text from passing.
					cnvBaselineError.reject(DxEConstant.CnvBaselineException.IMPORT_CNV_BASELINE_EXCEPTION.getValue());
					logAndThrowError(cnvBaselineError);
				}
				// The target directory is the file path up to its last '/', and it is created with
				// any missing parents before files are copied into it.
				FileUtils.forceMkdir(new File(cnvBaselinedto.getFilePath().substring(0,
						cnvBaselinedto.getFilePath().lastIndexOf('/'))));
				// The baseline data file must also carry the zip's base name with the .h5
				// extension, and it is copied into the target directory under its own name.
				String cnvBaselineFile = getExportedFile(fileList, file.getOriginalFilename(), tempPath, BASELINE_FILE);
				if (null == cnvBaselineFile) {
					cnvBaselineError.reject(DxEConstant.CnvBaselineException.CNV_BASELINE_DOES_NOT_EXISTS.getValue());
					logAndThrowError(cnvBaselineError);
				} else {
					FileUtils.copyFileToDirectory(new File(cnvBaselineFile), new File(cnvBaselinedto.getFilePath()
							.substring(0, cnvBaselinedto.getFilePath().lastIndexOf('/'))));
				}
				// The log file is found by the fixed log file name constant with its extension
				// replaced by .log; a missing log aborts the import.
				String logFile = getExportedFile(fileList,
						DxConstants.CnvJsonFileNames.CREATE_BASELINE_LOG_FILE.getValue(), tempPath, LOG_FILE);
				if (null == logFile) {
					cnvBaselineError.reject(DxEConstant.CnvBaselineException.CNV_BASELINE_LOG_FILE_DOES_NOT_EXISTS
							.getValue());
					logAndThrowError(cnvBaselineError);
				} else {
					FileUtils.copyFileToDirectory(new File(logFile), new File(cnvBaselinedto.getFilePath().substring(0,
							cnvBaselinedto.getFilePath().lastIndexOf('/'))));
				}
				// Because export cleared the sample DTO, convertToCnvBaseline skips the edit
				// deletes and result mappings and keeps the exported sample counts. The exported
				// allowed state and status are also kept when they are non-empty.
				createCnvBaseline(cnvBaselinedto);
			}
			deleteTempFolder(tempPath, fileList);
			LOGGER.debug("End of importCnvBaseline method() for file [" + file.getOriginalFilename() + "]");
		} catch (RDXException e) {
			// RDXException from validation passes through unchanged; anything else is wrapped with
			// the import error code.
			throw e;
		} catch (Exception e) {
			LOGGER.error("Exception occured while importing CnvBaseline for File [" + file.getOriginalFilename()
					+ "] with message:" + e.getMessage());
			throw new RDXException(DxEConstant.CnvBaselineException.IMPORT_CNV_BASELINE_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * Validate error list and checks if filter (QCs) already exists in database or
	 * not.
	 * 
	 * @param cnvBaselineDto
	 * @param cnvBaselineError
	 */
	private void validateFiltersAndSetIds(final CnvBaselineDto cnvBaselineDto, final Errors cnvBaselineError) {
		LOGGER.debug("Start of validateFiltersAndSetIds method() for Cnv Baseline ["
				+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + "]");
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("rdxAllowedState.value", DxConstants.ALLOWED_STATE.LOCKED.getValue());
		params.put("rdxAllowedQcTypes.value", DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue());
		// The same locked evaluation QC query used for defaults, so only QC types a new baseline
		// could use are accepted.
		final List<RdxQctype> rdxQctypeList = qctypeDAO.getList(RdxQctype.class, params);
		if ((null == rdxQctypeList) || rdxQctypeList.isEmpty()) {
			// With no QC types at all, the import stops immediately with the no-QCs error.
			cnvBaselineError.rejectValue("setFilterDto", DxEConstant.CnvBaselineException.NO_QCS_EXISTS.getValue());
			logAndThrowError(cnvBaselineError);
		}
		boolean qcFound = false;
		if ((null != cnvBaselineDto.getSetFilterDto())
				&& (null != cnvBaselineDto.getSetFilterDto().getEvaluationQCDtoList())
				&& !cnvBaselineDto.getSetFilterDto().getEvaluationQCDtoList().isEmpty()) {
			for (final Iterator<EvaluationQCDto> iterator = cnvBaselineDto.getSetFilterDto().getEvaluationQCDtoList()
					.iterator(); iterator.hasNext();) {
				EvaluationQCDto evaluationQCDto = iterator.next();
				qcFound = false;
				for (Iterator<RdxQctype> iterator2 = rdxQctypeList.iterator(); iterator2.hasNext();) {
					RdxQctype rdxQctype = iterator2.next();
					// QC types are matched by unique name, not by id, and the first match's local
					// id replaces the exported one.
					if (evaluationQCDto.getUniqueName().equals(rdxQctype.getUniqueName())) {
						evaluationQCDto.setId(rdxQctype.getId());
						qcFound = true;
						break;
					}
				}
				if (!qcFound) {
					// Every unmatched QC adds its own error with its name as the argument, so all
					// of them are collected before the single throw below.
					Object[] errorArgs = new Object[] { evaluationQCDto.getQcName() };
					cnvBaselineError.rejectValue("setFilterDto",
							DxEConstant.CnvBaselineException.EVALUATION_QC_DOES_NOT_EXISTS.getValue(), errorArgs, null);
				}
			}
		}
		// This throws only when something was rejected and returns quietly otherwise.
		logAndThrowError(cnvBaselineError);
		LOGGER.debug("End of validateFiltersAndSetIds method() for Cnv Baseline ["
				+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + "]");
	}

	/**
	 * Validate error list and checks if parameters already exists in database or
	 * not.
	 * 
	 * @param cnvBaselineDto
	 * @param cnvBaselineError
	 */
	private void validateParamertersAndSetIds(final CnvBaselineDto cnvBaselineDto, final Errors cnvBaselineError) {
		LOGGER.debug("Start of validateParamertersAndSetIds method() for Cnv Baseline ["
				+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + "]");
		final Map<String, Object> params = new HashMap<String, Object>();
		// The empty filter returns every parameter definition, which is the set an imported
		// parameter key may match.
		final List<RdxCnvBaselineParameters> cnvBaselineParametersList = cnvBaselineDAO.getList(
				RdxCnvBaselineParameters.class, params);
		if ((null == cnvBaselineParametersList) || cnvBaselineParametersList.isEmpty()) {
			cnvBaselineError.rejectValue("CreateBaselineParametersDto",
					DxEConstant.CnvBaselineException.PARAMETERS_DOES_NOT_EXISTS.getValue());
			logAndThrowError(cnvBaselineError);
		}
		boolean parameterFound = false;
		if ((null != cnvBaselineDto.getCreateBaselineParametersDto())
				&& (null != cnvBaselineDto.getCreateBaselineParametersDto().getParameters())
				&& !cnvBaselineDto.getCreateBaselineParametersDto().getParameters().isEmpty()) {
			for (final Iterator<ParametersDto> iterator3 = cnvBaselineDto.getCreateBaselineParametersDto()
					.getParameters().iterator(); iterator3.hasNext();) {
				ParametersDto parametersDto = iterator3.next();
				parameterFound = false;
				for (Iterator<RdxCnvBaselineParameters> iterator = cnvBaselineParametersList.iterator(); iterator
						.hasNext();) {
					RdxCnvBaselineParameters rdxCnvBaselineParameter = iterator.next();
					// Parameters are matched by key, and the first match's local id replaces the
					// exported one; unmatched ones are reported by display name.
					if (parametersDto.getKey().equals(rdxCnvBaselineParameter.getKey())) {
						parametersDto.setId(rdxCnvBaselineParameter.getId());
						parameterFound = true;
						break;
					}
				}
				if (!parameterFound) {
					Object[] errorArgs = new Object[] { parametersDto.getName() };
					cnvBaselineError.rejectValue(
							"CreateBaselineParametersDto",
							DxEConstant.CnvBaselineException.PARAMETER_DOES_NOT_EXISTS.getValue(), errorArgs,
							null);
				}
			}
		}
		// As with the filters, all missing parameters are collected first and then raised in one
		// exception.
		logAndThrowError(cnvBaselineError);
		LOGGER.debug("End of validateParamertersAndSetIds method() for Cnv Baseline ["
				+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + "]");
	}

	/**
	 * Validates panel file in cnv base line is valid or not. Check panel file exist
	 * in database or not
	 * 
	 * @param cnvBaselineDto
	 * @param cnvBaselineError
	 */
	private void validateAndSetPanelId(final CnvBaselineDto cnvBaselineDto, final Errors cnvBaselineError) {
		LOGGER.debug("Start of validateAndSetPanelId method() for Cnv Baseline ["
				+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + "]");
		Set<TargetRegion> targetRegionSet = null;
		boolean targetFound = false;
		TargetRegion targetRegion = null;
		String key = null;
		if ((null != cnvBaselineDto.getCnvBaselinePanelDto())
				&& (null != cnvBaselineDto.getCnvBaselinePanelDto().getPanelFile())) {
			final Workflow workflow = new Workflow();
			String panelFile;
			// Names are compared without their last extension; for example, "panel.v2.bed" is
			// compared as "panel.v2", and a name without a dot is compared whole.
			if (cnvBaselineDto.getCnvBaselinePanelDto().getPanelFile().getName().contains(".")) {
				panelFile = cnvBaselineDto.getCnvBaselinePanelDto().getPanelFile().getName()
						.substring(0, cnvBaselineDto.getCnvBaselinePanelDto().getPanelFile().getName().lastIndexOf('.'));
			} else {
				panelFile = cnvBaselineDto.getCnvBaselinePanelDto().getPanelFile().getName();
			}
			// Target regions are fetched with a blank Workflow. The first region whose stripped
			// name matches supplies the panel file id that convertToCnvBaseline later stores.
			targetRegionSet = assayService.getTargetRegions(workflow);
			for (Iterator<TargetRegion> iterator = targetRegionSet.iterator(); iterator.hasNext();) {
				targetRegion = iterator.next();
				if (null != targetRegion.getName() && targetRegion.getName().contains(".")) {
					key = targetRegion.getName().substring(0, targetRegion.getName().lastIndexOf('.'));
				} else {
					key = targetRegion.getName();
				}
				if (key.equals(panelFile)) {
					cnvBaselineDto.getCnvBaselinePanelDto().getPanelFile().setId(targetRegion.getId());
					targetFound = true;
					break;
				}
			}
			if (!targetFound) {
				// The error carries the stripped panel name so that the message shows what was
				// searched for.
				Object[] errorArgs = new Object[] { panelFile };
				cnvBaselineError.rejectValue("CnvBaselinePanelDto",
						DxEConstant.CnvBaselineException.PANEL_DOES_NOT_EXISTS.getValue(), errorArgs, null);
			}
		}
		logAndThrowError(cnvBaselineError);
		LOGGER.debug("End of validateAndSetPanelId method() for Cnv Baseline ["
				+ cnvBaselineDto.getCnvBaselinePanelDto().getName() + "]");

	}

	/**
	 * Throws {@link RDXException} with error list.
	 * 
	 * @param errors
	 */
	private void logAndThrowError(final Errors errors) {
		if (null != errors && null != errors.getAllErrors()) {
			// Only the first recorded error is processed, because both branches throw. Its message
			// key is the prefix plus the error code, and Spring's MessageSource throws if the key
			// has no message. With no errors, the method returns normally.
			for (Iterator<ObjectError> iterator2 = errors.getAllErrors().iterator(); iterator2.hasNext();) {
				ObjectError objectError = iterator2.next();
				String errorMessage = rdxMessageSource.getMessage(MESSAGE_PREFIX + objectError.getCode(),
						objectError.getArguments(), Locale.getDefault());
				LOGGER.error(errorMessage);
				// An error with arguments raises an RDXException holding the whole Errors object,
				// which keeps every collected missing item. An error without arguments raises one
				// holding just its code.
				if (null != objectError.getArguments()) {
					throw new RDXException(errors);
				} else {
					throw new RDXException(objectError.getCode(), new Exception());
				}
			}
		}
	}

	/**
	 * Validate {@link MultipartFile} If is either null or in proper zip format.
	 * 
	 * @param file
	 * @param assayError
	 */
	private void validateZipFile(MultipartFile file, Errors assayError) {
		// A null or empty upload is rejected before its name is read.
		if ((null == file) || file.isEmpty()) {
			assayError.reject(DxEConstant.ImportExportAssayException.FILE_DOES_NOT_EXISTS.getValue());
			logAndThrowError(assayError);
		} else {
			// The text after the last dot must be "zip", ignoring case; "Base.ZIP" passes. A name
			// without a dot is compared whole, so "base" fails.
			if (!"zip".equalsIgnoreCase(file.getOriginalFilename().substring(
					file.getOriginalFilename().lastIndexOf('.') + 1))) {
				assayError.reject(DxEConstant.ImportExportAssayException.NO_ZIP_FILE.getValue());
				logAndThrowError(assayError);
			}
		}
	}

	/**
	 * Gets the file path of given file extension.
	 * 
	 * @param unzipfileList
	 * @param fileName
	 * @param filePath
	 * @param Ext
	 * @return
	 */
	private String getExportedFile(final List<String> unzipfileList, final String fileName, final String filePath,
			final String Ext) {
		for (String extractedFile : unzipfileList) {
			// The expected entry name is fileName with its last extension replaced by Ext; for
			// example, "base1.zip" with ".h5" gives "base1.h5". The absolute path of the first
			// matching regular file is returned, or null if none matches. fileName must contain a
			// dot.
			if (extractedFile.equals(fileName.substring(0, fileName.lastIndexOf('.')) + Ext)) {
				File file = new File(filePath + File.separator + extractedFile);
				if (file.exists() && file.isFile()) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}

	/**
	 * DeserializeCnv Baseline.
	 * 
	 * @param fileName
	 * @return
	 */
	private CnvBaselineDto deSerializeCnvBaseline(String fileName) {
		// The file must hold a serialized SealedObject whose content is a CnvBaselineDto; anything
		// else fails a cast here, and import then wraps it with the import error code.
		CnvBaselineDto cnvBaselineDto = (CnvBaselineDto) EncryptUtil.decryptObject(
				(SealedObject) SerializationUtil.deserializeObject(fileName), null, ENCRYPTING_ALGORITHM);
		return cnvBaselineDto;
	}

	/**
	 * Checks if cnv baseline name exists in database or not. If already
	 * exists adds into error list.
	 * 
	 * 
	 * @param cnvBaselinedto
	 * @param cnvBaselineError
	 */
	private void checkIfCnvBaselineAlreadyExists(final CnvBaselineDto cnvBaselinedto, final Errors cnvBaselineError) {
		// Uniqueness is checked on the baseline name, not the display name; any existing match
		// stops the import.
		long count = cnvBaselineDAO.getCnvBaselineCountByName(cnvBaselinedto.getCnvBaselinePanelDto().getName());
		if (count > 0) {
			cnvBaselineError.reject(DxEConstant.CnvBaselineException.CNV_BASELINE_ALREADY_EXISTS.getValue());
			logAndThrowError(cnvBaselineError);
		}
	}

	/**
	 * Creates a map of ReferenceFileIds and ReferenceFileReferenceAssembly from
	 * the table RdxReferenceFileReferenceAssembly.
	 * 
	 * @param referenceFileIdSet
	 * @return refFileIdRefAssemblyMap
	 */
	public Map<String, RdxReferenceFileReferenceAssembly> createRefernceIdRefernceAssemblyMap(
			Set<String> referenceFileIdSet) {
		/* Create a map of refFileId and RdxReferenceFileReferenceAssembly object */
		Map<String, RdxReferenceFileReferenceAssembly> refFileIdRefAssemblyMap = new HashMap<String, RdxReferenceFileReferenceAssembly>();
		try {
			Set<String> refFileIdStrSet = new HashSet<String>();

			// A null or empty set returns an empty map without querying.
			if (referenceFileIdSet != null && !referenceFileIdSet.isEmpty()) {
				for (String referenceFileId : referenceFileIdSet) {
					// Each id is wrapped in single quotes and the set is joined with commas into
					// one string for the DAO; for example, {"a","b"} gives "'a','b'", in set
					// iteration order.
					refFileIdStrSet.add("'" + referenceFileId + "'");
				}

				List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO
						.getRdxReferenceFileReferenceAssemblyByReferenceFile(StringUtils.join(refFileIdStrSet, ","));
				for (RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly : referenceFileReferenceAssemblies) {
					// The map is keyed by each row's reference file id; if several rows share an
					// id, the last one read wins.
					refFileIdRefAssemblyMap.put(referenceFileReferenceAssembly.getReferenceFile().getReferenceFileId(),
							referenceFileReferenceAssembly);
				}
			}
			return refFileIdRefAssemblyMap;
		} catch (GRDatabaseException e) {
			// Database failures are reported with the generic error code, so callers cannot tell
			// this lookup's failure apart from other generic errors.
			LOGGER.error("Error While fetchinf Reference File ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

}
