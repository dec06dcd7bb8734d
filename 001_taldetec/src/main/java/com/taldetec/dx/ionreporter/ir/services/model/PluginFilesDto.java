package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * 	This class holds information related to List of {@link PluginFileDto}
 *  
 */
public class PluginFilesDto {
	/**
	 * Holds whatever list the caller sets, and may be null when none was set.
	 */
	List<PluginFileDto> pluginFileDtoList;

	public List<PluginFileDto> getPluginFileDtoList() {
		return pluginFileDtoList;
	}

	public void setPluginFileDtoList(List<PluginFileDto> pluginFileDtoList) {
		this.pluginFileDtoList = pluginFileDtoList;
	}
	
}
