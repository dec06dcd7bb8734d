/*
 * Lists RdxLocation records filtered by the default-location flag, or unfiltered via getList.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface LocationDAO extends GenericDAO {

	List<RdxLocation> getByDefaultLocation(boolean defaultLocation);
	List<RdxLocation> getList();
}
