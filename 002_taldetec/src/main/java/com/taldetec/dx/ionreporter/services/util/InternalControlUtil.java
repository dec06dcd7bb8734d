/*
 * Builds a map from internal control name to library type, read through the DAO, and serves
 * lookups by control name. getControlToLibType loads every control and records the library type of
 * the QC type of one of its run template QCs, and getLibType reads that map.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component(value = "internalControlUtil")
public class InternalControlUtil {
	
	private static final Logger LOGGER = Logger.getLogger(CopyDownloadFileUtil.class.getName());
	
	@Autowired
	private InternalControlDAO internalControlDAO;
	 
	/**
	 * Kept on the instance and never cleared, so each load adds to it and overwrites entries by
	 * control name.
	 */
	private Map<String,String> cachecontrolsToLibTypaMap = new HashMap<>(); 
	
	/**
	 * The key is the method name, so all calls share one cache entry.
	 */
	@Cacheable(value = "controlsToLibTypaMap", key= "#root.methodName")
	public Map<String,String> getControlToLibType() {
		LOGGER.info("Cache control name to its lib type");
		LOGGER.info("mapping control name to its lib type");
		 List<RdxInternalcontrol> rdxInternalcontrols =  getInternalControl();
		 for(RdxInternalcontrol rdxInternalcontrol : rdxInternalcontrols){
			 // Controls without run template QCs get no entry, so getLibType returns null for
			 // them.
			 if(!rdxInternalcontrol.getRdxRuntemplateqcs().isEmpty()){
					// Only the first element is used; which one that is depends on the
					// collection's iteration order.
					RdxRuntemplateqc rdxRuntemplateqc= rdxInternalcontrol.getRdxRuntemplateqcs().iterator().next();
					String libType = rdxRuntemplateqc.getRdxQctype().getLibraryType();
					cachecontrolsToLibTypaMap.put(rdxInternalcontrol.getName(), libType);
			}
		 }
		 
		 return cachecontrolsToLibTypaMap;
	}
	
	public String getLibType(String controlName) {
		Map<String,String> map = getControlToLibType();
		// Null for unknown names as well as for controls skipped during loading.
		return map.get(controlName);
	}
	
	@Transactional
	public List<RdxInternalcontrol>	getInternalControl() {
		return internalControlDAO.getList(RdxInternalcontrol.class, new HashMap<>());
	}
}
