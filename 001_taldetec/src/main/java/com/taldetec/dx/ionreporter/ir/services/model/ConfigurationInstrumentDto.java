/*
 * Pairs an instrument name with its InstrumentDto details; the two are set separately and nothing
 * ties one to the other.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class ConfigurationInstrumentDto {
	private String name;
	private InstrumentDto details;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public InstrumentDto getDetails() {
		return details;
	}

	public void setDetails(InstrumentDto details) {
		this.details = details;
	}
}
