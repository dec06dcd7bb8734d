/*
 * Attaches fixed string codes, and in a few places text tokens, to constant names, using nested
 * enums grouped by name, so callers use a constant such as PlanRunException.PLAN_NAME_NULL instead
 * of a bare literal. Each constant stores its code in a final field and returns it from
 * getValue(). Six of the enums pair each constant with a second string and add a static
 * getValue(String), which scans the constants in declaration order to turn a key into that enum's
 * value, or into null when no key matches. The enums share no state and need no call order,
 * because the JVM builds each enum's constants once, when that enum type is first initialized.
 */
package com.taldetec.dx.ngs.common;

/**
 * Has no fields or methods of its own and is only the outer name for the enums. Nested enums are
 * implicitly static, so callers never need an instance of this class to reach a constant.
 */
public class DxEConstant {

	/**
	 * The codes here are compared as strings, so callers must use equals on getValue() rather than
	 * ==. For example, FILE_NOT_FOUND.getValue() returns "98007".
	 */
	public static enum GenericCodeExcpetion {
		/**
		 * Declaration order sets ordinal() and the order of values(), and it does not follow the
		 * numeric order of the codes: "50112" is declared before "50113", and both come before
		 * "50106". Sort on the parsed code, not on ordinal(), when numeric order matters.
		 */
		SAMPLE_UPDATE_DATABASE_EXCEPTION("50101"), USER_ENTITY_NOTFOUND(
				"50102"), GENERIC_EXCEPTION("50103"), SERACH_PARSE_EXCEPTION(
				"50104"), SAMPLE_ADD_DATABASE_EXCEPTION("50105"), SAMPLE_UPOAD_DATABASE_EXCEPTION(
				"50112"), MANAGE_ATTRIBUTE_ADD_DATABASE_EXCEPTION("50113"), MANAGE_ATTRIBUTE_UPDATE_DATABASE_EXCEPTION(
				"50106"), MANAGE_ATTRIBUTE_GET_DATABASE_EXCEPTION("50107"), MANAGE_ATTRIBUTE_TYPE_GET_DATABASE_EXCEPTION(
				"50108"), IMPORT_FILE_PARSE_EXCEPTION("50109"), IO_EXCEPTION(
				"50110"), VALIDATION_EXCEPTION("50111"), BARCODE_GET_DATABASE_EXCEPTION(
				"50114"), ASSAY_GET_PANEL_DETAILS("50115"), GET_KIT_INFO_EXCEPTION(
				"50116"), GET_FLOW_EXCEPTION("50117"), GET_REFERENCE_GENOMES(
				"50118"), ASSAY_ADD_DATABASE_EXCEPTION("50119"), ASSAY_UPDATE_DATABASE_EXCEPTION(
				"50120"), GET_ASSAY_DETAILS_EXCEPTION("50121"), ASSAY_STATE_VALIDATION_EXCEPTION(
				"50122"), SAMPLE_ADD_DUPLICATE_VALUE_EXCEPTION("50123"), CREATE_PLAN_RUN_EXCEPTION(
				"50126"), CUSTOME_ATTR_ADD_DUPLICATE_VALUE_EXCEPTION("50127"), CUSTOME_ATTR_UPDATE_DUPLICATE_VALUE_EXCEPTION(
				"50128"), APPLICATIO_TYPE_GET_ERROR("50129"), ASSAY_PARAMETER_GET_EXCEPTION(
				"50130"), DATE_PARSE_EXCEPTION("50131"), ASSAY_STATE_PERMISSION_EXCEPTION(
				"50132"), MODE_SWITCH_EXCEPTION("50132"), UNSUPPORTED_FILE_NAME(
				"50134"), PANEL_MISSING("71011"), HOTSPOT_MISSING("71012"), FILE_NOT_FOUND(
				"98007"), AUDIT_GENERIC_EXCEPTION("91026"), SCRIPT_EXECUTION_EXCEPTION(
				"98010"), INVALID_FILE_EXTENSION("98011"), FILE_IS_EMPTY(
				"98025"), LIST_EMPTY("98026"), ATTRIBUTE_NAME_SPACE_ERROR(
				"51023"), PANEL_DUPLICATE("51024"), GENERIC_DELETION_ERROR(
				"99301"), FIELD_IS_REQUIRED("79217");

		/**
		 * Being final, this field is assigned once by the constructor, so a constant's code cannot
		 * change at runtime. The same pattern is used for the value field of every enum below.
		 */
		private final String value;

		/**
		 * Enum constructors run once per constant while the enum class initializes. The argument
		 * is called error, but what it holds is the code string that getValue() returns.
		 */
		private GenericCodeExcpetion(String error) {
			this.value = error;
		}

		/**
		 * Returns the code, which is different from name(). USER_ENTITY_NOTFOUND.getValue() is
		 * "50102", while name() is "USER_ENTITY_NOTFOUND". valueOf("50102") therefore throws
		 * IllegalArgumentException, because valueOf matches names, not codes.
		 */
		public String getValue() {
			return value;
		}
	}

	/**
	 * Some constant names here also appear in other enums with different codes.
	 * SampleAttributeValidationError.LIBRARY_KIT_EXPIRED is "51001", while
	 * ImportSpecimenException.LIBRARY_KIT_EXPIRED is "40060". The enum used to qualify the name
	 * decides which code is produced.
	 */
	public static enum SampleAttributeValidationError {
		LIBRARY_KIT_MAX_CHAR_ALLOWED("51000"), LIBRARY_KIT_EXPIRED("51001"), LIBRARY_KIT_NOT_FOUND(
				"51002"), LIBRARY_BARCODE_FORMAT_INCORRECT("51003"), LIBRARY_KIT_WITH_SPECIAL_CHARACTERS(
				"51027"), ATTRIBUTE_MAX_CHAR_ALLOWED("51012"), SAMPLE_ID_EXIST(
				"51005"), SAMPLE_DESCRIPTION_MAXR_CHAR_ALLOWED("51013"), SAMPLE_REASON_MAX_CHAR_ALLOWED(
				"51014"), LIBRARY_KIT_MAX_REACTION_SIZE("51015"), DESCRIPTION_MAX_CHAR_ALLOWED(
				"51016"), SAMPLE_ID_IS_DUPLICATE("51017"), ATTRIBUTE_DATA_TYPE_INCORRECT(
				"51018"), ATTRIBUTE_FIELD_REQUIRED("51019"), SAMPLE_IMPORT_HEADER_ERROR_MSG(
				"51020"), SAMPLE_BARCODE_ID_INVALID("51026"), ATTRIBUTE_VALUE_IS_EMPTY(
				"51030"), PERCENTAGE_CELLULARITY_HAS_TO_BE_WHOLE_NUMBER(
				"51031"), PERCENTAGE_CELLULARITY_OUT_OF_RANGE("51032"), SAMPLE_GROUP_ID_IS_NOT_ALPHA_NUMERIC(
				"51033"), SAMPLE_ATTRIBUTE_VALUE_INVALID("51034"), NOT_LIBRARY_KIT(
				"51035"), LIBRARY_KIT_REACHED_MAX_REACTIONS("51036");

		private final String value;

		private SampleAttributeValidationError(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Holds one constant. Its code "400023" differs from "400073", the code of the identically
	 * named UNSUPPORTED_FILE_FORMATE_BED in ImportSpecimenException.
	 */
	public static enum ImportFusionPanelException {
		UNSUPPORTED_FILE_FORMATE_BED("400023");

		private final String value;

		private ImportFusionPanelException(String errCode) {
			this.value = errCode;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Mixes five-character and six-character codes, so ordering them as strings does not match
	 * numeric order. "400073" sorts before "40070" because the fourth characters compare '0'
	 * against '7', although 400073 is numerically larger.
	 */
	public static enum ImportSpecimenException {
		UNSUPPORTED_FILE_FORMATE("40051"), HEADER_ATTRIBUTE_MISSING("40052"), MANDATORY_ATTRIBUTE_NULL(
				"40053"), DUPLICATE_SAMPLEID("40054"), INCORRECT_ATTRIBUTE_TYPE(
				"40055"), SAMPLEID_MORE_THAN_MAX("40057"), LIBRARY_KIT_EXPIRED(
				"40060"), INVALID_LIBRARY_KIT_FORMAT("40061"), LIBRARY_KIT_MAX_REACTION_SIZE(
				"40062"), DESCRIPTION_MORE_THAN_MAX("40063"), LIBRARY_KIT_MORE_THAN_MAX(
				"40064"), CUST_ATTRIBUTE_MORE_THAN_MAX("40065"), REASON_FOR_CHANGE_MORE_THAN_MAX(
				"40066"), DEFAULT_ATTRIBUTE_NULL("40067"), SAMPLEID_NULL(
				"40068"), SAMPLEID_EMPTY("40069"), SAMPLE_IMPORT_HEADER_NOT_PRESENT(
				"40070"), IMPORT_FILE_ERROR("40072"), UNSUPPORTED_FILE_FORMATE_BED(
				"400073"), UNSUPPORTED_FILE_NAME_BED("400074"), DUPLICATE_SPECIMEN_IDS(
				"40075"), DUPLICATE_HEADER("40076"), EMPTY_DATA_ROW("40077");
		private final String value;

		private ImportSpecimenException(String errCode) {
			this.value = errCode;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Codes here come from two ranges, for example "60001" for GET_USERNAME_DATABASE_EXCEPTION and
	 * "99262" for USER_LOCKED_EXCEPTION. Code that checks ranges cannot assume one prefix for this
	 * enum.
	 */
	public static enum IRException {

		GET_USERNAME_DATABASE_EXCEPTION("60001"), USERNAME_NOT_FOUND_EXCEPTION(
				"60002"), USER_LOCKED_EXCEPTION("99262"), USER_DISABLED_EXCEPTION(
				"99261"), INVAIID_CREDENTIAL_EXECPTION("99263"), PASSWORD_EXPIRED_EXECPTION(
				"99264"), DEFAULT_EXECPTION("99265");

		private final String value;

		private IRException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Many checks come in pairs, a general one and a _LIBRARY_SPECIFIC one, each with its own
	 * code. LESSTHANMIN is "71005" and LESSTHANMIN_LIBRARY_SPECIFIC is "71023", so picking the
	 * wrong one of the pair changes the code reported.
	 */
	public static enum AssayException {
		INVALID_ASSAY_NAME("71003"), NULLOREMPTYQC("71004"), LESSTHANMIN(
				"71005"), INVALIDQC("71006"), GREATERTHANMAX("71007"), DUPLICATE_ASSAY_NAME(
				"71001"), NOT_VALID_INTEGER("71010"), DECIMAL_POINT("71009"), INVALID_QC_VALUE(
				"71013"), ASSAY_CAN_NOT_BE_DELETED("71014"), INVALID_TEMPLATE_INFO(
				"71015"), QC_NEGATIVE_VALUE("71016"), NO_FUSION_PANEL_SELECTED(
				"71017"), VALUE_MUST_BE_NUMERIC("71018"), VALUE_MUST_BE_NUMERIC_LIBRARY_SPECIFIC(
				"71019"), NULLOREMPTYQC_LIBRARY_SPECIFIC("71020"), INVALIDQC_LIBRARY_SPECIFIC(
				"71021"), GREATERTHANMAX_LIBRARY_SPECIFIC("71022"), LESSTHANMIN_LIBRARY_SPECIFIC(
				"71023"), DECIMAL_POINT_LIBRARY_SPECIFIC("71024"), INVALID_QC_VALUE_LIBRARY_SPECIFIC(
				"71025"), NOT_VALID_INTEGER_LIBRARY_SPECIFIC("71026"), QC_NEGATIVE_VALUE_LIBRARY_SPECIFIC(
				"71027"), NOT_VALID_INTEGER_WITHOUT_TRHESHOLD("71028"), FILE_REQUIRED(
				"95082"), CAN_NOT_OBSOLETE_REFERENCE("98013");

		private final String value;

		private AssayException(String errCode) {
			this.value = errCode;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * CAN_NOT_EDIT_PLANRUN carries "70072", the same string as
	 * ReportTemplateException.REPORT_TEMPLATE_LOGO_EXTENSION. A code alone therefore cannot be
	 * mapped back to one constant without also knowing its enum.
	 */
	public static enum PlanRunException {
		BARCODE_DUPLICATE_EXCEPTION("70002"), PLAN_NAME_DUPLICATE("70003"), PLAN_NAME_NULL(
				"70004"), PLAN_NAME_EMPTY("70005"), PLAN_NAME_SIZE("70006"), NOTE_SIZE_EXCEED(
				"70007"), LIBRARY_KIT_NOT_AVAILABLE("70008"), MANDATORY_ATTRIBUTE_INSAMPLE(
				"70010"), GET_PLAN_RUN_ASSAY_DBEXCEPTION("70011"), PLAN_RUN_LIST_EXCEPTION(
				"70012"), GET_SAMPLE_FOR_PLAN_REVIEW_EXCEPTION("70013"), BARCODE_NULL(
				"70014"), SAMPLE_GRDB_EXCEPTION("70015"), SAMPLE_NOT_FOUND_EXCEPTION(
				"70016"), PLAN_EXECUTION_UNABLE_TO_START("70017"), ENTER_TUBE_LABEL(
				"70019"), CONATAIN_SPACIAL_CHAR("70020"), CONTAIN_MORE_THAN_MAX_CHAR(
				"70021"), UNIQUE_TUBELABEL("70022"), CONATAIN_SPACIAL_CHAR_BARCODE(
				"70023"), CONTAIN_MORE_THAN_MAX_CHAR_BARCODE("70024"), UNIQUE_BARCODE(
				"70025"), INVALID_BARCODE("70026"), ENTER_TEMPLATE_KIT_BARCODE(
				"70027"), INVALID_TEMPLATE_KIT_BARCODE("70028"), TEMPLATE_KIT_EXPIRED(
				"70029"), NOT_TEMPLATE_KIT("70030"), ONLY_ONE_DNA_AND_ONE_RNA_SAMPLE_CAN_BE_ADDED(
				"70031"), WORKFLOW_DOES_NOT_SUPPORT_RNA_SAMPLE("70032"), SAMPLE_TYPE_ATTRIBUTE_NOT_DEFINED(
				"70033"), CANCER_TYPE_ATTRIBUTE_NOT_DEFINED("70034"), PERCENTAGE_CELLULARITYATTRIBUTE_NOT_DEFINED(
				"70035"), GENDER_ATTRIBUTE_NOT_DEFINED("70036"), SAMPLE_GROUP_ID_ATTRIBUTE_NOT_DEFINED(
				"70037"), SAMPLES_HAVE_SAME_SAMPLE_TYPE("70038"), SAMPLES_HAVE_DIFFERENT_SAMPLE_GROUP_ID(
				"70039"), SAMPLES_HAVE_DIFFERENT_GENDER("70040"), PLAN_RUN_MISSING(
				"70041"), TEMP_PREP_KIT_MAX_LENGTH("70042"), FFPE_PREP_KIT_BARCODE_EMPTY(
				"70047"), LIBRARY_EMPTY("70048"), CONTROL_BARCODE_NULL(
				"70049"), LIBRARY_NOT_FOUND_EXCEPTION("70054"), LIBRARY_SIZE_EXCEPTION(
				"70057"), CONTROLS_SHOULD_HAVE_DISTINCT_BARCODES("70058"), PLAN_RUN_ID_IS_EMPTY(
				"70059"), INVALID_PLAN_RUN_ID("70060"), WORKFLOW_DOES_NOT_SUPPORT_RNA_LIBRARY(
				"70063"), LIBRARY_BARCODE_EMPTY("70064"), PLANNED_RUN_ASSAY_HAS_CONTROLS(
				"70065"), MULTIPLE_ASSAY_ERROR("70066"), SAME_BARCODE_ERROR(
				"70067"), SELECT_LIBRARIES("70069"), CAN_NOT_DELETE_PLANRUN(
				"70070"), REPORT_TEMPLET_CANNOT_NULL("70071"), CAN_NOT_EDIT_PLANRUN(
				"70072"), UNIQUE_CHEF_TUBELABEL("70078"), STALE_OBEJECT_EXCEPTION(
				"70079");
		private final String value;

		private PlanRunException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * BARCODE_EXPIRED here is "77005" and NOT_VALID_BARCODE is "77003". The same names in
	 * LibraryException carry "97005" and "97003", so the two enums are not interchangeable.
	 */
	public static enum IntrumentException {
		AUTHENTICATION_FAILED("80001"), RIG_NOT_FOUND("80002"), PE_STATUS_UPDATE(
				"80003"), OT_STATUS_UPDATE("80018"), UPDATE_KEY_EXPERIMENT(
				"80004"), SAVE_UPDATE_RIG("80005"), INVALID_PLAN_SHORT_CODE(
				"80011"), AUDIT_OBJECT_EXCEPTION("80017"), INVALID_DATA_FORMAT(
				"80019"), MODE_MISS_MATCHED("80020"), BARCODE_EXPIRED("77005"), NOT_VALID_BARCODE(
				"77003"), INSTRUMENT_NOT_FOUND("80021"), RIG_NOT_OT("80022"), GENERIC_INSTRUMENT_EXCEPTION(
				"80023");

		private final String value;

		private IntrumentException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * IO_EXCEPTION here is "73016" while GenericCodeExcpetion.IO_EXCEPTION is "50110". If both
	 * constants are statically imported, the simple name IO_EXCEPTION becomes ambiguous and does
	 * not compile, so at least one must be qualified.
	 */
	public static enum DataTabException {
		SAMPLE_NOT_FOUND("73001"), SAMPLE_GRDB_EXCEPTION("73002"), PGM_DATE_EXCEPTION(
				"73003"), CSV_FILE_NOT_FOUND("73004"), CSV_FILE_READ_ERROR(
				"73005"), CSV_FILE_CLOSE_ERROR("73006"), MORE_THAN_ONE_EXPERIMENTSAMPLE(
				"73007"), ANALYSIS_NOT_FOUND("73008"), RESULT_NAME_NOT_FOUND(
				"73009"), JSON_FILE_PARSING_ERROR("73010"), JSON_FILE_READ_ERROR(
				"73011"), JSON_FILE_NOT_FOUND("73012"), RESULT_NOT_FOUND(
				"73013"), BARCODE_NOT_FOUND("73014"), DATA_NOT_FOUND("73015"), IO_EXCEPTION(
				"73016"), RESULTS_QC_STATUS_NOT_PASSED("73017"), RESULTS_RUN_STATUS_NOT_COMLETED(
				"73018"), RESULTS_ID_IS_EMPTY("73019"), ASSAY_ID_IS_EMPTY(
				"73020"), SAMPLE_ID_IS_EMPTY("73021"), REANALYSIS_NOT_FOUND(
				"73022");

		private final String value;

		private DataTabException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Each bound check has two codes, depending on whether the bound itself is allowed. Falling
	 * below an inclusive lower bound gives "74003", and falling below an exclusive one gives
	 * "74004", so the constant chosen must match how the bound was compared.
	 */
	public static enum AssayParameterException {

		ASSAY_PARAMETER_DEFAULT_VALUE_NULL("74001"), CONTAIN_NON_NUMERIC(
				"74002"), LESS_THAN_MIN_VALUE_INCLUDE_LOWER_BOUND("74003"), LESS_THAN_MIN_VALUE_NON_INCLUDE_LOWER_BOUND(
				"74004"), GREATER_THAN_MAX_VALUE_INCLUDE_UPPER_BOUND("74005"), GREATER_THAN_MAX_VALUE_NON_INCLUDE_UPPER_BOUND(
				"74006"), ASSAY_PARAMETER_GRDB_EXCEPTION("74007"), CONTAIN_NON_INTEGER(
				"74008");

		private final String value;

		private AssayParameterException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * RESULT_NOT_FOUND here is "75002", unlike DataTabException.RESULT_NOT_FOUND, which is
	 * "73013".
	 */
	public static enum SignOffParameterException {

		SIGN_OFF_PARAMETER_DEFAULT_VALUE_NULL("75001"), RESULT_NOT_FOUND(
				"75002"), SIGN_OFF_GRDB_EXCEPTION("75003"), USER_NAME_EMPTY(
				"75004"), PASSWORD_EMPTY("75005"), COMMENT_EMPTY("75006"), MEANING_OFF_SIGNATURE_EMPTY(
				"75007"), FILES_NOT_FOUND("75008"), SELECT_FILES("75009"), USER_NOT_VALIDE(
				"75010");

		private final String value;

		private SignOffParameterException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Holds one constant, so values() returns a one-element array and SAMPLE_NOT_EXISTS.getValue()
	 * is "76001".
	 */
	public static enum SampleException {

		SAMPLE_NOT_EXISTS("76001");

		private final String value;

		private SampleException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * The three codes run in declaration order, "78001" to "78003", so ordinal order and numeric
	 * order agree here.
	 */
	public static enum AnalysisWorkflowException {

		REPORT_NAME_EMPTY_EXCEPTION("78001"), NOT_VALID_REPORT_NAME("78002"), REPORT_NAME_EXIST(
				"78003");

		private final String value;

		private AnalysisWorkflowException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * GR_DATABASE_EXCEPTION here is "79001", while InstallTemplateException.GR_DATABASE_EXCEPTION
	 * is "79101". The two names match but the enums produce different codes.
	 */
	public static enum SettingTabException {

		GR_DATABASE_EXCEPTION("79001"), GR_ENTITY_NOT_FOUND_EXCEPTION("79002"), ERROR_WHILE_GETTING_TARGET_REGION(
				"79003"), ERROR_WHILE_GETTING_HOT_SPOT("79004"), ERROR_WHILE_GETTING_GENOMIC_REFERENCE(
				"79005"), ERROR_WHILE_MAKING_OBSELETE("79006"), ERROR_WHILE_GETTING_NETWORKCONFIGURATION(
				"79007"), ERROR_WHILE_GETTING_PUBLICADDRESS("79008"), ERROR_WHILE_GETTING_MACADDRESS(
				"79009"), ERROR_WHILE_SETTING_DHCP("79010"), ERROR_WHILE_SETTING_STATICIP(
				"79011"), ERROR_WHILE_CHANGING_PROXY_SETTING("79012"), ERROR_WHILE_CHANGING_DNS(
				"79013"), ERROR_WHILE_GETTING_EMAIL_SETTING("79014"), ERROR_WHILE_SAVING_EMAIL_SETTING(
				"79015"), ERROR_WHILE_SENDING_TESTMAIL("79016"), ERROR_SENDER_EMAIL_EMPTY(
				"79017"), ERROR_SENDER_EMAIL_NOTVALID("79018"), ERROR_PROXY_SERVER_PORT_EMPTY(
				"79019"), ERROR_PROXY_SERVER_PASSWORD_EMPTY("79020"), ERROR_IP_ADDRESS_EMPTY(
				"79021"), ERROR_IP_SUBNET_EMPTY("79022"), ERROR_IP_GATEWAY_EMPTY(
				"79023"), ERROR_GET_SERVICE_DETAILS("79025"), ERROR_GET_HOSTINFORMATION(
				"79026"), ERROR_GET_CRAWLERINFORMATION("79027"), ERROR_STOP_PROCESS(
				"79028"), ERROR_GET_JOBINFORMATION("79029"), ERROR_START_PROCESS(
				"79030"), ERROR_WHILE_GETTING_FUSION_REFERENCE("79031"), ERROR_WHILE_GETTING_FUSION_PANEL(
				"79032"), ERROR_WHILE_TERMINATING_JOB("79033"), ERROR_SMTPSERVERURL_EMPTY(
				"79034"), ERROR_USERNAME_EMPTY("79035"), ERROR_PASSWORD_EMPTY(
				"79036"), ERROR_PORT_EMPTY("79037");

		private final String value;

		private SettingTabException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * The codes skip values, going "52001", "52002", "52007", "52009". Code that steps through a
	 * numeric range will not find a constant for each number.
	 */
	public static enum SoftwareUpdateException {
		ERROR_GETTING_UPDATE_INFORMATION("52001"), ERROR_CHECKING_UPDATE_AVAIBILITY(
				"52002"), ERROR_TERMINATE_EXP("52007"), ERROR_INSTALLING_UPDATE(
				"52009");

		private final String value;

		private SoftwareUpdateException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Holds two constants that share names with constants in SettingTabException but carry "79101"
	 * and "79102".
	 */
	public static enum InstallTemplateException {

		GR_DATABASE_EXCEPTION("79101"), GR_ENTITY_NOT_FOUND_EXCEPTION("79102");

		private final String value;

		private InstallTemplateException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * USER_CANNOT_EDIT carries "31018", which sits outside the "900xx" range of the other
	 * constants in this enum, so a range test on this enum's codes would miss it.
	 */
	public static enum UserErrorCodeExcpetion {
		USER_NAME_LENGTH("90001"), NOT_VALID_USER_NAME("90002"), USER_NAME_NULL(
				"90003"), USER_FIRST_NAME_NULL("90004"), USER_FIRST_NAME_MORE_THAN_MAX(
				"90005"), USER_LAST_NAME_NULL("90007"), USER_LAST_NAME_MORE_THAN_MAX(
				"90008"), USER_EMAIL_NULL("90010"), USER_ROLES_EMPTY("90011"), INVALID_USER_STATE(
				"90012"), USER_EMAIL_INVALID("90013"), EMAIL_ALREADY_IN_USE(
				"90014"), USER_NAME_ALREADY_IN_USE("90015"), USER_CANNOT_EDIT(
				"31018"), EMAIL_ERROR("90016"), EMAIL_USER_NOT_EXISTS("90017");

		private final String value;

		private UserErrorCodeExcpetion(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Declaration order and codes diverge: NAME_LIMIT "79204" is declared before NAME_DUPLICATE
	 * "79203". The logo and limit codes also use "7007x" values that PlanRunException uses as
	 * well.
	 */
	public static enum ReportTemplateException {
		REPORT_TEMPLATE_LOAD_ERROR("79201"), REPORT_TEMPLATE_NAME_NULL(
				"79202"), REPORT_TEMPLATE_NAME_LIMIT("79204"), REPORT_TEMPLATE_NAME_DUPLICATE(
				"79203"), REPORT_TEMPLATE_ORGNAME_NULL("79206"), REPORT_TEMPLATE_ORGADDRESS_NULL(
				"79207"), REPORT_TEMPLATE_TELEPHONE_NULL("79208"), REPORT_TEMPLATE_LABDIRNAME_NULL(
				"79209"), REPORT_TEMPLATE_CLIA_NULL("79210"), REPORT_TEMPLATE_HEADERATTR_LIMIT(
				"79211"), REPORT_TEMPLATE_LOGO_EXTENSION("70072"), REPORT_TEMPLATE_LOGO_FAILED_UPLOAD(
				"70075"), REPORT_TEMPLATE_LOGO_NAME_BLANK("70073"), REPORT_TEMPLATE_DESCRIPTION_LIMIT(
				"70077"), REPORT_TEMPLATE_LOGO_DIR_NOT_EXISTS("70074"), REPORT_TEMPLATE_COMMENT_LIMIT(
				"70076"), INVALID_REPORT_TEMPLATE_NAME("79215"), REPORT_TEMPLATE_LOGO_DIMENSION(
				"79216");

		private final String value;

		private ReportTemplateException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Codes run from "79301" to "79306" in the order they are declared.
	 */
	public static enum ClassificationSetException {
		CLASSIFICATION_SET_LOAD_ERROR("79301"), CLASSIFICATION_SET_NAME_NULL(
				"79302"), CLASSIFICATION_SET_VALUES_NULL("79303"), CLASSIFICATION_SET_DUPLICATE_VALUES(
				"79304"), CLASSIFICATION_SET_NAME_UNIQUE("79305"), CLASSIFICATION_SET_NAME_NONE(
				"79306");

		private final String value;

		private ClassificationSetException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Holds one constant; ACCESS_DENIED_EXCEPTION.getValue() returns "91001".
	 */
	public static enum SecurityExceptions {
		ACCESS_DENIED_EXCEPTION("91001");

		private final String value;

		/**
		 * Has no access modifier, but an enum constructor is implicitly private, so this behaves
		 * like the explicitly private constructors in the other enums.
		 */
		SecurityExceptions(String exception) {
			value = exception;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * PASSWORD_USED carries "92009", outside the "930xx" range of the other constants in this
	 * enum.
	 */
	public static enum NewPasswordException {
		NEW_PASSWORD_NULL("93001"), NEW_PASSWORD_NOT_MATCH("93003"), RETYPE_PASSWORD_NULL(
				"93004"), NOT_VALID_NEW_PASSWORD("93006"), PASSWORD_USED(
				"92009");

		private final String value;

		private NewPasswordException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * The codes here skip "94002": the enum goes "94001", "94003", "94004".
	 */
	public static enum ExistingPasswordException {
		EXISTINGPASSWORD_NULL("94001"), EXISTINGPASSWORD_CONTAIN_SPACES(
				"94003"), EXISTINGPASSWORD_NOT_MATCH("94004");

		private final String value;

		private ExistingPasswordException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * The first three constants are declared in falling code order, "96003", "96002", "96001", so
	 * ordinal() runs opposite to the codes there.
	 */
	public static enum LibraryPrepException {

		FFPE_PREP_KIT_CANT_NULL("96003"), CANT_OTHER("96002"), CANT_DELETE_LIBRARY_PREP(
				"96001"), SPECIMEN_NOT_FOUND("96004"), LIBRARY_LIST_EXCEPTION(
				"96005"), LIBRARY_ADD_EXCEPTION("96006"), LIBRARY_DELETE_EXCEPTION(
				"96007"), LIBRARYPREP_NOT_FOUND("96008"), LIBRARY_PREP_LIST_NULL(
				"96009"), LIBRARY_KIT_BARCODE_ONLY_SPACE("96010"), LIBRARY_PREP_KIT_EXCEED_MAX_REACTION_SIZE(
				"96011");

		private final String value;

		private LibraryPrepException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Several codes here are the values LibraryBarcodeException.getValue(String) returns. For
	 * example, getValue("42007") there yields "97001", which equals
	 * BARCODE_EMPTY_EXCEPTION.getValue() here, so the translated code can be compared against
	 * these constants.
	 */
	public static enum LibraryException {

		BARCODE_EMPTY_EXCEPTION("97001"), CONATAIN_SPACIAL_CHAR_BARCODE(
				"97002"), NOT_VALID_BARCODE("97003"), BARCODE_EXPIRED("97005"), TYPE_MISSMATCH_BARCODE(
				"97004"), REACHED_MAX_REACTIONS("97006"), LIBRARY_NAME_CANT_SAME(
				"97007"), BARCODE_CANT_SAME("97008"), DUPLICATE_LIBRARY_NAME(
				"97009"), SELECT_BARCODE("97010"), LIBRARY_NAME_EMPTY("97011"), INVALID_LIBRARY_NAME(
				"97012"), LIBRARY_NAME_SIZE("97013"), LIBRARI_NOT_FOUND(
				"97014"), LIBRARY_LIST_NULL("97015");

		private final String value;

		private LibraryException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Some codes match constants in other enums. SAMPLEID_REQUIRED is "40068", like
	 * ImportSpecimenException.SAMPLEID_NULL, and ATTRIBUTE_REQUIRED is "95082", like
	 * AssayException.FILE_REQUIRED.
	 */
	public static enum SpecimenException {
		PATIANT_ID_REQUIRED("95002"), ORDERING_PHYSICIAN_REQUIRED("95003"), SPECIMEN_ID_UNIQUE_ADD(
				"95008"), COLLECTION_DATE_GREATOR("95009"), SPECIMEN_ID_SPACE_ONLY_NOT_ALLOWED(
				"95011"), ORDERING_PHYSICIAN_ONLY_SPACE_NOT_ALLOWED("95012"), COLLECTION_DATE_ONLY_DATE_NOT_ALLOWED(
				"95013"), SPECIMEN_SOURCE_ONLY_SPACE_NOT_ALLWED("95014"), SPECIMEN_CONDITION_ONLY_SPACE_NOT_ALLOWES(
				"95015"), SAMPLE_TYPE_ONLY_SPACE_NOT_ALLOWED("95054"), REFERENCE_INTERVAL_ONLY_SPACE_NOT_ALLOWED(
				"95016"), NOTES_ONLY_SPACE_NOT_ALLOWED("95017"), CUSTOM_MANDATORY_ATTRIBUTE(
				"95018"), ATTRIBUTE_TYPE_NUMBER("95019"), SPECIMEN_EDIT_PLAN_EXCECUTED(
				"95020"), SPECIMEN_DELETE_HAS_LIBRARYPREP("95021"), SPECIMEN_ADD_GRDB_EXCEPTION(
				"95022"), SPECIMEN_ADD_EXCEPTION("95023"), SPECIMEN_EDIT_GRDB_EXCEPTION(
				"95024"), SPECIMEN_EDIT_EXCEPTION("95025"), SPECIMEN_DELETE_NOTFOUND_EXCEPTION(
				"95027"), SPECIMEN_DELETE_EXCEPTION("95028"), SPECIMEN_VIEW_GRDB_EXCEPTION(
				"95029"), SPECIMEN_VIEW_NOTFOUND_EXCEPTION("95030"), SPECIMEN_VIEW_EXCEPTION(
				"95031"), SPECIMEN_DELETE_VALIDATE_GRDB_EXCEPTION("95034"), SPECIMEN_DELETE_VALIDATE_NOTFOUND_EXCEPTION(
				"95035"), SPECIMEN_DELETE_VALIDATE_EXCEPTION("95036"), PATIANT_ID_MAX_SIZE(
				"95040"), ORDERING_PHYSICIAN_MAX_SIZE("95044"), MISSING_MANDATORY_CUSTOM_ATTRIBUTE(
				"95051"), LIBRARY_ATTACHED("95052"), SPECIMEN_EXTRACTION_EXCEPTION(
				"95053"), DATEOFBIRTH_REQUIRED("95058"), SPECIMEN_TUMORCELLULARITY_NOTFLOAT(
				"95060"), SPECIMEN_NECROSIS_NOTFLOAT("95062"), DATEOFBIRTH_DATE_GREATOR(
				"95057"), EXTRACTION_SOURCE_BLANK("95079"), SPECIMEN_NOTES_EXCPETION(
				"95080"), SPECIMEN_GENDER_EXCPETION("91025"), BIRTH_DATE_GRTEATER_THAN_COLLECTION_DATE(
				"91027"), SPECIMEN_TUMORCELLULARITY_NOT_INRANGE("95090"), SPECIMEN_NECROSIS_EXCEED_LIMIT(
				"95091"), SPECIMEN_TUMORCELLULARITY_EXCEED_LIMIT("95092"), CUSTOM_ATTRIBUTE_LENGTH(
				"95026"), ONLY_SPACE_NOT_ALLOWED("95081"), SAMPLE_CONDITION_REQUIRED(
				"95005"), ATTRIBUTE_REQUIRED("95082"), SAMPLEID_REQUIRED(
				"40068"), INVALID_SAMPLEID("95039");

		private final String value;

		private SpecimenException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Holds two constants, "95032" and "95033".
	 */
	public static enum NotesException {

		NOTES_ADD_GRDB_EXCEPTION("95032"), NOTES_ADD_EXCEPTION("95033");

		private final String value;

		private NotesException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * FILE_NOT_FOUND here is "98007", the same string as GenericCodeExcpetion.FILE_NOT_FOUND, so
	 * either constant produces an equal code.
	 */
	public static enum TargetRegionException {
		TARGET_REGION_NAME_EMPTY("98001"), TARGET_REGION_NAME_ALLOWED(
				"98002"), TARGET_REGION_NAME_LENGTH("98003"), TARGET_REGION_DESCRIPTION_LENGTH(
				"98004"), HOTSPOT_DESCRIPTION_ALLOWED("98005"), CANT_OBSOLETE(
				"98006"), FILE_NOT_FOUND("98007"), ERROR_WHILE_OBSOLETING(
				"98008"), TARGET_EXISTS("98009");
		private final String value;

		private TargetRegionException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * The first five constants reuse the codes "98001" to "98005" of the matching constants in
	 * TargetRegionException. For example, HOTSPOT_NAME_EMPTY and TARGET_REGION_NAME_EMPTY both
	 * return "98001".
	 */
	public static enum HotSpotException {
		HOTSPOT_NAME_EMPTY("98001"), HOTSPOT_NAME_ALLOWED("98002"), HOTSPOT_NAME_LENGTH(
				"98003"), HOTSPOT_DESCRIPTION_LENGTH("98004"), HOTSPOT_DESCRIPTION_ALLOWED(
				"98005"), FILE_ALREADY_EXISTS("98010"), HOTSPOT_EXISTS("98012");

		private final String value;

		private HotSpotException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Codes here range from five characters to six, as in "990245" and "990246", and come from
	 * several prefixes, so compare them as whole strings.
	 */
	public static enum LimsException {

		SPECIMEN_ATTRIBUTE_NAME_INVALID("99001"), SPECIMEN_CUSTOM_ATTRIBUTE_NAME_BLANK(
				"99002"), BARCODE_SET_INVALID("99012"), INVALID_EXTRACTION_METHOD(
				"99003"), INVALID_LIBRARY_TYPE("99004"), BARCODE_ID_INVALID(
				"99005"), BARCODE_ID_BLANK("99006"), INVALID_ASSAY("99011"), CONTROL_NAME_INVALID(
				"99013"), CONTROL_BARCODE_INVALID("99014"), INVALID_COLLECTION_DATE(
				"99009"), CONTROL_NAME_UNIQUE("99015"), SPECIMEN_MISSING(
				"99016"), LIBRARY_PREP_MISSING("99017"), LIBRARY_MISSING(
				"99018"), BARCODE_SET_MISSING("99019"), ASSAY_NAME_MISSING(
				"99020"), INVALID_GENDER("99010"), REANALYSIS_ASSAY("99021"), INVALID_DATEOFBIRTH_DATE(
				"95063"), INVALID_LIBRARIES_FOR_ASSAY("95064"), INVALID_LIBRARIES_COUNT_FOR_ASSAY(
				"95065"), REPORTING_TEMPLATE_DOESNOT_EXISTS("95066"), INVALID_REPORTING_TEMPLATE(
				"95067"), CONTROL_SHOULD_NOT_EXISTS("95068"), CONTROL_DOES_NOT_EXISTS(
				"95069"), INVALID_LIBRARY_PREPS("95070"), NO_LIBRARY_PREP_EXISTS(
				"95071"), LIBRARY_PREP_COUNT_DOES_NOT_MATCH("95072"), SAME_LIBRARYPREP_EXISTS_FOR_ASSAY(
				"95073"), ASSAY_CONTROLS_DOESNOT_MATCH("95074"), EXCEPTION_WHILE_FACING_LIBRARY_BATCH(
				"95075"), CNV_BARCODE_ID_INVALID("95076"), ONE_DNA_LIBRARY(
				"99022"), ONE_RNA_LIBRARY("99024"), ONE_DNA_AND_ONE_RNA_LIBRARY(
				"99023"), ASSAY_NOT_IN_LOCKED_STATE("990245"), BARCODE_SET_NOT_MAPPED_WITH_ASSAY(
				"990246");

		private final String value;

		private LimsException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Codes run from "72101" to "72108" in declaration order.
	 */
	public static enum ArchiveSettingsException {

		ARCHIVE_DIR_EMPTY("72101"), DATA_INPUT_DIR_EMPTY("72102"), ARCHIVE_DIR_NOT_EXIST(
				"72103"), DATA_INPUT_DIR_NOT_EXIST("72104"), DATA_RESTORE_ERROR(
				"72105"), ARCHIVE_PATH_NOT_FOUND("72106"), ARCHIVE_TEMP_DIR_ERROR(
				"72107"), NOT_ACCESSIBLE_DIR_ERROR("72108");

		private final String value;

		private ArchiveSettingsException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Codes are not consecutive: "81005" to "81009" are followed by "81011" and "81016".
	 */
	public static enum GenomeUploadException {
		SHORT_NAME_UNIQUE("81005"), FILE_NAME_UNIQUE("81006"), SAMPLE_SIZE_POSITIVE_VALUE(
				"81007"), DATABASE_EXCEPTION("81008"), LATEST_VERSION_NOT_FOUND_EXCEPTION(
				"81009"), INVALID_FASTA_EXTENSION("81011"), GENERATE_INDEX_ERROR(
				"81016");

		private final String value;

		private GenomeUploadException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Its three codes, "81012", "81015" and "81014", are also used by the same-named constants in
	 * PrimerReferenceUploadException and ReportingGeneUploadException.
	 */
	public static enum FusionReferenceUploadException {

		FILE_UPLOAD_EXCEPTION("81012"), DUPLICATE_FILE_NAME("81015"), DUPLICATE_NAME(
				"81014");

		private final String value;

		private FusionReferenceUploadException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Besides the three shared upload codes, it reuses "98001", "98025" and "100002". The last
	 * equals PrimerSequenceException.ERROR_PRIMER_SEQ_NON_IUPAC_STANDARD, so a code from either
	 * enum compares equal.
	 */
	public static enum PrimerReferenceUploadException {

		FILE_UPLOAD_EXCEPTION("81012"), DUPLICATE_FILE_NAME("81015"), DUPLICATE_NAME(
				"81014"), PRIMER_NAME_EMPTY("98001"), PRIMER_EMPTRY_CONTENT(
				"98025"), PRIMER_SEQUENCE_NON_IUPAC_STANDARD("100002"), PRIMER_INVALID_DEFLINE(
				"100003"), PRIMER_SEQUENCE_EXPECTED_AFTER_DEFLINE("100004");

		private final String value;

		private PrimerReferenceUploadException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Holds two constants, "10011" and "10012".
	 */
	public static enum ReasonForChangeException {
		REASON_NON_EMPTY_VALIDATION("10011"), REASON_MORE_THAN_MAX_CHARS_VALIDATION(
				"10012");

		private final String value;

		private ReasonForChangeException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * CONTROL_DOES_NOT_EXISTS ("99219") and CONTROL_DOES_NOT_EXIST ("99256") differ only by a
	 * trailing S but carry different codes, so check the exact name when picking one.
	 */
	public static enum ImportExportAssayException {
		ASSAY_TEMPLATE_DOEX_NOT_EXIST("99201"), GENOME_REFERENCE_DOES_NOT_EXIST(
				"99202"), PANEL_DOES_NOT_EXIST("99203"), HOTSPOT_DOES_NOT_EXIST(
				"99204"), FUSION_PANEL_DOES_NOT_EXIST("99205"), FUSION_REFERENCE_DOES_NOT_EXIST(
				"99206"), NO_KIT_EXISTS("99207"), BARCODE_KIT_DOES_NOT_EXIST(
				"99208"), BARCODE_KIT_NAME_DOES_NOT_EXIST("99209"), CHIP_KIT_DOES_NOT_EXIST(
				"99210"), LIBRARY_KIT_DOES_NOT_EXIST("99211"), LIBRARY_KIT_NAME_DOES_NOT_EXIST(
				"99212"), SEQUENCING_KIT_DOES_NOT_EXIST("99213"), SEQUENCING_KIT_NAME_DOES_NOT_EXIST(
				"99214"), TEMPLATE_KIT_DOES_NOT_EXIST("99215"), TEMPLATE_KIT_NAME_DOES_NOT_EXIST(
				"99216"), NO_CONTROL_EXISTS("99217"), CONTROL_QC_DOES_NOT_EXISTS(
				"99218"), CONTROL_DOES_NOT_EXISTS("99219"), ACTOR_DOES_NOT_EXISTS(
				"99220"), PARAMTER_DOES_NOT_EXISTS("99221"), ANNOTATION_SET_NOT_IN_LOCK_STATE(
				"99222"), ANNOTATION_SOURCE_DOES_NOT_EXIST("99223"), ANNOTATION_SET_DOES_NOT_EXIST(
				"99224"), QC_DOES_NOT_EXIST("99225"), FILTERCHAIN_DOES_NOT_EXIST(
				"99226"), EXPORTED_ASSAY_IS_NOT_DX("99227"), ENCRYPTING_OBJECT_EXCEPTION(
				"99228"), DECRYPTING_OBJECT_EXCEPTION("99229"), ENCRYPTING_STRING_EXCEPTION(
				"99230"), DECRYPTING_STRING_EXCEPTION("99231"), DESERIALIZE_OBJECT_EXCEPTION(
				"99232"), SERIALIZE_OBJECT_EXCEPTION("99233"), ASSAY_NOT_IN_LOCKED_STATE(
				"99234"), REANALYSIS_ASSAY_CANNOT_BE_EXPORTED("99235"), EXTRACT_FOLDER_EXCEPTION(
				"99236"), ZIP_FOLDER_EXCEPTION("99237"), FILE_DOES_NOT_EXISTS(
				"99238"), NO_VALID_FILE("99239"), NO_ZIP_FILE("99240"), FILTERS_DOES_NOT_EXISTS(
				"99241"), ASSAY_ALREADY_EXISTS("99242"), FILTERCHAIN_IS_NOT_IN_LOCK_STATE(
				"99243"), CREATE_METADATA_FILE_EXCEPTION("99244"), FILTERCHAIN_ACCESS_EXCEPTION(
				"99245"), APPLICATION_VERSION_DOES_NOT_EXIST("99246"), EXCEPTION_WHILE_FETCHING_APPLICATION_VERSION(
				"99247"), EXPORT_ASSAY_EXCEPTION("99248"), IMPORT_ASSAY_EXCEPTION(
				"99249"), ASSAY_FILE_DOES_NOT_EXISTS("99250"), CONTROL_KIT_DOES_NOT_EXIST(
				"99251"), EXTRACTION_KIT_DOES_NOT_EXIST("99253"), PANEL_KIT_DOES_NOT_EXIST(
				"99255"), CONTROL_DOES_NOT_EXIST("99256"), REFERENCE_DOES_NOT_EXIST(
				"99257"), PRIMER_DOES_NOT_EXIST("99258"), CNV_BASELINE_DOES_NOT_EXIST(
				"99259"), GENE_MUTATION_TO_REPORT_DOES_NOT_EXIST("99260"), LABEL_DOES_NOT_EXIST(
				"99281"), COSMIC_QC_DOES_NOT_EXIST("99282"), ERROR_WHILE_INSTALLING_DEBIAN(
				"99283"), INVALID_ASSAY("99284"), DUPLICATE_DEB("99285"), ERROR_SETTING_ENV(
				"99286");

		private final String value;

		private ImportExportAssayException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Shares "81012", "81014" and "81015" with the other two upload enums, and adds its own codes
	 * from "81010" to "81019".
	 */
	public static enum ReportingGeneUploadException {

		FILE_UPLOAD_EXCEPTION("81012"), DUPLICATE_FILE_NAME("81015"), DUPLICATE_NAME(
				"81014"), INVALID_EXTENSION("81017"), FILE_NAME_EMPTY("81013"), SELECT_FILE(
				"81010"), CONATAIN_SPACIAL_CHAR("81018"), ERROR_GENE_INFORMATION(
				"81019");

		private final String value;

		private ReportingGeneUploadException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Codes run from "41001" to "41018" in declaration order, so ordinal() + 1 matches the last
	 * two digits here. That only holds while the list is appended to in order.
	 */
	public static enum ImportGeneException {
		UNSUPPORTED_FILE_FORMATE("41001"), HEADER_ATTRIBUTE_MISSING("41002"), MANDATORY_ATTRIBUTE_MISSING(
				"41003"), CUSTOM_ATTRIBUTE_LENGTH("41004"), BLANK_ROW("41005"), IMPORT_FILE_ERROR(
				"41006"), GENENAME_MUTANT_ID_DUPLICATE_COMBINATION("41007"), MUTANT_ID_FORMAT(
				"41008"), GENE_NAME_EMPTY("41009"), MUTANT_ID_EMPTY("41010"), DISPLAY_NAME_EMPTY(
				"41011"), DISPLAY_NAME_DUPLICATE_COMBINATION("41012"), ORDER_ATTRIBUTE_MISSING(
				"41013"), CAN_NOT_OBSOLUTE("41014"), EMPTY_FILE_DATA("41015"), DUPLICATE_RECORDS(
				"41016"), EMPTY_DATA("41017"), DUPLICATE_HEADERS("41018");

		private final String value;

		private ImportGeneException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Declaration order and codes diverge here too: "42006", "42005" and "42004" follow each other
	 * in falling order, and "42013" comes before "42017".
	 */
	public static enum LibraryBatchException {

		SAME_BARCODE_FOR_CONTROLS("42001"), DUPLICATE_LIBRARY_NAME("42002"), LIBRARY_NAME_EMPTY(
				"42003"), SELECT_DIFFERENT_LIBRARY_NAMES("42006"), LIBRARY_NAME_SIZE(
				"42005"), INVALID_LIBRARY_NAME("42004"), INVALID_INPUT_QUANTITY(
				"42013"), BATCH_DATA_GET_ERROR("42017"), EDIT_LIBRARYBATCH_UPDATE_ERROR(
				"42018"), SAVE_BATCH_ERROR("42019"), BATCH_DATA_GET_GRDB_ERROR(
				"42020"), BATCH_SPECIMEN_EXTRACTION_KIT_ERROR("42021"), SAME_BARCODE_FOR_LIBRARIES(
				"42022"), PERCENT_CELLULARITY_CHECK("42023"), NEGATIVE_INPUT_QUANTITY(
				"42024");
		private final String value;

		private LibraryBatchException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Holds two constants, "95077" and "95078".
	 */
	public static enum QcStatusException {

		FILE_NOT_FOUND_EXCEPTION("95077"), IO_EXCEPTION("95078");

		private final String value;

		private QcStatusException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Three similar checks have separate codes: NOT_VALID_INTEGER is "91009", NOT_AN_INTEGER is
	 * "91038" and NOT_VALID_NUMBER is "91062". The constant chosen decides which code the caller
	 * sees.
	 */
	public static enum CnvBaselineException {
		MAX_PERCENT_CELLULARITY("91040"), EXPORT_CNV_BASELINE_EXCEPTION(
				"91041"), IMPORT_CNV_BASELINE_EXCEPTION("91042"), CNV_BASELINE_FILE_DOES_NOT_EXISTS(
				"91043"), CNV_BASELINE_ALREADY_EXISTS("91044"), CNV_BASELINE_DOES_NOT_EXISTS(
				"91045"), CNV_BASELINE_LOG_FILE_DOES_NOT_EXISTS("91046"), PANEL_DOES_NOT_EXISTS(
				"91047"), PARAMETERS_DOES_NOT_EXISTS("91048"), PARAMETER_DOES_NOT_EXISTS(
				"91049"), NO_QCS_EXISTS("91050"), EVALUATION_QC_DOES_NOT_EXISTS(
				"91051"), EMPTY_PANEL("91017"), SELECT_REFERENCE("91018"), EMPTY_CNV_BASELINE_NAME(
				"91003"), INVALID_CNV_NAME("91004"), LESSTHANMIN("91006"), INVALIDQC(
				"91007"), GREATERTHANMAX("91008"), NOT_VALID_INTEGER("91009"), DECIMAL_POINT(
				"91010"), INVALID_QC_VALUE("91011"), CNVBASELINE_DELETE_EXCEPTION(
				"91014"), MINIMUM_SAMPLE_RUNS("91015"), MINIMUM_NORMAL_MALE_SAMPLE_RUNS(
				"91016"), CNV_WORKFLOW_EXCEPTION("91021"), CNV_BASELINE_DOESNOT_EXISTS(
				"91022"), EVALUATION_EXCEPTION("91023"), CREATION_EXCEPTION(
				"91024"), SPECIMEN_NOT_SELECTED_EXCEPTION("91030"), CNVBASELINE_ADD_DATABASE_EXCEPTION(
				"91031"), CNVBASELINE_UPDATE_DATABASE_EXCEPTION("91032"), CNVBASELINE_DETAILS_EXCEPTION(
				"91033"), CNVBASELINE_DELETE_DATABASE_EXCEPTION("91034"), CNVBASELINE_SELECT_SAMPLE_EXCEPTION(
				"91035"), CNVBASELINE_SELECT_ASSAY_TAB_EXCEPTION("91036"), PERCENT_CELLULARITY_REQUIRED(
				"91037"), NOT_AN_INTEGER("91038"), MIN_PERCENT_CELLULARITY(
				"91039"), LESS_THAN_MIN_NON_INCLUDE_LOWER_BOUND("91060"), GREATER_THAN_MAX_NON_INCLUDE_UPPER_BOUND(
				"91061"), NOT_VALID_NUMBER("91062");

		private final String value;

		private CnvBaselineException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Each constant pairs a key with a code, and the static getValue(String) uses this to
	 * translate one code into another. For example, key "42009" becomes "97003" through
	 * PATTERN_MISMATCHED.
	 */
	public static enum LibraryBarcodeException {
		EMPTY_BARCODE("42007", "97001"), PATTERN_MISMATCHED("42009", "97003"), EXCEEDING_LENGTH(
				"42011", "97016"), TYPE_MISMATCHED("42010", "97004"), CANTAINS_INVALID_CHARACTERS(
				"42012", "97002"), EXPIRED_BARCODE("42008", "97005"), KIT_INFO_MISMATCHED(
				"42014", "97017"), MAX_REACTIONS("42015", "97006");

		/**
		 * The key that the static lookup matches. All keys in this enum are distinct, so each key
		 * matches at most one constant.
		 */
		private final String key;
		private final String value;

		/**
		 * The first argument becomes the lookup key and the second becomes the returned value.
		 * Swapping them in a new constant would reverse the translation for that constant.
		 */
		private LibraryBarcodeException(String key, String error) {
			this.key = key;
			this.value = error;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Returns the key; only the static getValue(String) below reads it.
		 */
		public String getKey() {
			return key;
		}

		/**
		 * This static method overloads the instance getValue() by arity, so
		 * LibraryBarcodeException.getValue("42011") calls it and returns "97016". A key that
		 * matches no constant, including null, returns null, which callers must handle.
		 */
		public static String getValue(String key) {
			for (LibraryBarcodeException libraryBarcodeException : LibraryBarcodeException
					.values()) {
				// Calling equals on the constant's key, which is always a non-null literal, means
				// a null argument gives false instead of a NullPointerException. The match is
				// exact and case-sensitive, so "42009 " with a trailing space returns null.
				if (libraryBarcodeException.getKey().equals(key)) {
					return libraryBarcodeException.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * The values here are text tokens, not numeric codes, and three keys ("42009", "42012" and
	 * "42007") all map to "invalid_format". The translation therefore cannot be reversed to one
	 * key.
	 */
	public static enum SequencingBarcodeException {
		PATTERN_MISMATCHED("42009", "invalid_format"), TYPE_MISMATCHED(
				"42010", "invalid_SequencingKit"), EXPIRED_BARCODE("42008",
				"kit_expired"), KIT_INFO_MISMATCHED("42014", "seq_kit_mismatch"), MAX_REACTIONS(
				"42015", "no_of_reactions"), CANTAINS_INVALID_CHARACTERS(
				"42012", "invalid_format"), EMPTY_BARCODE("42007",
				"invalid_format");

		private final String key;
		private final String value;

		private SequencingBarcodeException(String key, String error) {
			this.key = key;
			this.value = error;
		}

		public String getValue() {
			return value;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Works the same way as the lookup in LibraryBarcodeException. The same key can translate
		 * differently per enum: "42007" gives "invalid_format" here but "97001" in
		 * LibraryBarcodeException, so call the lookup on the enum that matches the caller's
		 * context.
		 */
		public static String getValue(String key) {
			for (SequencingBarcodeException sequencingBarcodeException : SequencingBarcodeException
					.values()) {
				if (sequencingBarcodeException.getKey().equals(key)) {
					return sequencingBarcodeException.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * Every constant has identical key and value, so the static lookup returns its argument when
	 * it is "100000", "100001" or "100002", and null otherwise. In effect it is a membership test.
	 */
	public static enum PrimerSequenceException {
		ERROR_PRIMER_SEQ_TOO_LONG("100000", "100000"), ERROR_PRIMER_SEQ_INVALID_FORMAT(
				"100001", "100001"), ERROR_PRIMER_SEQ_NON_IUPAC_STANDARD(
				"100002", "100002");

		private final String key;
		private final String value;

		private PrimerSequenceException(String key, String error) {
			this.key = key;
			this.value = error;
		}

		public String getValue() {
			return value;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Walks values() and returns the first constant whose key equals the argument. With three
		 * constants, at most three comparisons run.
		 */
		public static String getValue(String key) {
			for (PrimerSequenceException primerSequenceException : PrimerSequenceException
					.values()) {
				if (primerSequenceException.getKey().equals(key)) {
					return primerSequenceException.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * Like PrimerSequenceException, each key equals its value, so getValue("100101") returns
	 * "100101" and any other string returns null.
	 */
	public static enum MetaGenomicsReferenceLibraryException {
		ERROR_REFERENCE_LIBRARY_NUM_TOO_FEW("100100", "100100"), ERROR_REFERENCE_LIBRARY_NUM_TOO_MANY(
				"100101", "100101");

		private final String key;
		private final String value;

		private MetaGenomicsReferenceLibraryException(String key, String error) {
			this.key = key;
			this.value = error;
		}

		public String getValue() {
			return value;
		}

		public String getKey() {
			return key;
		}

		/**
		 * A null or unknown key ends the loop without a match and reaches the final null return.
		 */
		public static String getValue(String key) {
			for (MetaGenomicsReferenceLibraryException metaGenomicsReferenceLibraryException : MetaGenomicsReferenceLibraryException
					.values()) {
				if (metaGenomicsReferenceLibraryException.getKey().equals(key)) {
					return metaGenomicsReferenceLibraryException.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * Reuses most of the keys of LibraryBarcodeException but maps them to "4300x" codes. "42015"
	 * gives "43005" through BARCODE_LENGTH here, but "97006" through MAX_REACTIONS in
	 * LibraryBarcodeException.
	 */
	public static enum LibraryBatchSaveExtractionKitException {
		PATTERN_MISMATCHED("42009", "43003"), TYPE_MISMATCHED("42010", "43004"), EXPIRED_BARCODE(
				"42008", "43002"), KIT_INFO_MISMATCHED("42014", "43007"), BARCODE_LENGTH(
				"42015", "43005"), CANTAINS_INVALID_CHARACTERS("42012",
				"43006"), EMPTY_BARCODE("42007", "43001");

		private final String key;
		private final String value;

		private LibraryBatchSaveExtractionKitException(String key, String error) {
			this.key = key;
			this.value = error;
		}

		public String getValue() {
			return value;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Returns the value of the first constant whose key equals the argument, for example
		 * "42008" gives "43002". Keys "42011" and "42016" are absent here, so they return null.
		 */
		public static String getValue(String key) {
			for (LibraryBatchSaveExtractionKitException libraryBatchSaveExtractionKitException : LibraryBatchSaveExtractionKitException
					.values()) {
				if (libraryBatchSaveExtractionKitException.getKey()
						.equals(key)) {
					return libraryBatchSaveExtractionKitException.getValue();
				}
			}
			return null;
		}
	}

	/**
	 * Holds three constants with codes "72001" to "72003".
	 */
	public static enum AnalysisException {

		EXPERIMENT_ID_NOT_FOUND("72001"), ANALYSIS_ALL_READY_STARTED("72002"), NO_ANALYZER_CONFIGURED(
				"72003");

		private final String value;

		private AnalysisException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Holds one constant; ASSOCIATED_WITH_ASSAY.getValue() returns "99252".
	 */
	public static enum FilterChainException {

		ASSOCIATED_WITH_ASSAY("99252");

		private final String value;

		private FilterChainException(String error) {
			this.value = error;
		}

		public String getValue() {
			return value;
		}

	}

	/**
	 * Holds one constant, and its constructor argument is stored unchanged as the value.
	 */
	public static enum LabelException {

		NON_UNIQUE_LABEL_EXCEPTION("99302");
		private final String value;

		private LabelException(String labelException) {
			this.value = labelException;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * The values are text such as "Reagent", not numeric codes, and the constant names differ from
	 * them. CLEANNING.getValue() is "Cleaning", so code that matches incoming text must compare
	 * against getValue(), not name() or valueOf().
	 */
	public static enum PartType {
		REAGENT("Reagent"), WASH("Wash"), CLEANNING("Cleaning");
		private final String value;

		private PartType(String partType) {
			this.value = partType;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Its keys reuse strings that LibraryBatchException also uses as codes. For example, "42001"
	 * is LibraryBatchException.SAME_BARCODE_FOR_CONTROLS, but this enum's lookup turns "42001"
	 * into "invalid_reagent_format".
	 */
	public static enum SequencingKitException {
		/**
		 * This key is "44000", not the "42009" used for PATTERN_MISMATCHED in the other lookup
		 * enums, so getValue("42009") on this enum returns null.
		 */
		PATTERN_MISMATCHED("44000", "invalid_format"),
		INVALID_REAGENT_FORMAT("42001", "invalid_reagent_format"),
		INVALID_CLEAN_FORMAT("42002", "invalid_clean_format"),
		INVALID_WASH_FORMAT("42003", "invalid_wash_format"),
		INVALID_WASH_NOTBELONG("42004", "washbuffer_doesnot_belong"),
		INVALID_CLEAN_NOTBELONG("42005", "cleanbuffer_doesnot_belong"),
		INVALID_WASHANDCLEAN_NOTBELONG("42006", "wash_and_clean_doesnot_belong"),
		INVALID_DX_KIT("42007","not_dx_kit");

		private final String key;
		private final String value;

		private SequencingKitException(String key, String error) {
			this.key = key;
			this.value = error;
		}

		public String getValue() {
			return value;
		}

		public String getKey() {
			return key;
		}

		/**
		 * Scans the constants in declaration order and returns the first matching value. "42007"
		 * gives "not_dx_kit" here, though the same key gives "43001" in
		 * LibraryBatchSaveExtractionKitException. A null or unmatched key returns null.
		 */
		public static String getValue(String key) {
			for (SequencingKitException sequencingKitException : SequencingKitException
					.values()) {
				if (sequencingKitException.getKey().equals(key)) {
					return sequencingKitException.getValue();
				}
			}
			return null;
		}
	}
}
