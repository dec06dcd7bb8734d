/*
 * Holds a network configuration as one kind of SystemSettingsDto: mac, public and local addresses,
 * a DHCP flag, subnet, gateway, name servers, and proxy address, port, username and password, plus
 * a message list and a reason text. It can be built whole through the eleven-argument constructor,
 * or empty through the no-argument one and then filled by setters. Message and reason are set only
 * through their setters.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;

import java.util.ArrayList;
import java.util.List;

public class NetworkSettings implements  SystemSettingsDto{
	
	private String macAddress;
	private String publicIpAddress;
	private boolean isDHCP;
	private String ipAddress;
	private String subnet;
	private String gateway;
	/**
	 * Name servers are kept as one string; no splitting into separate servers happens here.
	 */
	private String nameServers;
	private String proxyServerAdress;
	/**
	 * The port is text, so no numeric or range check is applied.
	 */
	private String proxyServerPort;
	private String proxyServerUsername;
	private String proxyServerPassword;
	private List<String> message;
	private String reason;
	
	public NetworkSettings(String macAddress, String publicIpAddress,
			boolean isDHCP, String ipAddress, String subnet, String gateway,
			String nameServers, String proxyServerAdress,
			String proxyServerPort, String proxyServerUsername,
			String proxyServerPassword) {
		super();
		this.macAddress = macAddress;
		this.publicIpAddress = publicIpAddress;
		this.isDHCP = isDHCP;
		this.ipAddress = ipAddress;
		this.subnet = subnet;
		this.gateway = gateway;
		this.nameServers = nameServers;
		this.proxyServerAdress = proxyServerAdress;
		this.proxyServerPort = proxyServerPort;
		this.proxyServerUsername = proxyServerUsername;
		this.proxyServerPassword = proxyServerPassword;
	}
	
	/**
	 * Leaves every reference field null and isDHCP false, so the object can be created empty and
	 * filled through setters.
	 */
	public NetworkSettings(){
		
	}
	
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getPublicIpAddress() {
		return publicIpAddress;
	}
	public void setPublicIpAddress(String publicIpAddress) {
		this.publicIpAddress = publicIpAddress;
	}
	/**
	 * The accessor pair is getDHCP and setDHCP rather than isDHCP, so bean-style property names
	 * come from these methods, not from the field name.
	 */
	public boolean getDHCP() {
		return isDHCP;
	}
	public void setDHCP(boolean isDHCP) {
		this.isDHCP = isDHCP;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getSubnet() {
		return subnet;
	}
	public void setSubnet(String subnet) {
		this.subnet = subnet;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getNameServers() {
		return nameServers;
	}
	public void setNameServers(String nameServers) {
		this.nameServers = nameServers;
	}
	public String getProxyServerAdress() {
		return proxyServerAdress;
	}
	public void setProxyServerAdress(String proxyServerAdress) {
		this.proxyServerAdress = proxyServerAdress;
	}
	public String getProxyServerPort() {
		return proxyServerPort;
	}
	public void setProxyServerPort(String proxyServerPort) {
		this.proxyServerPort = proxyServerPort;
	}
	public String getProxyServerUsername() {
		return proxyServerUsername;
	}
	public void setProxyServerUsername(String proxyServerUsername) {
		this.proxyServerUsername = proxyServerUsername;
	}
	public String getProxyServerPassword() {
		return proxyServerPassword;
	}
	public void setProxyServerPassword(String proxyServerPassword) {
		this.proxyServerPassword = proxyServerPassword;
	}
	/**
	 * Creates an empty ArrayList on the first call when none is set, so callers can add messages
	 * without a null check. The same list is then returned on each later call. After
	 * setMessage(null), the next call creates a fresh list.
	 */
	public List<String> getMessage(){
		if(message == null){
			message = new ArrayList<String>();
		}
		return message;
	}
	public void setMessage(List<String> message){
		this.message = message;
	}
	public String getReason(){
		return reason;
	}
	public void setReason(String reason){
		this.reason = reason;
	}

}
