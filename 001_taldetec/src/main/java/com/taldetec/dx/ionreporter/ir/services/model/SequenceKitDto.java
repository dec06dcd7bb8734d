package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Kit fields use underscored names, and the bean property names carry them as they are, e.g.
 * getKit_unique_name. Renaming a field or accessor changes the property name that any name-based
 * mapping sees.
 */
public class SequenceKitDto {
	
	private String kit_unique_name;
	private String name;
	private String kit_representative_name;
	private String id;
	/**
	 * @return the kit_unique_name
	 */
	public String getKit_unique_name() {
		return kit_unique_name;
	}
	/**
	 * @param kit_unique_name the kit_unique_name to set
	 */
	public void setKit_unique_name(String kit_unique_name) {
		this.kit_unique_name = kit_unique_name;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the kit_representative_name
	 */
	public String getKit_representative_name() {
		return kit_representative_name;
	}
	/**
	 * @param kit_representative_name the kit_representative_name to set
	 */
	public void setKit_representative_name(String kit_representative_name) {
		this.kit_representative_name = kit_representative_name;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	

}
