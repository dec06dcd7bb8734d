/*
 * Groups a tab name with its list of message strings. The list is stored and returned as given,
 * with no copy, and reads null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Messages shown on one tab.
 */
public class TabMessageDto {

	private String tabName;
	private List<String> messages;

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	public List<String> getMessages() {
		return messages;
	}

	public void setMessages(List<String> messages) {
		this.messages = messages;
	}
}
