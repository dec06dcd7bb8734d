/*
 * Holds a plan short code and a REST API key, which Jackson serializes under the names
 * planshortcode and rest_api_key.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class KeyExperimentDto {

	private String planShortCode;
	private String restApikey;

	@JsonProperty("planshortcode")
	public String getPlanShortCode() {
		return planShortCode;
	}

	public void setPlanShortCode(String planShortCode) {
		this.planShortCode = planShortCode;
	}

	@JsonProperty("rest_api_key")
	public String getRestApikey() {
		return restApikey;
	}

	public void setRestApikey(String restApikey) {
		this.restApikey = restApikey;
	}

	/**
	 * This text masks the API key value and has no closing brace.
	 */
	@Override
	public String toString() {
		// A null key prints as null, and any other value, even an empty one, prints as ****.
		return "KeyExperiment  Dto : {planshortcode :" + planShortCode + " ,restApikey : " + (restApikey == null ? null : "****");
	}

}
