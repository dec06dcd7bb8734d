/*
 * Saves and reads notes for an Integer object id; a raw Class argument tells which kind of object
 * the notes belong to.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

public interface NotesService extends SecureIRService {

	void saveNotes(final Integer objectId,final String notes,final Class clazz);

	List<NoteDto> getNotes(final Integer id,final Class clazz);
	
	/**
	 * Returns one NoteDto, where getNotes returns every note for the id and Class.
	 */
	NoteDto getLatestNotes(final Integer resultId, final Class clazz);

}
