/*
 * Queries RdxNotes keyed by entity id and entity name string, plus updateEntiry, which takes an
 * entity class and an id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxNotes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface NotesDAO extends GenericDAO {

	public List<RdxNotes> getNotes(Integer entityId, String string);
	
	public void updateEntiry(Class class1, Integer entitId);
	
	public RdxNotes getLatestNotes(Integer entityId, String entityName);

}
