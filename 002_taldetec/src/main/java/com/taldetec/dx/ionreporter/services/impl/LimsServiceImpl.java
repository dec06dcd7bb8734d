/*
 * Turns LIMS request objects into stored specimens, library batches and planned runs, and answers
 * status and reference-list queries from stored data. The two write paths, createLibrarybatch and
 * createAndRunPlan, each reset the shared error holders and then validate in stages. Between
 * stages they call checkErrorsAndThrowException, so the first stage that records a problem throws
 * an RDXException carrying every error gathered so far, and the specimen, library or plan-run
 * services are called only after their inputs pass. Failures raised by those services are folded
 * back into the same holders by mergeErrors and checked the same way. getPlanStatus,
 * getBarcodeSetList and getReportTemplates only read through the DAOs and fill response objects.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.LibraryService;
import com.taldetec.dx.ionreporter.ir.services.LimsService;
import com.taldetec.dx.ionreporter.ir.services.PlanRunService;
import com.taldetec.dx.ionreporter.ir.services.SpecimenService;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunExecutionDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.lims.Attribute;
import com.taldetec.dx.ionreporter.ir.services.model.lims.Barcode;
import com.taldetec.dx.ionreporter.ir.services.model.lims.BarcodeSet;
import com.taldetec.dx.ionreporter.ir.services.model.lims.BarcodeSetList;
import com.taldetec.dx.ionreporter.ir.services.model.lims.Control;
import com.taldetec.dx.ionreporter.ir.services.model.lims.Library;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryBatchRequest;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryBatchResponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryPrep;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryPrepID;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryPrepIDs;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LibraryPrepResult;
import com.taldetec.dx.ionreporter.ir.services.model.lims.LimsStatusReponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.PlanRunRequest;
import com.taldetec.dx.ionreporter.ir.services.model.lims.PlanRunResponse;
import com.taldetec.dx.ionreporter.ir.services.model.lims.ReportingTemplate;
import com.taldetec.dx.ionreporter.ir.services.model.lims.ReportingTemplateList;
import com.taldetec.dx.ionreporter.ir.services.model.lims.Sample;
import com.taldetec.dx.ionreporter.services.helpers.DxAnalysisWorkflowServiceHelper;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.BarcodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryBatchDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxBatchControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.ver.spring.api.RdxReportTemplateDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;

/**
 * The Class LimsServiceImpl implements LimsService interface and invoke the appropriate APIs exposed by different service classes to create LibraryBatch/execute PlanRun. 
 */
@Service("limsService")
public class LimsServiceImpl implements LimsService {

    private static final Logger LOGGER = Logger.getLogger(LimsServiceImpl.class.getName());

    @Autowired
    private SpecimenAttributesDAO specimenAttributesDAO;

    @Autowired
    private BarcodeDAO barcodeDAO;

    @Autowired
    private ExperimentDAO experimentDAO;

    @Autowired
    private PlanRunService planRunService;

    @Autowired
    private AssayDAO assayDAO;

    @Autowired
    private KitInfoDAO kitInfoDAO;

    @Autowired
    @Qualifier("rdx_messageSource")
    private MessageSource rdxMessageSource;

    @Autowired
    private SpecimenService specimenService;

    @Autowired
    private LibraryService libraryService;

    @Autowired
    private DxAnalysisWorkflowServiceHelper dxAnalysisWorkflowServiceHelper;

    @Autowired
    private RdxReportTemplateDAO rdxReportTemplateDAO;

    @Autowired
    private LibraryPrepDAO libraryPrepDAO;

    @Autowired
    private LibraryBatchDAO libraryBatchDAO;

    @Autowired
    private BarcodeValidationUtil barcodeValidationUtil;

    /**
     * Injected from the application.mode property and copied onto the mode of each response built
     * here; getPlanStatus sets it only when a non-blank plan name is given.
     */
    @Value("${application.mode}")
    private String serverMode;

    /**
     * Supplies the current instrument status of each experiment library prep for getPlanStatus.
     */
    @Autowired
    private DataServiceHelper dataServiceHelper;

    /**
     * Per-request state held on the shared service bean: it is reset at the start of
     * createLibrarybatch and createAndRunPlan, fed by the staged validations and by mergeErrors,
     * and read by checkErrorsAndThrowException. Both methods that reset it are synchronized, so
     * calls through them do not interleave on this field or on insertionErrorList.
     */
    Errors validationErrorList;

    /**
     * Receives errors from service failures that carry only an error code (see mergeErrors); it is
     * checked after validationErrorList, so it surfaces only when no validation error is pending.
     */
    Errors insertionErrorList;

    List<String> errorMessages;

    /**
     * Prepended to an error code to build the message key looked up in rdxMessageSource, so a code
     * C is resolved under the key exception.msg.public.C.
     */
    public static final String MESSAGE_PREFIX = "exception.msg.public.";

    /**
     * Every Errors holder here uses this one object name because Spring's addAllErrors accepts
     * errors only from a holder with the same object name, which is what lets the stage holders be
     * merged into the shared lists.
     */
    public static final String DEFAULT_OBJECT = "rdxObject";

    public static final String UNDERSCORE = "_";
    
    /**
     * Creates the errors.
     *
     * @param target the target
     * @param objectName the object name
     * @return the errors object
     */
    protected Errors createErrors(Object target, String objectName) {
        // rejectValue on a BeanPropertyBindingResult reads the named property from this target, so
        // callers build each holder over a fresh instance of the type whose field names they
        // reject, and over a plain Object when the holder only collects merged errors.
        return new BeanPropertyBindingResult(target, objectName);
    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void createLibrarybatch(LibraryBatchRequest libraryBatchRequest, List<String> message, LibraryBatchResponse libraryBatchResponse) {

        LOGGER.debug("........Start of createLibrarybatch() method.....");
        // Set before any validation so the mode is already on the caller's response object if a
        // later stage throws.
        libraryBatchResponse.setMode(serverMode);
        // limsError takes request-level problems (assay, barcode set, samples), specimenError
        // takes problems found while converting samples, and librarybatchError takes library,
        // control and kit problems.
        Errors limsError = createErrors(new LibraryBatchRequest(), DEFAULT_OBJECT);
        Errors specimenError = createErrors(new SpecimenDto(), DEFAULT_OBJECT);
        Errors librarybatchError = createErrors(new LibraryBatchDto(), DEFAULT_OBJECT);

        // Fresh shared holders so errors left from an earlier call cannot make
        // checkErrorsAndThrowException throw for this one.
        validationErrorList = createErrors(new Object(), DEFAULT_OBJECT);

        insertionErrorList = createErrors(new Object(), DEFAULT_OBJECT);

        errorMessages = new ArrayList<String>();

        Map<String, RdxDnabarcode> rdxDnaBarcodeMap = new HashMap<String, RdxDnabarcode>();

        List<SpecimenDto> specimenDtoList = new ArrayList<SpecimenDto>();

        List<LibrarySpecimenDto> librarySpecimenDtoList = new ArrayList<LibrarySpecimenDto>();

        LibraryBatchDto libraryBatchDto = new LibraryBatchDto();

        // The LIMS batch ID is echoed back only when the request carries one.
        if (null != libraryBatchRequest.getLimsBatchID()) {
            libraryBatchResponse.setLimsBatchID(libraryBatchRequest.getLimsBatchID());
        }

        // If the assay name is missing or invalid, rdxAssay stays null but an error is always
        // recorded, so the check below throws before the next stage reads the assay's barcoding
        // kit.
        RdxAssay rdxAssay = null;
        if (null != libraryBatchRequest.getAssay()) {
            rdxAssay = checkForValidAssay(libraryBatchRequest.getAssay(), limsError);
        } else {
            limsError.rejectValue("assay", DxEConstant.LimsException.ASSAY_NAME_MISSING.getValue());
        }
        // limsError is reused by later stages and added again; that adds nothing twice, because
        // reaching each later add means the earlier check found it empty.
        validationErrorList.addAllErrors(limsError);

        checkErrorsAndThrowException();

        // The requested barcode set must be named, exist as a locked barcode kit, and match the
        // assay's barcoding kit name by exact comparison; a missing name returns null, which the
        // following check throws on before the list is used.
        List<RdxKitinfo> barcodeSetList = checkForValidBarcodeSet(libraryBatchRequest, rdxAssay.getRdxKitinfoByBarcodingkitId().getName(), limsError);
        validationErrorList.addAllErrors(limsError);

        checkErrorsAndThrowException();
        // Only reached after the barcode-set check passed, so the list has at least one kit and
        // getBarcodeList reads its first entry.
        List<RdxDnabarcode> barcodeList = getBarcodeList(barcodeSetList);

        // Keyed by each barcode's idStr, which is the value the request sends as a library
        // BarcodeID and as a control cValue.
        rdxDnaBarcodeMap = barcodeNameToObjectMapping(barcodeList);

        // Every sample is converted even when an earlier one failed, and its DTO is kept in the
        // list regardless, so one request reports the problems of all samples together at the
        // check below.
        if (null != libraryBatchRequest.getSamples() && null != libraryBatchRequest.getSamples().getSample() && !libraryBatchRequest.getSamples().getSample().isEmpty()) {

            for (Sample sample : libraryBatchRequest.getSamples().getSample()) {
                SpecimenDto specimenDto = convertFromLimsObjectToSpecimenDto(sample, specimenError, rdxAssay);
                if (null != sample && null != sample.getLibraryPrep() && null != sample.getLibraryPrep().getLibrary() && !sample.getLibraryPrep().getLibrary().isEmpty()) {
                    // The sample's LIMS ID (or an empty string when absent) becomes the specimen
                    // name on each of its libraries; that name is what later links each library to
                    // its stored specimen, and the sample's tumor cellularity is copied onto every
                    // one of its libraries.
                    librarySpecimenDtoList.addAll(convertFromLimsObjectToLibrarySpecimenDto(sample.getLibraryPrep(), rdxDnaBarcodeMap, specimenDto.getSpecimenId(), rdxAssay,
                            librarybatchError, libraryBatchDto, specimenDto.getTumorCellularity()));
                } else {
                    limsError.rejectValue("Samples", DxEConstant.LimsException.LIBRARY_PREP_MISSING.getValue());
                }
                specimenDtoList.add(specimenDto);
            }
        } else {
            limsError.rejectValue("Samples", DxEConstant.LimsException.SPECIMEN_MISSING.getValue());
        }
        // All three stage holders are merged before a single check, so request, sample and library
        // errors come back in one exception.
        validationErrorList.addAllErrors(limsError);
        validationErrorList.addAllErrors(specimenError);
        validationErrorList.addAllErrors(librarybatchError);
        checkErrorsAndThrowException();

        // Each specimen is stored in turn; a failure is recorded through mergeErrors and the loop
        // goes on, so every specimen insertion is attempted before the check after the loop
        // throws.
        Iterator<SpecimenDto> specimenDtoIterator = specimenDtoList.iterator();
        while (specimenDtoIterator.hasNext()) {
            SpecimenDto specimenDto = specimenDtoIterator.next();
            try {
                specimenService.addSpecimen(specimenDto);
                message.add("Specimen Id [" + specimenDto.getSpecimenId() + "] created Successfully.");
                LOGGER.debug("Specimen Id [" + specimenDto.getSpecimenId() + "] created Successfully.");
            } catch (RDXException e) {
                LOGGER.debug("---------Specimen Error----------");
                mergeErrors(e, specimenDto);
            }
            // Links libraries to the stored specimen by copying specimenDto.getId(), read after
            // addSpecimen, onto each library whose specimen name equals this sample's LIMS ID; if
            // two samples share an ID, their libraries all end with the id of the later one.
            Iterator<LibrarySpecimenDto> librarySpecimenDtoiterator = librarySpecimenDtoList.iterator();
            while (librarySpecimenDtoiterator.hasNext()) {
                LibrarySpecimenDto librarySpecimenDto = librarySpecimenDtoiterator.next();
                // Controls are appended only later in createLibrarybatchDto, so every entry here
                // came from a sample and its specimen name is never null.
                if (librarySpecimenDto.getSpecimenName().equals(specimenDto.getSpecimenId())) {
                    librarySpecimenDto.setSpecimenId(specimenDto.getId());
                }
            }
        }
        // Stops before the batch is built if any specimen insertion failed.
        checkErrorsAndThrowException();
        // Adds the kit barcodes and the validated controls to libraryBatchDto; the controls are
        // appended to the same list that holds the sample libraries.
        createLibrarybatchDto(libraryBatchRequest, librarySpecimenDtoList, libraryBatchDto, rdxDnaBarcodeMap, rdxAssay, librarybatchError);

        validationErrorList.addAllErrors(librarybatchError);
        checkErrorsAndThrowException();
        try {
            libraryService.addLibraryBatch(libraryBatchDto);
            // Success messages are added only after addLibraryBatch returns without an
            // RDXException.
            logLibraryBatchDetails(libraryBatchDto, message);
            // The batch is named in the message only when the LIMS batch ID is non-empty.
            if (null != libraryBatchRequest.getLimsBatchID() && libraryBatchRequest.getLimsBatchID().length() > 0) {
                message.add("Library Batch [" + libraryBatchRequest.getLimsBatchID() + "] Added Successfully.");
                LOGGER.debug("Library Batch [" + libraryBatchRequest.getLimsBatchID() + "] Added Successfully.");
            } else {
                message.add("Library Batch Added Successfully.");
                LOGGER.debug("Library Batch Added Successfully.");
            }
        } catch (RDXException re) {
            LOGGER.debug("---------LibraryBatch Error----------");
            mergeErrors(re, libraryBatchDto);
        }

        checkErrorsAndThrowException();

        // Keyed by database specimen id so each library's numeric specimen id can be turned back
        // into the LIMS sample ID for the response.
        Map<Integer, SpecimenDto> specimenDtoMap = getSpecimenIdtoObjectMapping(specimenDtoList);

        LibraryPrepIDs libraryPrepIDs = new LibraryPrepIDs();
        Set<Long> libraryPrepSet = new HashSet<Long>();
        libraryBatchResponse.setBatchId(libraryBatchDto.getId());

        // Builds one LibraryPrepID per distinct library prep id, skipping controls (specimen name
        // NA); for example, if a sample's DNA and RNA libraries both report prep id 7, the
        // response holds a single entry with value 7 and that sample's ID.
        Iterator<LibrarySpecimenDto> librarySpecimenDtoIterator = libraryBatchDto.getLibrarySpecimenDtoLst().iterator();
        while (librarySpecimenDtoIterator.hasNext()) {
            LibrarySpecimenDto librarySpecimenDto = librarySpecimenDtoIterator.next();
            if (!("NA".equals(librarySpecimenDto.getSpecimenName()))) {
                if (!libraryPrepSet.contains(librarySpecimenDto.getLibraryPrepId())) {
                    LibraryPrepID libraryPrepID = new LibraryPrepID();
                    libraryPrepID.setValue(librarySpecimenDto.getLibraryPrepId());
                    // Relies on the specimen id copied onto the library in the linking loop being
                    // a key of specimenDtoMap.
                    libraryPrepID.setSpecimenID(specimenDtoMap.get(librarySpecimenDto.getSpecimenId()).getSpecimenId());
                    libraryPrepSet.add(librarySpecimenDto.getLibraryPrepId());
                    libraryPrepIDs.getLibraryPrepID().add(libraryPrepID);
                }
            }
        }
        libraryBatchResponse.setLibraryPrepIDs(libraryPrepIDs);
        LOGGER.debug("........End of createLibrarybatch() method.....");
    }

    /**
     * Gets the barcode list.
     *
     * @param barcodeSetList the barcode set list
     * @return the barcode list
     */
    private List<RdxDnabarcode> getBarcodeList(List<RdxKitinfo> barcodeSetList) {

        List<RdxDnabarcode> barcodeList = new ArrayList<RdxDnabarcode>();

        Map<String, Object> params = new HashMap<String, Object>();

        // Barcodes are fetched for the first matching kit only, and only those in the Locked
        // state.
        params.put("rdxKitinfo.name", barcodeSetList.get(0).getName());

        params.put("rdxAllowedState.value", "Locked");

        barcodeList = barcodeDAO.getList(RdxDnabarcode.class, params);

        return barcodeList;
    }

    /**
     * Log library batch details.
     *
     * @param libraryBatchDto the library batch dto
     * @param message the message
     */
    private void logLibraryBatchDetails(LibraryBatchDto libraryBatchDto, List<String> message) {
        // Entries with a library name are reported as libraries; sample libraries always get a
        // name (an empty string when absent), so the Control branch is taken only by controls,
        // which are reported by their control type.
        if (null != libraryBatchDto && null != libraryBatchDto.getLibrarySpecimenDtoLst() && !libraryBatchDto.getLibrarySpecimenDtoLst().isEmpty()) {
            Iterator<LibrarySpecimenDto> librarySpecimenDtoIterator = libraryBatchDto.getLibrarySpecimenDtoLst().iterator();
            while (librarySpecimenDtoIterator.hasNext()) {
                LibrarySpecimenDto librarySpecimenDto = librarySpecimenDtoIterator.next();
                if (null != librarySpecimenDto.getLibraryName()) {
                    message.add("Library  [" + librarySpecimenDto.getLibraryName() + "] Added Successfully.");
                    LOGGER.debug("Library  [" + librarySpecimenDto.getLibraryName() + "] Added Successfully.");
                } else {
                    message.add("Control  [" + librarySpecimenDto.getLibraryType() + "] Added Successfully.");
                    LOGGER.debug("Control  [" + librarySpecimenDto.getLibraryType() + "] Added Successfully.");
                }
            }
        }
    }

    /**
     * Gets the specimen idto object mapping.
     *
     * @param specimenDtoList the specimen dto list
     * @return the specimen idto object mapping
     */
    private Map<Integer, SpecimenDto> getSpecimenIdtoObjectMapping(List<SpecimenDto> specimenDtoList) {

        // Only reached after every specimen was stored, so each DTO has the id read back after
        // addSpecimen; if two DTOs share an id the later one wins.
        Map<Integer, SpecimenDto> specimenDtoMap = new HashMap<Integer, SpecimenDto>();

        Iterator<SpecimenDto> iterator = specimenDtoList.iterator();

        while (iterator.hasNext()) {
            SpecimenDto specimenDto = iterator.next();
            specimenDtoMap.put(specimenDto.getId(), specimenDto);
        }

        return specimenDtoMap;

    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public synchronized void createAndRunPlan(PlanRunRequest planRunRequest, List<String> message, PlanRunResponse planRunResponse) {
        LOGGER.debug("........Start of createAndRunPlan() method.....");
        // Set before validation so the mode is on the caller's response even when a later stage
        // throws.
        planRunResponse.setMode(serverMode);
        // limsError takes assay and reporting-template problems, planRunError takes plan and
        // library-prep problems, and planRunExecutionError is for the execution stage.
        Errors limsError = createErrors(new PlanRunRequest(), DEFAULT_OBJECT);

        Errors planRunError = createErrors(new PlanRunDto(), DEFAULT_OBJECT);

        Errors planRunExecutionError = createErrors(new PlanRunExecutionDto(), DEFAULT_OBJECT);

        // Fresh shared holders so errors from an earlier call cannot leak into this plan run.
        validationErrorList = createErrors(new Object(), DEFAULT_OBJECT);

        insertionErrorList = createErrors(new Object(), DEFAULT_OBJECT);

        errorMessages = new ArrayList<String>();

        // A missing or invalid assay always records an error, so the check below throws before any
        // later stage reads rdxAssay.
        RdxAssay rdxAssay = null;
        if (null != planRunRequest.getAssay()) {
            rdxAssay = checkForValidAssay(planRunRequest.getAssay(), limsError);
        } else {
            limsError.rejectValue("assay", DxEConstant.LimsException.ASSAY_NAME_MISSING.getValue());
        }

        validationErrorList.addAllErrors(limsError);

        checkErrorsAndThrowException();

        RdxReportTemplate rdReportTemplate = null;
        // The template is looked up only when the assay needs one and the request names one;
        // otherwise rdReportTemplate stays null and the plan is built without a template id, with
        // no error recorded here when a needed name is absent.
        if (null != rdxAssay && isReportingTemplateRequired(rdxAssay) && null != planRunRequest.getReportingTemplate() && planRunRequest.getReportingTemplate().length() > 0) {
            rdReportTemplate = validateReportingTemplate(planRunRequest, limsError, rdxAssay);
        }

        validationErrorList.addAllErrors(limsError);
        checkErrorsAndThrowException();

        PlanRunDto planRunDto = new PlanRunDto();

        // Fills the plan from the request and the stored library preps; all its problems go into
        // planRunError.
        createPlanRunDto(planRunRequest, planRunDto, rdxAssay, rdReportTemplate, planRunError);

        validationErrorList.addAllErrors(planRunError);

        checkErrorsAndThrowException();

        try {
            // The plan must be created first because its id is read from planRunDto afterwards to
            // execute it.
            planRunService.createPlanRun(planRunDto);
            message.add("Experiment with Planned Run Name [" + planRunDto.getPlanName() + "] Added Successfully.");
            LOGGER.debug("Experiment with Planned Run Name [" + planRunDto.getPlanName() + "] Added Successfully.");
        } catch (RDXException re) {
            LOGGER.debug("---------PlanRun Error----------");
            mergeErrors(re, planRunDto);
        }

        checkErrorsAndThrowException();

        PlanRunExecutionDto planRunExecutionDto = new PlanRunExecutionDto();

        // createPlanRunExecutorDto records no errors, so the holder added next stays empty in the
        // shown code.
        createPlanRunExecutorDto(planRunExecutionDto, planRunRequest, planRunDto, planRunExecutionError, rdxAssay);
        validationErrorList.addAllErrors(planRunExecutionError);

        try {
            planRunExecutionDto.setId(planRunDto.getId());
            planRunService.executePlan(planRunExecutionDto);
            // The short code and Success status are set only when execution returns without an
            // RDXException; otherwise mergeErrors records the failure and the final check throws.
            planRunResponse.setPlanShortCode(planRunDto.getPlanShortId());
            planRunResponse.setStatus("Success");
            message.add("Planned Run Name [" + planRunDto.getPlanName() + "] Executed Successfully.");
            LOGGER.debug("Planned Run Name [" + planRunDto.getPlanName() + "] Executed Successfully.");

        } catch (RDXException re) {
            LOGGER.debug("---------PlanRun Execution Error----------");
            mergeErrors(re, planRunExecutionDto);
        }

        checkErrorsAndThrowException();

        LOGGER.debug("........End of createAndRunPlan() method.....");
    }

    /**
     * Validate reporting template.
     *
     * @param planRunRequest the plan run request
     * @param limsError the lims error
     * @param rdxAssay the rdx assay
     * @return the rdx report template
     */
    private RdxReportTemplate validateReportingTemplate(PlanRunRequest planRunRequest, Errors limsError, RdxAssay rdxAssay) {
        // When the assay's template collection is null, this returns null without recording an
        // error.
        if (null != rdxAssay.getRdxReporttemplates()) {
            Map<String, Object> params = new HashMap<String, Object>();
            // A template matches only by exact name, Locked state and the assay display name from
            // the request; the first match is used.
            params.put("name", planRunRequest.getReportingTemplate());
            params.put("state", "Locked");
            params.put("rdxAssay.assayDisplayedName", planRunRequest.getAssay());
            List<RdxReportTemplate> assayList = rdxReportTemplateDAO.getList(RdxReportTemplate.class, params);
            if (null != assayList && !assayList.isEmpty()) {
                return assayList.get(0);
            } else {
                limsError.rejectValue("reportingTemplate", DxEConstant.LimsException.INVALID_REPORTING_TEMPLATE.getValue());
            }
        }

        return null;
    }

    /**
     * Check for valid assay.
     *
     * @param assayName the assay name
     * @param limsError the lims error
     * @return the rdx assay
     */
    private RdxAssay checkForValidAssay(String assayName, Errors limsError) {
        // Every path that returns null also records an error on limsError, which is what lets
        // callers rely on the following check instead of a null test.
        RdxAssay rdxAssay = null;

        if (null != assayName && assayName.trim().length() > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The assay is looked up by displayed name and the first match is used.
            params.put("assayDisplayedName", assayName);
            List<RdxAssay> assayList = assayDAO.getList(RdxAssay.class, params);

            if (null != assayList && !assayList.isEmpty()) {
                rdxAssay = assayList.get(0);

                // A found assay is accepted only when its allowed state equals Locked ignoring
                // case and it is not a reanalysis assay; each failure records its own error code.
                if (!rdxAssay.getRdxAllowedState().getValue().equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue())) {
                    limsError.rejectValue("assay", DxEConstant.LimsException.ASSAY_NOT_IN_LOCKED_STATE.getValue());
                } else if (rdxAssay.isIsReanalysisAssay()) {
                    limsError.rejectValue("assay", DxEConstant.LimsException.REANALYSIS_ASSAY.getValue());
                } else {
                    return rdxAssay;
                }
            } else {
                limsError.rejectValue("assay", DxEConstant.LimsException.INVALID_ASSAY.getValue());
            }

        } else {
            limsError.rejectValue("assay", DxEConstant.LimsException.ASSAY_NAME_MISSING.getValue());
        }
        return null;
    }

    /**
     * Check for valid barcode set.
     *
     * @param libraryBatchRequest the library batch request
     * @param assaybarcodeSetName the assaybarcode set name
     * @param limsError the lims error
     * @return the list
     */
    private List<RdxKitinfo> checkForValidBarcodeSet(LibraryBatchRequest libraryBatchRequest, String assaybarcodeSetName, Errors limsError) {
        // Returns null only when no barcode set name is given, an empty list when no locked
        // barcode kit has that name, and the found list even when its name differs from the
        // assay's kit, since that case records an error instead.
        List<RdxKitinfo> barcodeDtoList = new ArrayList<RdxKitinfo>();

        if (null != libraryBatchRequest.getBarcodeSet() && libraryBatchRequest.getBarcodeSet().trim().length() > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("name", libraryBatchRequest.getBarcodeSet());
            params.put("rdxAllowedKitTypes.value", DxConstants.ALLOWED_KIT_TYPES.BARCODE_KIT.getValue());
            params.put("rdxAllowedState.value", "Locked");
            barcodeDtoList = kitInfoDAO.getList(RdxKitinfo.class, params);
            if (null != barcodeDtoList && !barcodeDtoList.isEmpty()) {
                RdxKitinfo rdxKitInfo = barcodeDtoList.get(0);
                // Compared by exact, case-sensitive name against the assay's barcoding kit; a kit
                // with a null name skips this check.
                if (null != rdxKitInfo.getName() && !rdxKitInfo.getName().equals(assaybarcodeSetName)) {
                    limsError.rejectValue("barcodeSet", DxEConstant.LimsException.BARCODE_SET_NOT_MAPPED_WITH_ASSAY.getValue());
                }
            } else {
                limsError.rejectValue("barcodeSet", DxEConstant.LimsException.BARCODE_SET_INVALID.getValue());
            }
        } else {
            limsError.rejectValue("barcodeSet", DxEConstant.LimsException.BARCODE_SET_MISSING.getValue());
            return null;
        }
        return barcodeDtoList;
    }

    /**
     * Check errors and throw exception.
     */
    private void checkErrorsAndThrowException() {
        // Validation errors take precedence: when both lists hold errors, only validationErrorList
        // is carried by the exception.
        if (validationErrorList.hasErrors()) {
            throw new RDXException(validationErrorList);
        }
        if (insertionErrorList.hasErrors()) {
            throw new RDXException(insertionErrorList);
        }

    }

    /**
     * Creates the plan run executor dto.
     *
     * @param planRunExecutionDto the plan run execution dto
     * @param planRunRequest the plan run request
     * @param planRunDto the plan run dto
     * @param errors the errors
     * @param rdxAssay the rdx assay
     */
    private void createPlanRunExecutorDto(PlanRunExecutionDto planRunExecutionDto, PlanRunRequest planRunRequest, PlanRunDto planRunDto, Errors errors, RdxAssay rdxAssay) {
        LOGGER.debug("........Start of createPlanRunExecutorDto() method.....");

        // The template kit barcode is used only when the assay has a template kit and the request
        // sends one; every other case gets an empty string.
        if (null != rdxAssay.getRdxKitinfoByTemplatekitId() && null != planRunRequest.getTemplateKitBarcode()) {
            planRunExecutionDto.setBarcode(planRunRequest.getTemplateKitBarcode());
        } else {
            planRunExecutionDto.setBarcode("");
        }
        if (null != planRunRequest.getTubeLabel()) {
            planRunExecutionDto.setTubeLabel(planRunRequest.getTubeLabel());
        } else {
            planRunExecutionDto.setTubeLabel("");
        }
        planRunExecutionDto.setIsEdit(false);
        // The id is read from planRunDto, so this must run after createPlanRun has stored the
        // plan.
        planRunExecutionDto.setId(planRunDto.getId());

        LOGGER.debug("........End of createPlanRunExecutorDto() method.....");
    }

    /**
     * Creates the librarybatch dto.
     *
     * @param libraryBatchRequest the library batch request
     * @param librarySpecimenDtoList the library specimen dto list
     * @param libraryBatchDto the library batch dto
     * @param rdxDnaBarcodeMap the rdx dna barcode map
     * @param rdxAssay the rdx assay
     * @param errors the errors
     */
    private void createLibrarybatchDto(LibraryBatchRequest libraryBatchRequest, List<LibrarySpecimenDto> librarySpecimenDtoList, LibraryBatchDto libraryBatchDto,
            Map<String, RdxDnabarcode> rdxDnaBarcodeMap, RdxAssay rdxAssay, Errors errors) {

        LOGGER.debug("........Start of createLibrarybatchDto() method.....");

        // The batch is tied to the assay by its database id.
        if (null != rdxAssay.getId()) {

            libraryBatchDto.setAssayId(rdxAssay.getId());
        }

        // Each kit barcode is copied only when the assay defines that kit and the request value is
        // not blank; otherwise the field stays unset rather than empty.
        if (null != rdxAssay.getRdxKitinfoByControlKitId()) {

            if (checkNotNullNoEmptyObject(libraryBatchRequest.getControlKitBarcode())) {
                libraryBatchDto.setControlKitBarcode(libraryBatchRequest.getControlKitBarcode());
            }
        }

        if (null != rdxAssay.getRdxKitinfoByLibrarykitId()) {

            if (checkNotNullNoEmptyObject(libraryBatchRequest.getLibraryKitBarcode())) {
                libraryBatchDto.setLibraryKitBarcode(libraryBatchRequest.getLibraryKitBarcode());
            }
        }

        if (null != rdxAssay.getRdxKitinfoByPanelKitId()) {
            if (checkNotNullNoEmptyObject(libraryBatchRequest.getPanelKitBarcode())) {
                libraryBatchDto.setPanelKitBarcode(libraryBatchRequest.getPanelKitBarcode());
            }
        }

        // Mutates the caller's list: the controls are appended after the sample libraries and the
        // same list object becomes the batch's library list.
        librarySpecimenDtoList.addAll(validateAndSetControls(libraryBatchRequest, rdxDnaBarcodeMap, rdxAssay, errors));

        libraryBatchDto.setLibrarySpecimenDtoLst(librarySpecimenDtoList);

        LOGGER.debug("........End of createLibrarybatchDto() method.....");

    }

    /**
     * Validate and set controls.
     *
     * @param libraryBatchRequest the library batch request
     * @param rdxDnaBarcodeMap the rdx dna barcode map
     * @param rdxAssay the rdx assay
     * @param errors the errors
     * @return the list
     */
    private List<LibrarySpecimenDto> validateAndSetControls(LibraryBatchRequest libraryBatchRequest, Map<String, RdxDnabarcode> rdxDnaBarcodeMap, RdxAssay rdxAssay, Errors errors) {

        boolean controlInvalid = false;
        List<LibrarySpecimenDto> librarybatchControlList = new ArrayList<LibrarySpecimenDto>();

        // The assay's expected control names (internal controls without a sequence) drive every
        // rule below.
        Set<String> controlList = getAssayControlNamesList(rdxAssay);
        // Rules: controls sent for an assay that has none are rejected; each sent name must be one
        // of the assay's names; names must not repeat; and together they must cover the assay's
        // set. When neither side has controls, an empty list is returned with no error.
        if (null != libraryBatchRequest.getControls() && null != libraryBatchRequest.getControls().getControl() && !libraryBatchRequest.getControls().getControl().isEmpty()) {
            if (controlList.isEmpty()) {
                errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.CONTROL_SHOULD_NOT_EXISTS.getValue());
            } else {

                Map<String, LibrarySpecimenDto> finalControlList = new HashMap<String, LibrarySpecimenDto>();
                for (Control control : libraryBatchRequest.getControls().getControl()) {

                    LibrarySpecimenDto librarySpecimenDto = new LibrarySpecimenDto();
                    // NA marks the entry as a control so createLibrarybatch skips it when listing
                    // library prep ids.
                    librarySpecimenDto.setSpecimenName("NA");

                    if (controlList.contains(control.getCName())) {
                        if (null != rdxDnaBarcodeMap) {
                            // The control's cValue is looked up among the locked barcodes of the
                            // batch's kit by idStr; an unknown value records an error but the
                            // control is still added without a barcode id.
                            if (null != rdxDnaBarcodeMap.get(control.getCValue())) {
                                librarySpecimenDto.setBarcodeId(rdxDnaBarcodeMap.get(control.getCValue()).getId());
                            } else {
                                errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.CONTROL_BARCODE_INVALID.getValue());
                            }
                        }

                        librarySpecimenDto.setLibraryType(control.getCName());
                        // Only the first control with a given name is counted in finalControlList;
                        // a repeat records CONTROL_NAME_UNIQUE yet is still added to the returned
                        // list.
                        if (null == finalControlList.get(control.getCName())) {
                            finalControlList.put(control.getCName(), librarySpecimenDto);
                        } else {
                            errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.CONTROL_NAME_UNIQUE.getValue());
                        }
                        librarybatchControlList.add(librarySpecimenDto);

                    } else {
                        // The message arguments are the assay's expected control names joined by
                        // commas and the assay name.
                        String args[] = { getCommaSeperatedValues(controlList), rdxAssay.getAssayName() };

                        errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.CONTROL_NAME_INVALID.getValue(), args, null);
                        controlInvalid = true;
                    }
                }

                // Skipped when any sent name was invalid, so only one kind of error is reported
                // for names. For example, with assay controls A and B, a request sending A twice
                // gives one distinct name against two expected and records both
                // CONTROL_NAME_UNIQUE and this mismatch.
                if (!controlInvalid && (controlList.size() != finalControlList.size())) {
                    String args[] = { getCommaSeperatedValues(controlList), rdxAssay.getAssayName() };
                    errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.ASSAY_CONTROLS_DOESNOT_MATCH.getValue(), args, null);
                }
            }
        } else if (!controlList.isEmpty()) {
            String args[] = { getCommaSeperatedValues(controlList), rdxAssay.getAssayName() };
            errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.CONTROL_DOES_NOT_EXISTS.getValue(),
                    args, null);
        }
        return librarybatchControlList;
    }

    /**
     * Creates the plan run dto.
     *
     * @param planRunRequest the plan run request
     * @param planRunDto the plan run dto
     * @param rdxAssay the rdx assay
     * @param rdxReportTemplate the rdx report template
     * @param errors the errors
     */
    private void createPlanRunDto(PlanRunRequest planRunRequest, PlanRunDto planRunDto, RdxAssay rdxAssay, RdxReportTemplate rdxReportTemplate, Errors errors) {
        LOGGER.debug("........Start of createPlanRunDto() method.....");

        // Absent notes and plan name become empty strings.
        if (null != planRunRequest.getPlanRunNotes()) {
            planRunDto.setNote(planRunRequest.getPlanRunNotes());
        } else {
            planRunDto.setNote("");
        }

        if (null != planRunRequest.getPlannedRunName()) {
            planRunDto.setPlanName(planRunRequest.getPlannedRunName());
        } else {
            planRunDto.setPlanName("");
        }

        if (null != rdxReportTemplate) {
            planRunDto.setRdxReportTemplateId(rdxReportTemplate.getId());
        }

        if (null != rdxAssay.getId()) {
            planRunDto.setAssayId(rdxAssay.getId());
        }

        // Requested prep ids are collected into a set, so a repeated id counts once in the size
        // comparison below.
        Set<Long> libraryPrepIds = new HashSet<Long>();
        List<PlanRunLibraryprepDto> planRunLibraryprepDtoList = new ArrayList<PlanRunLibraryprepDto>();
        Set<Integer> libraryPrepBatchIds = new HashSet<Integer>();
        if (null != planRunRequest.getLibraryPrepIDs() && null != planRunRequest.getLibraryPrepIDs().getLibraryPrepID() && !planRunRequest.getLibraryPrepIDs().getLibraryPrepID().isEmpty()) {
            Iterator<LibraryPrepID> iterator = planRunRequest.getLibraryPrepIDs().getLibraryPrepID().iterator();
            while (iterator.hasNext()) {
                LibraryPrepID libraryPrepId = iterator.next();
                libraryPrepIds.add(libraryPrepId.getValue());
            }
            // Every distinct requested id must be found: fewer rows than ids gives
            // LIBRARY_PREP_COUNT_DOES_NOT_MATCH, and no rows at all gives INVALID_LIBRARY_PREPS.
            List<RdxLibraryprep> rdxLibraryPrepList = libraryPrepDAO.getLibraryPrepList(libraryPrepIds);
            if (null != rdxLibraryPrepList && !rdxLibraryPrepList.isEmpty()) {
                if (rdxLibraryPrepList.size() == libraryPrepIds.size()) {
                    Iterator<RdxLibraryprep> libraryPrepIterator = rdxLibraryPrepList.iterator();
                    while (libraryPrepIterator.hasNext()) {
                        RdxLibraryprep rdxLibraryprep = libraryPrepIterator.next();
                        PlanRunLibraryprepDto planRunLibraryprepDto = new PlanRunLibraryprepDto();
                        planRunLibraryprepDto.setId(rdxLibraryprep.getId());
                        // The specimen id is carried as the string form of the database id, not
                        // the LIMS sample ID.
                        planRunLibraryprepDto.setSpecimenId(String.valueOf(rdxLibraryprep.getRdxSpecimen().getId()));
                        List<PlanRunLibraryDto> planRunLibraryDtoList = new ArrayList<PlanRunLibraryDto>();
                        Iterator<RdxLibrary> libraryIterator = rdxLibraryprep.getRdxLibraries().iterator();
                        while (libraryIterator.hasNext()) {
                            RdxLibrary rdxLibrary = libraryIterator.next();
                            PlanRunLibraryDto planRunLibraryDto = new PlanRunLibraryDto();
                            planRunLibraryDto.setId(rdxLibrary.getId());
                            planRunLibraryDto.setLibraryName(rdxLibrary.getLibraryName());
                            planRunLibraryDto.setLibraryType(rdxLibrary.getLibraryType());
                            BarcodeDto barcodeDto = new BarcodeDto();
                            // Each library's barcode is copied field by field, with its state
                            // shown as the allowed state's display value.
                            barcodeDto.setId(rdxLibrary.getRdxDnabarcode().getId());
                            barcodeDto.setIdStr(rdxLibrary.getRdxDnabarcode().getIdStr());
                            barcodeDto.setName(rdxLibrary.getRdxDnabarcode().getName());
                            barcodeDto.setSequence(rdxLibrary.getRdxDnabarcode().getSequence());

                            barcodeDto.setState(rdxLibrary.getRdxDnabarcode().getRdxAllowedState().getDisplayValue());
                            planRunLibraryDto.setBarcode(barcodeDto);
                            planRunLibraryDtoList.add(planRunLibraryDto);

                        }
                        planRunLibraryprepDto.setLibraries(planRunLibraryDtoList);
                        // The batch of every prep is collected so the control check below can
                        // require a single batch.
                        libraryPrepBatchIds.add(rdxLibraryprep.getRdxLibraryBatch().getId());
                        planRunLibraryprepDtoList.add(planRunLibraryprepDto);
                    }

                    // Set before the control checks, so the library preps are already on the DTO
                    // if a control error returns early.
                    planRunDto.setPlanRunLibraryprepDtoList(planRunLibraryprepDtoList);

                    List<PlanRunControlDto> planControlDtoList = new ArrayList<PlanRunControlDto>();

                    Set<String> controlList = getAssayControlNamesList(rdxAssay);
                    // Control barcodes are needed only for assays that expect controls; other
                    // assays get an empty control list.
                    if (null != controlList && !controlList.isEmpty()) {
                        if (!libraryPrepBatchIds.isEmpty()) {
                            // Controls live on a batch, so all preps must come from one: for
                            // example preps 5 and 9 from batches 2 and 3 give two batch ids,
                            // record SAME_LIBRARYPREP_EXISTS_FOR_ASSAY and return without a
                            // control list.
                            if (libraryPrepBatchIds.size() != 1) {
                                errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.LimsException.SAME_LIBRARYPREP_EXISTS_FOR_ASSAY.getValue());

                                return;
                            }
                        }
                        // The set holds exactly one id here, since each fetched prep added its
                        // batch id and the check above rejected more than one, so the loop leaves
                        // batchId equal to that id.
                        Integer batchId = 0;
                        Iterator<Integer> iterator1 = libraryPrepBatchIds.iterator();
                        while (iterator1.hasNext()) {
                            batchId = iterator1.next();
                        }
                        try {
                            RdxLibraryBatch rdxLibrarybatch = libraryBatchDAO.getById(RdxLibraryBatch.class, batchId);
                            Set<RdxBatchControlsBarcode> rdxBatchControlsBarcodeSet = rdxLibrarybatch.getRdxBatchControlsBarcodes();
                            Iterator<RdxBatchControlsBarcode> iterator2 = rdxBatchControlsBarcodeSet.iterator();
                            while (iterator2.hasNext()) {
                                RdxBatchControlsBarcode rdxBatchControlsBarcode = iterator2.next();
                                PlanRunControlDto planRunControlDto = new PlanRunControlDto();
                                BarcodeDto barcodeDto = new BarcodeDto();
                                barcodeDto.setId(rdxBatchControlsBarcode.getRdxDnabarcode().getId());

                                planRunControlDto.setBarcodeDto(barcodeDto);

                                // Only a barcode with an internal control gets a control id and
                                // the internal-control type; other batch control barcodes carry
                                // only their barcode id.
                                if (null != rdxBatchControlsBarcode.getRdxInternalcontrol()) {
                                    planRunControlDto.setId(rdxBatchControlsBarcode.getRdxInternalcontrol().getId());
                                    planRunControlDto.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());
                                }

                                planControlDtoList.add(planRunControlDto);
                            }
                        } catch (GRDatabaseException | GREntityNotFoundException e) {
                            LOGGER.error("ERROR : ", e);
                            errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.LimsException.EXCEPTION_WHILE_FACING_LIBRARY_BATCH.getValue());
                            return;
                        }
                    }
                    planRunDto.setPlanRunControlDtoList(planControlDtoList);
                } else {
                    errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.LimsException.LIBRARY_PREP_COUNT_DOES_NOT_MATCH.getValue());

                    return;
                }
            } else {
                errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.LimsException.INVALID_LIBRARY_PREPS.getValue());

                return;
            }
        } else {
            errors.rejectValue("planRunLibraryprepDtoList", DxEConstant.LimsException.NO_LIBRARY_PREP_EXISTS.getValue());

            return;
        }

        LOGGER.debug("........End of createPlanRunDto() method.....");
    }

    /**
     * Gets the comma seperated values.
     *
     * @param controlNames the control names
     * @return the String containing comma separated values
     */
    private String getCommaSeperatedValues(Set<String> controlNames) {

        String controlName = null;

        // Joins the names with commas and then drops the trailing one, so names A and B give
        // "A,B"; their order follows HashSet iteration and is not fixed. A null or empty set gives
        // an empty string.
        StringBuffer controls = new StringBuffer();
        if (null != controlNames && !controlNames.isEmpty()) {
            Iterator<String> iterator = controlNames.iterator();
            while (iterator.hasNext()) {
                controlName = iterator.next();
                controls.append(controlName);
                controls.append(",");
            }

            if (controls.length() > 0) {
                return controls.substring(0, controls.length() - 1);
            }

        }

        return "";
    }

    /**
     * Convert from lims object to specimen dto.
     *
     * @param sample the sample
     * @param error the error
     * @param rdxAssay the rdx assay
     * @return the specimen dto
     */
    private SpecimenDto convertFromLimsObjectToSpecimenDto(Sample sample, Errors error, RdxAssay rdxAssay) {

        LOGGER.debug("........Start of convertFromLimsObjectToSpecimenDto() method.....");

        SpecimenDto specimenDto = new SpecimenDto();

        // Absent text fields become empty strings so the stored specimen always has a value for
        // them.
        if (null != sample.getCollectionDate()) {
            specimenDto.setCollectionDate(sample.getCollectionDate());
        } else {
            specimenDto.setCollectionDate("");
        }
        if (null != sample.getGender()) {
            // Gender must be Male, Female or Unknown ignoring case; any other value is still
            // copied onto the DTO but records INVALID_GENDER, which stops the batch at the next
            // check.
            if (sample.getGender().equalsIgnoreCase("Male") || sample.getGender().equalsIgnoreCase("Female") || sample.getGender().equalsIgnoreCase("Unknown")) {
                specimenDto.setGender(sample.getGender());
            } else {
                specimenDto.setGender(sample.getGender());
                error.rejectValue("gender", DxEConstant.LimsException.INVALID_GENDER.getValue());

            }
        } else {
            specimenDto.setGender("");
        }

        if (null != sample.getSampleNotes()) {
            specimenDto.setNotes(sample.getSampleNotes());
        } else {
            specimenDto.setNotes("");
        }

        if (null != sample.getOrderingPhysician()) {
            specimenDto.setOrderingPhysician(sample.getOrderingPhysician());
        } else {
            specimenDto.setOrderingPhysician("");
        }

        if (null != sample.getPatientID()) {
            specimenDto.setPatientId(sample.getPatientID());
        } else {
            specimenDto.setPatientId("");
        }

        if (null != sample.getRefernceInterval()) {
            specimenDto.setReferenceInterval(sample.getRefernceInterval());
        } else {
            specimenDto.setReferenceInterval("");
        }

        if (null != sample.getSampleCondition()) {
            specimenDto.setSpecimenCondition(sample.getSampleCondition());
        } else {
            specimenDto.setSpecimenCondition("");
        }

        // The sample ID becomes the specimen ID, and createLibrarybatch uses it to link libraries
        // to the stored specimen.
        if (null != sample.getSampleID()) {
            specimenDto.setSpecimenId(sample.getSampleID());
        } else {
            specimenDto.setSpecimenId("");
        }

        if (null != sample.getSampleSource()) {
            specimenDto.setSpecimenSource(sample.getSampleSource());
        } else {
            specimenDto.setSpecimenSource("");
        }
        // The extraction kit barcode is copied only when the assay has an extraction kit and the
        // value is not blank; otherwise it stays unset.
        if (null != rdxAssay.getRdxKitinfoByExtractionKitId()) {
            if (null != sample.getExtractionKitBarcode() && sample.getExtractionKitBarcode().trim().length() > 0) {
                specimenDto.setExtractionKit(sample.getExtractionKitBarcode());
            }
        }

        if (null != sample.getDateofBirth()) {
            specimenDto.setDateOfBirth(sample.getDateofBirth());
        } else {
            specimenDto.setDateOfBirth("");
        }

        if (null != sample.getSampleType()) {
            specimenDto.setSampleType(sample.getSampleType());
        } else {
            specimenDto.setSampleType("");
        }

        // Percentages are stored as their String.valueOf text, or an empty string when absent.
        if (null != sample.getPercentCellularity()) {
            specimenDto.setTumorCellularity(String.valueOf(sample.getPercentCellularity()));
        } else {
            specimenDto.setTumorCellularity("");
        }

        if (null != sample.getPercentNecrosis()) {
            specimenDto.setNecrosis(String.valueOf(sample.getPercentNecrosis()));
        } else {
            specimenDto.setNecrosis("");
        }

        List<SpecimenAttributeDto> specimenAttributeDtoList = new ArrayList<SpecimenAttributeDto>();
        // The attribute definitions are fetched only for samples that send attributes, once per
        // such sample.
        if (null != sample.getAttribute() && !sample.getAttribute().isEmpty()) {

            List<RdxSpecimenAttributes> specimenAttributesList = specimenAttributesDAO.getCustomAndNonObsoluteSpecimenAttributes();

            Map<String, RdxSpecimenAttributes> specimenAttributeMap = specimenAttributeNameToObjectMapping(specimenAttributesList);

            for (Attribute attribute : sample.getAttribute()) {

                // Each attribute needs a non-blank name that exactly matches a fetched definition;
                // an unknown name records an error with the name as its argument, and a blank name
                // records its own error.
                if (null != attribute.getCustomName() && attribute.getCustomName().trim().length() > 0) {
                    if (null != specimenAttributeMap.get(attribute.getCustomName())) {
                        SpecimenAttributeDto specimenAttributeDto = new SpecimenAttributeDto();
                        specimenAttributeDto.setAttributeId(specimenAttributeMap.get(attribute.getCustomName()).getId());
                        specimenAttributeDto.setValue(attribute.getCustomValue());
                        specimenAttributeDto.setAttributeName(attribute.getCustomName());
                        specimenAttributeDtoList.add(specimenAttributeDto);
                    } else {

                        Object args[] = { attribute.getCustomName() };

                        error.rejectValue("specimenAttributes", DxEConstant.LimsException.SPECIMEN_ATTRIBUTE_NAME_INVALID.getValue(), args, null);
                    }

                } else {
                    error.rejectValue("specimenAttributes", DxEConstant.LimsException.SPECIMEN_CUSTOM_ATTRIBUTE_NAME_BLANK.getValue());

                }
            }
        }

        specimenDto.setSpecimenAttributes(specimenAttributeDtoList);

        LOGGER.debug("........End of convertFromLimsObjectToSpecimenDto() method.....");

        return specimenDto;
    }

    /**
     * Specimen attribute name to object mapping.
     *
     * @param specimenAttributesList the specimen attributes list
     * @return the map
     */
    private Map<String, RdxSpecimenAttributes> specimenAttributeNameToObjectMapping(List<RdxSpecimenAttributes> specimenAttributesList) {

        // Keyed by attribute name; if two definitions share a name, the later one wins.
        Map<String, RdxSpecimenAttributes> nameToObjectMapping = new HashMap<String, RdxSpecimenAttributes>();
        if (null != specimenAttributesList && !specimenAttributesList.isEmpty()) {

            Iterator<RdxSpecimenAttributes> iterator = specimenAttributesList.iterator();
            while (iterator.hasNext()) {
                RdxSpecimenAttributes rdxSpecimenAttributes = iterator.next();
                nameToObjectMapping.put(rdxSpecimenAttributes.getAttributeName(), rdxSpecimenAttributes);
            }

        }
        return nameToObjectMapping;
    }

    /**
     * Barcode name to object mapping.
     *
     * @param barcodeList the barcode list
     * @return the map
     */
    private Map<String, RdxDnabarcode> barcodeNameToObjectMapping(List<RdxDnabarcode> barcodeList) {

        // Keyed by idStr rather than name, because that is the identifier requests use; never
        // returns null, and gives an empty map for a null or empty list.
        Map<String, RdxDnabarcode> rdxDnaBarCodeMap = new HashMap<String, RdxDnabarcode>();

        if (null != barcodeList && !barcodeList.isEmpty()) {

            Iterator<RdxDnabarcode> iterator = barcodeList.iterator();
            while (iterator.hasNext()) {
                RdxDnabarcode rdxDnabarcode = iterator.next();
                rdxDnaBarCodeMap.put(rdxDnabarcode.getIdStr(), rdxDnabarcode);
            }
        }

        return rdxDnaBarCodeMap;
    }

    /**
     * Convert from lims object to library specimen dto.
     *
     * @param libraryPrep the library prep
     * @param rdxDnaBarcodeMap the rdx dna barcode map
     * @param specimenName the specimen name
     * @param rdxAssay the rdx assay
     * @param errors the errors
     * @param libraryBatchDto the library batch dto
     * @param tumorCellularity the tumor cellularity
     * @return the list
     */
    private List<LibrarySpecimenDto> convertFromLimsObjectToLibrarySpecimenDto(LibraryPrep libraryPrep, Map<String, RdxDnabarcode> rdxDnaBarcodeMap, String specimenName, RdxAssay rdxAssay,
            Errors errors, LibraryBatchDto libraryBatchDto, String tumorCellularity) {

        LOGGER.debug("........Start of convertFromLimsObjectToLibraryPrepDto() method.....");

        boolean dnaLibrary = false;
        boolean rnaLibrary = false;
        int libraryCount = 0;

        List<LibrarySpecimenDto> librarySpecimenDtoList = new ArrayList<LibrarySpecimenDto>();

        // An empty barcode map means the kit has no locked barcodes, so every library of the
        // sample is rejected with BARCODE_SET_INVALID.
        if (null != rdxDnaBarcodeMap && !rdxDnaBarcodeMap.isEmpty()) {

            List<Library> libraries = libraryPrep.getLibrary();

            // Each library needs a DNA or RNA type (ignoring case) and a barcode ID present in the
            // map; the first failure records an error and returns the libraries built so far,
            // leaving the rest of this sample unchecked.
            for (Library library : libraries) {
                LibrarySpecimenDto librarySpecimenDto = new LibrarySpecimenDto();
                if (null != specimenName) {
                    librarySpecimenDto.setSpecimenName(specimenName);
                }

                // Copied onto every library of the sample, together with the specimen name used
                // later for linking.
                if (null != tumorCellularity) {
                    librarySpecimenDto.setTumorCellularity(tumorCellularity);
                }

                if (library.getLibraryType() != null && library.getLibraryType().equalsIgnoreCase(DxConstants.LibraryType.DNA.getValue())) {
                    librarySpecimenDto.setLibraryType(library.getLibraryType());
                    dnaLibrary = true;
                    libraryCount++;
                } else if (library.getLibraryType() != null && library.getLibraryType().equalsIgnoreCase(DxConstants.LibraryType.RNA.getValue())) {
                    librarySpecimenDto.setLibraryType(library.getLibraryType());
                    rnaLibrary = true;
                    libraryCount++;
                } else {

                    librarySpecimenDto.setLibraryType("");
                    errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.INVALID_LIBRARY_TYPE.getValue());

                    return librarySpecimenDtoList;
                }

                if (library.getLibraryName() != null) {
                    librarySpecimenDto.setLibraryName(library.getLibraryName());
                } else {
                    librarySpecimenDto.setLibraryName("");
                }
                if (library.getInputQuantity() != null) {
                    librarySpecimenDto.setInputQuantity(String.valueOf(library.getInputQuantity()));
                } else {
                    librarySpecimenDto.setInputQuantity("");
                }
                if (null != rdxDnaBarcodeMap && !rdxDnaBarcodeMap.isEmpty()) {
                    if (library.getBarcodeID() == null) {
                        errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.BARCODE_ID_BLANK.getValue());

                        return librarySpecimenDtoList;
                    } else {
                        if (null == rdxDnaBarcodeMap.get(library.getBarcodeID())) {
                            errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.BARCODE_ID_INVALID.getValue());

                            return librarySpecimenDtoList;
                        } else {
                            librarySpecimenDto.setBarcodeId(rdxDnaBarcodeMap.get(library.getBarcodeID()).getId());
                        }
                    }
                }

                librarySpecimenDtoList.add(librarySpecimenDto);
            }

            // After the loop, the libraries are checked against the assay's application: DNA needs
            // a DNA library and exactly one library, DNA and RNA needs both types and exactly two,
            // and RNA needs an RNA library and exactly one. A null application skips all checks.
            boolean properLibraryCountExists = false;

            String applicationType = rdxAssay.getApplication();
            String libraryTypeMessage = null;
            // Example: a DNA assay sent a DNA and an RNA library has the DNA type present but a
            // count of 2, so no type message is set and the count error below is recorded; an
            // application value matching none of the three also ends in the count error.
            if (applicationType != null) {
                if (DxConstants.LibraryType.DNA.getValue().equals(applicationType)) {
                    if (!dnaLibrary) {
                        // The missing-type text is resolved through rdxMessageSource and passed as
                        // the first argument of the error.
                        libraryTypeMessage = getMessage(DxEConstant.LimsException.ONE_DNA_LIBRARY.getValue());
                    } else {
                        if (libraryCount == 1) {
                            properLibraryCountExists = true;
                            // The prep type is written onto the shared batch DTO, so with several
                            // samples the last valid sample sets it.
                            libraryBatchDto.setLibraryPrepType(DxConstants.LibraryType.DNA.getValue());
                        }
                    }
                } else if (DxConstants.LibraryType.DNARNA.getValue().equals(applicationType)) {
                    if (!dnaLibrary || !rnaLibrary) {
                        libraryTypeMessage = getMessage(DxEConstant.LimsException.ONE_DNA_AND_ONE_RNA_LIBRARY.getValue());
                    } else {
                        if (libraryCount == 2) {
                            properLibraryCountExists = true;
                            libraryBatchDto.setLibraryPrepType(DxConstants.LibraryType.DNARNA.getValue());
                        }
                    }
                } else if (DxConstants.LibraryType.RNA.getValue().equals(applicationType)) {
                    if (!rnaLibrary) {
                        libraryTypeMessage = getMessage(DxEConstant.LimsException.ONE_RNA_LIBRARY.getValue());
                    } else {
                        if (libraryCount == 1) {
                            properLibraryCountExists = true;
                            libraryBatchDto.setLibraryPrepType(DxConstants.LibraryType.RNA.getValue());
                        }
                    }
                }

                if (null != libraryTypeMessage && libraryTypeMessage.length() > 0) {

                    Object args[] = { libraryTypeMessage, rdxAssay.getAssayName() };

                    errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.INVALID_LIBRARIES_FOR_ASSAY.getValue(), args, null);

                    return librarySpecimenDtoList;
                }

                if (!properLibraryCountExists) {

                    Object args[] = { libraryTypeMessage, rdxAssay.getAssayName() };

                    errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.INVALID_LIBRARIES_COUNT_FOR_ASSAY.getValue(), args, null);

                    return librarySpecimenDtoList;
                }
            }

            LOGGER.debug("........End of convertFromLimsObjectToLibraryPrepDto() method.....");

            return librarySpecimenDtoList;
        } else {

            errors.rejectValue("librarySpecimenDtoLst", DxEConstant.LimsException.BARCODE_SET_INVALID.getValue());

        }
        return librarySpecimenDtoList;
    }

    /**
     * Merge errors.
     *
     * @param rdxExcpetion the rdx excpetion
     * @param obj the obj
     */
    private void mergeErrors(RDXException rdxExcpetion, Object obj) {

        // An exception carrying Errors objects is merged into validationErrorList; one carrying
        // only an error code becomes a global error in insertionErrorList on a holder over obj;
        // one with neither leaves both lists unchanged, so the caller's next check does not throw
        // for it.
        if (null != rdxExcpetion.getErrors()) {

            Iterator<Errors> iterator = rdxExcpetion.getErrors().iterator();
            while (iterator.hasNext()) {
                Errors errors = iterator.next();
                validationErrorList.addAllErrors(errors);
            }

        } else {

            if (null != rdxExcpetion.getRdxErrorCode()) {
                Errors errors = createErrors(obj, DEFAULT_OBJECT);
                errors.reject(rdxExcpetion.getRdxErrorCode());
                insertionErrorList.addAllErrors(errors);
                // The message is resolved only for the debug log; with no default message given,
                // an unknown key makes MessageSource throw NoSuchMessageException.
                String errorMessage = rdxMessageSource.getMessage(MESSAGE_PREFIX + rdxExcpetion.getRdxErrorCode(), rdxExcpetion.getErrArguments(), Locale.getDefault());
                LOGGER.debug("insertionErrorList -->" + errorMessage);
            }

        }

    }

    /**
     * Gets the message.
     *
     * @param errorCode the error code
     * @return the message
     */
    private String getMessage(String errorCode) {
        // No arguments and no default message: the key must exist or MessageSource throws
        // NoSuchMessageException.
        return rdxMessageSource.getMessage(MESSAGE_PREFIX + errorCode, null, Locale.getDefault());

    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public void getPlanStatus(String planName, LimsStatusReponse limsStatusReponse) {
        LOGGER.debug("-----Start of getPlanStatus() method in Service---------");
        String folderPath = null;
        String status = null;
        LibraryPrepResult libraryPrepResult = null;
        NameValueDto runStatus = null;
        // A blank plan name only adds a log message; mode and plan name stay unset on the
        // response.
        if (null != planName && planName.trim().length() > 0) {
            limsStatusReponse.setMode(serverMode);
            limsStatusReponse.setPlannedRunName(planName);

            List<RdxExperiment> rdxExperminentList = experimentDAO.getExperimentByName(planName);

            if (null != rdxExperminentList && !rdxExperminentList.isEmpty()) {
                Iterator<RdxExperiment> iterator = rdxExperminentList.iterator();

                while (iterator.hasNext()) {
                    RdxExperiment rdxExperiment = iterator.next();
                    // Set once per experiment, so when several experiments share the name the last
                    // one's short code is kept, while the library prep results of all of them are
                    // added.
                    limsStatusReponse.setPlanShortCode(rdxExperiment.getPlanShortId());
                    if (null != rdxExperiment && null != rdxExperiment.getRdxExperimentLibrarypreps() && !rdxExperiment.getRdxExperimentLibrarypreps().isEmpty()) {
                        Iterator<RdxExperimentLibraryprep> libraryPrepIterator = rdxExperiment.getRdxExperimentLibrarypreps().iterator();
                        while (libraryPrepIterator.hasNext()) {
                            // One result per experiment library prep, holding the LIMS output
                            // folder, the instrument status, the prep id and the specimen's LIMS
                            // ID.
                            libraryPrepResult = new LibraryPrepResult();
                            RdxExperimentLibraryprep rdxExperimentLibraryprep = libraryPrepIterator.next();

                            folderPath = dxAnalysisWorkflowServiceHelper.getLIMSFolderPath(rdxExperimentLibraryprep);

                            runStatus = dataServiceHelper.getCurrentInstrumentStatus(rdxExperimentLibraryprep);
                            if (null != runStatus) {
                                // The status is the value alone when the status has no name,
                                // otherwise the name and value joined by a space, so name Name and
                                // value Value give "Name Value"; with no status, the result has no
                                // status at all.
                                if (null == runStatus.getName()) {
                                    status = runStatus.getValue();
                                } else {
                                    status = runStatus.getName() + " " + runStatus.getValue();
                                }
                                libraryPrepResult.setStatus(status);
                            }
                            if (null != folderPath) {
                                libraryPrepResult.setOutputPath(folderPath);
                            }
                            libraryPrepResult.setLibraryPrepId(rdxExperimentLibraryprep.getRdxLibraryprep().getId());
                            libraryPrepResult.setSpecimenID(rdxExperimentLibraryprep.getRdxSpecimen().getSpecimenId());

                            limsStatusReponse.getLibraryPrepResult().add(libraryPrepResult);
                        }
                    } else {
                        limsStatusReponse.getLogMessages().getMessage().add("No LibraryPrep exists for PlanName [" + planName + "]");
                        LOGGER.debug("No LibraryPrep exists for PlanName [" + planName + "]");
                    }
                }
            } else {
                limsStatusReponse.getLogMessages().getMessage().add("Invalid PlanName [" + planName + "]");
                LOGGER.debug("Invalid PlanName [" + planName + "]");
            }
        } else {
            limsStatusReponse.getLogMessages().getMessage().add("Plan Name not specified.");
            LOGGER.debug("Invalid PlanName [" + planName + "]");
        }

        LOGGER.debug("-----End of getPlanStatus() method in Service---------");
    }

    /**
     * Gets the assay control names list.
     *
     * @param rdxAssay the rdx assay
     * @return the assay control names list
     */
    private Set<String> getAssayControlNamesList(RdxAssay rdxAssay) {
        // Only internal controls whose sequence is null or empty count as assay controls, so
        // controls with a sequence are never asked for in a request; the set also drops repeated
        // names.
        Set<String> controlnamesList = new HashSet<String>();

        Set<RdxAssayControl> rdxAssayControlList = rdxAssay.getRdxAssayControlSet();
        if (null != rdxAssayControlList && rdxAssayControlList.size() > 0) {
            Iterator<RdxAssayControl> iterator = rdxAssayControlList.iterator();
            while (iterator.hasNext()) {
                RdxAssayControl rdxAssayControl = iterator.next();
                if (null != rdxAssayControl.getRdxInternalcontrol() && (null == rdxAssayControl.getRdxInternalcontrol().getSequence() ||
                        rdxAssayControl.getRdxInternalcontrol().getSequence().equals(""))) {
                    controlnamesList.add(rdxAssayControl.getRdxInternalcontrol().getName());
                }
            }
        }

        return controlnamesList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public BarcodeSetList getBarcodeSetList() {
        BarcodeSetList barcodeSetList = new BarcodeSetList();
        LOGGER.debug("Start of getBarcodeSetList method..");
        try {
            barcodeSetList.setMode(serverMode);
            // Only kits of type BarcodeKit are listed, and each one is listed even when it has no
            // locked barcodes.
            List<RdxKitinfo> rdxKitinfoList = kitInfoDAO.getKitInfoByType("BarcodeKit");
            List<RdxDnabarcode> rdxDnaBarcodeList = new ArrayList<RdxDnabarcode>();

            Map<String, Object> params = null;
            if (null != rdxKitinfoList && !rdxKitinfoList.isEmpty()) {

                Iterator<RdxKitinfo> iterator = rdxKitinfoList.iterator();
                while (iterator.hasNext()) {
                    RdxKitinfo rdxKitinfo = iterator.next();

                    params = new HashMap<String, Object>();
                    params.put("rdxKitinfo.name", rdxKitinfo.getName());
                    params.put("rdxAllowedState.value", "Locked");
                    // Barcodes are queried by the kit name under the "rdxKitinfo.name" key, as in
                    // getBarcodeList.
                    rdxDnaBarcodeList = barcodeDAO.getList(RdxDnabarcode.class, params);
                    BarcodeSet barcodeSet = new BarcodeSet();
                    if (null != rdxDnaBarcodeList && !rdxDnaBarcodeList.isEmpty()) {
                        Iterator<RdxDnabarcode> dnaIterator = rdxDnaBarcodeList.iterator();
                        while (dnaIterator.hasNext()) {
                            RdxDnabarcode rdxDnabarcode = dnaIterator.next();
                            Barcode barcode = new Barcode();
                            // The barcode's name in the response is its idStr, which is the value
                            // a client must send back as a library BarcodeID or control cValue.
                            barcode.setName(rdxDnabarcode.getIdStr());
                            barcode.setBarcodeId(rdxDnabarcode.getId());
                            barcode.setSequence(rdxDnabarcode.getSequence());
                            barcodeSet.getBarcode().add(barcode);
                        }
                    }
                    barcodeSet.setBarcodeSetName(rdxKitinfo.getName());
                    barcodeSet.setBarcodeSetId(rdxKitinfo.getId());
                    barcodeSetList.getBarcodeSet().add(barcodeSet);
                }
            }
            LOGGER.debug("End of getBarcodeSetList method..");
        } catch (RDXException e) {
            LOGGER.error("Exception occured while fetching BarcodeSet List with message : ", e);
        }
        return barcodeSetList;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public ReportingTemplateList getReportTemplates() {
        LOGGER.debug("Start of getReportTemplates method..");
        ReportingTemplateList reportingTemplateList = new ReportingTemplateList();
        try {
            reportingTemplateList.setMode(serverMode);

            Map<String, Object> params = new HashMap<String, Object>();

            // An empty criteria map is used to load assays, which are then indexed by id for the
            // template lookups below.
            List<RdxAssay> assayList = assayDAO.getList(RdxAssay.class, params);

            Map<Integer, RdxAssay> assayMap = getAssayIdToObjectMapping(assayList);

            List<RdxReportTemplate> reportTemplates = rdxReportTemplateDAO.getRdxReportTemplates();

            if (null != reportTemplates && !reportTemplates.isEmpty()) {
                Iterator<RdxReportTemplate> rdxReportTemplateIterator = reportTemplates.iterator();
                while (rdxReportTemplateIterator.hasNext()) {
                    RdxReportTemplate rdxReportTemplate = rdxReportTemplateIterator.next();
                    ReportingTemplate reportingTemplate = new ReportingTemplate();
                    reportingTemplate.setId(rdxReportTemplate.getId());
                    reportingTemplate.setName(rdxReportTemplate.getName());

                    // The assay map is keyed by assay id; a template without an assay gets no name.
                    Integer assayId = rdxReportTemplate.getRdxAssay() == null ? null : rdxReportTemplate.getRdxAssay().getId();
                    // A template whose assay is not in the map is still returned, without an assay
                    // name, and the miss is logged.
                    if (null != assayMap.get(assayId)) {
                        reportingTemplate.setAssayName(assayMap.get(assayId).getAssayDisplayedName());
                    } else {
                        LOGGER.error("Assay not found for Reporting Template : " + rdxReportTemplate.getName());
                    }

                    reportingTemplateList.getReportingTemplate().add(reportingTemplate);
                }
            }

        } catch (RDXException re) {
            LOGGER.error("Exception occured while fetching reporting tempalte list with message : ", re);
        }
        LOGGER.debug("End of getReportTemplates method..");
        return reportingTemplateList;
    }

    /**
     * Gets the assay id to object mapping.
     *
     * @param assayList the assay list
     * @return the assay id to object mapping
     */
    private Map<Integer, RdxAssay> getAssayIdToObjectMapping(List<RdxAssay> assayList) {

        // Keyed by assay id; if two assays share an id, the later one wins.
        Map<Integer, RdxAssay> assayMap = new HashMap<Integer, RdxAssay>();

        if (null != assayList && !assayList.isEmpty()) {

            Iterator<RdxAssay> iterator = assayList.iterator();

            while (iterator.hasNext()) {
                RdxAssay rdxAssay = iterator.next();
                assayMap.put(rdxAssay.getId(), rdxAssay);
            }
        }

        return assayMap;
    }

    /**
     * Check if no null no empty object exists.
     *
     * @param obj the String
     * @return true, if it is not empty
     */
    private boolean checkNotNullNoEmptyObject(String obj) {
        // Whitespace counts as empty, so "  " gives false.
        if (null != obj && obj.trim().length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks if assay requires reporting template.
     *
     * @param rdxAssay the rdx assay
     * @return true, if is reporting template is required.
     */
    private boolean isReportingTemplateRequired(RdxAssay rdxAssay) {
        // A null assay needs no template.
        if (rdxAssay != null) {
            // A template is required unless the workflow's application type is DNA generic or
            // metagenomics (ignoring case) or its version name equals the IR36 workflow version
            // constant.
            if (!rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType().equalsIgnoreCase(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue())
                    && !rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType().equalsIgnoreCase(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue())
                    && !DxConstants.WorkflowVersion.IR36.getValue().equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())) {
                return true;
            }
        }

        return false;
    }

}
