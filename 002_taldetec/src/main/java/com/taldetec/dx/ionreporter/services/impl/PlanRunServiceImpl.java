/*
 * Manages sequencing plan runs stored as RdxExperiment entities: creating them from library
 * preparations and controls, listing and reviewing them, executing them with a scanned kit
 * barcode, editing their library set, and deleting them. Each write runs its validator first, then
 * builds or changes an entity graph that is saved with experimentDAO.saveOrUpdate and flushed, so
 * version and database conflicts surface inside the method and are mapped to RDXException codes.
 * Creation, execution and editing share the experiment's library-prep link set: creation fills it,
 * execution adds one result and rig result per link, and editing diffs it against the request by
 * specimen id and batch id. Read methods turn entities into DTOs through ObjectConversionUtil and
 * wrap paged lists in PageImpl.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.PlanRunService;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunEditDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunExecutionDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunReportTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunReturnAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunViewDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.helpers.ControlsProviderServiceHelper;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SearchUtils;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.validators.PlanRunAddLibraryValidator;
import com.taldetec.dx.ionreporter.services.validators.PlanRunDeleteValidator;
import com.taldetec.dx.ionreporter.services.validators.PlanRunExecutionValidator;
import com.taldetec.dx.ionreporter.services.validators.PlanRunValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.BarcodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentControlsBarcodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentKitDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxResultDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigResultDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.impl.BatchDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxBatchControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Registered as the Spring bean named planRunService. Collaborators are field-injected, so the
 * class keeps no per-call state, and each transactional method uses REQUIRED, joining the caller's
 * transaction when one is open.
 */
@Service("planRunService")
public class PlanRunServiceImpl implements PlanRunService
{

  private static final Logger LOGGER = Logger.getLogger( PlanRunServiceImpl.class.getName() );

  /**
   * Used for more than experiments: it also loads specimens by id when links are created and
   * deletes library-prep links during an edit.
   */
  @Autowired
  private ExperimentDAO experimentDAO;

  @Autowired
  private PlanRunValidator planRunValidator;

  @Autowired
  private PlanRunExecutionValidator planRunExecutionValidator;

  @Autowired
  private AssayDAO assayDAO;

  @Autowired
  private BatchDAO batchDAO;

  @Autowired
  private BarcodeDAO barcodeDAO;

  @Autowired
  private ExperimentChipsDAO experimentChipsDAO;

  @Autowired
  private RdxResultDAO rdxResultDAO;

  @Autowired
  private ExperimentKitDAO experimentKitDAO;

  @Autowired
  private RigResultDAO rigResultDAO;

  @Autowired
  private ExperimentLibraryprepDAO experimentLibraryprepDAO;

  @Autowired
  private LibraryPrepDAO libraryPrepDAO;

  @Autowired
  private InternalControlDAO internalControlDAO;

  @Autowired
  private KitInfoDAO kitInfoDAO;

  @Autowired
  private ExperimentControlsBarcodeDAO experimentControlsBarcodeDAO;

  @Autowired
  private NotesService notesService;

  @Autowired
  private PlanRunAddLibraryValidator planRunAddLibraryValidator;

  @Autowired
  private UtilService utilService;

  /**
   * Maps an assay's control set to controls keyed by unique name; getAssayControls uses that map
   * to decide which controls start checked.
   */
  @Autowired
  private ControlsProviderServiceHelper controlsProviderHelper;
  
  /**
   * Checks a scanned kit barcode against the assay's template kit info and splits it into named
   * fields; only setBarcodeInfoInExperimentKit uses it.
   */
  @Autowired
  private BarcodeValidationUtil barcodeValidationUtil;
  
  @Autowired
  private PlanRunDeleteValidator planRunDeleteValidator;

  /**
   * Validation runs before the try block, so a validator's exception reaches the caller as thrown.
   * Any failure after it is logged and rethrown as RDXException: a stale-version conflict gets the
   * stale code with the "Plan Run " option, and anything else gets the generic code.
   */
  @Override
  @Transactional (readOnly = false, propagation = Propagation.REQUIRED)
  @ChangeReason
  public void createPlanRun (PlanRunDto planRunDto)
  {
    planRunValidator.validate( planRunDto );

    try
    {
      // Plan creation object creation

      // The stored assay is used, so a plan executed in the same transaction (LIMS) sees its kits.
      RdxAssay rdxAssay = this.assayDAO.getAssayByUniqueId( planRunDto.getAssayId() );

      // The experiment is built in memory, including its library-prep and control links, and is
      // then saved with one saveOrUpdate call.
      RdxExperiment experiment = new RdxExperiment();
      experiment.setRdxAssay( rdxAssay );
      experiment.setDisplayName( planRunDto.getPlanName() );
      // The display name keeps the user's text, while planName swaps each space for an underscore;
      // for example "Lung Panel 2" becomes "Lung_Panel_2". Only the space character is replaced.
      experiment.setPlanName(planRunDto.getPlanName().replace( " ", "_"));
      // set report template
      Integer rdxReportTemplateId = planRunDto.getRdxReportTemplateId();
      if(rdxReportTemplateId != null)
      {
        // Only the id is set on a new RdxReportTemplate object, so the experiment refers to a
        // template row by key. A null id leaves the experiment with no template.
        RdxReportTemplate rdxReportTemplate = new RdxReportTemplate();
        rdxReportTemplate.setId(rdxReportTemplateId);
        experiment.setRdxReportTemplate(rdxReportTemplate);
      }

      String userId = this.utilService.getUserId();
      experiment.setCreatedById( userId );
      // This sets the flag that the experiment has notes. The note text itself is saved through
      // NotesService after the experiment has an id.
      if((planRunDto.getNote() != null) && !planRunDto.getNote().isEmpty())
      {
        experiment.setNotes(true );
      }

      RdxAllowedRunModes rdxAllowedRunModes = new RdxAllowedRunModes();
      // Every new plan gets the run mode value "pe", and RdxAllowedRunModes is referenced by that
      // value alone.
      rdxAllowedRunModes.setValue( "pe" );
      experiment.setRdxAllowedRunModes( rdxAllowedRunModes );
      experiment.setUpdatedDate( new Date() );
      experiment.setCreatedDate( new Date() );
      // The short id is drawn before the save, so the experiment carries it when persisted;
      // getUniqueShortCode describes the uniqueness check.
      experiment.setPlanShortId(this.getUniqueShortCode());

      // The assay must already be set on the experiment, because each library-prep link copies it
      // from there.
      createExperimentLibraryprepList(planRunDto,experiment);
  
      createExperimentControlsBarcodeList( planRunDto.getPlanRunControlDtoList(), experiment );

      // Saving first gives the experiment its generated id, and both the notes call and
      // planRunDto.setId below depend on that id.
      this.experimentDAO.saveOrUpdate( experiment );
      if((planRunDto.getNote() != null) && !planRunDto.getNote().trim().isEmpty())
      {
          // Notes are stored against the experiment id together with the RdxExperiment class,
          // which is the same key getNotes reads with.
          this.notesService.saveNotes( experiment.getId(), planRunDto.getNote(), RdxExperiment.class );
      }
      // The caller's DTO is updated in place, so it comes back holding the new id and short id.
      planRunDto.setId( experiment.getId() );
      planRunDto.setPlanShortId(experiment.getPlanShortId());
      // Flushing forces pending inserts inside the try, so a version or constraint failure is
      // caught and mapped here rather than at commit.
      this.experimentDAO.flush();

    }
    catch ( StaleObjectStateException e )
    {
      String[] options =
      { "Plan Run " };

      LOGGER.error( "Plan Run is already updated by another user", e );

      throw new RDXException( DxEConstant.PlanRunException.STALE_OBEJECT_EXCEPTION.getValue(), e, options );
    }
    catch ( Exception e )
    {
      LOGGER.error( "error while creating plan run", e );
      throw new RDXException( DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e );
    }

  }

  /**
   * Replaces the experiment's control-barcode set with the links built by getControlsForPlanRun. A
   * null or empty input list leaves the experiment with an empty set, not null.
   */
  private void createExperimentControlsBarcodeList (List<PlanRunControlDto> planRunControlDtoList,
                                                    RdxExperiment experiment)
  {

    List<RdxExperimentControlsBarcode> expControlsBarcodeList = new ArrayList<>();
    List<RdxExperimentControlsBarcode> controlsForPlanRun = getControlsForPlanRun( planRunControlDtoList, experiment );

    if ( !CollectionUtils.isEmpty( controlsForPlanRun ) )
    {
      expControlsBarcodeList.addAll( controlsForPlanRun );
    }

    Set<RdxExperimentControlsBarcode> rdxExperimentControlsBarcodes = new HashSet<RdxExperimentControlsBarcode>( expControlsBarcodeList );
    experiment.setRdxExperimentControlsBarcodes( rdxExperimentControlsBarcodes );
  }

  /**
   * Builds one link for each request entry that is non-null and has a library-prep id. Each link
   * is tied to the experiment's assay, the experiment and the stored specimen; other entries are
   * skipped without error. The new set replaces whatever the experiment held before.
   */
  private void createExperimentLibraryprepList (PlanRunDto planRunDto, RdxExperiment experiment) throws GRDatabaseException, GREntityNotFoundException
  {
    RdxAssay rdxAssay = experiment.getRdxAssay();
    List<PlanRunLibraryprepDto> planRunLibraryprepDtoList = planRunDto.getPlanRunLibraryprepDtoList();
    Set<RdxExperimentLibraryprep> experimentLibraryprepList = new HashSet<>();
    
    if ( !CollectionUtils.isEmpty( planRunLibraryprepDtoList ) )
    {
      for ( PlanRunLibraryprepDto planRunLibraryprepDto : planRunLibraryprepDtoList )
      {
        if ( planRunLibraryprepDto != null && planRunLibraryprepDto.getId() != null )
        {
          RdxExperimentLibraryprep rdxExperimentLibraryprep = new RdxExperimentLibraryprep();
          rdxExperimentLibraryprep.setRdxAssay( rdxAssay );
          rdxExperimentLibraryprep.setRdxExperiment( experiment );

          // The library prep is referenced only by id, as the report template is, so an existing
          // row is linked instead of a new one being described.
          RdxLibraryprep rdxLibraryprep = new RdxLibraryprep();
          rdxLibraryprep.setId( planRunLibraryprepDto.getId() );

          // The specimen id arrives as a string and must hold an integer. A null or non-numeric
          // value throws NumberFormatException, which createPlanRun rethrows as the generic error.
          // The stored specimen is linked, so the audit revision of the link keeps its values.
          RdxSpecimen rdxSpecimen = this.experimentDAO.getById( RdxSpecimen.class,
                                                                Integer.parseInt( planRunLibraryprepDto.getSpecimenId() ) );

          rdxLibraryprep.setRdxSpecimen( rdxSpecimen );
          rdxExperimentLibraryprep.setRdxLibraryprep( rdxLibraryprep );
          // The same specimen goes on both the library-prep object and the link itself.
          rdxExperimentLibraryprep.setRdxSpecimen(rdxSpecimen);

          experimentLibraryprepList.add( rdxExperimentLibraryprep );
        }
      }
}

    experiment.setRdxExperimentLibrarypreps( experimentLibraryprepList );
  }
  
  
  /**
   * Draws five characters from 26 capital letters and 10 digits, which gives 36^5 = 60,466,176
   * possible codes. It then queries for an experiment with that short id and repeats until none is
   * found, at one query per attempt. Uniqueness holds against the rows the query can see when it
   * runs.
   */
  private String getUniqueShortCode()
  {
    
     RdxExperiment rdxExperiment = null;
     String planShortID = null;
    do
    {
      planShortID = RandomStringUtils.random(5, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
      rdxExperiment = this.experimentDAO.getExperimentByPlanShortId(planShortID);
      
    }
    while (rdxExperiment != null);
    
    return planShortID;
  }

  /**
   * Turns requested controls into experiment control-barcode links. A control is linked only when
   * the DTO, its id, its BarcodeDto and that barcode's id are all non-null; other entries are
   * skipped. A null experiment or an empty list yields an empty list.
   */
  public List<RdxExperimentControlsBarcode> getControlsForPlanRun (List<PlanRunControlDto> planRunControlDtoList,
                                                                   RdxExperiment experiment)
  {
    List<RdxExperimentControlsBarcode> expControlsBarcodeList = new ArrayList<>();
    try
    {
      if ( (!CollectionUtils.isEmpty( planRunControlDtoList )) && (experiment != null) )
      {
        for ( PlanRunControlDto planRunControlDto : planRunControlDtoList )
        {
          if ( (planRunControlDto != null) && (planRunControlDto.getId() != null) )
          {
            BarcodeDto barcodeDto = planRunControlDto.getBarcodeDto();
            if ( barcodeDto != null )
            {
              if ( barcodeDto.getId() != null )
              {
                RdxExperimentControlsBarcode expControlsBarcode = new RdxExperimentControlsBarcode();
                expControlsBarcode.setRdxExperiment( experiment );

                // Both the control and the barcode are loaded from the database, so each link
                // points at stored rows.
                RdxInternalcontrol internalcontrol = this.internalControlDAO.getById( RdxInternalcontrol.class,
                                                                                     planRunControlDto.getId() );
                expControlsBarcode.setRdxInternalcontrol( internalcontrol );

                RdxDnabarcode rdxBarcode = this.barcodeDAO.getBarcodeById( barcodeDto.getId() );
                expControlsBarcode.setRdxDnabarcode( rdxBarcode );

                expControlsBarcodeList.add( expControlsBarcode );
              }
            }

          }
        }

      }
    }
    catch ( GRDatabaseException e )
    {
      LOGGER.error( "Error: ", e );

    }
    catch ( GREntityNotFoundException e )
    {
      LOGGER.error( "Error: ", e );
    }
    return expControlsBarcodeList;
  }

  /**
   * Lists assays offered for plan creation in the DAO's newest-first order and leaves out
   * reanalysis assays. A database error maps to the plan-run-assay code, and any other failure
   * maps to the generic code.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public List<PlanRunAssayDto> getPlanRunAssay ()
  {
    try
    {
      List<RdxAssay> assays = this.assayDAO.getListByDescendingOnCreatedDate();
      List<PlanRunAssayDto> planRunAssayDtos = new ArrayList<PlanRunAssayDto>();
      for ( RdxAssay rdxAssay : assays )
      {
        // Reanalysis assays are filtered here, in memory, after the full list has been fetched.
        if ( !rdxAssay.isIsReanalysisAssay() )
        {
          PlanRunAssayDto planRunAssayDto = ObjectConversionUtil.covertToPlanRunAssayDto( rdxAssay );
          planRunAssayDtos.add( planRunAssayDto );
        }
      }
      return planRunAssayDtos;
    }
    catch ( GRDatabaseException e )
    {
      LOGGER.error( "GRDatabaseException", e );
      throw new RDXException( DxEConstant.PlanRunException.GET_PLAN_RUN_ASSAY_DBEXCEPTION.getValue(), e );
    }
    catch ( Exception e )
    {
      LOGGER.error( "error while getting assay for plan run ", e );
      throw new RDXException( DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e );
    }
  }


  /**
   * Serves one page of plans for a tab. The show value chooses the list and count queries: ALL or
   * TO_BE_PROCESSED. Any other value returns an empty page with a total of 0.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public Page<PlanRunViewDto> getListPlanRun (Pageable pageable, String show, String planName )
  {

    try
    {
      long count = 0;
      List<RdxExperiment> experimentList = new ArrayList<RdxExperiment>();

      // The offset is page number times page size; for example, page 2 of size 20 starts at row
      // 40.
      int firstResult = pageable.getPageNumber() * pageable.getPageSize();
      int pageSize = pageable.getPageSize();

      // Only the first sort order in the Pageable is read, for both the direction and the
      // property.
      String orderDirection = getOrderDirection( pageable );
      String orderProperty = getOrderProperty( pageable );
      if (DxConstants.PLAN_RUN_ORDER_PROPERTY.ASSAY_NAME.getValue().equals( orderProperty ))
      {
        // The client's assay-name sort key becomes a path through the experiment's assay
        // association, so the DAO sorts on the assay's name.
        orderProperty = "rdxAssay.assayName";
      }
       
      // The search text is decoded first. A null result means no name filter and is passed on as
      // the empty string.
      planName = SearchUtils.decodeString(planName);
      String  planDispName = planName == null ? "" : planName;
      // When no sort is requested, plans are ordered by id, ascending.
      String   orderProp = orderProperty == null ? DxConstants.PLAN_RUN_ORDER_PROPERTY.ID.getValue() : orderProperty;
      String   orderDir = orderDirection == null ? DxConstants.SortingOrder.ASC.getValue() : orderDirection;
      
      if ( DxConstants.PLAN_RUN_SHOW_TABS.ALL.getValue().equals( show ) )
      {
          experimentList = this.experimentDAO.getPlanRunList(planDispName, firstResult,
      pageSize, orderProp, orderDir);
        count = this.experimentDAO.getPlanRunListCount(planDispName);
      }
      else if ( DxConstants.PLAN_RUN_SHOW_TABS.TO_BE_PROCESSED.getValue().equals( show ) )
      {
          experimentList =
          this.experimentDAO.getPlanRunsTobePlannedList(planDispName, firstResult,
                                                        pageSize, orderProp, orderDir);
        count = this.experimentDAO.getPlanRunsTobePlannedListCount(planDispName);
      }
      
      List<PlanRunViewDto> runViewDtos = new ArrayList<PlanRunViewDto>();
      for ( RdxExperiment rdxExperiment : experimentList )
      {
        PlanRunViewDto planRunViewDto = ObjectConversionUtil.convertToPlanRunViewDto( rdxExperiment );
        runViewDtos.add( planRunViewDto );
      }
      
      // The page total comes from the count query, not from the list size, so the page count
      // covers all matching plans.
      return new PageImpl<PlanRunViewDto>( runViewDtos, pageable, count );
    }
    catch ( Exception e )
    {
      LOGGER.error( "error while getting plan run list ", e );
      throw new RDXException( DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e );
    }

  }

  /**
   * A null id returns an empty PlanRunViewDto instead of failing. Otherwise the base view is
   * filled in, and the OneTouch and PGM sections are added only when the experiment has a
   * non-empty status for that step. Analysis info is attached whenever its conversion returns
   * non-null.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public PlanRunViewDto getReviewDetails (Integer expId)
  {
    PlanRunViewDto planRunViewDto = null;
    try
    {
      if (expId != null)
      {
        RdxExperiment rdxExperiment = this.experimentDAO.loadExperiment( expId );
        planRunViewDto = ObjectConversionUtil.convertToPlanRunViewDto( rdxExperiment );
        
        if ( !ValidationUtils.isNullOrEmptyString( rdxExperiment.getOneTouchStatus() ) )
        {
          // getOneTouchDetails and getPgmDetails each load the experiment again by id. Called
          // through this, they run inside this method's transaction.
          planRunViewDto.setOneTouchDto( this.getOneTouchDetails( rdxExperiment.getId() ) );
        }
        
        if ( !ValidationUtils.isNullOrEmptyString( rdxExperiment.getPgmStatus() ))
        {
          planRunViewDto.setPgmDetailDto( this.getPgmDetails( rdxExperiment.getId() ) );
        }
        
        AnalysisDto analysisDto = getAnalysisInfo( rdxExperiment );
        if(null != analysisDto)
        {
          planRunViewDto.setAnalysisDto( analysisDto );
        }
      }
      else
      {
        planRunViewDto = new PlanRunViewDto();
      }
      return planRunViewDto;
      
    }
    catch ( Exception e )
    {
      LOGGER.error( "error while getting plan run list ", e );
      throw new RDXException( DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e );
    }

  }

  /**
   * Loads the experiment and maps its OneTouch fields into a DTO. Exceptions are not wrapped here,
   * so DAO errors reach the caller as thrown.
   */
  @Override
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public OneTouchDto getOneTouchDetails (Integer rdxExperimentId)
  {
    RdxExperiment rdxExperiment = this.experimentDAO.loadExperiment( rdxExperimentId );
    OneTouchDto oneTouchDto = ObjectConversionUtil.covertToOneTouchDto( rdxExperiment );
    return oneTouchDto;
  }

  /**
   * Same pattern as getOneTouchDetails, mapping the experiment's PGM fields instead.
   */
  @Override
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public PgmDetailDto getPgmDetails (Integer rdxExperimentId)
  {
    RdxExperiment rdxExperiment = this.experimentDAO.loadExperiment( rdxExperimentId );
    PgmDetailDto pgmDetailDto = ObjectConversionUtil.convertToPgmDto( rdxExperiment );
    return pgmDetailDto;
  }

  private AnalysisDto getAnalysisInfo (RdxExperiment rdxExperiment)
  {
    return ObjectConversionUtil.convertToAnalysisDto( rdxExperiment );
  }
  
  /**
   * Starts a validated plan. It records the tube label and the execution time, attaches a kit
   * record parsed from the scanned barcode, and creates result records for the library preps. A
   * stale-version conflict maps to the stale error, and any other failure maps to
   * PLAN_EXECUTION_UNABLE_TO_START. It returns true on success and otherwise throws.
   */
  @Override
  @Transactional (readOnly = false, propagation = Propagation.REQUIRED)
  @ChangeReason
  public boolean executePlan (PlanRunExecutionDto planRunExecutionDto)
  {
    this.planRunExecutionValidator.validate( planRunExecutionDto );
    try
    {
      Integer expId = planRunExecutionDto.getId();
      RdxExperiment rdxExperiment = this.experimentDAO.loadExperiment( expId );
      RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
      rdxExperiment.setTubeLabel(planRunExecutionDto.getTubeLabel());
      rdxExperiment.setExecutionDate( new Date() );
      
      String barcode = planRunExecutionDto.getBarcode();
      // The kit is built from the assay's template kit info; setBarcodeInfoInExperimentKit
      // describes which barcode fields are kept.
      RdxExperimentkit rdxExperimentkit = setBarcodeInfoInExperimentKit( rdxAssay, barcode );
      // The kit must point back to the experiment and also sit in the experiment's kit set, so
      // that both sides of the relation agree when the experiment is saved.
      rdxExperimentkit.setRdxExperiment(rdxExperiment);
      
      rdxExperiment.getRdxExperimentkits().add(rdxExperimentkit);
      // Result records are created only if the experiment has none yet.
      setResultsAndExperimentLibraryPreps(rdxExperiment);
    
      this.experimentDAO.saveOrUpdate( rdxExperiment );
      this.experimentDAO.flush();
      
      return true;
    }
    catch ( StaleObjectStateException e )
    {

      String[] options = { "Plan Run " };

      LOGGER.error( "Experiment is already updated by another user", e );

      throw new RDXException( DxEConstant.PlanRunException.STALE_OBEJECT_EXCEPTION.getValue(), e, options );
    }
    catch ( Exception e )
    {
      LOGGER.error( "GRDatabaseException", e );
      throw new RDXException( DxEConstant.PlanRunException.PLAN_EXECUTION_UNABLE_TO_START.getValue(), e );
    }

  }
  
  
  
  /**
   * When the experiment has no results, this creates, for each library-prep link, one RdxResults
   * tied to the experiment and to the link, plus one RdxRigresults under that result. For example,
   * three links give three results and three rig results. If any result already exists, nothing is
   * added, so running execution again does not duplicate them.
   */
  private void setResultsAndExperimentLibraryPreps (RdxExperiment rdxExperiment)
  {
    Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
    if((null != rdxExperiment) && rdxExperiment.getRdxResultses().isEmpty())
    {
      for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps)
      {
        // Results and rigResuls records
        RdxResults results = new RdxResults();
        // Both sides of each relation are set: the result points to the experiment and sits in its
        // result set, the link points to the result, and the rig result points to the result and
        // sits in that result's set.
        results.setRdxExperiment( rdxExperiment );
        rdxExperiment.getRdxResultses().add( results );
        rdxExperimentLibraryprep.setRdxResults( results );
        RdxRigresults rigRdxRigresults = new RdxRigresults();
        rigRdxRigresults.setRdxResults(results);
        results.getRdxRigresultses().add( rigRdxRigresults );
      }
    }
    // This puts back the same set object that was read at the start.
    rdxExperiment.setRdxExperimentLibrarypreps( rdxExperimentLibrarypreps );
  }

  /**
   * Builds an unsaved kit record and always stores the raw barcode, even when it is null or does
   * not match the pattern. Part, lot, serial and expiry values are filled only when the assay has
   * template kit info, the barcode is non-null and it matches that kit's pattern. Each value is
   * set only if the extracted map holds its key. The kit type is copied whenever kit info exists,
   * whether or not the barcode is valid.
   */
  private RdxExperimentkit setBarcodeInfoInExperimentKit (RdxAssay rdxAssay, String barcode)
  {
    RdxExperimentkit rdxExperimentkit = new RdxExperimentkit();
    
    RdxKitinfo kitInfo = rdxAssay.getRdxKitinfoByTemplatekitId();
    if(kitInfo != null)
     {
       if(barcode != null )
       {
         // Pattern checking and field extraction both depend on the same kit info, so one template
         // kit defines both the layout and the meaning of the barcode.
         if(barcodeValidationUtil.IsValidePattern( barcode, kitInfo ))
         {
           Map<String, String> map = barcodeValidationUtil.extractBarcodeInfoformKitInfo( barcode, kitInfo );
           
           if(map.containsKey( DxConstants.BarcodeInfo.PartNumber.getValue() ))
           {
             String partNumber = map.get( DxConstants.BarcodeInfo.PartNumber.getValue() );
             rdxExperimentkit.setPartNumber( partNumber );
           }
           
           if(map.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue() ))
           {
             String lotNumber = map.get( DxConstants.BarcodeInfo.LotNumber.getValue() );
             rdxExperimentkit.setLotNumber( lotNumber );
           }
           
           if(map.containsKey(DxConstants.BarcodeInfo.SerialNumber.getValue() ))
           {
             String serialNumber = map.get( DxConstants.BarcodeInfo.SerialNumber.getValue() );
             rdxExperimentkit.setDxSerialId( serialNumber );
           }
           
           if(map.containsKey( DxConstants.BarcodeInfo.ExpirationDate.getValue() ))
           {
             String expireDateStr = map.get( DxConstants.BarcodeInfo.ExpirationDate.getValue() );
             try
             {
               // The expiry is read with the pattern yyMMdd: a two-digit year, then month, then
               // day, with SimpleDateFormat choosing the century relative to the current date. A
               // value that fails to parse is logged and the expiry is left unset, and execution
               // continues.
               DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
               Date expiryDate = dateFormat.parse(expireDateStr);
               rdxExperimentkit.setExpiryDate( expiryDate );
             }
             catch (  ParseException e )
             {
               LOGGER.error( "Error: ", e );
             }
           }
  
         }
       }
       
       RdxAllowedKitTypes kitType = kitInfo.getRdxAllowedKitTypes();
       rdxExperimentkit.setRdxAllowedKitTypes(kitType);
    }
    
    rdxExperimentkit.setBarcode( barcode );
    return rdxExperimentkit;
  }

  /**
   * The validator checks the request first, outside the try. The experiments for the given ids are
   * then loaded and passed to the DAO's delete in one call, and any failure is mapped to the
   * generic error.
   */
  @Transactional (readOnly = false, propagation = Propagation.REQUIRED)
  @ChangeReason
  public void deletePlanrun (PlanRunDeleteDto planRunDeleteDto)
  {
    this.planRunDeleteValidator.validate( planRunDeleteDto );
    List<Integer> ids = planRunDeleteDto.getIds();
    try
    {
      List<RdxExperiment> list = this.experimentDAO.getExperimentListFromIds( ids );
      this.experimentDAO.deleteplanruns( list );
    }
    catch ( Exception e )
    {
      LOGGER.error( "Error while deleting planruns: ", e );
      throw new RDXException( DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e );
    }

  }
  
  /**
   * Edits a plan's name, tube label and set of library preps; controls, report template and notes
   * keep their stored values. Both DTOs are marked as edits, and the execution DTO takes the
   * plan's id before the validators run, so each validator receives the edit flag and the plan id.
   */
  @Transactional (readOnly = false, propagation = Propagation.REQUIRED)
  @ChangeReason
  public void editPlanRun (PlanRunEditDto planRunEditDto)
  {
    PlanRunDto planRunDto = planRunEditDto.getPlanRunDto();
    planRunDto.setIsEdit(true);
    // A reason is copied only when present, so a null reason leaves any value already on the plan
    // DTO.
    if(planRunEditDto.getReason() != null)
    {
        planRunDto.setReason(planRunEditDto.getReason());
    }
    PlanRunExecutionDto planRunExecutionDto = planRunEditDto.getPlanRunExecutionDto();
    
    this.planRunValidator.validate(planRunDto);
    planRunExecutionDto.setIsEdit( true );
    planRunExecutionDto.setId( planRunDto.getId() );
    this.planRunExecutionValidator.validate(planRunExecutionDto );
    
        // Only stale-version and database exceptions are caught and mapped; any other runtime
        // exception reaches the caller unchanged.
        try
        {
          List<PlanRunLibraryprepDto> planRunLibraryprepDtos  = planRunDto.getPlanRunLibraryprepDtoList();
          RdxExperiment rdxExperiment = this.experimentDAO.loadExperiment(planRunDto.getId());
          setEditedInfo(rdxExperiment, planRunDto, planRunExecutionDto);
          Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment.getRdxExperimentLibrarypreps();
          
          // Deletions are worked out and applied before additions, so the check for new entries
          // compares the request against the already trimmed set. Both checks match on specimen id
          // ignoring case, together with batch id.
          List<RdxExperimentLibraryprep> toBeDeletedList = getLibraryPrepsToBeDeleted( rdxExperimentLibrarypreps,
                                                                                       planRunLibraryprepDtos );

          removelibrayPrepsToBeDeleted( toBeDeletedList, rdxExperimentLibrarypreps );
          
          List<PlanRunLibraryprepDto> newlibraryPreps = getNewLibraryPrepsTobeCreated( planRunLibraryprepDtos,
                                                                                       rdxExperimentLibrarypreps );
          // New links are added to the same set the experiment holds, and then the whole
          // experiment is saved and flushed.
          createNewLibraryPreps( newlibraryPreps, rdxExperiment, rdxExperimentLibrarypreps );
          
          this.experimentDAO.saveOrUpdate( rdxExperiment );
          this.experimentDAO.flush();
        }
        catch ( StaleObjectStateException e )
        {

          String[] options = { "Plan Run " };

          LOGGER.error( "Experiment is already updated by another user", e );

          throw new RDXException( DxEConstant.PlanRunException.STALE_OBEJECT_EXCEPTION.getValue(), e, options );
        }
        catch ( GRDatabaseException e )
        {
          LOGGER.error( "error while creating plan run", e );
          throw new RDXException( DxEConstant.GenericCodeExcpetion.CREATE_PLAN_RUN_EXCEPTION.getValue(), e );
        }

  }
  
  
  /**
   * Applies the naming rule used by createPlanRun, keeping the display name as typed and planName
   * with underscores for spaces, and stamps the update time.
   */
  private void setEditedInfo (RdxExperiment rdxExperiment,
                              PlanRunDto planRunDto,
                              PlanRunExecutionDto planRunExecutionDto)
  {
    rdxExperiment.setDisplayName(planRunDto.getPlanName());
    rdxExperiment.setPlanName(planRunDto.getPlanName().replace( " ", "_"));
    rdxExperiment.setUpdatedDate( new Date() );
    rdxExperiment.setTubeLabel(planRunExecutionDto.getTubeLabel());
  }

  /**
   * Removes each listed link from the experiment's set by matching id, then deletes them all
   * through the DAO in one call. An empty list does nothing beyond the log line.
   */
  private void removelibrayPrepsToBeDeleted (List<RdxExperimentLibraryprep> toBeDeletedList,
                                             Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) throws GRDatabaseException
  {
    LOGGER.info("Number of Libraries To be Deleted is :"+toBeDeletedList.size());
    if(!toBeDeletedList.isEmpty())
    {
      for (RdxExperimentLibraryprep rdxExpLibraryprep : toBeDeletedList)
      {
        for(RdxExperimentLibraryprep libraryprepTobeDeleted : rdxExperimentLibrarypreps)
        {
          if(rdxExpLibraryprep.getId().equals( libraryprepTobeDeleted.getId()))
          {
            // The break right after remove leaves the inner loop before the set's iterator is used
            // again, which avoids a ConcurrentModificationException. The object removed is the one
            // from the list, which was itself taken from this same set.
            rdxExperimentLibrarypreps.remove(rdxExpLibraryprep);
            break;
          }
        }
      }
    
      this.experimentDAO.deleteAll( toBeDeletedList );
    }
    
  }

  /**
   * An existing link is kept when some request entry has a non-null specimen id equal to the
   * link's, ignoring case, and a non-null batch id equal to the link's library batch id. Otherwise
   * the link goes on the delete list. For example, for a link (S1, batch 7), a request entry (s1,
   * 7) keeps it, while (S1, 8) alone marks it for deletion.
   */
  private List<RdxExperimentLibraryprep> getLibraryPrepsToBeDeleted (Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps,
                                                                     List<PlanRunLibraryprepDto> planRunLibraryprepDtos)
  {
    List<RdxExperimentLibraryprep> toBeDeletedList = new ArrayList<>(); 
    
    for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps)
    {
      // Every stored link is expected to have a specimen and a library prep with a batch, since
      // both are read without null checks.
      String expspecimenId = rdxExperimentLibraryprep.getRdxSpecimen().getSpecimenId();
      Integer expbatchId = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraryBatch().getId();
 
      boolean found = false;
      
      for(PlanRunLibraryprepDto planRunLibraryprepDto : planRunLibraryprepDtos)
      {
        Integer batchId = planRunLibraryprepDto.getBatchId();
        String specimenId = planRunLibraryprepDto.getSpecimenId();
        
        if( (specimenId != null) 
            && (batchId != null) 
            && (specimenId.equalsIgnoreCase( expspecimenId )) 
            && (batchId.equals(expbatchId) ))
        {
          found = true;
          break;
        }
      }
      
     if(!found)
     {
       toBeDeletedList.add(rdxExperimentLibraryprep);
     }
      
    }
    
    return toBeDeletedList;
  }

  /**
   * The matching check for additions. Request entries with a blank specimen id or a null batch id
   * are ignored. An entry is new when no existing link has the same specimen id, ignoring case,
   * and the same batch id. Repeated new entries in the request are each listed.
   */
  private List<PlanRunLibraryprepDto> getNewLibraryPrepsTobeCreated (List<PlanRunLibraryprepDto> planRunLibraryprepDtos,
                                                                     Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps)
  {
    List<PlanRunLibraryprepDto> newlibraryPreps = new ArrayList<>(); 
    for(PlanRunLibraryprepDto planRunLibraryprepDto : planRunLibraryprepDtos)
    {
      Integer batchId = planRunLibraryprepDto.getBatchId();
      String specimenId = planRunLibraryprepDto.getSpecimenId();
      boolean found = false;
      
      if(!ValidationUtils.isNullOrEmptyString( specimenId ) && batchId != null)
      {
        for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps)
        {
          String expspecimenId = rdxExperimentLibraryprep.getRdxSpecimen().getSpecimenId();
          Integer expbatchId = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraryBatch().getId();
       
          if((specimenId.equalsIgnoreCase( expspecimenId )) && (batchId.equals(expbatchId) ) )
          {
            found = true;
            break;
          }
        }
      
        if(!found)
        {
          newlibraryPreps.add(planRunLibraryprepDto);
        }
      }
    }
    
    return newlibraryPreps;
  }

  /**
   * Loads library preps by the request ids and links each loaded prep to the experiment, taking
   * the specimen from the stored prep rather than the request. Ids are gathered into a set, so a
   * repeated id appears once in the query, and the number of links follows what the DAO returns.
   */
  private void createNewLibraryPreps (List<PlanRunLibraryprepDto> newlibraryPreps,
                                      RdxExperiment rdxExperiment,
                                      Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps)
  {
    LOGGER.info("Number of Libraries To be Added is :"+newlibraryPreps.size());
    if(!newlibraryPreps.isEmpty())
    {
      Set<Long> libraryPrepids = new HashSet<>();
      
      for(PlanRunLibraryprepDto planRunLibraryprepDto : newlibraryPreps)
      {
        libraryPrepids.add(planRunLibraryprepDto.getId());
      }
      
      LOGGER.info("List of LibraryPreps :"+libraryPrepids);
      
      if(!libraryPrepids.isEmpty())
      {
        List<RdxLibraryprep> rdxLibrarypreps = this.libraryPrepDAO.getLibraryPrepList(libraryPrepids);
        for(RdxLibraryprep rdxLibraryprep : rdxLibrarypreps)
        {
          RdxExperimentLibraryprep rdxExpLibraryprep = new RdxExperimentLibraryprep();
          rdxExpLibraryprep.setRdxAssay( rdxExperiment.getRdxAssay() );
          rdxExpLibraryprep.setRdxLibraryprep( rdxLibraryprep );
          rdxExpLibraryprep.setRdxExperiment( rdxExperiment );
          rdxExpLibraryprep.setRdxSpecimen( rdxLibraryprep.getRdxSpecimen() );
          rdxExperimentLibrarypreps.add( rdxExpLibraryprep );
        }
     
        rdxExperiment.setRdxExperimentLibrarypreps( rdxExperimentLibrarypreps );
      }
     }
    
  }

  /**
   * Rebuilds control DTOs for review from the experiment's stored control links. Each non-null
   * link gives one DTO marked as checked, with its barcode attached when the link has one.
   */
  private List<PlanRunControlDto> getControlsOfPlanRun (RdxExperiment rdxExperiment)
  {
    List<PlanRunControlDto> planRunControlDtoList = new ArrayList<>();
    Set<RdxExperimentControlsBarcode> rdxExperimentControlsBarcodes = rdxExperiment.getRdxExperimentControlsBarcodes();
    
    for(RdxExperimentControlsBarcode rdxExperimentControlsBarcode : rdxExperimentControlsBarcodes)
    {
      if(rdxExperimentControlsBarcode != null)
      {
        PlanRunControlDto planRunControlDto = new PlanRunControlDto();
        RdxInternalcontrol rdxInternalcontrol = rdxExperimentControlsBarcode.getRdxInternalcontrol();
        planRunControlDto = ObjectConversionUtil.convertControlToPlanRunControlDto( rdxInternalcontrol );
        planRunControlDto.setIsChecked( true );
        
        RdxDnabarcode rdxDnabarcode = rdxExperimentControlsBarcode.getRdxDnabarcode();
        if(rdxDnabarcode != null)
        {
          planRunControlDto.setBarcodeDto( ObjectConversionUtil.convertToBarcodeDto(rdxDnabarcode) );
        }
        planRunControlDtoList.add( planRunControlDto );
      }
    }
    
    return planRunControlDtoList;
  }

  /**
   * Builds the control choices for an assay. NTC controls go into internalControls and the DNA and
   * RNA positive controls into positiveControls, and each is marked checked when the assay's
   * control set contains the matching unique name. Only the first assay returned for the id is
   * used. With no assay, both lists stay unset. A database error is logged and the wrapper is
   * returned as far as it was filled.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public PlanRunControlWrapperDto getAssayControls (Integer assayId)
  {
    PlanRunControlWrapperDto controlWrapperDto = new PlanRunControlWrapperDto();

    try
    {
      List<RdxAssay> rdxAssays = assayDAO.getAssayByID( assayId );
      if ( !CollectionUtils.isEmpty( rdxAssays ) )
      {
        RdxAssay rdxAssay = rdxAssays.get( 0 );
        if ( rdxAssay != null )
        {
          List<PlanRunControlDto> internalControls = new ArrayList<>();
          controlWrapperDto.setInternalControls( internalControls );

          List<PlanRunControlDto> positiveControls = new ArrayList<>();
          controlWrapperDto.setPositiveControls( positiveControls );
          
          // The assay's configured controls, keyed by unique name, only set the checked flags. The
          // DTOs themselves come from controls looked up by name in the control table below.
          Map<String,RdxInternalcontrol> ctrUniqueNameToInternalControl = this.controlsProviderHelper.getControls(rdxAssay.getRdxAssayControlSet());
          
          RdxInternalcontrol rdxInternalControlDNANTC = ctrUniqueNameToInternalControl.get(DxConstants.CONTROLS.DNA_NTC_UNIQUE_NAME.getValue());
          RdxInternalcontrol rdxInternalControlRNANTC = ctrUniqueNameToInternalControl.get(DxConstants.CONTROLS.RNA_NTC_UNIQUE_NAME.getValue());
          RdxInternalcontrol rdxInternalControlDNA = ctrUniqueNameToInternalControl.get(DxConstants.CONTROLS.DNA_CONTROL_UNIQUE_NAME.getValue());
          RdxInternalcontrol rdxInternalControlRNA = ctrUniqueNameToInternalControl.get(DxConstants.CONTROLS.RNA_CONTROL_UNIQUE_NAME.getValue());
          
          // An NTC control is offered only when a control with that name exists.
          RdxInternalcontrol dnaNtcControl = getInternalControlByName( DxConstants.CONTROLS.DNA_NTC.getValue());
          if(dnaNtcControl != null)
          {
            PlanRunControlDto planRunDnaNtcControlDto = ObjectConversionUtil.convertControlToPlanRunControlDto( dnaNtcControl );
            if(rdxInternalControlDNANTC != null)
            {
              planRunDnaNtcControlDto.setIsChecked( true );
            }
            internalControls.add(planRunDnaNtcControlDto);
          }
          
          RdxInternalcontrol rnaNtcControl = getInternalControlByName(DxConstants.CONTROLS.RNA_NTC.getValue());
          if(rnaNtcControl != null)
          {
            PlanRunControlDto planRunRnaNtcControlDto = ObjectConversionUtil.convertControlToPlanRunControlDto( rnaNtcControl );
            if(rdxInternalControlRNANTC != null)
            {
              planRunRnaNtcControlDto.setIsChecked( true );
              }
            internalControls.add(planRunRnaNtcControlDto);
          }
          
          
          // Both positive controls go into the list whether or not the assay uses them; only the
          // checked flag reflects the assay.
          RdxInternalcontrol dnaPositiveControl = getInternalControlByName(DxConstants.CONTROLS.DNA_CONTROL_UI_DISPLAY_NAME.getValue());
          RdxInternalcontrol rnaPositiveControl = getInternalControlByName(DxConstants.CONTROLS.RNA_CONTROL_UI_DISPLAY_NAME.getValue());

          PlanRunControlDto kitinfoDnaPositiveDto =
                                                  ObjectConversionUtil.convertControlToPlanRunControlDto( dnaPositiveControl );
          if(rdxInternalControlDNA != null)
          {
            kitinfoDnaPositiveDto.setIsChecked( true );  
          }
          
          positiveControls.add( kitinfoDnaPositiveDto );

          PlanRunControlDto kitinfoRnaPositiveDto =
                                                  ObjectConversionUtil
                                                                     .convertControlToPlanRunControlDto( rnaPositiveControl );
          
          if(rdxInternalControlRNA != null)
          {
            kitinfoRnaPositiveDto.setIsChecked( true );  
          }
          positiveControls.add( kitinfoRnaPositiveDto );


        }
      }
    }
    catch ( GRDatabaseException e )
    {
      LOGGER.error( "Error: ", e );
    }

    return controlWrapperDto;
  }

  /**
   * Returns the first control stored under the given unique name, or null when there is none.
   */
  private RdxInternalcontrol getInternalControlByName (String name)
  {
    RdxInternalcontrol internalControl = null;
    
    List<RdxInternalcontrol>  rnaNtcControls = this.internalControlDAO.getInternalControlByUniqueName( name ); 
    
    if(!CollectionUtils.isEmpty( rnaNtcControls ))
    {
    internalControl = rnaNtcControls.get( 0 );
    }
    
    return internalControl;
    
  }

  /**
   * Gathers a plan's library preps for one assay and returns them under the single key "content".
   * The batch id comes from the first non-null link in DAO order and is passed, together with the
   * library list and the stored controls, to ObjectConversionUtil. With no links, the batch id
   * stays null.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public Map<String, List<PlanRunLibraryprepDto>> getReviewLibraries (Integer expId, Integer assayId)
  {
    try
    {
      RdxExperiment rdxExperiment = this.experimentDAO.loadExperiment( expId );
      List<RdxExperimentLibraryprep> rdxExperimentLibrarypreps =
                                                               this.experimentLibraryprepDAO.getExperimentSamplesByExperimentAndAssayId(rdxExperiment.getId(), assayId );

      Boolean getBatchIdFlag = true;
      Integer batchid = null;
      
      List<PlanRunLibraryprepDto> planRunLibraryprepDtoList = new ArrayList<>();
      if ( !CollectionUtils.isEmpty( rdxExperimentLibrarypreps ) )
      {
        for ( RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps )
        {
            if(rdxExperimentLibraryprep != null)
            {
              planRunLibraryprepDtoList.add(ObjectConversionUtil.convertRdxExpLibprepToPlanRunLibraryPrepDto(rdxExperimentLibraryprep));
                if(getBatchIdFlag)
                {
                    // The flag limits this lookup to the first non-null link, so later links from
                    // other batches do not change the batch id.
                    batchid = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraryBatch().getId();
                    getBatchIdFlag = false;
                }
            }
        }
      }
      
      List<PlanRunControlDto> planRunControlDtoList = getControlsOfPlanRun( rdxExperiment );
      
      ObjectConversionUtil.convertPlanRunControlDtoToLibraryPrepDto( planRunLibraryprepDtoList,
              planRunControlDtoList, batchid );
      
      Map<String,List<PlanRunLibraryprepDto>>  map = new HashMap<>();
      map.put("content", planRunLibraryprepDtoList );
      return map;

    }
    catch ( Exception e )
    {
      LOGGER.error( "error while getting sample for plan review ", e );
      throw new RDXException( DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e );
    }

  
  }

  /**
   * Reads the direction name of the first sort order, such as "ASC" or "DESC", or returns null
   * when the Pageable's sort is null.
   */
  private String getOrderDirection (Pageable pageable)
  {
    if ( pageable.getSort() != null )
    {
      Iterator<Sort.Order> iterator = pageable.getSort().iterator();
      Sort.Order order = iterator.next();
      return order.getDirection().name();
    }
    return null;
  }

  /**
   * Reads the property name from the same first order that getOrderDirection uses.
   */
  private String getOrderProperty (Pageable pageable)
  {
    if ( pageable.getSort() != null )
    {
      Iterator<Sort.Order> iterator = pageable.getSort().iterator();
      Sort.Order order = iterator.next();
      return order.getProperty();
    }
    return null;
  }

  /**
   * Notes are keyed by entity id and the RdxExperiment class, so the id here is an experiment id.
   */
  public List<NoteDto> getNotes (Integer id)
  {
    return this.notesService.getNotes( id, RdxExperiment.class );
  }

  /**
   * Saves the message against the experiment named by the note's entity id. It returns true
   * whenever saveNotes returns normally.
   */
  public boolean addNote (NoteDto noteDto)
  {
    this.notesService.saveNotes( noteDto.getEntityId(), noteDto.getMessage(), RdxExperiment.class );
    return true;
  }

  /**
   * Checks a library batch request and returns what plan creation needs from it: the batch's
   * assay, whether a report template is required, and the batch's controls. Only the first batch
   * id in the request's collection order is read.
   */
  @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
  public PlanRunReturnAssayDto validateLibraryBatch (PlanRunLibraryBatchDto planRunLibraryBatchDto)
  {

    this.planRunAddLibraryValidator.validate( planRunLibraryBatchDto );
    
    PlanRunReturnAssayDto planRunReturnAssayDto = new PlanRunReturnAssayDto();

    int batchId = planRunLibraryBatchDto.getBatchIds().iterator().next();

    RdxLibraryBatch rdxLibraryBatch = this.batchDAO.getRdxLibraryBatch(batchId);

    RdxAssay assay = rdxLibraryBatch.getRdxAssay();

    planRunReturnAssayDto.setAssayId(assay.getId());
    planRunReturnAssayDto.setAssayName(assay.getAssayDisplayedName());
    
    // A report template is required unless the workflow's app version is IR36 or its application
    // type is DNA generic or metagenomics, with the type compared ignoring case. Any one of these
    // makes the template optional.
    if ((!DxConstants.WorkflowVersion.IR36.getValue()
        .equals(assay.getIr40Workflow().getAppVersion().getVersionName()))
        && (!DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equalsIgnoreCase(assay.getIr40Workflow().getWorkflowApplicationType().getApplicationType()))
        && (!DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(assay.getIr40Workflow().getWorkflowApplicationType().getApplicationType()))
    ) {
      planRunReturnAssayDto.setReportTemplateRequired(true);
    }
    else {
      planRunReturnAssayDto.setReportTemplateRequired(false);
    }

    List<PlanRunControlDto> planRunControlDtos = new ArrayList<>();
    this.populateControls(planRunControlDtos, rdxLibraryBatch);
    planRunReturnAssayDto.setPlanRunControlDtos(planRunControlDtos);
    // The batch id is set only when the batch has controls, so a null batch id in the result means
    // the batch had none.
    if(ValidationUtils.isNotNullorNotEmptyList( planRunControlDtos ))
    {
      planRunReturnAssayDto.setBatchId( batchId );
    }
    return planRunReturnAssayDto;
  }

  /**
   * Appends one DTO per control-barcode link on the batch, holding the control's details and its
   * barcode.
   */
  private void populateControls (List<PlanRunControlDto> planRunControlDtos, RdxLibraryBatch rdxLibraryBatch)
  {
    Set<RdxBatchControlsBarcode> controlList = rdxLibraryBatch.getRdxBatchControlsBarcodes();
    for(RdxBatchControlsBarcode rdxBatchControlsBarcode : controlList)
    {
        PlanRunControlDto planRunControlDto = new PlanRunControlDto();
        ObjectConversionUtil.convertInternalControlToPlanRunControlDto(planRunControlDto,rdxBatchControlsBarcode.getRdxInternalcontrol());
        BarcodeDto barcodeDto = ObjectConversionUtil.convertToBarcodeDto(rdxBatchControlsBarcode.getRdxDnabarcode());
        planRunControlDto.setBarcodeDto(barcodeDto);
        planRunControlDtos.add(planRunControlDto);
    }
    
  }

  /**
   * Lists an assay's report templates as id and name pairs, in the set's iteration order. An error
   * from the assay lookup is logged, not rethrown.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public List<PlanRunReportTemplateDto> getTemplateReportList (Integer assayId)
  {
    RdxAssay rdxAssay = null;

    List<PlanRunReportTemplateDto> templateReportNames = new ArrayList<PlanRunReportTemplateDto>();
    try
    {
      rdxAssay = this.assayDAO.getAssayByUniqueId( assayId );
    }
    catch ( GRDatabaseException e )
    {
      LOGGER.error( "Error: ", e );
    }

    Set<RdxReportTemplate> rdxReportTemplates = rdxAssay.getRdxReporttemplates();
    Iterator<RdxReportTemplate> rdxReportTemplateIter = rdxReportTemplates.iterator();
    while ( rdxReportTemplateIter.hasNext() )
    {
      RdxReportTemplate rdxReportTemplate = rdxReportTemplateIter.next();
      PlanRunReportTemplateDto planRunReportTemplateDto = new PlanRunReportTemplateDto();

      planRunReportTemplateDto.setId(rdxReportTemplate.getId());
      planRunReportTemplateDto.setValue( rdxReportTemplate.getName() );
      templateReportNames.add( planRunReportTemplateDto );
    }
    return templateReportNames;
  }
  

  /**
   * Pages library preps for plan creation. When the batch has control barcodes, only that batch's
   * preps are listed; otherwise all preps of the batch's assay are listed, across batches. Each
   * DTO gets the batch id and assay name of the prep's own batch, which can differ from the
   * requested batch in the assay query.
   */
  @Transactional (readOnly = true, propagation = Propagation.REQUIRED)
  public Page<LibraryPrepDto> getLibrariesByBatchId(Pageable pageable, Integer batchId, String show, String libraryName)
  {
    
    List<LibraryPrepDto> libraryDtoList = new ArrayList<LibraryPrepDto>();
    long count = 0;
    List<RdxLibraryprep> rdxLibraryList = new ArrayList<>();
    
    // The offset is page number times page size, as in getListPlanRun.
    int firstResult = pageable.getPageNumber() * pageable.getPageSize();
    int pageSize = pageable.getPageSize();
    
    String orderDirection = getOrderDirection( pageable );
    String orderProperty = getOrderProperty( pageable );
    libraryName = SearchUtils.decodeString( libraryName );
    
    // Default sorting for library prep is SpecimenId
    orderProperty = DxConstants.LIBRARY_SORT.SPECIMEN_ID.getColumnName();
    
    // Any sort property the client sends is replaced by the specimen id column, while the client's
    // direction, possibly null, still goes to the DAO.
    RdxLibraryBatch batch =  this.batchDAO.getRdxLibraryBatch( batchId ); 
    if(null != batch.getRdxBatchControlsBarcodes() && !batch.getRdxBatchControlsBarcodes().isEmpty())
    {
        rdxLibraryList = this.libraryPrepDAO.getLibraryPrepByBatchId( batchId, libraryName, firstResult, pageSize, orderProperty, orderDirection );
        count = this.libraryPrepDAO.getLibraryPrepByBatchIdCount( batchId, libraryName);
    }
    else
    {
        rdxLibraryList = this.libraryPrepDAO.getLibraryPrepByAssayId( batch.getRdxAssay().getId(), libraryName,
                                                                      firstResult, pageSize, orderProperty,
                                                                      orderDirection );
        count = this.libraryPrepDAO.getLibraryPrepByAssayIdCount(batch.getRdxAssay().getId(),libraryName);
    }
    
    for (RdxLibraryprep rdxLibraryprep : rdxLibraryList)
    {
      LibraryPrepDto libraryprepDto = ObjectConversionUtil.convertRdxlibraryToLibraryDto( rdxLibraryprep );
      libraryprepDto.setBatchId( rdxLibraryprep.getRdxLibraryBatch().getId() );
      libraryprepDto.setAssayName( rdxLibraryprep.getRdxLibraryBatch().getRdxAssay().getAssayDisplayedName());
      libraryDtoList.add( libraryprepDto );
    }

    // The count query's total, not the list size, sets the page total, so paging spans every
    // matching prep.
    return new PageImpl<LibraryPrepDto>( libraryDtoList, pageable, count );
   }

}
