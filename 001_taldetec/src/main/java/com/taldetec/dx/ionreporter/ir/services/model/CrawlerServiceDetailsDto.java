/*
 * Reports a crawler's uptime, state and state time, recent runs, experiment count, host and a
 * Boolean status. Its one constructor takes all seven values; because a constructor is declared,
 * Java adds no no-argument constructor. Every instance therefore starts with each field given by
 * the caller, though any of them may still be null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class CrawlerServiceDetailsDto {
	private String crawlerUpTime;
	private String crawlerState;
	private List<String> recentRuns;
	/**
	 * Held as a String, not a numeric type.
	 */
	private String experimentCount;
	private String host;
	/**
	 * Separate from crawlerState: this Boolean and the state string are set independently and may
	 * disagree.
	 */
	private Boolean crawlerStatus;
	private String crawlerStateTime;
	
	public CrawlerServiceDetailsDto(String crawlerUpTime,
			String crawlerState, List<String> recentRuns,
			String experimentCount, String host, Boolean crawlerStatus, String crawlerStateTime) {
		this.crawlerUpTime = crawlerUpTime;
		this.crawlerState = crawlerState;
		this.recentRuns = recentRuns;
		this.experimentCount = experimentCount;
		this.host = host;
		this.crawlerStatus = crawlerStatus;
		this.crawlerStateTime = crawlerStateTime;
	}
	public String getCrawlerUpTime() {
		return crawlerUpTime;
	}
	public void setCrawlerUpTime(String crawlerUpTime) {
		this.crawlerUpTime = crawlerUpTime;
	}
	public String getCrawlerState() {
		return crawlerState;
	}
	public void setCrawlerState(String crawlerState) {
		this.crawlerState = crawlerState;
	}
	public List<String> getRecentRuns() {
		return recentRuns;
	}
	public void setRecentRuns(List<String> recentRuns) {
		this.recentRuns = recentRuns;
	}
	public String getExperimentCount() {
		return experimentCount;
	}
	public void setExperimentCount(String experimentCount) {
		this.experimentCount = experimentCount;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public Boolean getCrawlerStatus() {
		return crawlerStatus;
	}
	public void setCrawlerStatus(Boolean crawlerStatus) {
		this.crawlerStatus = crawlerStatus;
	}
	public String getCrawlerStateTime() {
		return crawlerStateTime;
	}
	public void setCrawlerStateTime(String crawlerStateTime) {
		this.crawlerStateTime = crawlerStateTime;
	}
	
}
