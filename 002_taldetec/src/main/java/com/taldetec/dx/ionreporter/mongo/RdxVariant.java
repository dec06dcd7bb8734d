/*
 * Flat bean shared by the CNV, fusion, SNP/indel, clinical fusion and target hotspot rows: each
 * row kind fills its own subset of string fields and leaves the others null. Alongside the fields
 * it holds the constants for table keys, output .tab file names, their tab-separated header lines,
 * and literal values of type, filter and result columns. All values are kept as text, so numeric
 * columns such as read counts are parsed by consumers like FusionReadCountComparator. Some
 * constants hold field names of this class as strings, so renaming a field means updating those
 * strings by hand.
 */
package com.taldetec.dx.ionreporter.mongo;

import java.util.Map;

/**
 * Holds the fields of a single variant row across the report tables
 */
public class RdxVariant {

	//=====================================================================================//
	//                                        CNV_TABLE                                    //
	//=====================================================================================//
	private String cnvGene;
	private String cnvLength;
	private String cnvCopyNumber;
	private String cnvTiles;
	private String cnvConfidence;
	/**
	 * Its accessors sit near the end of the class, and the setter's parameter is named testResult.
	 */
	private String cnvTestResult;
	
	/**
	 * Table keys are separate strings from file names: this key is paired with the file name
	 * Cnv.tab below.
	 */
	public static final String CNV_TAB_KEY = "CNV_TABLE";
	public static final String VFT_KEY = "VFT";
	public static final String CONFIDENCE_KEY="CI";
	public static final String CNV_FILE_NAME = "Cnv.tab";
	/**
	 * Five tab-separated columns; TARGET_CNV_TAB_FILE_HEADER is the same line with Display Name
	 * inserted as the second column, so target rows need one extra cell.
	 */
	public static final String CNV_TAB_FILE_HEADER = "Gene\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons";
	public static final String TARGET_CNV_TAB_FILE_HEADER = "Gene\tDisplay Name\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons";
	/**
	 * Same text as FUSION_NOCALL_STR, but not the same as NOCALL_STR, which is "No Call" with a
	 * space.
	 */
	public static final String CNV_NOCALL_STR = "NOCALL";
	public static final String CNV_GAIN_STR = "GAIN";
	public static final String CNV_PASS_STR="PASS";

	/**
	 * The ifr field is declared after its accessors and belongs to none of the table sections.
	 */
	public String getIfr() {
		return ifr;
	}

	public void setIfr(String ifr) {
		this.ifr = ifr;
	}

	private String ifr;

	public String getCnvGene() {
		return cnvGene;
	}
	public void setCnvGene(String cnvGene) {
		this.cnvGene = cnvGene;
	}
	/**
	 * locus, type and the other shared fields are declared after the SNP/indel accessors; instance
	 * fields may be used in methods before their declaration.
	 */
	public String getLocus() {
		return locus;
	}
	public void setLocus(String locus) {
		this.locus = locus;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCnvLength() {
		return cnvLength;
	}
	public void setCnvLength(String cnvLength) {
		this.cnvLength = cnvLength;
	}

	public String getCnvCopyNumber() {
		return cnvCopyNumber;
	}
	public void setCnvCopyNumber(String cnvCopyNumber) {
		this.cnvCopyNumber = cnvCopyNumber;
	}
	public String getCnvTiles() {
		return cnvTiles;
	}
	public void setCnvTiles(String cnvTiles) {
		this.cnvTiles = cnvTiles;
	}
	public String getCnvConfidence() {
		return cnvConfidence;
	}
	public void setCnvConfidence(String cnvConfidence) {
		this.cnvConfidence = cnvConfidence;
	}


	//=====================================================================================//
	//                                        FUSION_TABLE                                 //
	//=====================================================================================//
	private String fusionGeneSymbol;
	private String fusionDisplayName;
	private String fusionTestResult;
	/**
	 * Stored as text and parsed with Double.parseDouble by FusionReadCountComparator, where an
	 * unparsable value compares equal to any other.
	 */
	private String fusionReadCounts;
	private String fusionNormReadCount;
	private String fusionImbalanceScore;
	private String fusionDriverGene;
	
	public static final String FUSION_TAB_KEY = "FUSION_TABLE";
	public static final String FUSION_FILE_NAME = "Fusion.tab";
	/**
	 * Eight tab-separated columns, with Type third and Filter seventh.
	 */
	public static final String FUSION_TAB_FILE_HEADER = "Gene Isoform\tDriver gene\tType\tRead Count\tNormalized Read Count\tImb Score\tFilter\tLocus";

	public static final String FUSION_TYPE_VALUE = "Fusion";
	public static final String FUSION_EXPR_CONTROL_TYPE_VALUE = "ExprControl";
	public static final String FUSION_5P3P_TYPE_VALUE = "5p3pAssays";
	public static final String NA_STR = "NA";
	public static final String PRESENT_STR = "Present";
	public static final String FUSION_NOCALL_STR = "NOCALL";
	public static final String ABSENT_STR = "Absent"; 
	public static final String PRESENT_NON_TRGET_STR = "Present-Non-Targeted";	
	public static final String NORM_READ_COUNT_KEY="NORM_COUNT";
	/**
	 * Not the same string as FUSION_5P3P_TYPE_VALUE ("5p3pAssays"); this one is upper case with
	 * underscores, so the two cannot be swapped in comparisons.
	 */
	public static final String IMBALANCE_SCORE_KEY="5P_3P_ASSAYS";
	/**
	 * Zero is held as the string "0", matching the string-typed score fields.
	 */
	public static final String ZERO_SCORE_VALUE = "0";
	public static final String FUSION_IMBALANCE_DISP_STR = "Imbalance";
	public static final String FUSION_EXPR_CONTROL_DISP_STR = "Expression Control";

	
	public String getFusionGeneSymbol() {
		return fusionGeneSymbol;
	}
	public void setFusionGeneSymbol(String fusionGeneSymbol) {
		this.fusionGeneSymbol = fusionGeneSymbol;
	}
	public String getFusionDisplayName() {
		return fusionDisplayName;
	}
	public void setFusionDisplayName(String fusionDisplayName) {
		this.fusionDisplayName = fusionDisplayName;
	}
	public String getFusionTestResult() {
		return fusionTestResult;
	}
	public void setFusionTestResult(String fusionTestResult) {
		this.fusionTestResult = fusionTestResult;
	}
	public String getFusionReadCounts() {
		return fusionReadCounts;
	}
	public void setFusionReadCounts(String fusionReadCounts) {
		this.fusionReadCounts = fusionReadCounts;
	}
	
	/**
	 * Reads a field declared in the clinical fusion section; its setter is further down, after the
	 * shared fields.
	 */
	public String getClinicalFusFdaAprDrug() {
		return clinicalFusFdaAprDrug;
	}

	//=====================================================================================//
	//                                          SNIP_INDEL                                 //
	//=====================================================================================//
	private String snpAndChotSpotGeneSymbol;
	private String snpAndChotSpotTestResult;
	private String snpAndChotSpotType;
	private String snpAndChotSpotVarFrq;
	private String snpAndChotSpotGenoType;
	private String snpAndChotSpotID;
	

	/**
	 * The key text spells SNIP while the constant name spells SNP; refer to the constant, since
	 * the two spellings differ.
	 */
	public static final String SNP_INDEL_TAB_KEY = "SNIP_INDEL_TABLE";
	public static final String SNP_INDEL_FILE_NAME = "snvindel.tab";
	/**
	 * Ten tab-separated columns; TARGET_HOTSPOT_TAB_FILE_HEADER has the same columns with
	 * DisplayName added second, eleven in all.
	 */
	public static final String SNP_INDEL_TAB_FILE_HEADER = "Gene\tHotSpotID\tFilter\tLocus\tType\tGenoType\tRef\tVar Freq\tQuality Score\tCoverage";
	public static final String SNP_INDEL_TYPE_KEY = "TYPE";
	/**
	 * Type values are lower case except SNP_LONG_INDEL_STR ("LongDel"), so exact string matches
	 * must keep that casing.
	 */
	public static final String SNP_INDEL_SNP_STR = "snp";
	public static final String SNP_INDEL_INS_STR = "ins";
	public static final String SNP_INDEL_DEL_STR = "del";
	public static final String SNP_INDEL_MNP_STR = "mnp";
	public static final String SNP_LONG_INDEL_STR = "LongDel";
	public static final String SNP_INDEL_COMPLEX_STR = "complex";
	public static final String SNV_MNV_STR = "snv/mnv";
	/**
	 * A dotted key in the same form as CLINICAL_FUSION_ONCOM_MAR_KEY.
	 */
	public static final String SNP_INDEL_GENE_SBL_KEY = "a.refgene.g";
	public static final String POS_STR = "Pos";
	public static final String NEG_STR = "Neg";
	/**
	 * Written with a space, unlike the "NOCALL" constants of the CNV and fusion sections.
	 */
	public static final String NOCALL_STR = "No Call";
	

	public String getSnpAndChotSpotGeneSymbol() {
		return snpAndChotSpotGeneSymbol;
	}
	public void setSnpAndChotSpotGeneSymbol(String snpAndChotSpotGeneSymbol) {
		this.snpAndChotSpotGeneSymbol = snpAndChotSpotGeneSymbol;
	}
	public String getSnpAndChotSpotTestResult() {
		return snpAndChotSpotTestResult;
	}
	public void setSnpAndChotSpotTestResult(String snpAndChotSpotTestResult) {
		this.snpAndChotSpotTestResult = snpAndChotSpotTestResult;
	}
	public String getSnpAndChotSpotType() {
		return snpAndChotSpotType;
	}
	public void setSnpAndChotSpotType(String snpAndChotSpotType) {
		this.snpAndChotSpotType = snpAndChotSpotType;
	}
	public String getSnpAndChotSpotVarFrq() {
		return snpAndChotSpotVarFrq;
	}
	public void setSnpAndChotSpotVarFrq(String snpAndChotSpotVarFrq) {
		this.snpAndChotSpotVarFrq = snpAndChotSpotVarFrq;
	}
	public String getSnpAndChotSpotID() {
		return snpAndChotSpotID;
	}
	public void setSnpAndChotSpotID(String snpAndChotSpotID) {
		this.snpAndChotSpotID = snpAndChotSpotID;
	}
	/**
	 * genoType is a shared field separate from snpAndChotSpotGenoType; setting one leaves the
	 * other unchanged.
	 */
	public String getGenoType() {
		return genoType;
	}
	public void setGenoType(String genoType) {
		this.genoType = genoType;
	}
	public String getRef() {
		return ref;
	}
	public void setRef(String ref) {
		this.ref = ref;
	}
	public String getQualityScore() {
		return qualityScore;
	}
	public void setQualityScore(String qualityScore) {
		this.qualityScore = qualityScore;
	}
	public String getCoverage() {
		return coverage;
	}
	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}

	/**
	 * Fields used by more than one table section, with their accessors spread through the
	 * SNP/indel part above.
	 */
	private String locus;
	private String type; // --> Used in Both CNV_TABLE and SNP_INDEL_TABLE
	private String genoType;	
	private String ref;
	private String qualityScore;
	private String coverage;
	private String chromosome;

	/**
	 * Setter for clinicalFusFdaAprDrug, which is declared in the clinical fusion section; its
	 * getter sits in the fusion section.
	 */
	public void setClinicalFusFdaAprDrug(String clinicalFusFdaAprDrug) {
		this.clinicalFusFdaAprDrug = clinicalFusFdaAprDrug;
	}

	public String getChromosome() {
		return chromosome;
	}

	public void setChromosome(String chromosome) {
		this.chromosome = chromosome;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	private String position;


	public String getClinicalHotSpotDisplayName() {
		return clinicalHotSpotDisplayName;
	}

	public void setClinicalHotSpotDisplayName(String clinicalHotSpotDisplayName) {
		this.clinicalHotSpotDisplayName = clinicalHotSpotDisplayName;
	}

	/**
	 * Its name is the text of TARGET_HOTSPOT_EGFR_ROLL_UP_DN_FIELD_KEY, so a rename must also
	 * change that constant.
	 */
	private String clinicalHotSpotDisplayName;

	public String getClinicalHotSpotFdaAprDrug() {
		return clinicalHotSpotFdaAprDrug;
	}

	public void setClinicalHotSpotFdaAprDrug(String clinicalHotSpotFdaAprDrug) {
		this.clinicalHotSpotFdaAprDrug = clinicalHotSpotFdaAprDrug;
	}

	private String clinicalHotSpotFdaAprDrug;

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	private String classification;


	//=====================================================================================//
	//                               CLINICAL_FUSION_TABLE                                 //
	//=====================================================================================//
	private String clinicalFusFdaAprDrug;
	private String clinicalFusDisplayName;
	/**
	 * Its name is the text of CLINICAL_FUSION_ROLL_UP_FIELD_KEY, so the two must be kept in step
	 * by hand.
	 */
	private String clinicalFusGeneSymbol;

	public String getClinicalFusDisplayName() {
		return clinicalFusDisplayName;
	}

	public void setClinicalFusDisplayName(String clinicalFusDisplayName) {
		this.clinicalFusDisplayName = clinicalFusDisplayName;
	}

	public static final String CLINICAL_FUSION_TAB_KEY = "CLINICAL_FUSION_TABLE";
	public static final String CLINICAL_FUSION_FILE_NAME = "Clinical_Fusion_Summary.tab";
	/**
	 * Four tab-separated columns.
	 */
	public static final String CLINICAL_FUSION_TAB_FILE_HEADER = "Driver Gene\tReadCounts\tFilter\tTherapy";
	public static final String CLINICAL_FUSION_ONCOM_MAR_KEY = "a.Oncomine.oncomineMarkerType";
	public static final String CLINICAL_FUSION_ONCOMINE_KEY = "Oncomine";
	public static final String CLINICAL_FUSION_ONCOM_FDA_KEY = "Therapy";
	public static final String CLINICAL_FUSION_ONCOM_VALUE = "Target";
	public static final String CLINICAL_FUSION_ONCOM_GENE_NAME_KEY = "GeneName";
	public static final String CLINICAL_FUSION_ROLL_UP_FIELD_KEY = "clinicalFusGeneSymbol";

	/**
	 * Accessors for a SNP/indel field, placed in the clinical fusion section.
	 */
	public String getSnpAndChotSpotGenoType() {
		return snpAndChotSpotGenoType;
	}

	public void setSnpAndChotSpotGenoType(String snpAndChotSpotGenoType) {
		this.snpAndChotSpotGenoType = snpAndChotSpotGenoType;
	}

	public String getClinicalFusGeneSymbol() {
		return clinicalFusGeneSymbol;
	}

	public void setClinicalFusGeneSymbol(String clinicalFusGeneSymbol) {
		this.clinicalFusGeneSymbol = clinicalFusGeneSymbol;
	}

	//=====================================================================================//
	//                               TARGET_HOTSPOT_TABLE                                  //
	//=====================================================================================//

	public static final String TARGET_HOTSPOT_SUMMARY_TAB_KEY = "TARGET_HOTSPOT_SUMMARY_TABLE";
	public static final String TARGET_HOTSPOT_FILE_NAME = "Target_hotspot.tab";
	public static final String TARGET_HOTSPOT_TAB_FILE_HEADER = "Gene\tDisplayName\tHotSpotID\tFilter\tLocus\tType\tGenoType\tRef\tVar Freq\tQuality Score\tCoverage";
	public static final String TARGET_HOTSPOT_ONCOM_MARK_DISP_NAME_KEY = "oncomineMarkerDisplayName";

	/**
	 * These two strings are the names of the fields clinicalHotSpotDisplayName and
	 * snpAndChotSpotGeneSymbol in this class.
	 */
	public static final String TARGET_HOTSPOT_EGFR_ROLL_UP_DN_FIELD_KEY = "clinicalHotSpotDisplayName";
	public static final String TARGET_HOTSPOT_EGFR_ROLL_UP_GN_FIELD_KEY = "snpAndChotSpotGeneSymbol";
	public static final String TARGET_HOTSPOT_DETAIL_TAB_KEY = "TARGET_HOTSPOT_DETAIL_TABLE";
	/**
	 * Summary and detail files differ: this one is "Clinical_hotspot_Summary.tab", while
	 * TARGET_HOTSPOT_FILE_NAME is "Target_hotspot.tab".
	 */
	public static final String TARGET_HOTSPOT_SUMMARY_FILE_NAME = "Clinical_hotspot_Summary.tab";
	/**
	 * Four columns, the same count as CLINICAL_FUSION_TAB_FILE_HEADER, with DisplayName in place
	 * of ReadCounts.
	 */
	public static final String TARGET_HOTSPOT_TAB_SUMMARY_FILE_HEADER = "Gene\tDisplayName\tFilter\tTherapy";
	public static final String TARGET_FUSION_TAB_KEY = "TARGET_FUSION_TABLE";
	public static final String TARGET_FUSION_FILE_NAME = "Target_fusion.tab";
	/**
	 * Six columns ending in Filter; TARGET_CLINICAL_FUSION_TAB_FILE_HEADER below has seven, says
	 * "Imb Score" instead of "Imbalance Score", and swaps Filter for TestResult and Therapy.
	 */
	public static final String TARGET_FUSION_FILE_HEADER = "Driver Gene\tDisplay Name\tRead Count\tNormalized Read Count\tImbalance Score\tFilter";
	public static final String TARGET_CLINICAL_FUSION_TAB_FILE_HEADER = "Driver Gene\tDisplay Name\tRead Count\tNormalized Read Count\tImb Score\tTestResult\tTherapy";

	private String targetCnvDisplayName;
	public static final String TARGET_CNV_TAB_KEY = "TARGET_CNV_TABLE";
	public static final String TARGET_CNV_FILE_NAME = "Target_cnv.tab";
	/**
	 * First column here is "Gene Symbol", while TARGET_CNV_TAB_FILE_HEADER starts with "Gene"; the
	 * two lines differ in that text only.
	 */
	public static final String TARGET_CNV_FILE_HEADER = "Gene Symbol\tDisplay Name\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons";
	public String getTargetCnvDisplayName() {
		return targetCnvDisplayName;
	}

	public void setTargetCnvDisplayName(String targetCnvDisplayName) {
		this.targetCnvDisplayName = targetCnvDisplayName;
	}

	/**
	 * Null until set, unlike the custom map in GeneDetails, which starts empty; callers must check
	 * for null before reading.
	 */
	private Map<String,String> targetCustomFields;

	public Map<String, String> getTargetCustomFields() {
		return targetCustomFields;
	}

	public void setTargetCustomFields(Map<String, String> targetCustomFields) {
		this.targetCustomFields = targetCustomFields;
	}

	public Map<String, String> getAnnotationSourceFields() {
		return annotationSourceFields;
	}

	public void setAnnotationSourceFields(Map<String, String> annotationSourceFields) {
		this.annotationSourceFields = annotationSourceFields;
	}

	/**
	 * Also null until set, and the setter stores the given map itself, not a copy.
	 */
	private Map<String,String> annotationSourceFields;
	public static final String CUSTOM_STR = "custom";
	/**
	 * Literal summary texts for a result line; NONE_STR is the text when nothing is found.
	 */
	public static final String VARIANTS_FOUND_STR = "Variants Present";
	public static final String CNV_FOUND_STR = "CNV Present";
	public static final String GENE_FUSION_STR = "Gene Fusion Present";
	public static final String NONE_STR = "None";
	/**
	 * Summary file names for the additional and the target result summaries.
	 */
	public static final String ADDITIONAL_TEST_RESULT_SUMMARY_FILE_NAME = "Summary.tab";
	public static final String TARGET_TEST_RESULT_SUMMARY_FILE_NAME = "Target_Summary.tab";

	public String getCnvTestResult() {
		return cnvTestResult;
	}

	public void setCnvTestResult(String testResult) {
		this.cnvTestResult = testResult;
	}
	
	public String getFusionImbalanceScore() {
		return fusionImbalanceScore;
	}
	public void setFusionImbalanceScore(String fusionImbalanceScore) {
		this.fusionImbalanceScore = fusionImbalanceScore;
	}
	
	public String getFusionNormReadCount() {
		return fusionNormReadCount;
	}
	public void setFusionNormReadCount(String fusionNormReadCount) {
		this.fusionNormReadCount = fusionNormReadCount;
	}
	public String getFusionDriverGene() {
		return fusionDriverGene;
	}
	public void setFusionDriverGene(String fusionDriverGene) {
		this.fusionDriverGene = fusionDriverGene;
	}
	

}
