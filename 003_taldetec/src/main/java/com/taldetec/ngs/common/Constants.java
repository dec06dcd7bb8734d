package com.taldetec.ngs.common;

/**
 * Constant values of the data layer and the services. Each nested enum gives its value by
 * getValue().
 */
public final class Constants {

	private Constants() {
	}

	/**
	 * Publication and account states of entities and users; the value is the stored status.
	 */
	public enum GenericPublishStatus {
		ENABLED("ENABLED"), DISABLED("DISABLED"), LOCKED("LOCKED"), DELETED("DELETED"),
		PENDING("PENDING"), REJECTED("REJECTED"), PUBLISHED("PUBLISHED"),
		UNPUBLISHED("UNPUBLISHED");

		private final String value;

		private GenericPublishStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * States of an assay.
	 */
	public enum AllowedState {
		DRAFT("Draft");

		private final String value;

		private AllowedState(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Assay template types (stored as the template type of an assay).
	 */
	public enum TemplateType {
		CUSTOM("custom"), IONDX("iondx"), DNA_FUSION("dna_fusion"), DNA_SOMATIC("dna_somatic"),
		DNA_GENERIC("dna_generic"), FUSION("fusion"), RNA("rna");

		private final String value;

		private TemplateType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * File types of reference files.
	 */
	public enum ReferenceFileType {
		GENOMIC_REFERENCE("Genomic Reference"), BED("Bed"), HOTSPOT_BED("HotSpot"),
		FUSION_PANEL("Fusion Panel");

		private final String value;

		private ReferenceFileType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Application types of workflows.
	 */
	public enum GRWorkflowApplicationTypes {
		DNA("DNA"), DNA_RNA("DNA_RNA"), RNA("RNA"), ANEUPLOIDY("ANEUPLOIDY");

		private final String value;

		private GRWorkflowApplicationTypes(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Application type of annotation-only workflows.
	 */
	public enum WorkflowApplicationType {
		ANNOTATION("ANNOTATION");

		private final String value;

		private WorkflowApplicationType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * States of an analysis.
	 */
	public enum AnalysisStatus {
		NOTSTARTED("NOTSTARTED"), STARTED("STARTED"), COMPLETED("COMPLETED"), FAILED("FAILED"),
		STOPPED("STOPPED");

		private final String value;

		private AnalysisStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Stages of an analysis.
	 */
	public enum AnalysisStage {
		ANALYZED("ANALYZED");

		private final String value;

		private AnalysisStage(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * QC states of an analysis.
	 */
	public enum QCStatus {
		QC_NOTSTARTED("QC_NOTSTARTED"), QC_NA("QC_NA");

		private final String value;

		private QCStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * States of a sample.
	 */
	public enum SampleStatus {
		PENDING("PENDING"), PUBLISHED("PUBLISHED"), DELETED("DELETED"), LOCKED("LOCKED");

		private final String value;

		private SampleStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Role names.
	 */
	public enum User_Roles {
		LAB_DIR("LAB DIRECTOR");

		private final String value;

		private User_Roles(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Values of a boolean sample attribute.
	 */
	public enum AttributeBooleanValue {
		TRUE("true"), FALSE("false");

		private final String value;

		private AttributeBooleanValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Kinds of audited change.
	 */
	public enum AuditMode {
		ADD_MODE("ADD"), MOD_MODE("MODIFY"), DEL_MODE("DELETE");

		private final String value;

		private AuditMode(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Names of the folders of an organization's file tree.
	 */
	public enum IRFileFolderNames {
		REFERRENCE("Reference"), AMPLISEQ("Ampliseq"), TEMP("temp"),
		SAMPLE_AUDIT_LOG("SampleAuditLog"), VCF_UPLOADS("vcf_uploads"), IRU_UPLOADS("iru_uploads");

		private final String value;

		private IRFileFolderNames(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Column headers of the sample export.
	 */
	public enum ExportSpecimenDataHeaderNames {
		SPECIMENID("Sample ID"), PATIENTID("Patient ID"), ORDERINGPHYSICIAN("Ordering Physician"),
		DATEOFBIRTH("Date Of Birth"), SPECIMENSOURCE("Sample Source"),
		SPECIMENCONDITION("Sample Condition"), COLLECTION_DATE("Collection Date"),
		GENDER("Gender"), NOTES("Notes"), REFERENCEINTERVAL("Reference Interval"),
		SAMPLETYPE("Sample Type"), TUMORCELLULARITY("%Cellularity"), NECROSIS("%Necrosis");

		private final String value;

		private ExportSpecimenDataHeaderNames(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
