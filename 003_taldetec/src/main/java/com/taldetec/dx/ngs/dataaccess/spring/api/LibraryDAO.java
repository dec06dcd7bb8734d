/*
 * Looks up RdxLibrary by name, id or condition string, gives a per-user kit count, and runs
 * signed-off queries between two dates.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.Date;
import java.util.List;

public interface LibraryDAO extends GenericDAO{

public long getKitUsedCount(String userName);
	
	RdxLibrary getRdxLibrarybyLibraryName(String libraryName);
	
	List<RdxLibrary> getList(String condition);
	
	RdxLibrary getLibraryById(Integer id);

	List<RdxLibrary> getListByName(String string);
	
	public Long getSignedOffLibraryCount(Date start, Date end);

	/**
	 * Returns raw Object[] rows paged by first and count; getSignedOffLibraryCount takes the same
	 * dates for the total.
	 */
	public List<Object[]> getSignedOffLibrary(Date start, Date end,
			Integer first, Integer count);
}
