package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One sample of the input file of a CNV baseline run. Gson writes the field names as they are,
 * so they are the keys the baseline tool reads.
 */
public class CnvSample {

	private String file_name;
	private String readcounts_dir;
	private Integer key;
	private String ploidy_file;
	/**
	 * 1 for a normal sample, 0 otherwise.
	 */
	private int normal;

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getReadcounts_dir() {
		return readcounts_dir;
	}

	public void setReadcounts_dir(String readcounts_dir) {
		this.readcounts_dir = readcounts_dir;
	}

	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public String getPloidy_file() {
		return ploidy_file;
	}

	public void setPloidy_file(String ploidy_file) {
		this.ploidy_file = ploidy_file;
	}

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}
}
