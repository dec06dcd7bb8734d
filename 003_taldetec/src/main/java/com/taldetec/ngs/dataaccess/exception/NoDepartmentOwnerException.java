package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when a group owned by the user would be left without another owner.
 */
public class NoDepartmentOwnerException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDepartmentOwnerException() {
		super();
	}
}
