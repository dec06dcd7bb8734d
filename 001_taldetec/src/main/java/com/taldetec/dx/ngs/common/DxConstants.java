/*
 * Collects the application's shared string and number constants in one place: status words, file
 * and folder names, regular-expression patterns, QC limits, configuration and JSON keys, UI
 * labels, and sort keys paired with the dotted paths they map to. Almost every nested enum wraps
 * each constant around one or two strings, or an int, and hands them back through getValue or a
 * pair of getters. Only KIT_INFO and ASSAY_ALLOWED_STATE add logic, a linear reverse lookup from a
 * string to a constant. Enums that expose setValue, setInput or setColumnName are mutable
 * singletons, so a setter call changes the value every later caller in the same JVM reads. The
 * static final String fields are compile-time constants, which Java copies into each class that
 * uses them, so those classes must be rebuilt before a changed value reaches them.
 */
package com.taldetec.dx.ngs.common;

/**
 * This class holds the constants shared across the application
 */
public class DxConstants {

	/**
	 * Matches only a complete 40-character string: the literal 91, six word characters, the
	 * literal 10, twelve word characters or hyphens, the literal 17, six digits, the literal 21,
	 * five digits, and the literal 301. Four capture groups return the variable parts. For
	 * example, 91ABC12310LOT-00000001171234562100042301 gives group 1 ABC123, group 2
	 * LOT-00000001, group 3 123456 and group 4 00042. Every part has a fixed length, so the
	 * literal markers cannot shift. A value with any extra or missing character fails.
	 */
	public final static String REGEX_LIBRARY_KIT = "^91(\\w{6})10([\\w-]{12})17(\\d{6})21(\\d{5})301$";
	// allow alphanumeric and -_.
	public final static String REGEX_SPCHAR_EXCEPT_SPACE = "^[-_\\w.]+$";
	public final static String IMPORT_STATUS_MSG = "File imported successfully";
	/**
	 * FAILED and PASSED hold the same text as QcStatus.FAILED and QcStatus.PASSED further down, so
	 * either source gives equal strings under equals. A change to one does not follow into the
	 * other.
	 */
	public final static String FAILED = "Failed";
	public final static String PASSED = "Passed";
	public final static String APPROVED = "Approved";
	public final static String DRAFT = "Draft";
	public final static String POSITIVE = "Pos";
	public final static String NEGATIVE = "Neg";
	public final static String NOCALL = "No Call";
	public final static String PRESENT = "Present";
	public final static String ABSENT = "Absent";
	/**
	 * COMMA and COMMA_SPACE differ only by the trailing blank. Joining A and B gives A,B with the
	 * first and A, B with the second.
	 */
	public final static String COMMA = ",";
	public final static String COMMA_SPACE = ", ";
	public final static String SEMI_COLLAN = ";";
	public final static String NONE = "None";
	public final static String AUTO = "Auto";
	/**
	 * These are title-case words, not booleans. Boolean.parseBoolean("True") returns true because
	 * it ignores case, but "True".equals("true") is false, so exact comparisons must use the same
	 * case.
	 */
	public static final String TRUE = "True";
	public static final String FALSE = "False";
	public static final String WHITESPACE = " ";
	public static final String EMPTY = "";
	public static final String PREFERRED_TRANSCRIPT_SET = "PREFERRED_TRANSCRIPT_SET";
	/**
	 * Held as text. Integer.parseInt(MINUS_ONE) is needed to get the number -1.
	 */
	public static final String MINUS_ONE = "-1";
	public static final String ANALYTICAL = "Analytical";
	public static final String CLINICAL = "Clinical";
	public static final String INSTALLTEMPLATE = "InstallTemplate";
	public static final String PGM = "PGM";
	/**
	 * All three messages end with the same pointer to the laboratory director report. The
	 * SummeryTabHeadersErrorMessages enum carries separate, differently worded QC failure texts,
	 * and changing one set does not touch the other.
	 */
	public static final String SEQUENCING_QC_FAIL_MESSAGE = "Sequencing test QC failed. Refer to Laboratory Director Report.";
	public static final String RNA_QC_FAIL_MESSAGE="RNA QC failed. Refer to Laboratory Director Report.";
	public static final String DNA_QC_FAIL_MESSAGE="DNA QC failed. Refer to Laboratory Director Report.";
	
	public static final String GENOME_HOME = "/data/IR/data/.reference";
	/**
	 * PANEL_HOME and REFERENCE_HOME name the same folder and differ only by REFERENCE_HOME's
	 * trailing slash. GENE and HOTSPOT start with a slash, so PANEL_HOME + GENE produces a path
	 * ending in /Reference/Gene with a single separator. CNV_HOME further down holds the same text
	 * as PANEL_HOME.
	 */
	public static final String PANEL_HOME = "/data/IR/data/IR_Org/Reference";
	public static final String FUSION_PANEL_FOLDER = "FusionPanel";
	public static final String REFERENCE_HOME = "/data/IR/data/IR_Org/Reference/";
	public static final String GENE = "/Gene";
	public static final String HOTSPOT = "/HotspotRegion";
	/**
	 * Report file names by report type. The germline analytical report has its own name, separate
	 * from the general analytical one.
	 */
	public static final String CLINICAL_REPORT_NAME = "Test_Report.pdf";
	public static final String ANALYTICAL_REPORT_NAME="Lab_Report.pdf";
	public static final String ANALYTICAL_REPORT_NAME_GERMLINE="Customer_Analytical_Report.pdf";
	public static final String INSTALLTEMPLATE_REPORT_NAME="InstallTemplateReport.pdf";
	/**
	 * The bare script names, with no directory. A caller must join them to a folder before running
	 * them.
	 */
	public final static String BUILD_GENOME_PERL_SCRIPT = "build_genome_index.pl";
	public final static String GENERATE_INDEX_VERSION_SCRIPT = "generate_index_version.sh";
	public static final String TMAP = "tmap";

	//crawler service details
	public static final String CRAWLER_NAME = "crawler";
	/**
	 * CRAWLER_STATE_RUNNING, HOST_RUNNING and SERVICE_STATE_RUNNING all hold the same word. They
	 * compare equal but are separate fields, so editing one leaves the others unchanged.
	 */
	public static final String CRAWLER_STATE_SLEEPING = "Sleeping";
	public static final String CRAWLER_STATE_RUNNING = "Running";
	/**
	 * Key names for the crawler's start and end time entries, not the times themselves.
	 */
	public static final String CRAWLER_START_TIME = "start_time";
	public static final String CRAWLER_END_TIME = "end_time";
	public static final String HOST_RUNNING = "Running";
	public static final String SERVICE_DETAILS = "service_details";
	
	//service keys
	public static final String SERVICE_NAME = "serviceName";
	public static final String SERVICE_DESCRIPTION = "serviceDescription";
	
	//services properties
	
	public static final String SERVICE_ACTION_NA = "NA";
	public static final String SERVICE_ACTION_STOP = "stop";
	public static final String SERVICE_ACTION_START = "start";
	public static final String SERVICE_STATE_RUNNING = "Running";
	public static final String SERVICE_STATE_STOPPED = "Stopped";
	
	/**
	 * These two differ only in letter case. equals tells them apart, while equalsIgnoreCase treats
	 * them as the same text.
	 */
	public static final String PACKAGE_NOT_INSTALLED = "Not Installed";
	public static final String PACKAGE_SHELL_NOT_INSTALLED = "not installed";
	public final static String PACKAGE_SOFTWARE_UPDATE = "software_update";
	/**
	 * Both JSON paths lie inside the directory held by SOFTWARE_UPDATE_DEB_INSTALL_LOCATION. If
	 * that folder moves, these two full paths must be edited to match.
	 */
	public final static String DX_JSON = "/servershare/common/SoftwareUpdate/dx_update.json";
	public final static String ASSAYDEV_JSON = "/servershare/common/SoftwareUpdate/AssayDev_update.json";
	/**
	 * Key names read from the software update JSON files, one per component version, plus the
	 * suite name key.
	 */
	public final static String PACKAGE_TORRENT_SERVER_JSON = "ts_dx_version";
	public final static String PACKAGE_DX_DATASET_JSON = "dx_dataset_version";
	public final static String PACKAGE_PGM_JSON = "pgm_update_version";
	public final static String PACKAGE_ONE_TOUCH_JSON = "one_touch_version";
	public final static String PACKAGE_SOFTWARE_SUITE_VERSION = "ts_dx_suite_version";
	public final static String PACKAGE_SOFTWARE_SUITE_NAME_KEY = "site_name";
	public final static String PACKAGE_CONFIGURATION_SUITE_VERSION = "ts_configuration_suite_version";
	public final static String PACKAGE_PGM_SCRIPT_VERSION = "ts_pgm_scripts_version";
	public final static String PACKAGE_OT_SCRIPT_VERSION = "ts_ot_scripts_version";
	
	//Software update constants
	public static final String SOFTWARE_UPDATE_SUITE_NAME_KEY="name";
	public static final String SOFTWARE_UPDATE_SUITE_COMPONENT_KEY="components";
	
	/**
	 * Permission display names used as plain text, as spelled here.
	 */
	public final static String DRAFT_ASSAY = "View Draft Assay";
	public final static String OBSOLUTE_ASSAY = "Obsolute Assay";
	public final static String EXPORT_ASSAY_PERMISSION = "Export Assay Permission";
	
	/**
	 * Several of these names repeat entries in the RESULT_FILES enum: analysis.bfmask.stats,
	 * raw_peak_signal and QCinfo.txt appear in both places with identical text.
	 */
	public final static String ANALYSIS_BFMASK_STATS = "analysis.bfmask.stats";
	public final static String RAW_PEAK_SIGNAL_FILE = "raw_peak_signal";
	public final static String IONASTATS_TF_JSON_FILE = "ionstats_tf.json";
	public final static String BAMSTATS_QC_RESULTS_FILE = "bamstats_qc_results.qc";
	/**
	 * Begins with an underscore, so it acts as a suffix. A prefix X gives X_sample_qc.txt. The
	 * rawlib basecaller name below works the same way.
	 */
	public final static String LIB_PREP_SAMPLE_QC_FILE = "_sample_qc.txt"; 
	public final static String RAWLIB_IONSTATS_BASECALLER_JSON = "_rawlib.ionstats_basecaller.json";
	public final static String MAP_D_FILE = "mapd.txt";
	public final static String QC_INFO_FILE = "QCinfo.txt";
	public final static String CHECKSUM_STATUS_FILE = "checksum_status.txt";
	
	/**
	 * Upper limit of 60 characters for each of the first and last name. Nothing here enforces it.
	 */
	public static final int USER_FIRST_NAME_MAX_LENGTH = 60;
	public static final int USER_LAST_NAME_MAX_LENGTH = 60;
	
	/**
	 * Job state words. SERVICES_JOB_TERMINATED holds the same text as SOFTWARE_UPDATE_TERMINATE.
	 */
	public static final String SERVICES_JOB_RUNNING = "Job is running";
	public static final String SERVICES_JOB_WAITING = "Waiting";
	public static final String SERVICES_JOB_TERMINATED = "Terminated";
	public static final String SERVICES_JOB_ANALYSIS = "Analysis";
	
	// Software update constants
	public static final String SOFTWARE_UPDATE_USB_LOCATION = "/media/usbinstall/";
	/**
	 * Built from the USB location plus one further folder and a closing slash. Because both parts
	 * are constant, the joined path is itself a compile-time constant, and file names can be
	 * appended directly.
	 */
	public static final String SOFTWARE_UPDATE_USB_ROOTDIR_PATH = SOFTWARE_UPDATE_USB_LOCATION+"TSDx/";
	public static final String SOFTWARE_UPDATE_REPO_NAME = "updates/";
	/**
	 * Ends with a slash, like the USB paths above, so names such as SOFTWARE_UPDATE_UTILITY_NAME
	 * can be appended without adding a separator.
	 */
	public static final String SOFTWARE_UPDATE_DEB_INSTALL_LOCATION="/servershare/common/SoftwareUpdate/";
	public static final String SOFTWARE_UPDATE_UTILITY_NAME="software-update-1.0.jar";
	public static final String SOFTWARE_UPDATE_RIG_STATE_IDLE = "Idle";
	public static final String SOFTWARE_UPDATE_FAILED = "installation_failed";
	public static final String SOFTWARE_UPDATE_INPROGRESS = "installation_inprocess";
	/**
	 * Holds the same title-case word as TRUE.
	 */
	public static final String SOFTWARE_UPDATE_INPROGRESS_TRUE = "True";
	public static final String SOFTWARE_UPDATE_UPDATE_FILE_NAME="update.xml";
	public static final String SOFTWARE_UPDATE_TERMINATE="Terminated";
	public static final String SOFTWARE_UPDATE_VERSION_MAP = "versionInfo";
	public static final String SOFTWARE_UPDATE_PACKAGES = "packages";
	public static final String SOFTWARE_UPDATE_MODE="mode";
	public static final String SOFTWARE_UPDATE_USER="user";
	public static final String SOFTWARE_UPDATE_REPOSITORY_NAME="IR";
	
	// Admin details
	public static final String ADMIN_USER = "ADMINISTRATOR";

	public static final String NEW_USER_ANALYSIS_FOLDER_PATH = "/data/IR/data/IR-Org";

	/**
	 * The part before @ accepts word characters, hyphens and dots, so a plus sign is rejected.
	 * After @ come one or more labels each followed by a dot, then a final label of two to four
	 * word characters or hyphens. A final label of five letters fails.
	 */
	public static final String EMAIL_PATTERN = "^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$";

	/**
	 * Names of analysis output files and keys, without directories. Callers join them to a folder.
	 */
	public static final String VARIANT_SUMMARY_FILE_NAME = "variant_summary.json";


	public static final String DISCOVERY_SUMMARY_FILE = "Discovery_Summary.txt";
	public static final String GENOTYPE_SUMMARY_FILE = "Genotype_Summary.txt";
	public static final String VARIANT_XLS_FILE_NAME = "variants.xls";
	public static final String TS_VERIFICATION_STATUS = "ts_verification_status";
	public static final String ANALYSIS_OUTPUT = "analysis_output";

	/**
	 * Display name given to the default primer entry.
	 */
	public static final String DEFAULT_PRMIER_NAME = "Default Primer";

	/**
	 * Mutation category identifiers as spelled here: SNV_Indel, Fusion and Cnv. The mixed case
	 * matters under equals.
	 */
	public static final String GENE_FILE_MUTATION_ID_SNV_INDEL = "SNV_Indel";
	public static final String GENE_FILE_MUTATION_ID_FUSION = "Fusion";
	public static final String GENE_FILE_MUTATION_ID_CNV = "Cnv";
	/**
	 * Ends with a dot, so a key is formed by appending an identifier to it. It holds the same text
	 * as ASSAY_LOCALE_PREFIX.NAME.getValue().
	 */
	public static final String I18N_CUSTOM_LOCALIZED_DISPLAY_NAME_KEY = "assayDisplayName.";
	public static final String PERCENT_CELLULARITY = "Percent Cellularity";
	/**
	 * A limit of 256 characters for a custom sample attribute. Nothing in this class checks it.
	 */
	public static final int SAMPLE_CUSTOM_ATTRIBUTE_LENGTH = 256;
	
	/**
	 * Filled during class initialization from the first five SAMPLE_ATTRIBUTES labels, in this
	 * order. The array keeps the strings present at that moment, so a later
	 * SAMPLE_ATTRIBUTES.setValue does not change it. Because only the reference is final, any code
	 * can overwrite an element, and every other reader then sees the change.
	 */
	public static final String[] SAMPLE_COLUMN1 = { SAMPLE_ATTRIBUTES.SAMPLE_ID.getValue(),
			SAMPLE_ATTRIBUTES.SAMPLE_SOURCE.getValue(), SAMPLE_ATTRIBUTES.SAMPLE_CONDITION.getValue(),
			SAMPLE_ATTRIBUTES.SAMPLE_TYPE.getValue(), SAMPLE_ATTRIBUTES.SAMPLE_COLLECTION_DATE.getValue() };
	/**
	 * Same rule as SAMPLE_COLUMN1, with the next four attribute labels: patient ID, gender, date
	 * of birth and ordering physician.
	 */
	public static final String[] SAMPLE_COLUMN2 = { SAMPLE_ATTRIBUTES.PATIENT_ID.getValue(),
			SAMPLE_ATTRIBUTES.GENDER.getValue(), SAMPLE_ATTRIBUTES.DOB.getValue(),
			SAMPLE_ATTRIBUTES.ORDERINGPHYSIAN.getValue() };
	public static final String SAMPLE_FILE_NAME = "Info.csv";
	
	/**
	 * Identifiers for the two user interfaces, one per application mode. They pair with
	 * APPLICATION_MODE_TYPE.
	 */
	public static final String DX_UI_NAME = "ts-dx-ui";
	public static final String ASSAYDEV_UI_NAME = "ts-assaydev-ui";
	
	/**
	 * Same text as GLOBAL_CONFIG.DATA_OUTPUT_DIR. The two must be kept equal if either changes.
	 */
	public static final String OUTPUT_DIRECTORY_GLOBAL_CONFIG = "data_output_dir";

	/**
	 * Variant and copy-number output file names. CopyNumberCoverageFileName and
	 * LongDeletionCoverageFileName below both hold testCoverage.seg, so the actual file is told
	 * apart only by the folder it lies in.
	 */
	public static final String IGVVariantFileName = "igv.vcf";
	
	public static final String LibName_prefix = "LibPrep";

	public static final String AnnotatedVariantsFileName = "annotated_variants.vcf";
	public static final String CopyNumberSegmentsFileName = "CN_Segments.seg";
	public static final String CopyNumberCoverageFileName ="testCoverage.seg";
	public static final String CopyNumberVariantsFileName = "CN_Segments.vcf";
	public static final String CopyNumberCoverageDifferenceFileName ="diffCoverage.seg";
	
	public static final String LongDeletionVariantFileName = "LongDeletions.merged.vcf";
	public static final String LongDeletionCoverageFileName ="testCoverage.seg";
	
	
	/**
	 * Folder-style names formed as an actor name plus -00. AnnotatorActor_00 equals
	 * AnnotatorActorName + "-00", and several match ActorFolders values.
	 */
	public static final String RNACountsActor_00 = "RNACountsActor-00";
	public static final String TmapMergeActor_00 = "TmapMergeActor-00";
	public static final String AnnotatorActor_00 = "AnnotatorActor-00";
	public static final String CnvActor_00 = "CnvActor-00";
	public static final String LongDeletionsActor_00 = "LongDeletionsActor-00";	
	
	/**
	 * Keys for the result files above, one per output kind. The styles differ: camelCase,
	 * hyphenated and capitalized.
	 */
	public static final String Key_IgvVariant = "igvVariant";
	public static final String Key_AnnotatedVariants = "annotatedVariants";
	public static final String Key_Copy_number_segments ="copy-number-segments";
	public static final String Key_Copy_number_coverage = "copy-number-coverage";
	public static final String Key_Copy_number_coverage_difference = "copy-number-coverage-difference";
	public static final String Key_Copy_number_variants = "copy-number-variants";
	public static final String Key_LongDeletion = "LongDeletion";
	public static final String Key_LongDeletionCoverage = "LongDeletionCoverage";
	
	public static final String AnnotatorActorName = "AnnotatorActor";
	public static final String LongDeletionsActorName = "LongDeletionsActor";
	/**
	 * A property key, not a flag. Its value is read from configuration.
	 */
	public static final String ENABLE_LONGDELETIONS_ACTOR = "enable.longdeletions.actor";
	
	/**
	 * QC_DECIMAL_LIMIT and its spelled-out form express the same count, five. Changing one without
	 * the other makes the number and the text disagree.
	 */
	public final static String LIBRARY_QC_UI_NAME ="Library QC";
	public final static int QC_DECIMAL_LIMIT = 5;
	public final static String  QC_DECIMAL_LIMIT_STRING_REPRESENTATION = "five";
	
	/**
	 * Trailing dot, so a full key is this prefix followed by an attribute identifier.
	 */
	public static final String SAMPLE_ATTRIBUTE_PREFIX="sampleAttribute.";
	/**
	 * The directory ends with a slash, so Assay_Import_DIR + Assay_Import_Log_file joins into one
	 * path. The location holder is a separate full file path.
	 */
	public static final String Assay_Import_DIR="/var/log/assay-import/";
	public static final String  Assay_Import_Log_file = "AssayImport.log";
	public static final String  Assay_Import_Log_file_location_Holder= "/var/log/assayImportLocation.txt";
	public static final String Assay_Import_Deb_Log_file = "Deb.log";
	
	/**
	 * A property key, like ENABLE_LONGDELETIONS_ACTOR.
	 */
	public static final String SERVER_MODE_KEY = "server.mode";
		
	/**
	 * Run and sample QC limits as paired minimum and maximum values: percent loading 15 to 100,
	 * and percent reads 0.5 to 100. Percent reads mixes a double minimum with an int maximum. Java
	 * widens the int to 100.0 in any mixed comparison, so the types do not change the result. Only
	 * the numbers are supplied here; each caller decides how to compare against them.
	 */
	public static final int RUN_QC_KEY_SIGNAL_MIN = 30;
	public static final int RUN_QC_PERCENT_LOADING_MIN = 15;
	public static final int RUN_QC_PERCENT_LOADING_MAX = 100;
    public static final int SAMPLE_QC_MEAN_AQ20_READ_LENGTH_MIN = 60;
	public static final int SAMPLE_QC_MEAN_READ_LENGTH_MIN = 65;
	public final static double SAMPLE_QC_PERCENT_READS_MIN = 0.5;
	public static final int SAMPLE_QC_PERCENT_READS_MAX = 100;
	
	/**
	 * Control QC limits. Base call accuracy runs from 97.5 to 100.0, and percent reads from 0.01
	 * to 100.0. The key signal minimum of 70 and the AQ20 read length minimum of 135 are ints.
	 */
	public static final double CONTROL_QC_BASE_CALL_ACCURACY_MIN = 97.5;
	public static final double CONTROL_QC_BASE_CALL_ACCURACY_MAX = 100;
	public static final int CONTROL_QC_KEY_SIGNAL_MIN = 70;
	public static final int CONTROL_QC_MEAN_AQ20_READ_LENGTH_MIN = 135;
	public final static double CONTROL_QC_PERCENT_READS_MIN = 0.01;
	public static final double CONTROL_QC_PERCENT_READS_MAX = 100;
	
	/**
	 * Variant detection bounds. Allele frequency runs from 0.0 to 1.0, and score from 10.0 to
	 * 100.0. The coverage fields are doubles given int literals, so they hold 3.0 and 6.0. Strand
	 * bias declares its maximum 0.95 before its minimum 0.5.
	 */
	public static final double VARIANT_DETECTION_ALLELE_FREQUENCY_MIN = 0.0;
	public static final double VARIANT_DETECTION_ALLELE_FREQUENCY_MAX = 1.0;
	public static final double VARIANT_DETECTION_COVERAGE_EACH_STRAND_MIN = 3;
	public static final double VARIANT_DETECTION_COVERAGE_MAX = 6;
	public static final double VARIANT_DETECTION_VARIANT_SCORE_MIN = 10.0;
	public static final double VARIANT_DETECTION_VARIANT_SCORE_MAX = 100;
	public static final double VARIANT_STRAND_BIAS_MAX = 0.95;
	public static final double VARIANT_STRAND_BIAS_MIN = 0.5;
	
	/**
	 * Thirty-six characters: the 26 uppercase letters at indexes 0 to 25, then the digits 0 to 9
	 * at indexes 26 to 35. For example, charAt(0) is A, charAt(26) is 0 and charAt(35) is 9.
	 */
	public static final String SHORT_CODE_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	
	/**
	 * Plain text fragments: SUCCESSFULLY is a word, ACTIONSUBSTRING is a two-letter suffix and
	 * RSM_SERVICE is a service name.
	 */
	public static final String SUCCESSFULLY = "Successfully";
	public static final String ACTIONSUBSTRING = "ed";
	public static final String RSM_SERVICE = "RSM_Launch";
	
	/**
	 * Neither TSV_HOME nor CNV_HOME ends with a slash, and neither the ploidy file names nor
	 * CNV_BASELINE starts with one. Joining them therefore needs an explicit separator.
	 */
	public static final String CNV_HOME = "/data/IR/data/IR_Org/Reference";
	public static final String CNV_BASELINE = "CNV/Baselines";
	public static final String TSV_HOME = "/data/IR/data/.reference/tmap-f3/hg19/CNV/ExpectedPloidy";
	public static final String MALE_PLOIDY = "male_ploidy.tsv";
	public static final String FEMALE_PLOIDY = "female_ploidy.tsv";
	
	/**
	 * A fixed mask of six asterisks. Its length does not depend on the password it stands in for
	 * on screen.
	 */
	public static final String PASSWORD_STARS = "******";
	
	/**
	 * Nine filter names, matched exactly. The lowercase entry custom differs in case from the
	 * rest, so a case-sensitive comparison must use it as written.
	 */
	public static final String[] HIDE_FILTERS = { "Zygosity", "CNV Confidence Range", "CNV Confidence Range - CNVs Only",
			"Confident Somatic Variants", "Default Fusions View", "Default DNA And Fusions View", "Variant Type",
			"custom", "Genetic Category Type" };
	
	/**
	 * MUTATION_SUMMARY, GENEFUSION_SUMMARY, AMPLIFICATION_SUMMARY and HOTPSOT_SUMMARY share one
	 * shape: FOUND, NOTFOUND and NOCALL, each a lead-in ending with a colon.
	 */
	public enum MUTATION_SUMMARY {
		FOUND("Mutation found in:"),
		NOTFOUND("Mutation NOT found in:"),
		NOCALL("Mutation no call:");
		
		private String value;

		MUTATION_SUMMARY(String value) {

			// The constructor stores the value through the public setter, so the constructor and
			// any later caller write to the same field.
			setValue(value);
		}

		public String getValue() {
			return value;
		}

		/**
		 * Enum constants exist once per JVM, so calling setValue replaces the text for every part
		 * of the program that later calls getValue on this constant.
		 */
		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Thirteen sample attribute labels. The first nine feed SAMPLE_COLUMN1 and SAMPLE_COLUMN2 in
	 * declaration order, and the last four appear in neither array. The cellularity label
	 * %Cellularity differs from PERCENT_CELLULARITY and from
	 * IMPORT_HEADERS.PERCENTAGE_CELLULARITY.
	 */
	public enum SAMPLE_ATTRIBUTES {
		SAMPLE_ID("Sample ID"), SAMPLE_SOURCE("Sample Source"), SAMPLE_CONDITION(
				"Sample Condition"), SAMPLE_TYPE("Sample Type"), SAMPLE_COLLECTION_DATE(
				"Collection Date"),  PATIENT_ID("Patient ID"), GENDER("Gender"), DOB(
				"Date Of Birth"), ORDERINGPHYSIAN("Ordering Physician"),
				SAMPLE_RECEIVE_TIME("Receive Time"),SAMPLE_REFERENCE_INTERVAL(
				"Reference Interval"), SAMPLE_CELLULARITY("%Cellularity"),
				SAMPLE_NECROSIS("%Necrosis");

		private String value;

		SAMPLE_ATTRIBUTES(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		/**
		 * Because SAMPLE_COLUMN1 and SAMPLE_COLUMN2 copied these values during class
		 * initialization, a change made here is seen by getValue callers but not by those arrays.
		 */
		public void setValue(String value) {

			this.value = value;
		}

	}

	/**
	 * Same three-outcome shape as MUTATION_SUMMARY, with gene fusion text.
	 */
	public enum GENEFUSION_SUMMARY {

		FOUND("Gene fusion found in:"), NOTFOUND("Gene fusion NOT found in:"), NOCALL(
				"Gene fusion no call:");

		private String value;

		GENEFUSION_SUMMARY(String value) {

			setValue(value);
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * Same three-outcome shape, for amplification.
	 */
	public enum AMPLIFICATION_SUMMARY {

		FOUND("Amplification found in:"), NOTFOUND(
				"Amplification NOT found in:"), NOCALL("Amplification no call:");

		private String value;

		AMPLIFICATION_SUMMARY(String value) {

			setValue(value);
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Same three-outcome shape, for hotspot variants.
	 */
	public enum HOTPSOT_SUMMARY {

		FOUND("Hotspots Variants found in:"), NOTFOUND(
				"Hotspots Variants NOT found in:"), NOCALL(
				"Hotspots Variants no call:");

		private String value;

		HOTPSOT_SUMMARY(String value) {

			setValue(value);
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
	
	/**
	 * Enum for import sample file extensions
	 */
	public enum ImportSampleFileFormat {
		/**
		 * Extensions are lowercase and carry no dot. A name such as data.csv therefore matches
		 * after "." + CSV.getValue() is appended, but DATA.CSV does not under a case-sensitive
		 * check.
		 */
		CSV("csv"), TXT("txt"), XLS("xls"), XLSX("xlsx");

		private String value;

		ImportSampleFileFormat(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	/**
	 * States a sample attribute can be moved to. Reactivate appears here and in
	 * ReferenceFileValidationStatus with different letter case.
	 */
	public enum SAMPLE_ATTRIBUTE_ALLOWED_STATE {
		OBSOLETE("Obsolete"), REACTIVATE("Reactivate");

		private String value;

		SAMPLE_ATTRIBUTE_ALLOWED_STATE(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	public enum ANNOTATION_SET {
		/**
		 * A single state, Obsolete, which is the same text as
		 * SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.
		 */
		OBSOLETE("Obsolete");

		private String value;

		ANNOTATION_SET(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	public enum SAMPLE_STATE {
		/**
		 * Draft and Locked, the same text as the first two ASSAY_ALLOWED_STATE values.
		 */
		DRAFT("Draft"), LOCKED("Locked");

		private String value;

		SAMPLE_STATE(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	public enum SAMPLE_DELETE_STATE {
		/**
		 * The int values happen to equal the declaration order: DELETED is 0 and ACTIVE is 1. Code
		 * that stores getValue keeps working if the constants are reordered, while code that
		 * stores ordinal() would not.
		 */
		DELETED(0), ACTIVE(1);

		private int value;

		SAMPLE_DELETE_STATE(int value) {

			setValue(value);
		}

		public int getValue() {

			return value;
		}

		public void setValue(int value) {

			this.value = value;
		}
	}

	/**
	 * Seven constants, two of which, EXTRACTION_KIT_OTHER and OTHER, share the value Other.
	 * CONTROL_KIT here holds ControlSequenceKit, while ALLOWED_KIT_TYPES.CONTROL_KIT holds
	 * ControlKit, so the same constant name gives different text across the two enums.
	 */
	public enum KIT_INFO {
		LIBRERY_KIT("LibraryKit"), CHIP_KIT("ChipKit"), SEQUENCING_KIT("SequencingKit"), TEMPLATING_KIT(
				"TemplatingKit"), CONTROL_KIT("ControlSequenceKit"), EXTRACTION_KIT_OTHER(
				"Other"), OTHER("Other");

		private String value;

		KIT_INFO(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

		public static KIT_INFO getKey(String value) {
			// Scans values() in declaration order and returns the first exact, case-sensitive
			// match. getKey("Other") therefore returns EXTRACTION_KIT_OTHER, never OTHER. A null
			// argument or unknown text returns null, since equals(null) is false, so callers must
			// check for null.
			for (KIT_INFO info : KIT_INFO.values()) {
				if (info.getValue().equals(value)) {
					return info;
				}
			}
			return null;
		}
	}

	public enum ASSAY_ALLOWED_STATE {
		/**
		 * Four states, held in a final field, so unlike the setter-based enums these values cannot
		 * change at run time.
		 */
		DRAFT("Draft"), LOCKED("Locked"), OBSOLETE("Obsolete"), TEMPORARY(
				"Temporary");
		
		private final String value;
		
		
		private ASSAY_ALLOWED_STATE(String value) {
			this.value = value;
			
		}


		public String getValue(){
			return value;
		}
		
		/**
		 * Returns the ASSAY_ALLOWED_STATE with given String value
		 * @param value
		 * @return
		 */
		public static ASSAY_ALLOWED_STATE getKey(String value) {
			// Uses equalsIgnoreCase, so getKey("locked") returns LOCKED. A null or unmatched
			// argument falls through to return null.
			for (ASSAY_ALLOWED_STATE info : ASSAY_ALLOWED_STATE.values()) {
				if (info.getValue().equalsIgnoreCase(value)) {
					return info;
				}
			}
			return null;
		}
		
		
	}
	
	public enum ALLOWED_STATE {
		/**
		 * The same four values as ASSAY_ALLOWED_STATE, but with no reverse lookup, so a string
		 * must be matched by scanning values().
		 */
		DRAFT("Draft"), LOCKED("Locked"), OBSOLETE("Obsolete"), TEMPORARY(
				"Temporary");
		
		private final String value;
		
		
		private ALLOWED_STATE(String value) {
			this.value = value;
			
		}


		public String getValue(){
			return value;
		}
		
		
		
		
	}

	public enum ALLOWED_QC_TYPE {
		/**
		 * Sixteen QC type labels. DNA_POSITIVE_CONTROL and RNA_POSITIVE_CONTROL hold DNA Control
		 * and RNA Control, the same text as the CONTROLS display names and the
		 * VariantTargetTabsKey control entries.
		 */
		TEMPLATEQC("Template QC"), RUNQC("Run QC"), SAMPLEQC("Sample QC"), INTERNALCONTROLQC(
				"Internal Control QC"), DNACONTROLQC("DNA Control QC"), DNASAMPLEQC(
				"DNA Sample QC"), RNACONTROLQC("RNA Control QC"), RNASAMPLEQC(
				"RNA Sample QC"), DNA_POSITIVE_CONTROL("DNA Control"), RNA_POSITIVE_CONTROL(
				"RNA Control"), DNA_NO_TEMPLATE_CONTROL("DNA NTC"), RNA_NO_TEMPLATE_CONTROL(
				"RNA NTC"), COSMIC_ID_CONTROL("Cosmic ID Control"), EVALUATION_QC(
				"Evaluation QC"), SEQUENCING_CONTROL_QC("Sequencing Control QC"), 
				CONTROL_QC("Control QC");


		private final String value;

		private ALLOWED_QC_TYPE(String value) {

			this.value = value;
		}
		

		public String getValue() {

			return value;
		}
	}
	

	/** Enum for QC names and new names */
	public enum QC_NAME {
		/**
		 * Each constant has two labels. Several share the full name Key Signal and differ only in
		 * the new name: DNA_KEY_SIGNAL gives MAPD, RNA_KEY_SIGNAL gives Mappable Reads and
		 * DNA_NTC_KEY_SIGNAL gives Hotspot Calls. A lookup by full name alone cannot pick out a
		 * single constant.
		 */
		DNA_KEY_SIGNAL("Key Signal", "MAPD"),
		DNA_BASE_CALL_ACCURACY("Base Call Accuracy", "Mean Read Length (bp)"),
		RNA_KEY_SIGNAL("Key Signal", "Mappable Reads"),
		RNA_BASE_CALL_ACCURACY("Base Call Accuracy", "Mean Read Length (bp)"),
		DNA_NTC_KEY_SIGNAL("Key Signal", "Hotspot Calls"),
		RNA_NTC_KEY_SIGNAL("Key Signal", "Total Fusion Calls"),
		RNA_NTC_MAPPABLE_READS("Mappable Reads", "Mappable Reads"),
		DNA_MEAN_AQ20("Mean AQ20 Read Length (bp)", "Mean AQ20 Read Length (bp)"),
		DNA_PERCENT_READS("Percent Reads", "Percent Reads"),
		RNA_MEAN_AQ20("Mean AQ20 Read Length (bp)", "Mean AQ20 Read Length (bp)"),
		RNA_PERCENT_READS("Percent Reads", "Percent Reads"),
		MAPD("MAPD", "MAPD");
		
		/** The full qc name. */
		private final String fullName;
		
		/** The new name. */
		private final String newName;
		
		/**
	     * Parameterized constructor to instantiate the enum
	     * 
	     * @param fullName the full name
	     * @param newName the new name
	     */
		private QC_NAME(String fullName, String newName){
			this.fullName = fullName;
			this.newName = newName;
		}
		
		/**
	     * Gets the full qc name
	     *
	     * @return the full name
	     */
		public String getFullName() {
			return fullName;
		}
		
		 /**
	     * New name.
	     * @return the new name
		 */
		public String getNewName() {
			return newName;
		}

	}
	
	/**
	 * Enum for import excel sheet column headers
	 */
	public enum IMPORT_HEADERS {

		/**
		 * Eighteen column headers, matched as written. Cellularity appears as Percentage
		 * Cellularity here, unlike the other spellings elsewhere in this class.
		 */
		SAMPLE_ID("Sample ID"), 
		SAMPLE_NAME("Sample Name"), 
		LIBRARY_KIT("Library Kit"), 
		BARCODE_ID("Barcode ID"), 
		DESCRIPTION("Description"), 
		PERCENTAGE_CELLULARITY("Percentage Cellularity"), 
		SAMPLE_GROUP_ID("Sample Group ID"), 
		GENDER("Gender"), 
		CANCER_TYPE("Cancer Type"), 
		SAMPLE_TYPE("Sample Type"), 
		RECEIVE_TIME("Receive Time"),
		PATIENT_ID("Patient ID"), 
		NOTES("Notes"), 
		REFERENCE_INTERVAL("Reference Interval"), 
		SAMPLE_CONDITION("Sample Condition"), 
		SAMPLE_SOURCE("Sample Source"), 
		COLLECTION_DATE("Collection Date"),
		ORDERING_PHYSICIAN("Ordering Physician");
		
		private final String value;
		
		private IMPORT_HEADERS(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	/**
	 * Enum for allowed kit types
	 */
	public enum ALLOWED_KIT_TYPES {
		/**
		 * Twelve kit type names in CamelCase with no spaces. Each value here matches its
		 * constant's meaning only as spelled; CONTROL_KIT here holds ControlKit.
		 */
		ADAPTER_KIT("AdapterKit"), 
		BARCODE_KIT("BarcodeKit"), 
		CHIP_KIT("ChipKit"),
		CONTROL_SEQUENCE_KIT("ControlSequenceKit"), 
		LIBRARY_KIT("LibraryKit"), 
		SAMPLE_PREP_KIT("SamplePrepKit"), 
		SEQUENCING_KIT(
				"SequencingKit"), 
		TEMPLATING_KIT("TemplatingKit"),
		IONCHEFPREP_KIT("IonChefPrepKit"), 
		PANEL_KIT("PanelKit"),
		CONTROL_KIT("ControlKit"), 
		EXTRACTION_KIT("ExtractionKit");
		private final String value;
		
		private ALLOWED_KIT_TYPES(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}

	public enum TEMPLATE_TYPES {
		/**
		 * Lowercase values with underscores. CUSTOM also matches the lowercase custom entry in
		 * HIDE_FILTERS.
		 */
		INSTALL_WS("install_ws"), INSTALL_PGM("install_pgm"), CUSTOM("custom");

		private String value;

		TEMPLATE_TYPES(String value) {

			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public enum ALLOWED_RIG_TYPE {

		/**
		 * Four rig types. RigType further down repeats PGM and OT with the same values.
		 */
		OT("OT"), PGM("PGM"), MOBILE("MOBILE"), CHEF("CHEF");

		private final String value;

		private ALLOWED_RIG_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum LOADING_METRICS {
		/**
		 * Values mix title case with spaces and lowercase with underscores. TOTAL_WELLS,
		 * BEAD_WELLS and EXCLUDED_WELLS hold the same text as the AnalysisBfmaskStatsKeys values.
		 */
		TOTAL_WELLS("Total Wells"), BEAD_WELLS("Bead Wells"), LIVE_BEADS(
				"Live Beads"), TEST_FRAMENT_BEADS("Test Fragment Beads"), LIBRARY_BEADS(
				"Library Beads"), FILTERING("Filtering"), LIBRARY_REPORT(
				"LibraryReport"), FILTERED_POLYCLONAL("filtered_polyclonal"), FILTERED_PRIMER_DIMER(
				"filtered_primer_dimer"), FINAL_LIBRARY_READS(
				"final_library_reads"), FILTERED_LOW_QUALITY(
				"filtered_low_quality"), EXCLUDED_WELLS("Excluded Wells");

		private final String value;

		private LOADING_METRICS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Miscellaneous labels and limits. The export lengths are plain ints of 53 and 6, and
	 * COMPUTE_CONTROL_STATUS is a single hyphen.
	 */
	public static final String VARIANT_HOTSPOT = "Variant Hotspot";
	public static final String WIDE_TYPE_HOTSPOT = "Wide Type Hotspot";
	public static final String DRIVER_GENES = "Driver Genes";
	public static final String COMPUTE_CONTROL_STATUS = "-";
	public static final String LIBRARY_QC = "libraryQC";
	public static final String CONTROL_QC = "controlQC";
	public static final String LIBRARY_DNA = "Library DNA";
	public static final String LIBRARY_RNA = "Library RNA";
	public static final int EXPORT_CELL_SINGLE_ROW_LENGTH = 53;
	public static final int EXPORT_NOTE_HEADING_LENGTH = 6;
	public static final String RDX_CNV_EVALUATION_AND_CREATION_TEMPLATE = "RDX Cnv Evaluation And Creation Template";

	public enum VARIANT_SUMMARY_CONTENTS {
		/**
		 * Thirteen summary labels. The first six and NUMBER_OF_CNV and NUMBER_OF_FUSIONS repeat
		 * values of VARIANT_SUMMARY_FILE_KEYS, while the rest exist only here.
		 */
		NUMBER_OF_HOMOZYGOUS_SNV("Number of Homozygous SNVs"), NUMBER_OF_HOMOZYGOUS_MNV(
				"Number of Homozygous MNVs"), NUMBER_OF_HOMOZYGOUS_INDEL(
				"Number of Homozygous INDELs"), NUMBER_OF_HEREROZYGOUS_SNV(
				"Number of Heterozygous SNVs"), NUMBER_OF_HEREROZYGOUS_MNV(
				"Number of Heterozygous MNVs"), NUMBER_OF_HEREROZYGOUS_INDEL(
				"Number of Heterozygous INDELs"), NUMBER_OF_SNV(
				"Number of SNVs"), NUMBER_OF_MNV("Number of MNVs"), NUMBER_OF_INDELS(
				"Number of INDELs"), NUMBER_OF_CNV("Number of CNVs"), NUMBER_OF_LONGDELS(
				"Number of LONGDELs"), NUMBER_OF_FUSIONS("Number of Fusions"), NUMBER_OF_SNV_MNV(
				"Number of SNVs/MNVs");
				
		private final String value;

		private VARIANT_SUMMARY_CONTENTS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	public enum VARIANT_SUMMARY_FILE_KEYS {
		/**
		 * Eight keys. Each text is identical to the same-meaning entry of
		 * VARIANT_SUMMARY_CONTENTS, even where the constant names differ in spelling.
		 */
		NUMBER_OF_HOMOZYGOUS_SNV("Number of Homozygous SNVs"), NUMBER_OF_HOMOZYGOUS_MNV(
				"Number of Homozygous MNVs"), NUMBER_OF_HOMOZYGOUS_INDEL(
				"Number of Homozygous INDELs"), NUMBER_OF_HETEROZYGOUS_SNV(
				"Number of Heterozygous SNVs"), NUMBER_OF_HEREROZYGOUS_MNV(
				"Number of Heterozygous MNVs"), NUMBER_OF_HEREROZYGOUS_INDEL(
				"Number of Heterozygous INDELs"), NUMBER_OF_CNV(
				"Number of CNVs"), NUMBER_OF_FUSIONS("Number of Fusions");
		
		private final String value;

		private VARIANT_SUMMARY_FILE_KEYS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum TARGET_SUMMARY_CONTENTS {
		/**
		 * PERCENT_FULLLENGTH_ON_TARGET_READS and PERCENT_FULL_LENGTH_ON_TARGET_READS hold
		 * identical text, so a reverse match by value would find the first declared.
		 */
		NUMBER_OF_TARGETS("Number of Targets"), ON_TARGET_READS(
				"On Target Reads"), PERCENT_ON_TARGET_READS(
				"Percent On Target Reads"), PERCENT_FULLLENGTH_ON_TARGET_READS(
				"Percent Full Length On Target Reads"), AVERAGE_COVERAGE(
				"Average Coverage"), TARGET_COVERAGE_AT_20X(
				"Target Coverage at 20x"), NO_STRAND_BIAS("No Strand Bias"), COVERAGE_UNIFORMITY(
				"Coverage Uniformity"), PERCENT_FULL_LENGTH_ON_TARGET_READS(
				"Percent Full Length On Target Reads");

		private final String value;

		private TARGET_SUMMARY_CONTENTS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum WORKFLOW_TYPE {
		/**
		 * DNA_GENERIC holds DNA Generic with a space, while APPLICATION_TYPE.DNA_GENERIC holds
		 * DNA_GENERIC with an underscore. The two are not interchangeable under equals.
		 */
		GERMLINE("Germline"), ONCOMINE_DNA_RNA_FUSION("Oncomine_DNA_RNA_Fusion"), RNA(
				"RNA"), DNA_GENERIC("DNA Generic");

		private final String value;

		private WORKFLOW_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/** Enum for application type */
	public enum APPLICATION_TYPE {
		/**
		 * Twelve application types, mostly uppercase. GERMLINE and the Oncomine fusion value use
		 * mixed case, as WORKFLOW_TYPE does.
		 */
		DNA("DNA"), DNA_RNA("DNA_RNA"), GERMLINE("Germline"), ONCOMINE_DNA_RNA_FUSION(
				"Oncomine_DNA_RNA_Fusion"), VERIFICATION("Verification"), RNA(
				"RNA"), OCP( "OCP"), DNA_SOMATIC(
				"DNA_SOMATIC"), METAGENOMICS("METAGENOMICS"), DNA_GENERIC(
				"DNA_GENERIC"), CNV_BASELINE("CNV_BASELINE"), 
				DNA_44("DNA_44");
		private final String value;

		private APPLICATION_TYPE(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}
		
		

	}

	public enum VERSION {

		/**
		 * Two version labels held as text, so they compare as strings and not as numbers.
		 */
		VERSION_3_DOT_6("3.6"), VERSION_4_DOT_4("4.4");


		private final String value;

		private VERSION(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}

	}

	public enum ASSAY_PARAMETER_DATA_TYPE {

		/**
		 * Rule type names in CamelCase, one per parameter data kind.
		 */
		INTEGER_PARAMETER_RULE("IntegerParameterRule"), FLOAT_PARAMETER_RULE(
				"FloatParameterRule"), BOOLEAN_PARAMETER_RULE(
				"BooleanParameterRule"), SINGLE_STRING_PARAMETER_RULE(
				"SingleStringParameterRule");

		private final String value;

		private ASSAY_PARAMETER_DATA_TYPE(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}

	}

	public enum APPLICATION_MODE_TYPE {
	/**
	 * The constant names differ from their values: RUO.name() is RUO but RUO.getValue() is
	 * AssayDev, and DX.getValue() is lowercase dx. Code must not mix valueOf on a stored value
	 * with getValue.
	 */
	RUO("AssayDev"), DX("dx");
		private final String value;

		private APPLICATION_MODE_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum DEFUALT_ASSAY_DX_MODE {
		/**
		 * A single default assay name.
		 */
		DEFAULTASSAY("OCP50 Default Assay");

		private final String value;

		private DEFUALT_ASSAY_DX_MODE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum ASSAY_LEVEL {
		/**
		 * Stringency levels. The constant names HIGH and LOW are shorter than their values.
		 */
		HIGH("HIGH_STRINGENCY"), LOW("LOW_STRINGENCY");

		private final String value;

		private ASSAY_LEVEL(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum ASSAY_TYPE {
		/**
		 * Three assay types, stored uppercase.
		 */
		SOMATIC("SOMATIC"), GERMLINE("GERMLINE"), IUO("IUO");

		private final String value;

		private ASSAY_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum SPECIMEN_SHOW_TABS {
		/**
		 * Tab identifiers in camelCase. ALL and the toBe values recur with identical text in
		 * LIBRARY_SHOW_TABS and PLAN_RUN_SHOW_TABS.
		 */
		ALL("all"), TO_BE_PROCESSED("toBeProcessed"), TO_BE_REPORTED(
				"toBeReported"), TO_BE_EXTRACTED("toBeExtracted");

		private final String value;

		private SPECIMEN_SHOW_TABS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum CONTROL_TYPES {
		/**
		 * Two control type identifiers in camelCase.
		 */
		INTERNAL_CONTROL("internalControl"), KIT("kit");

		private final String value;

		private CONTROL_TYPES(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum CONTROLS {
		/**
		 * Seventeen control names in three forms: long descriptive names, shorter UI display names
		 * such as DNA Control, and unique names with no spaces such as DNAControl. Each form is a
		 * separate constant, so a caller must pick the form it compares against.
		 */
		DNA_POSITIVE_CONTROL("DNA Positive Control"), RNA_POSITIVE_CONTROL(
				"RNA Positive Control"), DNA_NTC("DNA No Template Control (NTC)"), RNA_NTC(
				"RNA No Template Control (NTC)"), ION_DX_TEMPLATING_CONTROL(
				"Ion Dx Templating Control"), ION_DX_PGM_INSTALL_CONTROL(
				"Ion Dx PGM Install Control"), ION_DX_SYSTEM_INSTALL_CONTROL(
				"Ion Dx System Install Control"), DNA_CONTROL_UI_DISPLAY_NAME("DNA Control"), RNA_CONTROL_UI_DISPLAY_NAME(
						"RNA Control"), DNA_NTC_CONTROL_UI_DISPLAY_NAME("DNA NTC Control"), RNA_NTC_CONTROL_UI_DISPLAY_NAME(
								"RNA NTC Control"),DNA_CONTROL_UNIQUE_NAME(	"DNAControl"), 
				RNA_CONTROL_UNIQUE_NAME("RNAControl"), DNA_NTC_UNIQUE_NAME("DNANTC"), RNA_NTC_UNIQUE_NAME("RNANTC"),SEQ_CONTROL_TF_A_UI_DISPLAY_NAME("Sequencing Control - TF-A"),SEQ_CONTROL_TF_C_UI_DISPLAY_NAME("Sequencing Control - TF-C");

	
		private final String value;

		private CONTROLS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	
	public enum CONTROL_GROUP_ID {
		/**
		 * Group identifiers for the two control groups, in CamelCase.
		 */
		NTC_CONTROL("NtcControl"), POSITIVE_CONTROL("PositiveControl");
		
		private final String value;

		private CONTROL_GROUP_ID(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LIBRARY_SHOW_TABS {
		ALL("all"), TO_BE_PLANNED("toBePlanned");

		private final String value;

		private LIBRARY_SHOW_TABS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum PLAN_RUN_SHOW_TABS {
		ALL("all"), TO_BE_PLANNED("toBePlanned"), TO_BE_PROCESSED(
				"toBeProcessed");

		private final String value;

		private PLAN_RUN_SHOW_TABS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum SortingOrder {
		/**
		 * The values equal the constant names, so valueOf(getValue()) returns the same constant.
		 */
		ASC("ASC"), DESC("DESC");

		private final String value;

		private SortingOrder(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum AttributeDataType {
		/**
		 * Attribute data types in title case.
		 */
		TEXT("Text"), NUMBER("Number"), DATE("Date");

		private final String value;

		private AttributeDataType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LibraryType {
		/**
		 * DNARNA holds DNA+RNA with a plus sign. LIBRARY_TYPE further down has only DNA and RNA.
		 */
		DNA("DNA"), RNA("RNA"), DNARNA("DNA+RNA");

		private final String value;

		private LibraryType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum WorkflowVersion {
		IR40("IR42"), IR36("IR36");

		private final String value;

		private WorkflowVersion(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum RunStatus {
		/**
		 * Letter case varies between constants: COMPLETED and FAILED are uppercase, but SigProc,
		 * BaseCalling, Cancelled and Error are mixed case. An exact comparison must use the text
		 * as written.
		 */
		COMPLETED("COMPLETED"), FAILED("FAILED"), ABORTED("ABORTED"), PENDING(
				"PENDING"), SIGPROC("SigProc"), BASECALLER("BaseCalling"), CANCELLED(
				"Cancelled"),STARTED("STARTED"), TERMINATED(
				"TERMINATED"), ERROR("Error");

		private final String value;

		private RunStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum RigType {
		PGM("PGM"), OT("OT");

		private final String value;

		private RigType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Same text as CLASSIFICATION.UNCLASSIFIED.getValue().
	 */
	public static final String DEFAULT_CLASSIFICATION = "Unclassified";

	public enum CLASSIFICATION {
		UNCLASSIFIED("Unclassified");

		private final String value;

		private CLASSIFICATION(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LIMSCONTROLS {
		/**
		 * Uppercase identifiers with underscores, separate from the display names in CONTROLS.
		 */
		LIMS_DNA_POSITIVE("DNA_POSITIVE_CONTROL"), LIMS_RNA_POSITIVE(
				"RNA_POSITIVE_CONTROL"), LIMS_DNA_NTC("DNA_NTC"), LIMS_RNA_NTC(
				"RNA_NTC"), LIMS_ION_DX_TEMPLATING_CONTROL(
				"ION_DX_TEMPLATING_CONTROL");

		private final String value;

		private LIMSCONTROLS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum ACTOR {
		/**
		 * Actor names without a suffix. Most ActorFolders values are these names plus -00, but
		 * ActorFolders.STATE_ACTOR holds StatsActor with no suffix.
		 */
		SIG_PROC_ACTOR("SigProcActor"), BASE_CALLING_ACTOR("BaseCallingActor"), STATS_ACTOR(
				"StatsActor"), QC_MODULE_ACTOR("QcmoduleActor"), VARIANT_CALLER_ACTOR(
				"VariantCallerActor"), CNV_ACTOR("CnvActor"), VC_METRIC_ACTOR(
				"VcMetricActor"), RNA_COUNTS_ACTOR("RNACountsActor"), METAGENOMICS_ACTOR(
				"MetagenomicsActor"), TMAP_EXECUTION_ACTOR(
				"TmapExecutionActor");

		private final String value;

		private ACTOR(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum FILE {
		/**
		 * A single file name, with extension.
		 */
		RNA_LIB_METRICS_TXT("RNALibMetrics.txt");

		private final String value;

		private FILE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum QC_TYPE {
		/**
		 * Several values repeat. MAP_D and DNA_MAPD both hold MAPD, MEAN_READ_LENGTH_BP and
		 * DNA_RNA_MEAN_READ_LENGTH share one label, and RNA_MAPPABLE_READS and
		 * RNA_NTC_MAPPABLE_READS share another. Matching by value alone finds the first declared.
		 */
		PERCENT_LOADING("Percent Loading"), MEAN_READ_LENGTH_BP(
				"Mean Read Length (bp)"), MEAN_AQ20_READ_LENGTH_BP(
				"Mean AQ20 Read Length (bp)"), PERCENT_READS("Percent Reads"), MAPPABLE_FUSION_READS(
				"Mappable Fusion Reads"), KEY_SIGNAL("Key Signal"), BASE_CALL_ACCURACY(
				"Base Call Accuracy"), MAP_D("MAPD"), DNA_MAPD("MAPD"), RNA_MAPPABLE_READS(
				"Mappable Reads"), DNA_NTC_HOTSPOT_CALLS("Hotspot Calls"), RNA_NTC_TOTAL_FUSION_CALLS("Total Fusion Calls"), DNA_RNA_MEAN_READ_LENGTH(
				"Mean Read Length (bp)"), RNA_NTC_MAPPABLE_READS("Mappable Reads"),NUMBER_READS("Number Reads"),
				NUMBER_OF_READS("Number of Reads"),PERCENT_50_AQ17("Percent 50 AQ17");

		private final String value;

		private QC_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum QC_DATA_TYPE {
		/**
		 * Numeric type tags, uppercase.
		 */
		INT("INT"), FLOAT("FLOAT");

		private final String value;

		private QC_DATA_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum SESSION_KEY {
		/**
		 * Session attribute name for the assay.
		 */
		ASSAY("assay");
		private final String value;

		private SESSION_KEY(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LIBRARY_TYPE {
		DNA("DNA"), RNA("RNA");

		private final String value;

		private LIBRARY_TYPE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum PLAN_RUN_ORDER_PROPERTY {
		/**
		 * Sort property names, in camelCase.
		 */
		ID("id"), ASSAY_NAME("assayName");

		private final String value;

		private PLAN_RUN_ORDER_PROPERTY(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum USER_STATES {
		/**
		 * DISABLE holds DISABLED, so DISABLE.name() and DISABLE.getValue() differ.
		 */
		ACTIVE("ACTIVE"), SUSPEND("SUSPEND"), DISABLE("DISABLED");

		private String value;

		USER_STATES(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}
	}

	public enum GLOBAL_CONFIG {
		/**
		 * Configuration keys in lowercase with underscores. VERIFICATION_PERIOD begins with an
		 * underscore: prefixing pgm or ot yields exactly the values of PGM_VERIFICATION_PERIOD and
		 * OT_VERIFICATION_PERIOD. The setter makes these keys mutable per JVM.
		 */
		ARCHIVE_DIR("archive_dir"), ARCHIVAL_PERIOD_MONTHS(
				"archival_period_months"), DATA_OUTPUT_DIR("data_output_dir"), DATA_INPUT_DIR(
				"data_input_dir"), IT_CONTACT("it_contact"), LAB_CONTACT(
				"lab_contact"), LOG_RETENTION_PERIOD("log_retention_period"), AUTO_DELETION(
				"auto_deletion"), CLASSIFICATIONS("classifications"), IS_PLUGINS_ENABLED(
				"is_plugins_enabled"), DISK_SPACE("disk_space"), KEEP_RAW_DATA(
				"keep_raw_data"), RAW_DATA_DELETION_INTERVAL(
				"raw_data_deletion_interval"), PGM_VERIFICATION_PERIOD(
				"pgm_verification_period"), OT_VERIFICATION_PERIOD(
				"ot_verification_period"), CHIP_EXPIRY_PERIOD(
				"chip_expiry_period"), PASSWORD_LIFETIME("password_lifetime"), DEFAULT_ARCHIVE_DIRS(
				"default_archive_dirs"), VERIFICATION_PERIOD(
				"_verification_period"), NETWORK_SETTINGS("network_settings"), 
				EMAIl_SETTINGS("email_settings"), LOG_SETTINGS("log_settings"), CUSTOMER_SUPPORT_SETTINGS("customer_support_settings");
		private String value;

		GLOBAL_CONFIG(String value) {

			setValue(value);
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	public enum TARGET_SUMMARY_INFO {
		/**
		 * Target summary labels, mostly in sentence case.
		 */
		NUMBER_OF_AMPLICONS("Number of amplicons"), NUMBEROF_MAPPED_READS(
				"Number of mapped reads"), PERCENT_READS_ON_TARGET(
				"Percent reads on target"), AVERAGE_BASE_COVERAGE_DEPTH(
				"Average base coverage depth"), TARGET_BASE_COV_AT20(
				"Target base coverage at 20x"), TARGET_BASES_WITH_NOSTRAND_BIAS(
				"Target bases with no strand bias"), UNIFORMITY_OF_BASE_COVERAGE(
				"Uniformity of base coverage"), TOTAL_ASSIGNED_AMPLICON_READ(
				"Total assigned amplicon reads"), PERCENT_BASE_READS_ON_TARGET(
				"Percent base reads on target"), AMPLICONS_READING_END_TO_END(
				"Amplicons reading end-to-end"), UNIFORMITY_OF_AMPLICON_COVERAGE(
				"Uniformity of amplicon coverage");

		private final String value;

		private TARGET_SUMMARY_INFO(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum ReferenceFileValidationStatus {
		/**
		 * Uppercase validation states, while ReferenceFileUIStatus and ReferenceFileUIState use
		 * title case. Moving between them needs an explicit mapping, not an equals check.
		 */
		VALID("VALID"), INVALID("INVALID"), PENDING("PENDING"), ERROR("ERROR"), LOCKED(
				"LOCKED"), OBSOLETE("OBSOLETE"), REACTIVATE("REACTIVATE");

		private final String value;

		private ReferenceFileValidationStatus(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum ReferenceFileUIStatus {
		/**
		 * UI status words in title case. ReferenceFileUIState holds a subset of the same texts in
		 * a different order.
		 */
		ACTIVE("Active"), ERROR("Error"), LOCKED("Locked"), OBSOLETE("Obsolete");

		private final String value;

		private ReferenceFileUIStatus(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum ReferenceFileUIState {
		LOCKED("Locked"), ERROR("Error"), ACTIVE("Active");

		private final String value;

		private ReferenceFileUIState(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum VARIANT_TYPE {
		/**
		 * FILTERED_OUT holds FILTEREDOUT, without the underscore.
		 */
		DEFAULT("DEFAULT"), HIDDEN("HIDDEN"), FILTERED_OUT("FILTEREDOUT"), REQUESTED(
				"REQUESTED");

		private final String value;

		private VARIANT_TYPE(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum FILTER_KEY {
		/**
		 * A single filter key.
		 */
		CHROMOSOME("Chromosome");

		private final String value;

		private FILTER_KEY(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum VARIANT_SUB_TAB {
		/**
		 * Three sub-tab names, uppercase.
		 */
		SNP("SNP"), FUSION("FUSION"), CNV("CNV");

		private final String value;

		private VARIANT_SUB_TAB(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum ReferenceFileType {
		/**
		 * Reference file kinds. PRIMER_REFERENCE holds Primer, shorter than its constant name.
		 */
		GENOMIC_REFERENCE("Genomic Reference"), BED("Bed"), HOTSPOT("HotSpot"), FUSION_PANEL(
				"Fusion Panel"), FUSION_REFERENCE("Fusion Reference"), REPORTING_GENE("Reporting Gene"),
				PRIMER_REFERENCE("Primer"), PANEL("Panel");

		private final String value;

		private ReferenceFileType(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}

	public enum ComplateRunResultSorting {
		/**
		 * Each constant pairs an input key with a dotted path. These enums offer no lookup, so a
		 * caller maps an input key by scanning values() and comparing getInput(). ASSAY here has
		 * the same pair as ResultPageSorting.ASSAY.
		 */
		ASSAY("assay.value", "rdxAssay.assayName"), SPECIMEN(
				"specimen.value", "rdxSpecimen.specimenId");

		/**
		 * Not final, so setInput and setColumnName change the pair for the whole JVM.
		 */
		private String input;
		private String columnName;

		private ComplateRunResultSorting(String input, String columnName) {
			this.input = input;
			this.columnName = columnName;
		}

		public String getInput() {
			return input;
		}

		public void setInput(String input) {
			this.input = input;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

	}

	public enum RunResultSorting {
		/**
		 * Input keys for plan run, run status and QC status, each mapped to a dotted path.
		 */
		PLAN_RUN("planRun", "rdxExperiment.expName"), RUN_STATUS("runStatus",
				"rdxe.rdxResults.status"), QC_STATUS("qcStatus",
				"rdxe.rdxResults.qcStatus");

		private String input;
		private String columnName;

		private RunResultSorting(String input, String columnName) {
			this.input = input;
			this.columnName = columnName;
		}

		public String getInput() {
			return input;
		}

		public void setInput(String input) {
			this.input = input;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

	}

	/**
	 * Enum for library sorting
	 */
	public enum LIBRARY_SORT {
		/**
		 * Same input-to-path pairing as the other sort enums, here for library lists.
		 */
		SPECIMEN_ID("specimenId", "rdxSpecimen.specimenId"),
		LIBRARY_BATCH_ID("batchId", "rdxLibraryBatch.id"),
		LIBRARY_ASSAY_NAME("assayName", "rdxLibraryBatch.rdxAssay.assayDisplayedName");

		private String input;
		private String columnName;

		private LIBRARY_SORT(String input, String columnName) {
			this.input = input;
			this.columnName = columnName;
		}

		public String getInput() {
			return input;
		}

		public void setInput(String input) {
			this.input = input;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

	}

	public enum ResultPageSorting {
		ASSAY("assay.value", "rdxAssay.assayName");

		private String input;
		private String columnName;

		private ResultPageSorting(String input, String columnName) {
			this.input = input;
			this.columnName = columnName;
		}

		public String getInput() {
			return input;
		}

		public void setInput(String input) {
			this.input = input;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

	}

	public enum GENE_SORT {
		/**
		 * Input key and path are identical for every constant.
		 */
		GENE_NAME("geneName", "geneName"), DISPLAY_NAME("displayName",
				"displayName"), MUTANT_ID("mutantId", "mutantId"), THERAPY(
				"therapy", "therapy");

		private String input;
		private String columnName;

		private GENE_SORT(String input, String columnName) {
			this.input = input;
			this.columnName = columnName;
		}

		public String getInput() {
			return input;
		}

		public void setInput(String input) {
			this.input = input;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

	}

	public enum CLASSIFICATION_SORT {
		/**
		 * Most keys equal their paths, but desc maps to description, status to state, and
		 * classificationList to classifications.
		 */
		NAME("name", "name"), DESCRIPTION("desc", "description"), CREATED_ON(
				"createdOn", "createdOn"), CREATED_BY("createdBy", "createdBy"), UPDATED_BY(
				"updatedBy", "updatedBy"), UPDATED_ON("updatedOn", "updatedOn"), STATUS(
				"status", "state"), CLASSIFICATION_LIST("classificationList",
				"classifications");

		private String input;
		private String columnName;

		private CLASSIFICATION_SORT(String input, String columnName) {
			this.input = input;
			this.columnName = columnName;
		}

		public String getInput() {
			return input;
		}

		public void setInput(String input) {
			this.input = input;
		}

		public String getColumnName() {
			return columnName;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

	}

	public enum PLUGIN_DIRECTORIES {
		/**
		 * The last four values are identical to DIRECTORIES, so the two enums give equal strings
		 * for those folder names.
		 */
		APPS("apps"), PLUGINS("plugins"), LIB_PREP("LibPrep"), ANALYSIS(
				"analysis"), DATA("data"), IR("IR"), IR_ORG("IR_Org");

		private final String value;

		private PLUGIN_DIRECTORIES(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum PLUGIN_FILES {
		APPMETA_JSON("appmeta.json"), PLUGINS_JSON("plugins.json");

		private final String value;

		private PLUGIN_FILES(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum PLUGIN {
		PLUGINS("plugins");

		private final String value;

		private PLUGIN(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum FILE_EXTENTION {
		/**
		 * Extensions without a leading dot, all lowercase.
		 */
		HTML("html"), JPG("jpg"), PNG("png"), TXT("txt"), JSON("json"), ERR(
				"err"), LOG("log"), FASTA("fasta"), BED("bed");

		private final String value;

		private FILE_EXTENTION(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum USER_ROLE {
		/**
		 * Role names in uppercase. ADMINISTRATOR equals ADMIN_USER.
		 */
		ADMINISTRATOR("ADMINISTRATOR"), MANAGER("MANAGER"), OPERATOR("OPERATOR");

		private final String value;

		private USER_ROLE(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum GENEFILE_STATUS {
		/**
		 * ACTIVE is title case while the other states are uppercase, as in
		 * ReferenceFileValidationStatus.
		 */
		ACTIVE("Active"), VALID("VALID"), INVALID("INVALID"), PENDING(
				"PENDING"), ERROR("ERROR");

		private final String value;

		private GENEFILE_STATUS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum Permission {
		/**
		 * Has no value field. Its name() is the only text, MODE_SWITCH.
		 */
		MODE_SWITCH
	}
	
	public enum VARIANT_SUMMARY_36_CONTENTS {
		/**
		 * Eight labels, identical in text and order to VariantSummary36TxtKeys further down.
		 */
		TOTAL_CALLS("Total Calls"), HET_SNPS("Het SNPs"), HOM_SNPS("Hom SNPs"), HET_INDELS("Het Indels"), HOM_INDELS("Hom Indels"),
		OTHER_VARIANTS(	"Other Variants"), NO_CALLS("No Calls"),REFERENCE_CALLS("Reference Calls");
		
		private final String value;

		private VARIANT_SUMMARY_36_CONTENTS(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
		
	}


	public enum VARIANT_SUMMARY_36_JSON_KEY {
		/**
		 * Lowercase JSON keys. NO_CALLS holds no_call in the singular, and OTHER is other.
		 */
		HOTSPOTS_TOTAL("hotspots_total"), VARIANTS("variants"), HET_SNPS("het_snps"), HOMO_SNPS("homo_snps"),
		HET_INDELS("het_indels"), HOMO_INDELS("homo_indels"), OTHER(										"other"),
		NO_CALLS("no_call");
		
		private final String value;

		private VARIANT_SUMMARY_36_JSON_KEY(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	
	}
	
	public enum ActorFolders {
		
		/**
		 * Folder names, mostly an actor name plus -00. STATE_ACTOR has no suffix.
		 */
		BASE_CALLING_ACTOR("BaseCallingActor-00"), SIG_PROG_ACTOR("SigProcActor-00"), TMAP_MERGE_ACTOR(
				"TmapMergeActor-00"), VARIANT_CALLER_ACTOR("VariantCallerActor-00"), VC_METRIC_ACTOR(
				"VcMetricActor-00"), STATE_ACTOR("StatsActor"), RNA_COUNTS_ACTOR("RNACountsActor-00"), CNV_ACTOR(
				"CnvActor-00"), CONTROL_QC_ACTOR("ControlQCActor-00"), OVAT_ACTOR("OvatActor-00"), METAGENOMICS_ACTOR(
				"MetagenomicsActor-00");

		private final String value;

		private ActorFolders(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum PgmStatus {
		/**
		 * Instrument run states in title case. OtStatus below repeats Aborted, Failed and Started.
		 */
		ABORTED("Aborted"), NOTSTARTED("Not Started"), FAILED("Failed"), TERMINATED(
				"Terminated"), STARTED("Started");

		private final String value;

		private PgmStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum OtStatus {
		ABORTED("Aborted"), COMPLETED("Completed"), STARTED("Started"), FAILED(
				"Failed");

		private final String value;

		private OtStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum ActorConfigJsonKey {

		/**
		 * Dotted configuration keys, one per reference or control input.
		 */
		FUSION_REF_FILE("fusion.ref.file"), FUSION_JUNCTION_REF_FILE(
				"analysis.junctions.reference"), ANALYSIS_FUSIONS_FILE(
				"analysis.fusions.file"), CONTROL_DNA_VARIANT_HOTSPOT(
				"control.dna.variant.hotspots"), CONTROL_DNA_WILDTYPE_HOTSPOT(
				"control.dna.wildtype.hotspots"), CONTROL_RNA_DRIVER_GENE(
				"control.rna.driver.gene"), CONTROL_DNA_CNV("control.dna.cnv"), GENE_FILE(
				"ovat.gene.list.file.path"), ANNOTATION_SOURCE(
				"analysis.annotation.sources"), CANNONICAL_SCRIPT_FILE(
				"analysis.preferredtranscripts.file");

		private final String value;

		private ActorConfigJsonKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum AnalysisStatus {
		/**
		 * Title-case analysis states, while ActorStatus below is uppercase.
		 */
		COMPLETED("Completed"), RUNNING("Running"), FAILED("Failed"), TERMINATED(
				"Terminated");

		private final String value;

		private AnalysisStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}

	public enum AnalysisFileConstants {

		LibPrep("LibPrep");

		private final String value;

		private AnalysisFileConstants(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}

	}

	public enum ActorStatus {

		SUCCESS("SUCCESS"), FAILED("FAILED"), CANCELLED("CANCELLED"), TERMINATED(
				"TERMINATED"), RUNNING("RUNNING");

		private final String value;

		private ActorStatus(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}

	}
	
	public enum BamstatsQcResultsKey {
		
		/**
		 * Lowercase keys, aq20 and all.
		 */
		AQ_20("aq20"), ALL("all");
		
		private final String value;
	
		private BamstatsQcResultsKey(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	
	}
	
	public enum QcStatus {
		
		/**
		 * Same text as the PASSED and FAILED constants near the top of the class.
		 */
		PASSED("Passed"), FAILED("Failed");
		
		private final String value;
		
		private QcStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	
	}
	
	public enum RNALibMetricsKeys {
		
		/**
		 * MEAN_AQ20_READ_LENGTH_BP holds Mean AQ20 read Length(bp), which differs in case and
		 * spacing from LibPrepSampleQcKeys.MEAN_AQ20_READ_LENGTH_BP, so the two compare unequal
		 * under equals.
		 */
		MEAN_READ_LENGTH_BP("Mean Read Length (bp)"), MEAN_AQ20_READ_LENGTH_BP("Mean AQ20 read Length(bp)"), PERCENT_READS("Percent Reads"), 
		MAPPABLE_FUSION_READS("Mappable Fusion Reads");
		
		private final String value;
		
		private RNALibMetricsKeys(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	
	public enum AnalysisBfmaskStatsKeys {
		
		/**
		 * Same well labels as the matching LOADING_METRICS entries.
		 */
		BEAD_WELLES("Bead Wells"), TOTAL_WELLS("Total Wells"), EXCLUDED_WELLS("Excluded Wells");
		
		private final String value;
		
		private AnalysisBfmaskStatsKeys(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
		
		
	}
	
	public enum RawPeakSignalKeys {
		
		/**
		 * Keys for the library and test fragment entries.
		 */
		LIBRARY("Library"), TEST_FRAGMENT("Test Fragment");
		
		private final String value;
		
		private RawPeakSignalKeys(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
		
	}
	
	public enum SeqName {
		
		/**
		 * Sequence names. The CF-1, CB-1 and TF-A values repeat in IonStatsTfKeys.
		 */
		ION_DX_CF_1("CF-1"), ION_DX_CB_1("CB-1"), SEQ_TF_A("TF-A"), SEQ_TF_C("TF-C");
		
		private final String value;
		
		private SeqName(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
	}
	
	public enum IonStatsTfKeys {
		
		/**
		 * JSON keys mixing lowercase underscored names with sequence names and uppercase quality
		 * labels such as AQ20 and AQ17.
		 */
		RESULT_BY_TF("results_by_tf"), ION_DX_CF_1("CF-1"), ION_DX_CB_1("CB-1"), ALIGNED("aligned"), ERROR_BY_POSITION("error_by_position"), NUM_BASES("num_bases"),
		AQ_20("AQ20"), MEAN_READ_LENGTH("mean_read_length"), FULL("full"), NUM_READS("num_reads"), SEQ_TF_A("TF-A"), AQ_17("AQ17"), READ_LENGTH_HISTOGRAM("read_length_histogram");
		
		
		private final String value;
		
		private IonStatsTfKeys(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
	}
	
	public enum LibPrepSampleQcKeys {
		
		/**
		 * Key labels, matched exactly as written.
		 */
		PERCENT_READS("Percent Reads"), MEAN_READ_LENGTH_BP("Mean Read Length (bp)"), MEAN_AQ20_READ_LENGTH_BP("Mean AQ20 Read Length (bp)");
		
		private final String value;
		
		private LibPrepSampleQcKeys(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
/** 
 * The Enum QcUpdateWorflowType is used identify the workflow of QC Calculation
 */
public enum QcUpdateWorflowType {
	
	/**
	 * Lowercase workflow tags, read through getValue. The setter makes them mutable per JVM.
	 */
	INSTALL_TEMPATE("installTemplate"), GERMLINE36("gernline36"), COMMON("common");
	
	private String value; 
	
	private QcUpdateWorflowType (String value){
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	} 	
}

	public enum CSAFileLocations {
		
		/**
		 * Path parts and affixes. A support bundle name is CSA_FOLDER_START, then a middle part,
		 * then CSA_FOLDER_END; the two extensions include their leading dot.
		 */
		FOLDER_PATH("/results/analysis/output/reports"), OT_FOLDER("/results/OT/"), ION_CHEF_FOLDER("/results/chef/"), OT_BASE_PATH("OT_Files"), 
		ION_CHEF_BASE_PATH(""), BASECALLER_PATH("basecaller_results"), SIGPROC_PATH("sigproc_results"), EXT_ZIP(".zip"), EXT_CSV(".csv"), 
		CSA_FOLDER_START("DX_CSA_"), CSA_FOLDER_END(".support.zip");
		private final String value;
		
		private CSAFileLocations(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
	}
	

/** The Enum RESULT_FILES is for serving report files required */	
	public enum RESULT_FILES {
		
		/**
		 * Result file names, each with its extension where one exists. Several repeat fields
		 * declared above, including QCinfo.txt and analysis.bfmask.stats.
		 */
		EXPLOG_FINAL_TXT("explog_final.txt"), EXPLOG_TXT("explog.txt"),INITLOG_TXT("InitLog.txt"),
		INITVALSW2_TXT("InitValsW2.txt"), INITVALSW3_TXT("InitValsW3.txt"),RAWINIT_TXT("RawInit.txt"),
		RAWINIT_JPG("RawInit.jpg"),BEAD_DENSITY_CONTOUR_PNG("Bead_density_contour.png"),DEFAULTFS_FASTA("DefaultTFs.fasta"),
		RECALIBRATION("recalibration"),UNFILTERED_TRIMMED("unfiltered.trimmed"),UNFILTERED_UNTRIMMED("unfiltered.untrimmed"),
		DC_OFF_SET("dcOffset"),NUC_STEP("NucStep"),AVGNUKE_TRACE_ATCG("avgNukeTrace_ATCG.txt"),AVGNUKE_TRACE_TCAG("avgNukeTrace_TCAG.txt"),
		PROCESS_PARAMETERS_TXT("processParameters.txt"), SEPARATOR_BFTRACE_TXT("separator.bftraces.txt"), SIGPROC_LOG("sigproc.log"), 
		ANALYSIS_BFMASK_STATS("analysis.bfmask.stats"), BFMASK_STATS("bfmask.stats"), BKG_MODEL_FILTER_DATA_H5("BkgModelFilterData.h5"), 
		IONTRACE_LIBRARY_PNG("iontrace_Library.png"), RAW_PEAK_SIGNAL("raw_peak_signal"), ION_PARAMS_JSON("ion_params_00.json"), BASE_CALLER_LOG("basecaller.log"), 
		QCINFO_TXT("QCinfo.txt"), SNPINDEL_TAB("snvindel.tab"), FUSION_TAB("Fusion.tab"), CNV_TAB("Cnv.tab"), 
		_RAWLIB_STATS_COV_TXT("_rawlib.stats.cov.txt"), TARGET_CNV_TAB("Target_cnv.tab");
		
		private final String value;
		
		private RESULT_FILES(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
	}
	

	public enum PidStatus {

		/**
		 * Lowercase process states.
		 */
		COMPLETED("completed"), FAILED("failed"), CANCELLED("cancelled");

		private final String value;

		private PidStatus(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}

	}

	public enum CheckSumFileValues {
		/**
		 * Text 0 and 1, compared as strings, not as numbers.
		 */
		ZERO("0"), ONE("1");
		
		private final String value;

		private CheckSumFileValues(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}
	}
	
	public enum CNV_BASELINE_SESSION_KEY {
		/**
		 * Session attribute name for the CNV baseline.
		 */
		CNV_BASELINE("cnvBaseline");

		private final String value;

		private CNV_BASELINE_SESSION_KEY(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}
	}

	public enum CnvParametersGroup {

		/**
		 * Group names in lowercase. EXISISTNG_REFERENCE holds existing_reference.
		 */
		EVALUATION("evaluation"), CREATION("creation"), EXISISTNG_REFERENCE(
				"existing_reference"), ALL("all");

		private String value;

		CnvParametersGroup(String value) {

			setValue(value);
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
	
	public enum CNV_BASELINE_ALLOWED_STATUS {
		/**
		 * Baseline states in title case.
		 */
		PENDING("Pending"), ACTIVE("Active"), FAILED("Failed"), CREATING("Creating");

		private final String value;

		private CNV_BASELINE_ALLOWED_STATUS(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}
	}
	
	public enum CNV_BASELINE_ASSAY_ID {
		/**
		 * An int, 1, read through getValue.
		 */
		CNV_FIRST_ASSAY_ID(1);

		private final int value;

		private CNV_BASELINE_ASSAY_ID(int value) {

			this.value = value;
		}

		public int getValue() {

			return value;
		}
	}
	
	public enum BARCODE_VALIDATOR {

		/**
		 * Mixes numeric-looking codes, held as text, with plain words. VALID_BARCODE equals its
		 * own name. The last four constants repeat BarcodeInfo names and values. Numbers here must
		 * be compared as strings.
		 */
		EMPTY_BARCODE("42007"), VALID_BARCODE("VALID_BARCODE"), EXPIRED_BARCODE("42008"), PATTERN_MISMATCHED(
				"42009"), EXCEEDING_LENGTH("42011"), TYPE_MISMATCHED("42010"), CONTAINS_INVALID_CHARACTERS("42012"),KIT_INFO_MISMATCHED("42014"), 
		MAX_REACTIONS("42015"),DEVICE_ID_MISMITCHED("42016"),PartNumber("PartNumber"), ExpirationDate(
				"ExpirationDate"), MaxLength("MaxLength"), DeviceId("DeviceId");
		private String value;

		private BARCODE_VALIDATOR(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}
	}

	public enum DIRECTORIES {
		/**
		 * Folder names. They are the same as the last four PLUGIN_DIRECTORIES values.
		 */
		ANALYSIS("analysis"), DATA("data"), IR("IR"), IR_ORG("IR_Org");

		private final String value;

		private DIRECTORIES(String value) {
			this.value = value;

		}

		public String getValue() {
			return value;
		}

	}
	
	public enum AllowedCosmicType{
		/**
		 * Category labels in title case.
		 */
		DRIVER_GENES("Driver Genes"), CNV_AMPLIFICATION("CNV Amplification"), VARIANT_HOTSPOTS("Variant Hotspots"),
		WILD_TYPE_HOTSPOTS("Wild Type Hotspots"), VARIANT_HOTSPOTS_AF("Variant Hotspots AF"), WILD_TYPE_HOTSPOTS_AF("Wild Type Hotspots AF"),
		DRIVER_GENES_QC("Driver Genes QC");
		
		private String value;
		
		private AllowedCosmicType(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
	}
	
	public enum VariantTargetTabsKey {
		/**
		 * Tab keys. DNA_CONTROL_MET_CNV equals "DNA Control" + "-" +
		 * CustomQcName.MET_CNV.getValue().
		 */
		LIBRARY_DNA("Sample QC-DNA"),
		LIBRARY_DNA_MAP_D("Sample QC-DNA-MAPD"),
		LIBRARY_RNA("Sample QC-RNA"),
		DNA_CONTROL("DNA Control"), 
		RNA_CONTROL("RNA Control"), 
		DNA_NTC("DNA NTC"), 
		RNA_NTC("RNA NTC"),
		CF_1("Internal Control QC"),		
		RUN_QC("Run QC"),
		DNA_CONTROL_MAPD("DNA Control-MAPD"),
		DNA_CONTROL_MET_CNV("DNA Control-MET CNV");

		private String value;
		
		private VariantTargetTabsKey(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}

	}
	
	public enum VariantTargetTabsName {
		/**
		 * Each value is a group prefix, Variants or Target, joined by an underscore to the item
		 * name.
		 */
		VARIANT_SNP_INDEL("Variants_SNV / INDEL"),
		VARIANT_FUSION("Variants_Fusion"),
		VARIANT_CNV("Variants_CNV"),
		VARIANT_SUMMARY("Variants_Summary"),
		VARIANT_SUMMARY_CNV("Variants_Summary_CNV"),
		VARIANT_SUMMARY_VARIANT("Variants_Summary_Varient"),
		VARIANT_SUMMARY_GENE("Variants_Summary_Gene"),
		TARGET_SUMMARY_CNV("Target_Summary_CNV"),
		TARGET_SUMMARY_VARIANT("Target_Summary_Variant"),
		TARGET_SUMMARY_GENE("Target_Summary_Gene"),
		TARGET_SNP_INDEL("Target_SNV / INDEL"),
		TARGET_FUSION("Target_Fusion"),
		TARGET_SUMMERY("Target_Summary"),
		TARGET_CNV("Target_CNV"),
		ALLELE_COVERAGE("Allele_Coverage");


		private String value;
		
		private VariantTargetTabsName(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}


	}

	public enum QcFailedMessagesKeys {

		/**
		 * Dotted message keys, not message text.
		 */
		DNANTC_RNANTC_CF1_FAILED("dnantc.rnantc.cf1.runqc.failed"),
		DNACONTROL_LIBRARYDNA("dnacontrol.librarydna"),
		DNACNVMET_LIBRARYDNAMAPD("dnacnvmet.librarydnamapd"),
		RNACONTROL_LIBRARYRNA("rnacontrol.libraryrna"),
		DATA_ALLELECOVERAGE_HOTSPOT("data.alleleCoverage.hotspot");

		private String value;
		
		private QcFailedMessagesKeys(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
	}

	public enum ChevronModule {

		/**
		 * Values carry a TABS. prefix followed by the module name in uppercase.
		 */
		APPLICATION("TABS.APPLICATION"),PANEL("TABS.PANEL"),REAGENT("TABS.REAGENT"),CONTROLS("TABS.CONTROLS"),
		QC("TABS.QC"),PARAMETERS("TABS.PARAMETERS"),PRESETS("TABS.PRESETS"),SAVE("TABS.SAVE"),
		REFERENCES("TABS.REFERENCES"), PRIMERS("TABS.PRIMERS"), PLUGINS("TABS.PLUGINS"), CNV("TABS.CNV");
	
		private String value;
		
		private ChevronModule(String value) {
			this.value = value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
	}

	public enum ChevronAssayProcessType {
		
		/**
		 * Uppercase process words ending in ASSAY.
		 */
		CREATE("CREATEASSAY"),EDIT("EDITASSAY"),REANALYZE("REANALYZEASSAY");
		
		private String value;
		
		private ChevronAssayProcessType(String value) {
			this.value = value;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
	}

	public enum MetagenomicsActorParamKeys {

		/**
		 * Dotted parameter keys, except KEY_METAGENOMICS_ACOR_RUN, whose key ends with .run after
		 * an actor name.
		 */
		KEY_METAGENOMICS_ACOR_RUN("MetagenomicsActor.run"),
		KEY_CLSI_GENUS_CUTOFF("metagenomics.clsi.genus.cutoff"),
		KEY_CLSI_SPECIES_CUTOFF("metagenomics.clsi.species.cutoff"),
		KEY_CLSI_SPECIES_SLASH_RANGE("metagenomics.clsi.species.slash.range"),
		KEY_CLSI_COVERAGE_NEEDED("metagenomics.clsi.coverage.needed"),
		KEY_IGNORE_FEWER_THAN_READS("metagenomics.ignore.fewer.than.reads"),
		KEY_PRIMER_COVERAGE("metagenomics.primer.coverage"),
		KEY_TOP_TAXONOMY_LEVEL("metagenomics.top.taxonomy.level"),
		KEY_AUTOMATIC_REBLAST("metagenomics.automatic.reblast"),
		KEY_PRIMER_FILE("metagenomics.primer.file"),
		KEY_MEATGENOMICS_ANALYSIS_DATABASE_DIR("analysis.metagenomics.db.dir"),
		KEY_METAGENOMICS_DATABASES("metagenomics.databases");

		private String value;

		/**
		 * private constructor for setting enum value
		 *
		 * @param value
		 */
		private MetagenomicsActorParamKeys(String value) {
			this.value = value;
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	public enum SpecimenGender
	{
		/**
		 * Gender labels in title case.
		 */
		MALE("Male"), FEMALE("Female"), UNKNOWN("Unknown");

		private String value;

		/**
		 * private constructor for setting enum value
		 *
		 * @param value
		 */
		private SpecimenGender(String value) {
			this.value = value;
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}
	}

	public enum LOG_FILE {

		/**
		 * Log source names in CamelCase.
		 */
		TORRENT_SUITE("TorrentSuite"),INSTRUMENT_OT("InstrumentOT"),INSTRUMENT_PGM("InstrumentPGM"),
		INSTRUMENT_CHEF("InstrumentCHEF"),TORRENT_SUITE_DX_APPLICATION("TorrentSuiteDx-Application");
		
		private final String value;
		
		private LOG_FILE(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
}
	
	public enum CnvBaselineAction {
		/**
		 * Lowercase actions with underscores.
		 */
		CREATE_BASELINE("create_baseline"), ADD_PC("add_pc");

		private String value;

		CnvBaselineAction(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}
	public enum Actions {
		/**
		 * Each action pairs a verb with its past form. For example, EDIT gives edit and edited.
		 * UPLOAD and IMPORT share imported, and ADD and CREATE share created.
		 */
		ADD("add","created"), EDIT("edit","edited"), DELETE("delete","deleted"), UPDATE("update","updated"),
		EXPORT("export","exported"), IMPORT("import","imported"),UPLOAD("upload","imported"),
		CREATE("create","created"), EXECUTE("execute","executed"), COPY("copy","copied");
		
		private String value;
		private String action;
		Actions(String value,String action) {
			this.value = value;
			this.action=action;
		}
		
		public String getAction() {
			return action;
		}
		
		public void setAction(String action) {
			this.action=action;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
	public enum ARCHIVAL {
		/**
		 * Folder names ending with a slash, so a file name can be appended directly.
		 */
		INTERMEDIATE_RESULTS_FILES("Intermediate Result Files/"), FINAL_RESULTS_FILES("Final Result Files/");
		
		private String value;
		ARCHIVAL(String value) {

			setValue(value);
		}
		
		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}
	
	}
	
	public enum CnvActorParamKeys {

		/**
		 * Dotted parameter keys for the CNV actor.
		 */
		KEY_ENABLE_CNV("cnv.enable.cnv.caller"),
		KEY_CNV_REFERENCE_FILE_PATH("analysis.cnv.baseline.dir");


		private String value;

		/**
		 * private constructor for setting enum value
		 *
		 * @param value
		 */
		private CnvActorParamKeys(String value) {
			this.value = value;
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}

	public enum CnvEvaluateActorParamKeys {

		/**
		 * Dotted parameter keys for the CNV evaluation step.
		 */
		KEY_CNV_SCRIPT_TYPE("cnv.script.type"),
		KEY_CNV_INPUT_JSON_FILE("cnv.input.json.file"),
		KEY_REGION_BED_FILE("region.bed.file"),
		KEY_OUTPUT_DIRECTORY("output.directory"),
		KEY_OUTPUT_FILE_NAME("output.file.name"),
		KEY_LOG_FILE_NAME("log.file.name"),
		KEY_RESUSE_READCOUNTS("reuse.readcounts"),
		KEY_CNV_BASELINE_FILE_NAME("cnv.baseline.file.name"),
		KEY_SAMPLE_GENDER("sample.gender"),
		KEY_GENOME_REFERENCE_FILE("gnome.reference.file"),
		KEY_REFERENCE_FILE_PATH("reference.file.path"),
		KEY_EVALUATE_ACTOR_RUN("CnvEvaluateAndCreateActor.run");


		private String value;

		/**
		 * private constructor for setting enum value
		 *
		 * @param value
		 */
		private CnvEvaluateActorParamKeys(String value) {
			this.value = value;
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}


	}

	public enum CnvJsonFileNames {

		/**
		 * JSON and log file names for the baseline steps.
		 */
		CREATE_BASELINE_OUTPUT_FILE_NAME("create_baseline_output.json"),
		INPUT_FILE_NAME("input.json"),
		CREATE_BASELINE_LOG_FILE("create_baseline_output.log"),
		EVALUATION_FILE("evaluate_output.json");


		private String value;

		/**
		 * private constructor for setting enum value
		 *
		 * @param value
		 */
		private CnvJsonFileNames(String value) {
			this.value = value;
		}

		public String getValue() {

			return value;
		}

		public void setValue(String value) {

			this.value = value;
		}

	}
	
	public enum NetworkSettingsConstants {
		/**
		 * Lowercase keys with underscores for the network and proxy settings entries.
		 */
		PROXY_ADDRESS("proxy_address"), PROXY_PORT("proxy_port"), PROXY_USERNAME("proxy_username"), 
		PROXY_PASSWORD("proxy_password"), NETWORK_MODE("network_mode"), NETWORK_ADDRESS("network_address"), 
		NETWORK_SUBNET("network_subnet"), NETWORK_GATEWAY("network_gateway"), NETWORK_NAMESERVERS("network_nameservers");
		
		private String value;

		/**
		 * private constructor for setting enum value
		 *
		 * @param value
		 */
		NetworkSettingsConstants(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}
public enum User {

		/**
		 * User name values read through getValue. The setter makes them mutable for the whole JVM.
		 */
		MANUFACTURER_USER("sierra"), FSE_USER("ionservice"), DEFAULT_USER(
				"iondx1"), SYSTEM_INSTALLED("System Installed");

		private String value;

		User(String value) {

			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

public enum CnvbaselineQCs {

	/**
	 * The same three constant names, in the same order, as EvaluationScriptParameters below.
	 * EvaluationScriptParameters.valueOf(q.name()) therefore finds the script key that pairs with
	 * each label q.
	 */
	PERCENT_NON_ZERO_AMPLICONS("Percent Non Zero Amplicons"),
	READ_COUNT("Read Count"),
	ALIGNED_READ_COUNT("Percent Aligned Read Count");

	private String value;

	CnvbaselineQCs(String value) {
		setValue(value);
	}

	public String getValue() {

		return value;
	}

	public void setValue(String value) {

		this.value = value;
	}

}

public enum EvaluationScriptParameters {

	/**
	 * Script-side keys in lowercase with underscores, matched by constant name to the
	 * CnvbaselineQCs labels.
	 */
	PERCENT_NON_ZERO_AMPLICONS("percent_non_zero_amplicons"),
	READ_COUNT("total_read_count"),
	ALIGNED_READ_COUNT("percent_reads_assigned_to_panel_amplicons");

	private String value;

	EvaluationScriptParameters(String value) {
		setValue(value);
	}

	public String getValue() {

		return value;
	}

	public void setValue(String value) {

		this.value = value;
	}

}

public enum SummeryTabHeaders {

	/**
	 * Header texts in title case.
	 */
	VARIANTS_FOUND("Variants Present"),
	CNV_FOUND("CNV Present"), 
	GENE_FUSION_FOUND("Gene Fusion Present");
	
	private String value;

	SummeryTabHeaders(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {

		this.value = value;
	}

}

public enum SummeryTabHeadersErrorMessages {

	/**
	 * Trailing spaces differ: the DNA text has none, the RNA text one and the CNV text two. trim()
	 * alters the last two, and exact comparisons must keep the spaces.
	 */
	DNA_QC_FAILED("DNA QC failed. Refer to Lab report for QC information"),
	CNV_QC_FAILED("CNV QC failed. Refer to Lab report for QC information  "), 
	RNA_QC_FAILED("RNA QC failed. Refer to Lab report for QC information ");

	private String value;

	SummeryTabHeadersErrorMessages(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {

		this.value = value;
	}

}

public enum ModeSwitchStatusMessage {

	/**
	 * Mixes dotted message keys with plain names such as modeSwitch and mode.
	 */
	MODE_SWITCH_NOTADMIN_USER("mode.switch.notAdmin.user"),
	MODE_SWITCH_INSTRUMENTACTIVE("mode.switch.instrumentActive"), 
	MODE_SWITCH_ANALYSISINPROGRESS("mode.switch.analysisInProgress"),
	MODE_SWITCH_SUCCESS("mode.switch.success"),
	MODE_SWITCH_FLAG("modeSwitch"),
	MODE_SWITCH_MODE("mode"),
	MODE_SWITCH_ERROR_MESSAGE("modeSwitchErrorMessage"),
	MODE_SWITCH_ERROR("mode.switch.error");
	
	private String value;

	ModeSwitchStatusMessage(String value) {
		setValue(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {

		this.value = value;
	}

}


/**
 * Enum for ASSAY sorting
 */
public enum ASSAY_SORT {
	/**
	 * One constant pairing bedfile with a dotted path, following the other sort enums.
	 */
	PANEL_NAME("bedfile", "ir40ReferencefileByRegionfile.name");
	private String input;
	private String columnName;

	private ASSAY_SORT(String input, String columnName) {
		this.input = input;
		this.columnName = columnName;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}

	public enum CNV_BASELINE_DEFAULT_VALUES {

		/**
		 * Numbers held as text. Integer.parseInt(MIN_SAMPLES.getValue()) gives 48.
		 */
		MIN_SAMPLES("48"),
		MIN_NORMAL_SAMPLES("6");

		private String value;

		CNV_BASELINE_DEFAULT_VALUES(String value) { this.value = value; }
		public String getValue() {return value;}
		public void setValue(String value) {this.value = value;}
	}
	
	public enum DataTypes {
		/**
		 * Type names in title case.
		 */
		BOOLEAN("Boolean"), INTEGER("Integer");
		
		private final String value;
		
		DataTypes(String value){
			this.value = value;
		}
		
		public String getValue() {
			return this.value;
		}
		
	}

	public enum INSTRUMENT_CONSTANTS {
	
		// startitup
		AVAILABLE_VERSION("availableversion"), OT_VERSION("OTVersion"), PGM_VERSION("PGMVersion"),
	
		// follow-up
		LAST_VERIFICATION_DATE("last_verification_date"), LAST_VERIFICATION_FLAG("last_verification_flag"),
		VERIFICATION_STATUS("verification_status"),
	
		// ot-followup
		ENABLE_LINE_CLEAN("enableLineClean"),
	
		// common
		SERVER_MODE("server_mode"),
	
		// chip failed
		INVALID_CHIP_FORMAT("invalid_chip_format"), CHIP_TYPE_MISMATCH("chip_type_mismatch"),
		NULL_BOTTOM_BARCODE("null_bottom_barcode"), CHIP_EXPIRED("chip_expired"), MODE_MISMATCHED("mode_mismatch"),
		CHIP_USED("chip_used"),
	
		// login
		ACCOUNT_SUSPENED("account_suspended"), IS_ESIG_USER("is_esig_user"), IS_EULA_ACCEPTED("is_eula_accepted"),
		IS_LOCKED("is_locked"), IS_SUSPENDED("is_suspended"), IS_TEMP_PASSWORD("is_temp_password"),
		PASSWORD_EXPIRY_DATE("password_expiry_date"), PASSWORD_EXPIRY_DAYS("password_expiry_days"),
		OT_SCRIPT_VERSION("OTScriptsVersion"),
		PGM_SCRIPT_VERSION("PGMScriptsVersion");

		private final String value;
	
		INSTRUMENT_CONSTANTS(String value) {
			this.value = value;
		}
	
		public String getValue() {
			return value;
		}
	
	}
	
	/**
	 * Each token includes its enclosing # characters, so any search for it must use the full
	 * string, hashes included.
	 */
	public static final String LIBPREPID = "#libprepId#";
	
	public static final String ANALYSIS_PATH = "analysis";
	public static final String EXPERIMENT_PATH = "experiment";

	/**
	 * Lowercase file type tags.
	 */
	public static final String STATIC_FILETYPE = "static";
	public static final String DYNAMIC_FILETYPE = "dynamic";
	
	public final static String BARCODE = "#barcode#";

	public enum CustomQcName {
		
		/**
		 * A single QC name with a space.
		 */
		MET_CNV("MET CNV");
		private final String value;
		private CustomQcName(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public final static String METABARCODE="#Metabarcode#";

	public enum LoadingMetricsUIKey {
		/**
		 * UI labels for the loading metrics, separate from the LOADING_METRICS file keys.
		 */
		TOTAL_ADDRESSABLE_WELLS("Total Addressable Wells"), WELLS_WITH_ISPS("Wells With ISPs"), LIVE_ISPS("Live ISPs"),
		CONTROLS_ISPS("Control ISPs"), LIBRARY_ISPS("Library ISPs");
		
		private final String value;
		
		private LoadingMetricsUIKey(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public enum CosmicValues {
		
		/**
		 * Same text as the PRESENT and ABSENT fields near the top of the class.
		 */
		PRESENT("Present"), ABSENT("Absent");
		
		private final String value;
		
		private CosmicValues(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public enum DecimalFormatPatterns {
		
		/**
		 * Read as java.text.DecimalFormat patterns, # drops zeros that are not needed. "#.##"
		 * formats 3.14159 as 3.14, "#.#" formats 1.0 as 1, and "#" formats 2.5 as 2 under
		 * DecimalFormat's default half-even rounding.
		 */
		INTEGER("#"),
		ONE_DECIMAL("#.#"),
		TWO_DECIMAL("#.##"),
		THREE_DECIMAL("#.###");
		
		private final String value;
		
		private DecimalFormatPatterns(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}

	/**
	 * ANALYSISID follows the #-delimited token form. APPEND_TO_MISSING_FILE is a suffix, and the
	 * error text refers to the MISSING_FILE name.
	 */
	public static final String ANALYSISID = "#analysisId#";
	public static final String APPEND_TO_MISSING_FILE = "_0";
	public static final String CHECKSUMFILE = "CHECKSUM.txt";
	public static final String MISSING_FILE = "missing_files.log";
	public static final String TEXT_FOR_ERROR_FILE = "Required file(s) missing. Please check missing_files.log";

	public enum BarcodeInfo {
		/**
		 * The values equal the constant names, so valueOf(getValue()) returns the same constant.
		 */
		PartNumber("PartNumber"), ExpirationDate("ExpirationDate"), LotNumber("LotNumber"), SerialNumber(
				"SerialNumber"), DeviceId("DeviceId");

		private final String value;

		private BarcodeInfo(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public enum LABEL {

		/**
		 * CE_IVD holds CE-IVD with a hyphen, so its name() and getValue() differ.
		 */
		IUO("IUO"),IVD("IVD"),RUO("RUO"),CE_IVD("CE-IVD");

		private final String value;

		private LABEL(String value) {

			this.value = value;
		}

		public String getValue() {

			return value;
		}
	}	
	
	/**
	 * The allowed extension has no dot. REPORT_INFO_NOT_AVAILABLE is the text shown when a value
	 * is absent.
	 */
	public static final String REPORT_TEMPLATE_ALLOWED_FILE="png";
	public static final String REPORT_TEMPLATE_DIRECTORY="logo";
	public static final String REPORT_GERMALINE_SEEDED_NAME="Germaline Template";
	public static final String REPORT_INSTALLTEMPLATE_SEEDED_NAME="Install Template";
	public final static String REPORT_INFO_NOT_AVAILABLE = "Not Available";
	
	public enum TargetTabFileNames {
		
		/**
		 * TARGET_CNV_TAB holds the same name as RESULT_FILES.TARGET_CNV_TAB.
		 */
		TARGET_SUMMARY_TAB("Target_Summary.tab"), TARGET_HOTSPOT_TAB("Target_hotspot.tab"), TARGET_CNV_TAB("Target_cnv.tab"),
		TARGET_FUSION_TAB("Target_fusion.tab");
		
		private final String value;
		
		private TargetTabFileNames(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public enum ASSAY_LOCALE_PREFIX {
		/**
		 * Prefixes ending with a dot, so a key is the prefix plus an identifier. NAME equals
		 * I18N_CUSTOM_LOCALIZED_DISPLAY_NAME_KEY.
		 */
		NAME("assayDisplayName."), DESCRIPTION("assayDesciption.");
		
		private final String value;
		
		private ASSAY_LOCALE_PREFIX(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public enum VariantSummary36TxtKeys {
		/**
		 * Same eight labels, in the same order, as VARIANT_SUMMARY_36_CONTENTS.
		 */
		TOTAL_CALLS("Total Calls"),HET_SNPS("Het SNPs"),HOM_SNP("Hom SNPs"),HET_INDETS("Het Indels"),
		HOM_INDETS("Hom Indels"),OTHER_VARIANTS("Other Variants"),NO_CALLS("No Calls"),REFERENCE_CALLS("Reference Calls");

		
		private final String value;
		
		private VariantSummary36TxtKeys(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}

	public enum INSTRUMENT_AUDIT_TYPES {
		/**
		 * Audit type labels in title case.
		 */
		INSTRUMENT_RUN_AUDIT("Runs"),INSTRUMENT_AUDIT("Instrument");

		private final String value;

		INSTRUMENT_AUDIT_TYPES(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	
}
