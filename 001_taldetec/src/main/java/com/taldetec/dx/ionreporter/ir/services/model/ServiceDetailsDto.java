/*
 * Describes one service by name, description, current state and an action, all as free text with
 * plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Details of one service of this server.
 */
public class ServiceDetailsDto {
	private String serviceName;

	private String serviceDescription;

	/**
	 * Not restricted to any set of values here.
	 */
	private String state;

	/**
	 * Only carried as text. The class itself performs no action.
	 */
	private String action;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceDescription() {
		return serviceDescription;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
