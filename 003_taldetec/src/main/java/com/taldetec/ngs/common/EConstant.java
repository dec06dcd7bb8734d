/*
 * Holds the error codes of the services as nested enums, one per area, each code a five-digit
 * string. The leading digits mark the area: 300xx generic, 301xx user, 302xx login, 303xx
 * authentication, 304xx password, 305xx EULA, then 310xx to 316xx for annotation sets, filter
 * chains, filters, workflows, analyses, samples and CSV files. No two constants share a code, so a
 * new code should take the next free number in its area's block.
 */
package com.taldetec.ngs.common;

/**
 * Error codes of the services, grouped by area. getValue() gives the code, which is also the key of
 * its message (and "CA" + code the key of the corrective action) in the message bundles.
 */
public final class EConstant {

	/**
	 * Private, so the class serves only as a namespace for the enums.
	 */
	private EConstant() {
	}

	/**
	 * Failures that are not tied to one area, numbered 30001 to 30006 in declaration order.
	 */
	public enum GenericCodeExcpetion {
		FATAL_ERROR("30001"), GRDATABASE_EXCEPTION("30002"), GRENTITY_NOTFOUND("30003"),
		GRUNIQUE_CONSTRAINT_VIOLATION_EXCEPTION("30004"), INVALID_ACCESS_ENTITY("30005"),
		URISYNTAXEXCEPTION("30006");

		private final String value;

		private GenericCodeExcpetion(String value) {
			this.value = value;
		}

		/**
		 * Returns the code string; for example, GRENTITY_NOTFOUND.getValue() gives "30003".
		 */
		public String getValue() {
			return value;
		}
	}

	public enum UserErrorCodeExcpetion {
		USER_NOTFOUND("30101"), USER_CREATE_ERROR("30102"), USER_ROLE_NOT_FOUND("30103");

		private final String value;

		private UserErrorCodeExcpetion(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LoginLogoutException {
		VERSION_FILE_NOT_FOUND("30201");

		private final String value;

		private LoginLogoutException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum AuthenticationServiceException {
		NULL_AUTHENTICATION_TOKEN("30301");

		private final String value;

		private AuthenticationServiceException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum PasswordServiceException {
		TYPE_NULL("30401");

		private final String value;

		private PasswordServiceException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum UserEULAException {
		EULA_FILE_NOT_FOUND("30501");

		private final String value;

		private UserEULAException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Numbering jumps here from the 305xx block to 31001, so the areas below use 31x00 blocks.
	 */
	public enum AnnotationSetExceptions {
		ANNOTATIONSET_NOTFOUND("31001"), ANNOTATIONSOURCE_NOTFOUND("31002"),
		REFERENCEFILE_NOTFOUND("31003"), ANNOTATIONSET_CAN_NOT_LOCK_ALREADY_LOCKED("31004"),
		ANNOTATIONSET_CAN_NOT_LOCK_FACTORY_PROVIDED("31005");

		private final String value;

		private AnnotationSetExceptions(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum FilterChainException {
		FILTERCHAINNOTFOUND_ERROR_CODE("31101"), FILTER_NOTFOUND("31102"),
		FILTERCHAIN_ION_DEFAULT("31103"), FILTERCHAIN_STATUS_LOCKED("31104");

		private final String value;

		private FilterChainException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum FilterException {
		FILTER_FATALERROR("31201");

		private final String value;

		private FilterException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum WorkflowException {
		WORKFLOW_APPLICATIONTYPE_NOTFOUND("31301");

		private final String value;

		private WorkflowException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum AnalysisSpecificException {
		ANALYSIS_OUTPUT_DIR_NOT_FOUND("31401");

		private final String value;

		private AnalysisSpecificException(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum SpecimenServiceExceptions {
		UPLOADED_SPECIMEN_CSV_FILE_NOT_FOUND("31501");

		private final String value;

		private SpecimenServiceExceptions(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Its name starts in lower case, unlike the other enums, and must be referenced as
	 * EConstant.csvFileExceptions.
	 */
	public enum csvFileExceptions {
		INVALID_CSV_FILE("31601");

		private final String value;

		private csvFileExceptions(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
