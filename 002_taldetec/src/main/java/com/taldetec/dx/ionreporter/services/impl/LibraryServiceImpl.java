/*
 * Backs the library screens: listing library preps page by page, saving and soft-deleting preps,
 * and building, saving, loading and editing library batches made of specimen libraries and control
 * barcodes. Entities come from the DAOs, are changed in place, and are written back through
 * saveOrUpdate; DTOs get generated ids copied back into them after saves. Batch rows use one shape
 * for specimens and controls: a row with a null specimenId is a control. Rows built by the prepare
 * and edit-load methods feed addLibraryBatch and editLibraryBatch, which match on the same ids and
 * names. Validators run before every write.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.InstrumentService;
import com.taldetec.dx.ionreporter.ir.services.LibraryService;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.BatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.helpers.ControlsProviderServiceHelper;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SearchUtils;
import com.taldetec.dx.ionreporter.services.validators.BarcodeToLibrariesValidator;
import com.taldetec.dx.ionreporter.services.validators.BarcodeTolibraryPrepsValidator;
import com.taldetec.dx.ionreporter.services.validators.LibraryBatchDeleteValidator;
import com.taldetec.dx.ionreporter.services.validators.LibraryBatchSaveValidator;
import com.taldetec.dx.ionreporter.services.validators.LibraryPrepValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.BarcodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryBatchDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxBatchControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.mgc.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name libraryService. Every public method runs in a read-only
 * transaction that joins any caller's transaction unless the method's own annotation sets readOnly
 * to false.
 */
@Service("libraryService")
@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
public class LibraryServiceImpl implements LibraryService {

    private static final Logger LOGGER = Logger.getLogger(LibraryServiceImpl.class.getName());

    @Autowired
    private LibraryPrepDAO libraryPrepDAO;

    @Autowired
    private SpecimenDAO specimenDAO;

    @Autowired
    private UtilService utilService;

    @Autowired
    private LibraryPrepValidator libraryPrepValidator;

    @Autowired
    private NotesService notesService;

    @Autowired
    private LibraryDAO libraryDAO;

    @Autowired
    private LibraryBatchDAO libraryBatchDAO;

    @Autowired
    private BarcodeDAO barcodeDAO;

    @Autowired
    private AssayDAO assayDAO;

    @Autowired
    private InstrumentService instrumentService;

    @Autowired
    private BarcodeToLibrariesValidator barcodeToLibrariesValidator;

    @Autowired
    private LibraryBatchSaveValidator libraryBatchSaveValidator;

    @Autowired
    private BarcodeTolibraryPrepsValidator barcodeTolibraryPrepsValidator;

    @Autowired
    private ControlsProviderServiceHelper controlsProviderHelper;

    @Autowired
    private LibraryBatchDeleteValidator libraryBatchDeleteValidator;

    @Autowired
    private InternalControlDAO internalControlDAO;

    /**
     * {@inheritDoc}
     */
    public Page<LibraryPrepDto> searchLibrary(final Pageable pageable, final String show, String libraryName)
            throws RDXException {
        List<LibraryPrepDto> libraryDtoList = new ArrayList<LibraryPrepDto>();
        long count = 0;
        List<RdxLibraryprep> libraryList = new ArrayList<RdxLibraryprep>();
        // The row offset is page number times page size, so page 2 with size 20 starts at row 40.
        int firstResult = pageable.getPageNumber() * pageable.getPageSize();
        int pageSize = pageable.getPageSize();
        String orderDirection = getOrderDirection(pageable);
        String orderProperty = getOrderProperty(pageable);
        // Sort keys from the client are mapped to column names for the three listed keys; any
        // other key is passed to the DAO unchanged.
        if (DxConstants.LIBRARY_SORT.SPECIMEN_ID.getInput().equalsIgnoreCase(orderProperty)) {
            orderProperty = DxConstants.LIBRARY_SORT.SPECIMEN_ID.getColumnName();
        } else if (DxConstants.LIBRARY_SORT.LIBRARY_BATCH_ID.getInput().equalsIgnoreCase(orderProperty)) {
            orderProperty = DxConstants.LIBRARY_SORT.LIBRARY_BATCH_ID.getColumnName();
        } else if (DxConstants.LIBRARY_SORT.LIBRARY_ASSAY_NAME.getInput().equalsIgnoreCase(orderProperty)) {
            orderProperty = DxConstants.LIBRARY_SORT.LIBRARY_ASSAY_NAME.getColumnName();
        }
        // The name filter is decoded before use, so both the list query and the count query see
        // the same decoded text.
        libraryName = SearchUtils.decodeString(libraryName);
        // A show value that matches neither tab leaves the list empty and the count at 0, which
        // gives an empty page.
        if (DxConstants.LIBRARY_SHOW_TABS.ALL.getValue().equals(show)) {
            libraryList = libraryPrepDAO.getLibraryPrepList(libraryName, firstResult, pageSize, orderProperty,
                    orderDirection);
            count = libraryPrepDAO.getLibraryPrepListCount(libraryName);
        } else if (DxConstants.LIBRARY_SHOW_TABS.TO_BE_PLANNED.getValue().equals(show)) {
            libraryList = libraryPrepDAO.getLibraryPrepTobePlannedList(libraryName, firstResult, pageSize,
                    orderProperty, orderDirection);
            count = libraryPrepDAO.getLibraryPrepListTobePlannedListCount(libraryName);
        }
        // Collects ids of batches that have at least one prep on this page linked to an
        // experiment. Only preps in the current page are checked, so a batch counts as locked here
        // only through its preps that are shown.
        Set<Integer> batchIds = new HashSet<Integer>();
        for (RdxLibraryprep rdxLibraryprep : libraryList) {
            Set<RdxExperimentLibraryprep> expList = rdxLibraryprep.getRdxExperimentLibrarypreps();
            // Skips preps whose batch is already known to be locked. For each other prep, the
            // first experiment link with a non-null experiment is enough to lock its batch.
            if (!batchIds.contains(rdxLibraryprep.getRdxLibraryBatch().getId())) {
                for (RdxExperimentLibraryprep rdxExperimentLibraryprep : expList) {
                    RdxExperiment exp = rdxExperimentLibraryprep.getRdxExperiment();
                    if (exp != null) {
                        batchIds.add(rdxLibraryprep.getRdxLibraryBatch().getId());
                        break;
                    }
                }
            }
        }
        // Each prep in a locked batch gets edit=false. For example, if preps A and B are both in
        // batch 7 and only A has an experiment, both rows come back as not editable.
        for (RdxLibraryprep rdxLibraryprep : libraryList) {
            LibraryPrepDto libraryprepDto = ObjectConversionUtil.convertRdxlibraryToLibraryDto(rdxLibraryprep);
            boolean edit = true;
            if (batchIds.contains(rdxLibraryprep.getRdxLibraryBatch().getId())) {
                edit = false;
            }
            libraryprepDto.setEdit(edit);
            libraryprepDto.setBatchId(rdxLibraryprep.getRdxLibraryBatch().getId());
            libraryprepDto.setAssayName(rdxLibraryprep.getRdxLibraryBatch().getRdxAssay().getAssayDisplayedName());
            libraryDtoList.add(libraryprepDto);
        }
        // The total comes from the separate count query, not from the list size, so paging
        // controls see the full number of matches.
        return new PageImpl<LibraryPrepDto>(libraryDtoList, pageable, count);
    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = false)
    @ChangeReason
    public boolean addLibraryPrep(LibraryPrepDto libraryPrepDto) {
        // Validation runs before any lookup or write, so invalid input never reaches the DAO.
        libraryPrepValidator.validate(libraryPrepDto);
        RdxLibraryprep rdxLibraryprep = null;
        // createdBy is set only when a user id is available; otherwise the DTO keeps whatever
        // value it already had.
        String userName = utilService.getUserId();
        if (null != userName) {
            libraryPrepDto.setCreatedBy(userName);
        }
        // An id that is present but matches no stored prep falls through to creating a new prep
        // rather than failing.
        if (libraryPrepDto.getId() != null) {
            rdxLibraryprep = libraryPrepDAO.getLibraryPrepByLibraryPrepId(libraryPrepDto.getId());
        }
        if (rdxLibraryprep == null) {
            rdxLibraryprep = new RdxLibraryprep();
        }
        ObjectConversionUtil.convertLibraryPrepDtoToRdxLibraryprep(rdxLibraryprep, libraryPrepDto);
        String specimenId = libraryPrepDto.getSpecimenId();
        try {
            // A specimen id is optional. When one is given it must resolve to a stored specimen,
            // or SPECIMEN_NOT_FOUND is thrown before anything is saved.
            if (specimenId != null) {
                RdxSpecimen rdxSpecimen = specimenDAO.getSpecimenBySpecimenId(specimenId);
                if (rdxSpecimen == null) {
                    throw new RDXException(DxEConstant.LibraryPrepException.SPECIMEN_NOT_FOUND.getValue(), null);
                }
                rdxLibraryprep.setRdxSpecimen(rdxSpecimen);
            }
            // Saving always clears the deleted flag, so saving a prep that was soft-deleted makes
            // it active again.
            rdxLibraryprep.setIsDeleted(Boolean.FALSE);
            libraryPrepDAO.saveOrUpdate(rdxLibraryprep);
            Set<RdxLibrary> libraries = rdxLibraryprep.getRdxLibraries();
            List<LibraryDto> libraryDtos = libraryPrepDto.getLibraries();
            // Runs after the save. Notes are stored only for saved libraries whose notes flag is
            // set, matched to DTO libraries by exact library name. Every DTO with that name gets
            // the notes saved and receives the library's id.
            for (RdxLibrary library : libraries) {
                if (library.getNotes()) {
                    for (LibraryDto libraryDto : libraryDtos) {
                        if (library.getLibraryName().equals(libraryDto.getLibraryName())) {
                            notesService.saveNotes(library.getId(), libraryDto.getNotes(), RdxLibrary.class);
                            libraryDto.setId(library.getId());
                        }
                    }
                }
            }
            // The caller's DTO receives the prep id, which is new when the prep was just created.
            libraryPrepDto.setId(rdxLibraryprep.getId());
            return true;
        } catch (GRDatabaseException e) {
            LOGGER.error("Error while getting Library prep" + e.getMessage());
            // Database errors are logged and rethrown as RDXException with the add-failure code,
            // keeping the original as the cause.
            throw new RDXException(DxEConstant.LibraryPrepException.LIBRARY_ADD_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Helper method which fetches OrderProperty from Pageable.
     * 
     * @param pageable The paging data
     * @return String as OrderProperty
     */
    private String getOrderProperty(Pageable pageable) {
        // Only the first sort order is read; any further orders in the Sort are ignored.
        if (pageable.getSort() != null) {
            Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            Sort.Order order = iterator.next();
            return order.getProperty();
        }
        return null;
    }

    /**
     * Helper method which fetches OrderDirection from Pageable.
     * 
     * @param pageable The paging data
     * @return String as OrderDirection
     */
    private String getOrderDirection(Pageable pageable) {
        // Returns the enum constant name of the first order's direction, for example ASC or DESC,
        // matching the order chosen by getOrderProperty.
        if (pageable.getSort() != null) {
            Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            Sort.Order order = iterator.next();
            return order.getDirection().name();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = false)
    @ChangeReason
    public boolean deleteLibraryPrep(LibraryPrepDeleteDto libraryPrepDeleteDto) {
        // Deletion is soft: entities are flagged as deleted and saved, never removed.
        libraryBatchDeleteValidator.validate(libraryPrepDeleteDto);
        List<Long> ids = libraryPrepDeleteDto.getIds();
        List<RdxLibraryprep> libraryprepList = new ArrayList<RdxLibraryprep>();
        List<RdxLibraryBatch> libraryBatchList = new ArrayList<RdxLibraryBatch>();
        RdxLibraryprep rdxLibraryprep = null;
        // Each id deletes its whole batch. Every prep in the prep's batch is flagged, and so is
        // the batch. Two ids from the same batch put that batch in the list twice.
        for (Long id : ids) {
            rdxLibraryprep = libraryPrepDAO.getLibraryPrepByLibraryPrep(id);
            RdxLibraryBatch batch = rdxLibraryprep.getRdxLibraryBatch();
            Set<RdxLibraryprep> libraryPreps = batch.getRdxLibrarypreps();
            for (RdxLibraryprep libraryprep : libraryPreps) {
                libraryprep.setIsDeleted(Boolean.TRUE);
            }
            batch.setIsDeleted(Boolean.TRUE);
            libraryBatchList.add(batch);
            libraryprepList.add(rdxLibraryprep);
        }
        try {
            // Saves the listed preps and their batches. Sibling preps are flagged through the
            // batch's own set and are not in this list.
            libraryPrepDAO.saveOrUpdate(libraryprepList);
            libraryBatchDAO.saveOrUpdate(libraryBatchList);
            return true;
        } catch (GRDatabaseException e) {
            LOGGER.error("Error while deleting Libraryprep " + e.getMessage());
            throw new RDXException(DxEConstant.LibraryPrepException.LIBRARY_DELETE_EXCEPTION.getValue(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<NoteDto> getNotes(Integer id) {
        // Notes are looked up by the given id under the library entity type.
        return notesService.getNotes(id, RdxLibrary.class);
    }

    /**
     * Stores the message against the entity id under the library entity type. Unlike the other
     * write methods, this one has no ChangeReason annotation.
     */
    @Transactional(readOnly = false)
    public boolean addNotes(final NoteDto noteDto) {
        Integer entityId = noteDto.getEntityId();
        String notes = noteDto.getMessage();
        notesService.saveNotes(entityId, notes, RdxLibrary.class);
        return true;
    }

    /**
     * Returns only id and idStr for each barcode of the assay, in the order the DAO returns them.
     */
    public List<BarcodeDto> getBarcodes(final Integer assayId) {
        List<RdxDnabarcode> dnaBarcodes = barcodeDAO.getBarcodesByAssayId(assayId);
        List<BarcodeDto> barcodeDetails = new ArrayList<BarcodeDto>();
        for (RdxDnabarcode barcode : dnaBarcodes) {
            BarcodeDto barcodeDto = new BarcodeDto();
            barcodeDto.setId(barcode.getId());
            barcodeDto.setIdStr(barcode.getIdStr());
            barcodeDetails.add(barcodeDto);
        }
        return barcodeDetails;
    }

    public Page<LibrarySpecimenDto> prepareLibraryBatch(final Pageable pageable, final BatchDto batchDto) {
        Page<LibrarySpecimenDto> pageImpl = null;
        try {
            List<LibrarySpecimenDto> librarySpecimenDtoList = new ArrayList<LibrarySpecimenDto>();
            // The assay id arrives as text. A non-numeric value raises NumberFormatException,
            // which is mapped to BATCH_DATA_GET_ERROR below.
            List<RdxSpecimen> rdxSpecimens = specimenDAO.getSpecimenList(batchDto.getSelectedSpecimenIds());
            List<RdxAssay> assays = assayDAO.getAssayByID(Integer.parseInt(batchDto.getAssayId()));
            // Only the first assay returned is used, so the lookup must return at least one assay.
            RdxAssay rdxAssay = assays.get(0);
            String assayType = rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType();
            // Metagenomics and generic-DNA workflows are both turned into the literal type DNA, so
            // they produce one DNA row per specimen.
            if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equals(
                    rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())) {
                assayType = "DNA";
            }
            if (DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equals(
                    rdxAssay.getIr40Workflow().getWorkflowApplicationType().getApplicationType())) {
                assayType = "DNA";
            }

            // DNA or RNA assays give one row per specimen. A DNA_RNA assay gives two rows per
            // specimen, one DNA and one RNA, so 3 specimens give 6 rows. Any other type gives no
            // specimen rows, only controls.
            for (RdxSpecimen rdxSpecimen : rdxSpecimens) {
                if (assayType.equals(DxConstants.APPLICATION_TYPE.DNA.getValue())
                        || assayType.equals(DxConstants.APPLICATION_TYPE.RNA.getValue())) {
                    librarySpecimenDtoList.add(getLibrarySpecimenDto(rdxSpecimen, assayType));
                } else if (assayType.equals(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue())) {
                    librarySpecimenDtoList.add(getLibrarySpecimenDto(rdxSpecimen,
                            DxConstants.APPLICATION_TYPE.DNA.getValue()));
                    librarySpecimenDtoList.add(getLibrarySpecimenDto(rdxSpecimen,
                            DxConstants.APPLICATION_TYPE.RNA.getValue()));
                }
            }
            // Control rows are added after all specimen rows. The page total is the full list
            // size, and the whole list is the page content whatever the pageable's page.
            librarySpecimenDtoList.addAll(getControlListForBatch(rdxAssay));
            pageImpl = new PageImpl<LibrarySpecimenDto>(librarySpecimenDtoList, pageable, librarySpecimenDtoList
                    .size());
            return pageImpl;
        } catch (NumberFormatException e) {
            LOGGER.error("Error while getting Library batch data" + e.getMessage());
            throw new RDXException(DxEConstant.LibraryBatchException.BATCH_DATA_GET_ERROR.getValue(), e);
        } catch (GRDatabaseException e) {
            LOGGER.error("Error while getting Library batch data" + e.getMessage());
            throw new RDXException(DxEConstant.LibraryBatchException.BATCH_DATA_GET_GRDB_ERROR.getValue(), e);
        }
    }

    /**
     * A null specimen gives a row named NA with no specimen id. That is how control rows are
     * marked. For real specimens, specimenId holds the entity's numeric id and specimenName holds
     * its specimenId string.
     */
    private LibrarySpecimenDto getLibrarySpecimenDto(RdxSpecimen rdxSpecimen, String type) {
        LibrarySpecimenDto librarySpecimenDto = new LibrarySpecimenDto();
        if (rdxSpecimen != null) {
            librarySpecimenDto.setSpecimenId(rdxSpecimen.getId());
            librarySpecimenDto.setSpecimenName(rdxSpecimen.getSpecimenId());
            if (null != rdxSpecimen.getTumorCellularity()) {
                // Tumor cellularity is sent as text and left unset when the specimen has none.
                librarySpecimenDto.setTumorCellularity(String.valueOf(rdxSpecimen.getTumorCellularity()));
            }
        } else {
            librarySpecimenDto.setSpecimenName("NA");
        }
        librarySpecimenDto.setLibraryType(type);
        return librarySpecimenDto;
    }

    /**
     * Offers a control row only for the assay's internal controls whose sequence name is empty.
     * The row's libraryType carries the control's name, which addLibraryBatch later uses to look
     * up the control by unique name.
     */
    private List<LibrarySpecimenDto> getControlListForBatch(RdxAssay rdxAssay) {
        List<LibrarySpecimenDto> librarySpecimenDtoList = new ArrayList<LibrarySpecimenDto>();
        Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
        for (RdxAssayControl rdxAssayControl : rdxAssayControls) {
            RdxInternalcontrol rdxInternalcontrol = rdxAssayControl.getRdxInternalcontrol();
            if (rdxInternalcontrol.getSeqName().isEmpty()) {
                LibrarySpecimenDto librarySpecimenDto = new LibrarySpecimenDto();
                librarySpecimenDto.setSpecimenName("NA");
                librarySpecimenDto.setLibraryType(rdxInternalcontrol.getName());
                librarySpecimenDtoList.add(librarySpecimenDto);
            }

        }
        // Controls are sorted by the DTO's natural order, separately from the specimen rows they
        // are appended to.
        Collections.sort(librarySpecimenDtoList);
        return librarySpecimenDtoList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public boolean addLibraryBatch(final LibraryBatchDto libraryBatchDto) {
        LOGGER.info("In library batch add method");
        // Validation runs before the assay lookup. Database failures below are rethrown with
        // SAVE_BATCH_ERROR.
        libraryBatchSaveValidator.validate(libraryBatchDto);
        try {
            RdxLibraryBatch rdxLibraryBatch = new RdxLibraryBatch();
            Set<RdxBatchControlsBarcode> rdxBatchControlsBarcodes = new HashSet<RdxBatchControlsBarcode>(0);
            Set<RdxLibraryprep> rdxLibrarypreps = new HashSet<RdxLibraryprep>(0);
            // Groups specimen rows by specimen name, so several rows for one specimen share one
            // prep.
            Map<String, RdxLibraryprep> specimenLibMap = new HashMap<String, RdxLibraryprep>();
            RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(libraryBatchDto.getAssayId());
            rdxLibraryBatch.setRdxAssay(rdxAssay);
            rdxLibraryBatch.setControlKitBarcode(libraryBatchDto.getControlKitBarcode());
            rdxLibraryBatch.setPanelKitBarcode(libraryBatchDto.getPanelKitBarcode());
            rdxLibraryBatch.setLibraryKitBarcode(libraryBatchDto.getLibraryKitBarcode());
            LOGGER.info("Set batch info done");
            List<LibrarySpecimenDto> librarySpecimenDtos = libraryBatchDto.getLibrarySpecimenDtoLst();
            String userName = utilService.getUserId();
            // A User holding only the current user id is passed to the conversion helpers for the
            // new preps and libraries.
            User user = new User();
            user.setId(userName);
            for (LibrarySpecimenDto librarySpecimenDto : librarySpecimenDtos) {
                // Rows without a specimen id are controls. Each becomes a control-barcode link to
                // the new batch, resolved from the row's libraryType and barcodeId.
                if (null == librarySpecimenDto.getSpecimenId()) {
                    RdxBatchControlsBarcode rdxBatchControlsBarcode = getControlsForBatch(librarySpecimenDto, rdxAssay);
                    rdxBatchControlsBarcode.setRdxLibraryBatch(rdxLibraryBatch);
                    rdxBatchControlsBarcodes.add(rdxBatchControlsBarcode);
                } else {
                    // A later row for a specimen already in the map adds a library to that
                    // specimen's prep and changes the prep type to DNA+RNA. For example, rows (S1
                    // DNA), (S1 RNA), (S2 DNA) give two preps: S1 as DNA+RNA and S2 with the
                    // batch's prep type.
                    if (specimenLibMap.containsKey(librarySpecimenDto.getSpecimenName())) {
                        RdxLibrary rdxLibrary = ObjectConversionUtil.getLibraryForBatch(librarySpecimenDto, user);
                        rdxLibrary.setLibraryKitBarcode(libraryBatchDto.getLibraryKitBarcode());
                        rdxLibrary.setRdxLibraryprep(specimenLibMap.get(librarySpecimenDto.getSpecimenName()));
                        specimenLibMap.get(librarySpecimenDto.getSpecimenName()).setLibraryPrepType("DNA+RNA");
                        specimenLibMap.get(librarySpecimenDto.getSpecimenName()).getRdxLibraries().add(rdxLibrary);
                    } else {
                        // The first row for a specimen creates the prep with the batch's library
                        // kit barcode and prep type, and looks up the specimen by the row's
                        // specimen name.
                        RdxLibraryprep rdxLibraryprep = ObjectConversionUtil.getLibraryprepForBatch(
                                librarySpecimenDto, libraryBatchDto.getLibraryKitBarcode(), user);
                        rdxLibraryprep.setLibraryPrepType(libraryBatchDto.getLibraryPrepType());
                        rdxLibraryprep.setRdxLibraryBatch(rdxLibraryBatch);
                        RdxSpecimen rdxSpecimen = specimenDAO.getSpecimenBySpecimenId(librarySpecimenDto
                                .getSpecimenName());
                        rdxLibraryprep.setRdxSpecimen(rdxSpecimen);
                        specimenLibMap.put(librarySpecimenDto.getSpecimenName(), rdxLibraryprep);
                    }
                }
            }
            for (Map.Entry<String, RdxLibraryprep> entry : specimenLibMap.entrySet()) {
                rdxLibrarypreps.add(entry.getValue());
            }
            rdxLibraryBatch.setRdxBatchControlsBarcodes(rdxBatchControlsBarcodes);
            rdxLibraryBatch.setRdxLibrarypreps(rdxLibrarypreps);
            rdxLibraryBatch.setIsDeleted(false);
            LOGGER.info("Save batch in db");
            // This is the only save call. Preps and control links are attached to the batch before
            // it, and the batch id is copied to the DTO after it.
            libraryBatchDAO.saveOrUpdate(rdxLibraryBatch);
            libraryBatchDto.setId(rdxLibraryBatch.getId());
            // Copies each saved prep's id back to the DTO rows whose specimen id and library name
            // match one of that prep's libraries, so the caller can tie rows to preps.
            Iterator<RdxLibraryprep> iterator = rdxLibraryBatch.getRdxLibrarypreps().iterator();
            while (iterator.hasNext()) {
                RdxLibraryprep rdxLibraryprep = iterator.next();
                Iterator<RdxLibrary> iterator2 = rdxLibraryprep.getRdxLibraries().iterator();
                while (iterator2.hasNext()) {
                    RdxLibrary rdxLibrary = iterator2.next();
                    Iterator<LibrarySpecimenDto> iterator3 = libraryBatchDto.getLibrarySpecimenDtoLst().iterator();
                    while (iterator3.hasNext()) {
                        LibrarySpecimenDto librarySpecimenDto = iterator3.next();
                        if (null != librarySpecimenDto.getSpecimenId()) {
                            if (librarySpecimenDto.getSpecimenId().equals(rdxLibraryprep.getRdxSpecimen().getId())
                                    && librarySpecimenDto.getLibraryName().equals(rdxLibrary.getLibraryName())) {
                                librarySpecimenDto.setLibraryPrepId(rdxLibraryprep.getId());
                            }
                        }
                    }
                }
            }
            LOGGER.info("Batch save success");
            return true;
        } catch (GRDatabaseException e) {
            LOGGER.error("Error while saving Library batch" + e.getMessage());
            throw new RDXException(DxEConstant.LibraryBatchException.SAVE_BATCH_ERROR.getValue(), e);
        }
    }

    /**
     * Builds a barcode holding only the row's barcode id, and takes the first internal control
     * whose unique name equals the row's libraryType. At least one such control must exist.
     */
    private RdxBatchControlsBarcode getControlsForBatch(LibrarySpecimenDto librarySpecimenDto, RdxAssay rdxAssay) {
        RdxBatchControlsBarcode batchControlsBarcode = new RdxBatchControlsBarcode();
        RdxDnabarcode dnabarcode = new RdxDnabarcode();
        dnabarcode.setId(librarySpecimenDto.getBarcodeId());
        batchControlsBarcode.setRdxDnabarcode(dnabarcode);
        List<RdxInternalcontrol> rdxInternalcontrols = internalControlDAO.getInternalControlByUniqueName(librarySpecimenDto
                .getLibraryType());
        batchControlsBarcode.setRdxInternalcontrol(rdxInternalcontrols.get(0));
        return batchControlsBarcode;
    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public boolean editLibraryBatch(final LibraryBatchDto libraryBatchDto) {
        LOGGER.info("Editing batch for id" + libraryBatchDto.getId());
        libraryBatchSaveValidator.validate(libraryBatchDto);
        LOGGER.info("Edit batch data validated");
        new RdxDnabarcode();
        // Edits the stored batch in place. Only kit barcodes, barcodes, quantities and library
        // names change; rows are never added or removed here.
        RdxLibraryBatch rdxLibraryBatch = libraryBatchDAO.getLibraryBatchByUniqueId(libraryBatchDto.getId());
        rdxLibraryBatch.setLibraryKitBarcode(libraryBatchDto.getLibraryKitBarcode());
        rdxLibraryBatch.setPanelKitBarcode(libraryBatchDto.getPanelKitBarcode());
        rdxLibraryBatch.setControlKitBarcode(libraryBatchDto.getControlKitBarcode());
        List<LibrarySpecimenDto> librarySpecimenDtos = libraryBatchDto.getLibrarySpecimenDtoLst();
        Set<RdxBatchControlsBarcode> rdxBatchControlsBarcodes = rdxLibraryBatch.getRdxBatchControlsBarcodes();
        Set<RdxLibraryprep> rdxLibrarypreps = rdxLibraryBatch.getRdxLibrarypreps();
        for (LibrarySpecimenDto librarySpecimenDto : librarySpecimenDtos) {
            // Each row gets its own barcode holding only the row's barcode id. This replaces the
            // barcode on the matched control or library.
            RdxDnabarcode rdxDnabarcode = new RdxDnabarcode();
            rdxDnabarcode.setId(librarySpecimenDto.getBarcodeId());
            if (null == librarySpecimenDto.getSpecimenId()) {
                // Control rows are matched by comparing the stored control-link id, as text, with
                // the row's controlId. The first match is updated, and a row that matches nothing
                // is ignored.
                for (RdxBatchControlsBarcode rdxBatchControlsBarcode : rdxBatchControlsBarcodes) {
                    // control ids are sent as strings
                    if (rdxBatchControlsBarcode.getId().toString().equals(librarySpecimenDto.getControlId())) {
                        rdxBatchControlsBarcode.setRdxDnabarcode(rdxDnabarcode);
                        break;
                    }
                }
            } else {
                // Specimen rows are matched by library id across every prep in the batch. Rows
                // whose id matches no library change nothing.
                for (RdxLibraryprep rdxLibraryprep : rdxLibrarypreps) {
                    Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
                    for (RdxLibrary rdxLibrary : rdxLibraries) {
                        if (rdxLibrary.getId().equals(librarySpecimenDto.getId())) {
                            rdxLibrary.setRdxDnabarcode(rdxDnabarcode);
                            // A null or empty quantity clears the stored value. Any other text is
                            // parsed with Float.valueOf, so "12.5" is stored as 12.5 and
                            // non-numeric text throws.
                            if (librarySpecimenDto.getInputQuantity() != null
                                    && !"".equals(librarySpecimenDto.getInputQuantity())) {
                                rdxLibrary.setQuantity(Float.valueOf(librarySpecimenDto.getInputQuantity()));
                            } else {
                                rdxLibrary.setQuantity(null);
                            }
                            rdxLibrary.setLibraryName(librarySpecimenDto.getLibraryName());
                        }
                    }
                }
            }
        }
        LOGGER.info("Edit batch data population done");
        try {
            Set<RdxLibraryprep> rdxLibraryprepsArray = rdxLibraryBatch.getRdxLibrarypreps();
            // Every prep in the batch and the batch itself get a fresh update time, even when no
            // row changed them.
            for (RdxLibraryprep rdxLibraryprep : rdxLibraryprepsArray) {
                rdxLibraryprep.setUpdatedOn(new Date());
            }
            rdxLibraryBatch.setUpdatedOn(new Date());
            libraryBatchDAO.saveOrUpdate(rdxLibraryBatch);
            LOGGER.info("Batch edit successful");
            return true;
        } catch (GRDatabaseException e) {
            throw new RDXException(DxEConstant.LibraryBatchException.EDIT_LIBRARYBATCH_UPDATE_ERROR.getValue(), e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = true)
    public LibraryBatchControlDto getEditBatchBarcodeData(final Integer batchId) {
        LibraryBatchControlDto libraryBatchControlDto = new LibraryBatchControlDto();
        LOGGER.info("Retriving batch for edit with batchId " + batchId);
        // Loads the batch by id and leaves the whole conversion to the DTO helper.
        RdxLibraryBatch rdxLibraryBatch = libraryBatchDAO.getLibraryBatchByUniqueId(batchId);
        libraryBatchControlDto = ObjectConversionUtil.getBatchEditConrolsBarcode(rdxLibraryBatch);
        return libraryBatchControlDto;
    }

    /**
     * {@inheritDoc}
     */
    @Transactional(readOnly = true)
    public Page<LibrarySpecimenDto> getEditBatchLibraryData(final Pageable pageable, final Integer batchId) {
        Page<LibrarySpecimenDto> pageImpl = null;
        try {
            List<LibrarySpecimenDto> librarySpecimenDtoList = new ArrayList<LibrarySpecimenDto>();
            LOGGER.info("Retriving batch for edit with batchId " + batchId);
            RdxLibraryBatch rdxLibraryBatch = libraryBatchDAO.getLibraryBatchByUniqueId(batchId);
            Set<RdxLibraryprep> librarypreps = rdxLibraryBatch.getRdxLibrarypreps();
            // One row per library across all preps. These are sorted before the controls are
            // appended, so controls always come after specimen libraries.
            for (RdxLibraryprep libraryprep : librarypreps) {
                librarySpecimenDtoList.addAll(getLibrarySpecimenDtoForEdit(libraryprep));
            }
            Collections.sort(librarySpecimenDtoList);
            LOGGER.info("Added all library from batch for edit");
            librarySpecimenDtoList.addAll(getControlListForBatchEdit(rdxLibraryBatch));
            LOGGER.info("Added all controls from batch for edit");
            pageImpl = new PageImpl<LibrarySpecimenDto>(librarySpecimenDtoList, pageable, librarySpecimenDtoList
                    .size());
            return pageImpl;
        } catch (NumberFormatException e) {
            LOGGER.error("Error while getting Library batch data" + e.getMessage());
            throw new RDXException(DxEConstant.LibraryBatchException.BATCH_DATA_GET_ERROR.getValue(), e);
        }
    }

    /**
     * The row id is the library id and the barcode is the library's current one; editLibraryBatch
     * matches rows on that id.
     */
    private List<LibrarySpecimenDto> getLibrarySpecimenDtoForEdit(RdxLibraryprep libraryprep) {
        List<LibrarySpecimenDto> librarySpecimenDtos = new ArrayList<LibrarySpecimenDto>();
        RdxSpecimen rdxSpecimen = libraryprep.getRdxSpecimen();
        Set<RdxLibrary> rdxLibraries = libraryprep.getRdxLibraries();
        for (RdxLibrary library : rdxLibraries) {
            LibrarySpecimenDto librarySpecimenDto = new LibrarySpecimenDto();
            librarySpecimenDto.setSpecimenId(rdxSpecimen.getId());
            librarySpecimenDto.setSpecimenName(rdxSpecimen.getSpecimenId());
            librarySpecimenDto.setLibraryType(library.getLibraryType());
            librarySpecimenDto.setLibraryName(library.getLibraryName());
            librarySpecimenDto.setBarcodeId(library.getRdxDnabarcode().getId());
            if (null != library.getQuantity()) {
                // The quantity is sent as text and stays unset when the library has none.
                librarySpecimenDto.setInputQuantity(library.getQuantity().toString());
            }
            librarySpecimenDto.setId(library.getId());
            if (null != rdxSpecimen.getTumorCellularity()) {
                librarySpecimenDto.setTumorCellularity(String.valueOf(rdxSpecimen.getTumorCellularity()));
            }
            librarySpecimenDtos.add(librarySpecimenDto);
        }
        return librarySpecimenDtos;
    }

    /**
     * Each control row carries the control link's id as text in controlId, which editLibraryBatch
     * compares when saving barcode changes. The control's name goes in libraryType.
     */
    private List<LibrarySpecimenDto> getControlListForBatchEdit(RdxLibraryBatch rdxLibraryBatch) {
        List<LibrarySpecimenDto> librarySpecimenDtoList = new ArrayList<LibrarySpecimenDto>();
        Set<RdxBatchControlsBarcode> batchControlsBarcodes = rdxLibraryBatch.getRdxBatchControlsBarcodes();
        for (RdxBatchControlsBarcode batchControlsBarcode : batchControlsBarcodes) {
            LibrarySpecimenDto librarySpecimenDto = new LibrarySpecimenDto();
            RdxInternalcontrol rdxInternalcontrol = batchControlsBarcode.getRdxInternalcontrol();
            // A null specimen makes the helper produce an NA control row typed by the control's
            // name.
            librarySpecimenDto = getLibrarySpecimenDto(null, rdxInternalcontrol.getName());
            // Every control link read here must have a barcode, since its id is read without a
            // null check.
            librarySpecimenDto.setBarcodeId(batchControlsBarcode.getRdxDnabarcode().getId());
            librarySpecimenDto.setControlId(batchControlsBarcode.getId().toString());
            librarySpecimenDtoList.add(librarySpecimenDto);
        }
        Collections.sort(librarySpecimenDtoList);
        return librarySpecimenDtoList;
    }
}
