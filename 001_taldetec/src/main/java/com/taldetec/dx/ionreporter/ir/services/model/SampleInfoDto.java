/*
 * Bundles one sample's id and gender with its library prep, result and QC records, plus two
 * selection flags, in a serializable bean with plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * A sample offered for a CNV baseline, with its library, result and QC, and whether it is
 * chosen and taken as a normal male.
 */
public class SampleInfoDto implements Serializable {

	private static final long serialVersionUID = 4400288875416345771L;

	private Integer id;
	private String gender;
	/**
	 * isChecked is a primitive that reads false until set. isNormalMale is a Boolean, so it has
	 * three states: true, false or null when unset.
	 */
	private boolean isChecked;
	private Boolean isNormalMale;
	/**
	 * Serializing this bean also serializes the nested DTOs and the QC list. This throws
	 * NotSerializableException at run time if any of them is not Serializable.
	 */
	private LibraryPrepDto libraryPrepDto;
	private ResultInfoDto resultInfoDto;
	/**
	 * Returned as stored, so changes made through the returned list reach this bean.
	 */
	private List<RuntemplateqcDto> qcDtoList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public Boolean getIsNormalMale() {
		return isNormalMale;
	}

	public void setIsNormalMale(Boolean isNormalMale) {
		this.isNormalMale = isNormalMale;
	}

	public LibraryPrepDto getLibraryPrepDto() {
		return libraryPrepDto;
	}

	public void setLibraryPrepDto(LibraryPrepDto libraryPrepDto) {
		this.libraryPrepDto = libraryPrepDto;
	}

	public ResultInfoDto getResultInfoDto() {
		return resultInfoDto;
	}

	public void setResultInfoDto(ResultInfoDto resultInfoDto) {
		this.resultInfoDto = resultInfoDto;
	}

	public List<RuntemplateqcDto> getQcDtoList() {
		return qcDtoList;
	}

	public void setQcDtoList(List<RuntemplateqcDto> qcDtoList) {
		this.qcDtoList = qcDtoList;
	}
}
