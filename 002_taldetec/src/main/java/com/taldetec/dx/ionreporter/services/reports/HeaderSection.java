/*
 * Plain serializable holder that report code fills through setters and reads through getters; it
 * checks nothing, so any field, including a pair's name or value alone, may stay null.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Report header: the organization logo (PNG bytes), address and report date, and up to four
 * specimen attributes shown in the header as name/value pairs (attr1/val1 to attr4/val4).
 */
public class HeaderSection implements Serializable {

	/**
	 * Fixed at 1 so serialized headers stay readable after compatible changes such as an added
	 * field; change it only when older serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The setter keeps and the getter returns the very array passed in, so a caller who changes
	 * its bytes later also changes this header's logo.
	 */
	private byte[] organizationLogo;
	private String organizationAddr;
	private String date;
	/**
	 * attrN is the name shown beside valN; the class does not tie the two together, so keep their
	 * numbers matched when setting them.
	 */
	private String attr1;
	private String attr2;
	private String attr3;
	private String attr4;
	private String val1;
	private String val2;
	private String val3;
	private String val4;

	public byte[] getOrganizationLogo() {
		return organizationLogo;
	}

	public void setOrganizationLogo(byte[] organizationLogo) {
		this.organizationLogo = organizationLogo;
	}

	public String getOrganizationAddr() {
		return organizationAddr;
	}

	public void setOrganizationAddr(String organizationAddr) {
		this.organizationAddr = organizationAddr;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getAttr3() {
		return attr3;
	}

	public void setAttr3(String attr3) {
		this.attr3 = attr3;
	}

	public String getAttr4() {
		return attr4;
	}

	public void setAttr4(String attr4) {
		this.attr4 = attr4;
	}

	public String getVal1() {
		return val1;
	}

	public void setVal1(String val1) {
		this.val1 = val1;
	}

	public String getVal2() {
		return val2;
	}

	public void setVal2(String val2) {
		this.val2 = val2;
	}

	public String getVal3() {
		return val3;
	}

	public void setVal3(String val3) {
		this.val3 = val3;
	}

	public String getVal4() {
		return val4;
	}

	public void setVal4(String val4) {
		this.val4 = val4;
	}
}
