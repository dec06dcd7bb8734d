/*
 * Holds eight text fields describing one sample and where its files are. The accessors keep the
 * underscore names, such as getSample_id, so the bean property names match the field names
 * exactly.
 */
package com.taldetec.dx.ionreporter.ir.services.model.ir;

/**
 * One signed-off sample in the IR export list. Field names are the JSON keys.
 */
public class SampleDetailsDTO {

	private String sample_id;
	private String sample_name;
	private String sample_type;
	private String assay_name;
	/**
	 * Text, so its format is whatever the caller supplied. Nothing is parsed here.
	 */
	private String created_date;
	/**
	 * Stored apart from sample_file and checksum_file. The class does not join them into one
	 * address.
	 */
	private String base_url;
	private String sample_file;
	private String checksum_file;

	public String getSample_id() {
		return sample_id;
	}

	public void setSample_id(String sample_id) {
		this.sample_id = sample_id;
	}

	public String getSample_name() {
		return sample_name;
	}

	public void setSample_name(String sample_name) {
		this.sample_name = sample_name;
	}

	public String getSample_type() {
		return sample_type;
	}

	public void setSample_type(String sample_type) {
		this.sample_type = sample_type;
	}

	public String getAssay_name() {
		return assay_name;
	}

	public void setAssay_name(String assay_name) {
		this.assay_name = assay_name;
	}

	public String getCreated_date() {
		return created_date;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public String getBase_url() {
		return base_url;
	}

	public void setBase_url(String base_url) {
		this.base_url = base_url;
	}

	public String getSample_file() {
		return sample_file;
	}

	public void setSample_file(String sample_file) {
		this.sample_file = sample_file;
	}

	public String getChecksum_file() {
		return checksum_file;
	}

	public void setChecksum_file(String checksum_file) {
		this.checksum_file = checksum_file;
	}
}
