package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * One assay type as offered when an assay is created: its identifier, texts, image, the tabs it
 * shows and the application versions it can use.
 */
public class AssayTypeDto {

	private String identifier;
	private String name;
	private String description;
	private String title;
	private String image;
	private String[] tabs;
	private List<VersionDto> versions;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String[] getTabs() {
		return tabs;
	}

	public void setTabs(String[] tabs) {
		this.tabs = tabs;
	}

	public List<VersionDto> getVersions() {
		return versions;
	}

	public void setVersions(List<VersionDto> versions) {
		this.versions = versions;
	}
}
