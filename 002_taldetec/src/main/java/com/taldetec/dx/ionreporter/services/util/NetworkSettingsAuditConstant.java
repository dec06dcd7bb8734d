/*
 * Holds label strings for network-settings audit entries; each label is padded with spaces and
 * ends in an equals sign, ready to precede a value.
 */
package com.taldetec.dx.ionreporter.services.util;

public class NetworkSettingsAuditConstant {

	private NetworkSettingsAuditConstant(){
		
	}
	/**
	 * PrintAuditPDF compares entry 0's value with this text to leave out rows.
	 */
	public static final String NETWORK_SETTINGS = "NetworkSettings";
	public static final String DHCP_STATUS = " DHCP Status = ";
	public static final String IP_ADDRESS = " IP Address = ";
	public static final String SUBNET = " Subnet = ";
	public static final String GATEWAY = " Gateway = ";
	public static final String NAME_SERVER = " Name Server  = ";
	public static final String PROXY_SERVER = " Proxy Server Name = ";
	public static final String PROXY_SERVER_PORT = " Proxy Server Port = ";
	public static final String PROXY_SERVER_USER_NAME = " Proxy Login User Name = ";
	public static final String PROXY_SERVER_USER_PASSWORD = " Proxy Login Password = ";
	
}
