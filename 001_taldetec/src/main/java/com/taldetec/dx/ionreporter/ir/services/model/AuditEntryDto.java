/*
 * Holds one audited change as an object id with its new and old values. Instances are compared,
 * hashed and printed by those three strings alone.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Objects;

public class AuditEntryDto {

	private String dataobjectid;

	private String newvalue;

	private String oldvalue;


	public String getDataobjectid () {
		return dataobjectid;
	}

	public void setDataobjectid (String dataobjectid) {
		this.dataobjectid = dataobjectid;
	}

	public String getNewvalue () {
		return newvalue;
	}

	public void setNewvalue (String newvalue) {
		this.newvalue = newvalue;
	}

	public String getOldvalue () {
		return oldvalue;
	}

	public void setOldvalue (String oldvalue) {
		this.oldvalue = oldvalue;
	}

	@Override
	public boolean equals (Object obj) {
		// instanceof is false for null, so equals(null) returns false. An instance of a subclass
		// with the same three values also counts as equal.
		if (!(obj instanceof AuditEntryDto))
			return false;

		AuditEntryDto other = (AuditEntryDto) obj;

		return Objects.equals(dataobjectid, other.dataobjectid) &&
				Objects.equals(newvalue, other.newvalue) &&
				Objects.equals(oldvalue, other.oldvalue);
	}

	/**
	 * Uses the same three fields as equals, so equal entries always hash alike. A null field adds
	 * 0, so an entry with all three fields null hashes to 31*(31*(31*1+0)+0)+0 = 29791.
	 */
	@Override
	public int hashCode () {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataobjectid == null) ? 0 : dataobjectid.hashCode());
		result = prime * result + ((newvalue == null) ? 0 : newvalue.hashCode());
		result = prime * result + ((oldvalue == null) ? 0 : oldvalue.hashCode());
		return result;
	}

	@Override
	public String toString () {
		StringBuilder builder = new StringBuilder();
		// A null field is appended as the text null, so an empty entry prints its three fields as
		// null.
		builder.append("AuditEntryDto [dataobjectid=");
		builder.append(dataobjectid);
		builder.append(", newvalue=");
		builder.append(newvalue);
		builder.append(", oldvalue=");
		builder.append(oldvalue);
		builder.append("]");
		return builder.toString();
	}

}
