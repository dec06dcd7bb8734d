/*
 * Holds an id, an object name and description, an esig meaning and the is_active and is_esignable
 * flags, exposing the text fields under snake_case JSON names. It keeps Object's equals and
 * hashCode, so two instances with identical values still compare unequal.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuditesigObjectDto {
	
	private String esigMeaning;
	
	private Integer id;

	private String objectDescription;

	private String objectName;
	
	private boolean is_active;
	private boolean is_esignable;

	/**
	 * Jackson applies the name from this getter annotation to the whole property, so the plain
	 * setter below reads the same esig_meaning key. The same holds for object_description and
	 * object_name.
	 */
	@JsonProperty ( "esig_meaning" )
	public String getEsigMeaning () {
		return esigMeaning;
	}

	public void setEsigMeaning (String esigMeaning) {
		this.esigMeaning = esigMeaning;
	}

	public Integer getId () {
		return id;
	}

	public void setId (Integer id) {
		this.id = id;
	}

	@JsonProperty ( "object_description" )
	public String getObjectDescription () {
		return objectDescription;
	}

	public void setObjectDescription (String objectDescription) {
		this.objectDescription = objectDescription;
	}

	@JsonProperty ( "object_name" )
	public String getObjectName () {
		return objectName;
	}

	public void setObjectName (String objectName) {
		this.objectName = objectName;
	}

	/**
	 * Jackson strips the is prefix from isIs_active and lowercases the leading capital, giving the
	 * property name is_active, which matches the name derived from the setter; isIs_esignable
	 * works the same way.
	 */
	public boolean isIs_active () {
		return is_active;
	}

	public void setIs_active (boolean is_active) {
		this.is_active = is_active;
	}

	public boolean isIs_esignable () {
		return is_esignable;
	}

	public void setIs_esignable (boolean is_esignable) {
		this.is_esignable = is_esignable;
	}

	@Override
	public String toString() {
		// Lists id and the two flags before the description and name, in a different order from
		// the declarations, and prints a null string as null.
		StringBuilder builder = new StringBuilder();
		builder.append("AuditesigObjectDto [esigMeaning=");
		builder.append(esigMeaning);
		builder.append(", id=");
		builder.append(id);
		builder.append(", is_active=");
		builder.append(is_active);
		builder.append(", is_esignable=");
		builder.append(is_esignable);
		builder.append(", objectDescription=");
		builder.append(objectDescription);
		builder.append(", objectName=");
		builder.append(objectName);
		builder.append("]");
		return builder.toString();
	}

}
