/*
 * Bean for one gene's name, display name, mutation id and therapy text, plus a map of extra string
 * fields keyed by name.
 */
package com.taldetec.dx.ionreporter.mongo;

import java.util.HashMap;
import java.util.Map;

public class GeneDetails 
{
	private String geneName;
	private String displayName;
	private String mutationId;
	private String therapy;
	/**
	 * Starts as an empty HashMap, so getCustomeDetails returns a usable map before any setter
	 * call; setCustomeDetails replaces the reference instead of copying entries, so later changes
	 * to the passed map show through here.
	 */
	private Map<String,String> customeDetails = new HashMap<String,String>();
	
	public String getGeneName()
	{
		return geneName;
	}
	public void setGeneName(String geneName)
	{
		this.geneName = geneName;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getMutationId()
	{
		return mutationId;
	}
	public void setMutationId(String mutationId)
	{
		this.mutationId = mutationId;
	}
	public String getTherapy()
	{
		return therapy;
	}
	public void setTherapy(String therapy)
	{
		this.therapy = therapy;
	}
	public Map<String, String> getCustomeDetails() {
		return customeDetails;
	}
	public void setCustomeDetails(Map<String, String> customeDetails) {
		this.customeDetails = customeDetails;
	}
	
}
