/*
 * Serializable wrapper holding a list of PluginDto; the setter stores the caller's list itself, so
 * both sides share it.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

public class PluginsDto implements Serializable {

	private static final long serialVersionUID = 7587882055696136596L;
	private List<PluginDto> pluginDtoList;

	public List<PluginDto> getPluginDtoList() {
		return pluginDtoList;
	}

	public void setPluginDtoList(List<PluginDto> pluginDtoList) {
		this.pluginDtoList = pluginDtoList;
	}

}
