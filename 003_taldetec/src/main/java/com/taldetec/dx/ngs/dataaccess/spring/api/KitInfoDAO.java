/*
 * Looks up RdxKitinfo: by kit type or instrument type returning lists, and by id, type with name,
 * or GTIN number returning one record.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface KitInfoDAO extends GenericDAO {
	 
	List<RdxKitinfo> getKitInfoByType(String kitType);

	RdxKitinfo getKitInfoById(Integer kitId);

	RdxKitinfo getKitInfoByTypeAndName(String kitType, String kitName);

	public RdxKitinfo getUniqueKitInfoBygtinNumber(String gtinNumber);
	
	List<RdxKitinfo> getActiveKitsByInstrumentType(String instrument);	
}
