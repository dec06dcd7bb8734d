/*
 * Serializable bean describing a kit through its identity fields, the templating sizes it offers
 * together with the one that was chosen, and data taken from a scanned barcode. The templatingSize
 * list holds the options, while selectedTemplateSize holds a single chosen entry. The class does
 * not check that the chosen entry is one of the options.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * A kit (library, chip, barcoding, templating, sequencing, extraction ...). The lot, part number,
 * expiry and barcode are set when the kit was read from a scanned barcode.
 */
public class KitDto implements Serializable {

	/**
	 * Fixed serial version, so Java serialization does not compute one from the shape of the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String kitType;
	private String description;
	private String uniqueName;
	/**
	 * The getter hands back the stored list itself, so any changes made through it show up in this
	 * kit.
	 */
	private List<IdValueDto> templatingSize;
	/**
	 * A single chosen size; nothing here ties it to an entry of templatingSize, and it may stay
	 * null.
	 */
	private IdValueDto selectedTemplateSize;
	private String lotNumber;
	private String partNumber;
	/**
	 * The expiry is kept as text exactly as it was supplied, with no parsing.
	 */
	private String expirationDate;
	private String barcode;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKitType() {
		return kitType;
	}

	public void setKitType(String kitType) {
		this.kitType = kitType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public List<IdValueDto> getTemplatingSize() {
		return templatingSize;
	}

	public void setTemplatingSize(List<IdValueDto> templatingSize) {
		this.templatingSize = templatingSize;
	}

	public IdValueDto getSelectedTemplateSize() {
		return selectedTemplateSize;
	}

	public void setSelectedTemplateSize(IdValueDto selectedTemplateSize) {
		this.selectedTemplateSize = selectedTemplateSize;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	@Override
	public String toString() {
		// Null fields print as the word null, and description, templatingSize and
		// selectedTemplateSize are left out of this text.
		return "KitDto [id=" + id + ", name=" + name + ", kitType=" + kitType + ", uniqueName=" + uniqueName
				+ ", lotNumber=" + lotNumber + ", partNumber=" + partNumber + ", expirationDate=" + expirationDate
				+ ", barcode=" + barcode + "]";
	}
}
