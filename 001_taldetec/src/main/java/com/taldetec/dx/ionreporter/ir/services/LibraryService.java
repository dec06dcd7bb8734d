/*
 * Manages library preps and library batches: it adds, searches and deletes preps, builds and edits
 * batches, reads barcodes and keeps notes. Paged calls take a Spring Data Pageable and return one
 * Page slice. The interface extends SecureIRService and carries the bean name libraryService.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.BatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.model.BarcodeDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

@Service("libraryService")
public interface LibraryService extends SecureIRService {

	boolean addLibraryPrep(LibraryPrepDto libraryPrep);

	/**
	 * Returns one page of preps; libraryName and searchText are both Strings, so their order
	 * matters at the call site.
	 */
	Page<LibraryPrepDto> searchLibrary(Pageable pageable, String libraryName, String searchText);

	boolean deleteLibraryPrep(LibraryPrepDeleteDto libraryPrepDto);

	List<NoteDto> getNotes(Integer resultId);

	boolean addNotes(NoteDto noteDto);

	List<BarcodeDto> getBarcodes(Integer kitId);

	/**
	 * Returns the specimens for a batch description one page at a time.
	 */
	Page<LibrarySpecimenDto> prepareLibraryBatch(Pageable pageable, BatchDto batch);

	boolean addLibraryBatch(LibraryBatchDto libraryBatch);

	boolean editLibraryBatch(LibraryBatchDto libraryBatchDto);

	/**
	 * Together with getEditBatchLibraryData, it reads the barcode data and the paged specimen rows
	 * for one batchId.
	 */
	LibraryBatchControlDto getEditBatchBarcodeData(Integer batchId);

	Page<LibrarySpecimenDto> getEditBatchLibraryData(Pageable pageable, Integer batchId);

}
