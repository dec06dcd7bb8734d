package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenExtractionKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenViewDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.io.OutputStream;
import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

/**
 * The Interface SpecimenService.
 * 
 *
 */
public interface SpecimenService extends SecureIRService{

	/**
	 * Gets the specimen list.
	 * 
	 * @param pageable
	 *            the pageable
	 * @param sortBy
	 *            the sort by
	 * @param direction
	 *            the direction
	 * @return the specimen list
	 */
	public Iterable<SpecimenDto> getSpecimenList(Pageable pageable, String sortBy, String direction);

	/**
	 * Adds the specimen.
	 * 
	 * @param specimenDto
	 *            the specimen dto
	 * @return true, if successful
	 */
	public boolean addSpecimen(SpecimenDto specimenDto);

	/**
	 * Edits the specimen.
	 * 
	 * @param specimenDto
	 *            the specimen dto
	 * @return true, if successful
	 */
	public boolean editSpecimen(SpecimenDto specimenDto);

	/**
	 * Delete specimen.
	 * 
	 * @param specimenDeleteDto
	 *            the specimen delete dto
	 * @return true, if successful
	 */
	public boolean deleteSpecimen(SpecimenDeleteDto specimenDeleteDto);

	/**
	 * Gets the view specimen.
	 * 
	 * @param specimenId
	 *            the specimen id
	 * @return the view specimen
	 */
	public SpecimenViewDto getViewSpecimen(Integer specimenId);

	/**
	 * Get specimen attributes.
	 * 
	 * @return the attributes
	 */
	public List<SpecimenAttributeDto> getCustomAttribute();

	/**
	 * Gets the notes for specimens.
	 * 
	 * @param speciemenId
	 *            the speciemen id
	 * @return the notes
	 */
	public List<NoteDto> getNotes(Integer speciemenId);

	/**
	 * Adds the note to a specimen.
	 * 
	 * @param noteDetails
	 *            the note details
	 * @return true, if successful
	 */
	public boolean addNotes(NoteDto noteDetails);

	/**
	 * Upload specimen.
	 * 
	 * @param file
	 *            the file
	 * @return the string
	 * @throws RDXException
	 *             the RDXException
	 */
	public String uploadSpecimen(MultipartFile file) throws RDXException;

	/**
	 * Download specimen.
	 * 
	 * @param outputStream the output stream
	 */
	public void downloadSpecimen(OutputStream outputStream);

	/**
	 * Run specimen extraction.
	 *
	 * @param extractionKitDto
	 *            the extraction kit dto
	 * @return true, if successful
	 */
	public Boolean extraction(SpecimenExtractionKitDto extractionKitDto);

	/**
	 * Export Specimens as a './csv'.
	 * 
	 * @param listOfspecimenId
	 *            list of being exported to csv
	 * @return the F.Key
	 */
	public String exportSpecimen(List<Integer> listOfspecimenId);
	
	/**
	 * Get the specimen details by Id
	 * 
	 * @param specimenId
	 *            the specimen id
	 * @return specimen dto
	 */
	public SpecimenDto getSpecimenDetails(final String specimenId);

}
