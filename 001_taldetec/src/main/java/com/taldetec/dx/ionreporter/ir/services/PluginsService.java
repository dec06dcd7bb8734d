/*
 * Declares read access to plugin results: all or executed plugins for an Integer run id, and one
 * plugin's files or a single file's details by plugin account id and name.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.PluginFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginFilesDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.Set;

public interface PluginsService {
	public PluginsDto getAllPlugins(Integer pgmRunId, PluginsDto rdxpluginDto);
	
	public PluginsDto getExecutedPlugins(Integer pgmRunId) throws RDXException;
	
	public PluginFilesDto getExecutedPluginsFiles(Integer pluginAccountId, String pluginName) throws RDXException;
	
	public PluginFileDto getExecutedPluginsFileDetails(Integer pluginAccountId, String fileName, String pluginName) throws RDXException;
	
	/**
	 * Takes the run id as a String, unlike the Integer ids used by the other methods.
	 */
	public Set<String> getPluginNameList(String planRunIdStr);
}
