package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A plugin and whether it is selected; plugins are ordered (and told apart in sorted sets) by name.
 */
public class PluginDto implements Serializable, Comparable<PluginDto> {

	private static final long serialVersionUID = -4435858883631535398L;

	private String name;
	private boolean isSelected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int compareTo(PluginDto other) {
		return name.compareTo(other.name);
	}
}
