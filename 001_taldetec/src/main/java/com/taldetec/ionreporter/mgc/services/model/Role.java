package com.taldetec.ionreporter.mgc.services.model;

/**
 * List of all possible functional Roles in MGC application.
 **/

public enum Role {
	/**
	 * Only the first five constants have the ROLE_ prefix; MANAGER and OPERATOR do not.
	 */
	ROLE_REPORT, //Report
	ROLE_IMPORT, //Import
	ROLE_ANALYZE,//Analyze
	ROLE_ORGADMIN, //Org Admin
	ROLE_LTADMIN, //LtAdmin Role
	MANAGER, //Manager 
	OPERATOR //Operator
}
