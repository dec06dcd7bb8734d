/*
 * Stores and reads free-text notes attached to an entity, where the entity is identified by an
 * integer id plus the fully qualified name of a Java class. saveNotes builds an RdxNotes record
 * stamped with the current time and the user name from UtilService. It validates the trimmed text
 * through a NoteDto before anything reaches the DAO. The two read methods query NotesDAO by the
 * same id and class-name pair and map each RdxNotes to a NoteDto through ObjectConversionUtil.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.NotesDAO;
import com.taldetec.dx.ngs.entities.RdxNotes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("notesService")
public class NotesServiceImpl implements NotesService {

	private static final Logger LOGGER = Logger.getLogger(NotesServiceImpl.class.getName());
	
	@Autowired
	private UtilService utilService;

	@Autowired
	private NotesDAO notesDAO;

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void saveNotes(Integer entityId, String notes, Class cls) {
		RdxNotes rdxNotes = new RdxNotes();
		rdxNotes.setDate(new Date());
		rdxNotes.setEntityId(entityId);		
		// The class name stored here is the key getNotes and getLatestNotes search by, so notes
		// are only found again when the same Class is passed on read.
		rdxNotes.setEntityName(cls.getName());
		final String userName = utilService.getUserName();
		rdxNotes.setUserName(userName);
		// A null notes argument throws NullPointerException here, before the try block, so it is
		// not wrapped in RDXException.
		final String note = notes.trim();
		rdxNotes.setValue(note);
		NoteDto noteDto = new NoteDto();
		noteDto.setMessage(note);
		// Validation runs outside the try, so whatever it throws reaches the caller unwrapped and
		// nothing has been written yet.
		RDXValidator<NoteDto> rdxValidator = RDXValidator.getDefaultValidator(NoteDto.class);
        rdxValidator.validate(noteDto);
        try {
			notesDAO.saveOrUpdate(rdxNotes);
			// Runs after the note is saved, inside the same REQUIRED transaction.
			notesDAO.updateEntiry(cls, entityId);			
		} catch (GRDatabaseException e) {
			LOGGER.error("Database exception while adding notes ", e);
			throw new RDXException(DxEConstant.NotesException.NOTES_ADD_GRDB_EXCEPTION.getValue(), e);
		}
        catch (Exception e) {
			LOGGER.error("exception while adding notes ", e);
			throw new RDXException(DxEConstant.NotesException.NOTES_ADD_EXCEPTION.getValue(), e);
		}		
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<NoteDto> getNotes(Integer entityId, Class cls) {
		// An empty DAO result gives an empty list, not null.
		List<RdxNotes> rdxNotes = notesDAO.getNotes(entityId, cls.getName());
		List<NoteDto> noteDtos = new ArrayList<NoteDto>();
		for (RdxNotes rdxNoteN : rdxNotes) {
		    NoteDto noteDto = ObjectConversionUtil.convertToNoteDto(rdxNoteN);
		    noteDtos.add(noteDto);
		}
		return noteDtos;
	}
	
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public NoteDto getLatestNotes(Integer entityId, Class cls) {
		RdxNotes rdxNotes = notesDAO.getLatestNotes(entityId, cls.getName());
		return ObjectConversionUtil.convertToNoteDto(rdxNotes);
	}
}
