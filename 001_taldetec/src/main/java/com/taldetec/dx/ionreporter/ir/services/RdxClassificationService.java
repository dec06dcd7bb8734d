package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * This is RdxClassificationService Interface.
 * 
 * 
 */
@Service("rdxClassificationService")
public interface RdxClassificationService extends SecureIRService {
   /**
     * Gets list of ClassificationDto.
     *
     * @param pageable
     *            the pageable
     * @return the classification list
     */
    public Iterable<ClassificationsDto> getClassifications(Pageable pageable);

    /**
     * Gets the ClassificationDto by id.
     *
     * @param id
     *            the ClassificationDto id.
     * @return the ClassificationDto
     */
    public ClassificationsDto getClassificationById(Integer id);

    /**
     * Make classification obsolete.
     *
     * @param id
     *            the classification id
     * @return the id of the classification
     */
    public Integer makeObesolute(Integer id);

    /**
     * Returns a ClassificationsDto rather than void, so callers can read back the stored
     * classification.
     */
    public ClassificationsDto createClassification(ClassificationsDto classificationDto);

	/**
	 * Unlike the paged getClassifications, this returns the whole match for a status as a list and
	 * may throw RDXException.
	 */
	public List<ClassificationsDto> getClassificationByStatus(final String status) throws RDXException;

	/**
	 * Notes are keyed by classification id, in the same way as the notes methods on the other
	 * services.
	 */
	public List<NoteDto> getNotes(Integer classificationId);
	
	/**
	 * True means the note was added.
	 */
	public boolean addNotes(NoteDto noteDetails);
}
