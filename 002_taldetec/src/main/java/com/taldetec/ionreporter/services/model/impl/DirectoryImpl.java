package com.taldetec.ionreporter.services.model.impl;

import com.taldetec.ionreporter.common.services.model.Directory;

import java.util.Set;

/**
 * A directory: its name, its path relative to the projects root (fileSystemPath, also its id) and
 * the directories above it (path).
 */
public class DirectoryImpl implements Directory {

	private String id;
	private String name;
	private String fileSystemPath;
	private Set<Directory> path;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public String getFileSystemPath() {
		return fileSystemPath;
	}

	public void setFileSystemPath(String fileSystemPath) {
		this.fileSystemPath = fileSystemPath;
	}

	@Override
	public Set<Directory> getPath() {
		return path;
	}

	public void setPath(Set<Directory> path) {
		this.path = path;
	}
}
