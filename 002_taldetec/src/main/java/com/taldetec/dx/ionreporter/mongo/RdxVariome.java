/*
 * Reads one sample analysis's variant table from MongoDB through the inherited Variome methods and
 * turns matching variants into RdxVariant rows for data tabs, summaries and positive counts. Each
 * public getter picks a table name; getFilterChainByTableName builds that table's base filter,
 * caller filters are appended, and getDataTabVariants sends the filtered iterator to one of three
 * converters that fill RdxVariant fields from raw fields and annotations. The annotation columns
 * for each row come from getAnnotationsSourceFieldsMap, which getDataTabVariants stores in the
 * caller's params map under "anntsrcColumns" before converting, so params must be non-null and
 * writable. Summary methods then count positive rows or roll rows up by gene or display name, and
 * APP_MODE, fixed at construction, decides whether novel fusions and novel variants are dropped.
 */
package com.taldetec.dx.ionreporter.mongo;

import com.taldetec.dx.ionreporter.ir.services.model.TabMessageDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ngs.decisionsupport.Annotation;
import com.taldetec.ngs.decisionsupport.AnnotationSource;
import com.taldetec.ngs.decisionsupport.DBUtil;
import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.decisionsupport.FilterChain;
import com.taldetec.ngs.decisionsupport.FilterKey;
import com.taldetec.ngs.decisionsupport.LogicalExpression;
import com.taldetec.ngs.decisionsupport.SimpleExpression;
import com.taldetec.ngs.decisionsupport.Variant;
import com.taldetec.ngs.decisionsupport.VariantType;
import com.taldetec.ngs.decisionsupport.Variome;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.ClassUtils;

/**
 * Extends Variome, so filter(), save(), getDBTable(), getSampleQC(), getOverallCall(),
 * getCustomAnnotationSources() and applyPersistentFilter() used below are inherited; this class
 * adds table-specific filters, row conversion and roll-ups.
 */
public class RdxVariome extends Variome {

	private static final Logger LOGGER = Logger
			.getLogger(RdxVariome.class);
	
	/**
	 * Values of the TYPE field that mark a SNP or indel row; used with IN in the SNP and hotspot
	 * filters and in getFinalVCFFilter.
	 */
	public static final String[] SnpIndelTypes = new String[] { "snp", "ins", "del", "mnp", "complex" };
	/**
	 * SVTYPE values accepted by FUSION_TABLE and getFinalVCFFilter; TargetedFusionTypes holds the
	 * same three values in another order and is used only for CLINICAL_FUSION_TABLE.
	 */
	public static final String[] FUSION_TYPES = new String[] { "Fusion", "5p3pAssays", "ExprControl" };
	public static final String[] TargetedFusionTypes = new String[] { "Fusion", "ExprControl", "5p3pAssays" };
	/**
	 * Used only by the deprecated raw count query, for its INDEL and MNV cases.
	 */
	public static final String[] INS_DEL_TYPES = new String[] { "ins", "del" };
	public static final String[] MNP_COMPLEX_TYPES = new String[] { "mnp", "complex" };
	
	/**
	 * Application mode given to the constructor; when it equals the DX mode value,
	 * convertVariantsToTabVariants drops novel fusions and getFinalVCFFilter adds the not-NOVEL
	 * condition.
	 */
	public String  APP_MODE;

	/**
	 * Source names that callers select through params "anntsrc"; position i here lines up with row
	 * i of the two arrays below, and the static block relies on that order.
	 */
	private static final String[] AnnotationSources = { "hg19_esp6500_1", "dbsnp_138", "hg19_refgeneScores_4",
		"hg19_refgene_63", "hg19_cosmic_67", "clinvar_1","dgv_20130723", "drugbank_1", "hg19_go_1218",
		"namedVariants_1", "omim_03022014", "hg19_pfam_26", "hg19_phylop_1", "additionalColumns"  };
	
	/**
	 * Display column names per source; each row must not be longer than the matching row of
	 * AnnotationSourcesFields, or the static block throws ArrayIndexOutOfBoundsException when the
	 * class loads.
	 */
	private static final String[][] AnnotationSourcesFieldsName = {

		{ "EMAF","GMAF","AMAF"},{"dbSNP","UCSC common SNPs","MAF"},
	        {"Sift", "Grantham", "PolyPhen" }, { "Location", "Variant Effect", "Transcript" },
	        { "COSMIC" }, { "ClinVar" }, {"DGV"}, { "DrugBank" },
	        { "Gene Ontology" }, { "Variant ID", "Variant Name" }, { "OMIM" }, { "PFAM" },
	        {"Phylop"}, { "Allele Ratio", "Allele Read-Count", "Alternate Allele Count", "Filtered Coverage", "p-value" }

        };
	
	/**
	 * Field paths read for each display name: paths starting with "a." go through the annotation
	 * lookup, the others (such as AFREQ or VI) are read straight from the variant document, as
	 * getannotationSourceColumns shows.
	 */
	private static final String[][] AnnotationSourcesFields = {

		{ "a.5000Exomes.EMAF", "a.5000Exomes.GMAF", "a.5000Exomes.AMAF" }, {"a.dbsnp.i", "a.dbsnp.ucsc", "a.dbsnp.maf"},
			{ "a.refgene.pc.s", "a.refgene.pc.gm", "a.refgene.pc.y" }, { "a.refgene.lc", "a.refgene.pc.f", "a.refgene.t" },
			{ "a.cosmic.dis" }, { "a.clinvar.CLNSIG" }, {"a.dgv.acc"}, { "a.drugbank.nm" }, { "a.go.name" },
			{ "VI", "a.NamedVariants.id" }, { "a.omim.title" }, { "a.pfam.name" }, { "a.phylop.sc" },
			{ "AFREQ", "M1", "FAO", "FDP", "u" }
			
		};
	
	/**
	 * Display names kept for FUSION_TABLE when getAnnotationsSourceFieldsMap filters the selected
	 * sources; other columns of those sources are dropped.
	 */
	private static final List<String> AnnotationSourcesFieldsFUSION = Arrays.asList("COSMIC","Variant ID");
	
	/**
	 * Display names kept for CNV_TABLE and TARGET_CNV_TABLE in the same way.
	 */
	private static final List<String> AnnotationSourcesFieldsCNV = Arrays.asList("COSMIC","OMIM","Variant ID");

	
	/**
	 * Source name to (display name to field path) map built once in the static block; e.g.
	 * "hg19_cosmic_67" maps to {"COSMIC" -> "a.cosmic.dis"} and "dbsnp_138" to three entries.
	 */
	private static final Map<String, Map<String, String>> AnnotationsSourceFieldsMap;
	
	static {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		// Pairs names and paths by position, so editing one array without the other shifts every
		// column after the change into the wrong source.
		for(int i =0; i<AnnotationSources.length; i++){
			Map<String, String> fieldmap = new HashMap<String, String>(); 
			for(int j =0; j<AnnotationSourcesFieldsName[i].length; j++){
				fieldmap.put(AnnotationSourcesFieldsName[i][j], AnnotationSourcesFields[i][j]);
			}
			map.put(AnnotationSources[i], fieldmap);
		}
		AnnotationsSourceFieldsMap = map;
	}
	
	/**
	 * Constant names match keys read from the marker annotation entries in this class: display
	 * name, Therapy and marker type.
	 */
	public enum OncomineAnnotations{
		oncomineMarkerDisplayName , Therapy, oncomineMarkerType
	}

	/**
	 * The parent builds the table from the sample and analysis IDs before appMode is checked, so a
	 * null mode fails with a checked Exception after the parent constructor has run.
	 */
	public RdxVariome(String sampleID, String analysisID, String appMode) throws Exception {
		super(sampleID, analysisID);
		
		if(appMode ==null)
			throw new Exception("Exception in variant construction: application mode is null");
		else
			
			this.APP_MODE = appMode;
	}
	
	/**
	 * Same check as above, but the parent takes a ready table name, such as one made by
	 * buildTableName.
	 */
	public RdxVariome(String tableName, String appMode) throws Exception{
		super(tableName);
		if(appMode ==null)
			throw new Exception("Exception in variant construction: application mode is null");
		else
			this.APP_MODE = appMode;
	}

	/**
	 * Returns every document with only the "r" field projected; MongoDB also returns _id unless it
	 * is excluded.
	 */
	public DBCursor getAll() {
		DBObject ref = new BasicDBObject();
		DBObject keys = new BasicDBObject();
		keys.put("r", true);
		return getDBTable().find(ref, keys);
	}

	/**
	 * Skips the document whose _id is "meta" and projects the fields given in map, where true
	 * includes and false excludes a field; an empty map returns whole documents.
	 */
	public DBCursor getAnnotations(Map<String, Boolean> map) {
		DBObject ref = new BasicDBObject();
		ref.put("_id", new BasicDBObject("$ne", "meta"));
		DBObject keys = new BasicDBObject();
		keys.putAll(map);
		return getDBTable().find(ref, keys);
	}

	/**
	 * Returns null instead of throwing when no Variome table with the built name exists, so
	 * callers must check for null.
	 */
	public static RdxVariome getRdxVariome(String sampleID, String analysisID, String appMode) throws Exception {
		RdxVariome variome = null;
		String tableName = buildTableName(sampleID, analysisID);
		if (DBUtil.doesTableExist("Variome", tableName)) {
			variome = new RdxVariome(sampleID, analysisID, appMode);
		}
		return variome;
	}
	
	public static RdxVariome getRdxVariome(String tableName, String appMode) throws Exception {
		RdxVariome variome = null;
		if (DBUtil.doesTableExist("Variome", tableName)) {
			variome = new RdxVariome(tableName, appMode);
		}
		return variome;
	}

	/**
	 * A sample ID starting with a digit gets an "s" prefix: "123" and "A9" give "s123_A9", while
	 * "X1" and "A9" give "X1_A9". An empty sampleID makes charAt(0) throw.
	 */
	private static String buildTableName(String sampleID, String analysisID) {
		if (Character.isDigit(sampleID.charAt(0))) {
			sampleID = "s" + sampleID;
		}
		return sampleID + "_" + analysisID;
	}
	
	/**
	 * Returns null when tableName is null, otherwise the converted rows of that table after the
	 * base filter and appliedFilters; an unknown table name throws IllegalArgumentException from
	 * getFilterChainByTableName.
	 */
	private List<RdxVariant> getDataTabVariants(List<Filter> appliedFilters, String tableName, Map<String, Object> params) throws Exception{
		LOGGER.info("Retriving the variants for the data tab table: " +tableName);
		List<RdxVariant> rdxVariants = null;
		Iterator<Variant> result = null;
		if(tableName !=null){
			FilterChain filterChain = getFilterChain( appliedFilters,  tableName);
			if (filterChain != null)
				result = filter(filterChain.combineFilters());
		}
		if(result ==null)
			return rdxVariants;
		// Stores the column map in the caller's params so each converter reaches it through
		// getannotationSourceColumns; params must be non-null and writable, and the key is
		// overwritten on every call with this table's map, which is null for tables without
		// columns.
		Map<String, String> anntsrcColumns = getAnnotationsSourceFieldsMap(params, tableName);
		params.put("anntsrcColumns", anntsrcColumns);
		
		// SNIP_INDEL_TABLE gives one row per hotspot ID not in geneListMutationIdsMap,
		// TARGET_HOTSPOT_DETAIL_TABLE one row per ID that is in it, and every other table one row
		// per variant.
		if(tableName.equalsIgnoreCase("SNIP_INDEL_TABLE"))
			rdxVariants = convertSNPVariantsToSNPRdxVariants(result, params);
		else if(tableName.equalsIgnoreCase("TARGET_HOTSPOT_DETAIL_TABLE"))
			rdxVariants = convertCliHotSpotVariantsToCliHotSpotDetilVariants(result, params);
		else
			rdxVariants = convertVariantsToTabVariants(result, params);
		
		return rdxVariants;
	}
	
	/**
	 * The table's base filter goes into the chain first and each non-null applied filter after it;
	 * a null or empty list leaves only the base filter.
	 */
	public FilterChain getFilterChain(List<Filter> appliedFilters, String tableName) throws Exception{
		FilterChain filterChain =null;
		if(tableName !=null){
			filterChain = getFilterChainByTableName(tableName);
			if (appliedFilters != null && !appliedFilters.isEmpty()) {
				for (Filter appliedFilter : appliedFilters) {
					if (appliedFilter != null) {
						filterChain.addFilter(appliedFilter);
					}
				}
			}
		}
		return filterChain;
	}

	/**
	 * Picks the detail setter by the display type from getType, so "Expression Control" and
	 * "Imbalance" here stand for the raw SVTYPE values ExprControl and 5p3pAssays; a row of any
	 * other type, including "NA", gets the SNP fields.
	 */
	private List<RdxVariant> convertVariantsToTabVariants(Iterator<Variant> filteredVariants, Map<String, Object> params) throws Exception {
		List<RdxVariant> rdxVariants = new ArrayList<RdxVariant>();
		boolean skipNovelFusion = false;
		if (DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(APP_MODE)) {
			skipNovelFusion = true;
		}
		LOGGER.info("Converting the filtered variants to data tab specific variants information, mode is "+ (skipNovelFusion ? "Dx" : "AssayDev"));
		try {
			while (filteredVariants.hasNext()) {
				Variant next = filteredVariants.next();
				RdxVariant rdxVariant = new RdxVariant();
				setCommonRdxVariantProps(rdxVariant, next, params);
				if (rdxVariant.getType() != null && rdxVariant.getType().equalsIgnoreCase(VariantType.CNV.toString())) {
					setCommonRdxCNVProps(rdxVariant, next, params);
				}
				else if(rdxVariant.getType() != null && (rdxVariant.getType().equalsIgnoreCase(VariantType.FUSION.toString()) || rdxVariant.getType().equalsIgnoreCase("Expression Control") || rdxVariant.getType().equalsIgnoreCase("Imbalance"))) {
					
					// Only fusion-like rows are checked for novelty; in DX mode a novel one is
					// skipped before it is added, in other modes it is kept.
					if (skipNovelFusion && next.isNovelFusion()) {
						continue;
					}
					setCommonRdxFusionVariantProps(rdxVariant, next, params);
				} else {
					
					setCommonSNPVariantProps(rdxVariant, next, params);
				}
				rdxVariants.add(rdxVariant);
			}

			return rdxVariants;
		} catch (Exception e) {
			LOGGER.error("Exception in Converting the filtered variants to data tab specific variants ", e);
			// The new Exception carries the old one only as text in its message, not as its cause.
			throw new Exception("Exception in variant conversion:" + e);
		}
	}

	/**
	 * Fields shared by every per-variant row; annotation columns come from the "anntsrcColumns"
	 * map that getDataTabVariants put into params.
	 */
	private void setCommonRdxVariantProps(RdxVariant rdxVariant, Variant irVariant, Map<String, Object> params) {
		rdxVariant.setLocus(getLocus(irVariant));
		rdxVariant.setType(getType(irVariant));
		rdxVariant.setGenoType(getGenoType(irVariant));
		rdxVariant.setRef(getRef(irVariant));
		rdxVariant.setQualityScore(getQScore(irVariant));
		rdxVariant.setCoverage(getCoverage(irVariant));
		rdxVariant.setChromosome(getChromosome(irVariant));
		rdxVariant.setPosition(getPosition(irVariant));
		rdxVariant.setClassification(getClassification(irVariant));
		rdxVariant.setAnnotationSourceFields(getannotationSourceColumns(irVariant, params));
		rdxVariant.setIfr(getIfr(irVariant));
	}

	/**
	 * CNV fields; the result comes from VFT through getCNVTestResult, so GAIN shows as Present and
	 * PASS as Absent.
	 */
	private void setCommonRdxCNVProps(RdxVariant rdxVariant, Variant irVariant, Map<String, Object> params) {
		rdxVariant.setCnvGene(getCnvGene(irVariant));
		rdxVariant.setCnvLength(getCnvLength(irVariant));
		rdxVariant.setCnvCopyNumber(getCnvCopyNumber(irVariant));
		rdxVariant.setCnvTiles(getCnvTiles(irVariant));
		rdxVariant.setCnvConfidence(getCnvConfidence(irVariant));
		rdxVariant.setTargetCnvDisplayName(getOncomineMarkerDisplayName(irVariant));
		rdxVariant.setCnvTestResult(getCNVTestResult(irVariant));
		rdxVariant.setTargetCustomFields(getTargetCustomeFields(irVariant));
	}

	/**
	 * Fusion fields; the driver gene is the 3' gene except for ExprControl rows, which get NA, and
	 * the normalized count and imbalance score are rounded to at most four and three decimals.
	 */
	private void setCommonRdxFusionVariantProps(RdxVariant rdxVariant, Variant irVariant, Map<String, Object> params) {
		rdxVariant.setFusionGeneSymbol(getFusionGeneSymbol(irVariant));
		rdxVariant.setFusionDisplayName(getFusionDisplayName(irVariant));
		rdxVariant.setFusionTestResult(getFusionTestResult(irVariant));
		rdxVariant.setFusionReadCounts(getFusionReadCounts(irVariant));
		rdxVariant.setClinicalFusDisplayName(getOncomineMarkerDisplayName(irVariant));
		rdxVariant.setClinicalFusFdaAprDrug(getOncomineFdaAprDrug(irVariant));
		rdxVariant.setTargetCustomFields(getTargetCustomeFields(irVariant));
		rdxVariant.setClinicalFusGeneSymbol(getClinicalFusGeneSymbo(irVariant));
		rdxVariant.setFusionNormReadCount(getFusionNormlizedReadCount(irVariant));
		rdxVariant.setFusionImbalanceScore(getFusionImbalanceScore(irVariant));
		rdxVariant.setFusionDriverGene(getFusionDriverGene(irVariant));
		rdxVariant.setTargetCustomFields(getTargetCustomeFields(irVariant));

	}

	/**
	 * SNP fields for a row made per variant, using the allele the genotype selects rather than one
	 * chosen by OID.
	 */
	private void setCommonSNPVariantProps(RdxVariant rdxVariant, Variant irVariant, Map<String, Object> params) {
		rdxVariant.setSnpAndChotSpotGeneSymbol(getSnpAndChotSpotGeneSymbol(irVariant));
		rdxVariant.setSnpAndChotSpotTestResult(getSnpAndChotSpotTestResult(irVariant));
		rdxVariant.setSnpAndChotSpotType(getSnpAndChotSpotType(irVariant));
		rdxVariant.setSnpAndChotSpotVarFrq(getSnpAndChotSpotVarFreq(irVariant));
		rdxVariant.setSnpAndChotSpotID(getSnpAndChotSpotID(irVariant));
		rdxVariant.setSnpAndChotSpotGenoType(getSnpAndChotSpotGenoType(irVariant));
		rdxVariant.setClinicalHotSpotDisplayName(getOncomineMarkerDisplayName(irVariant));
		rdxVariant.setClinicalHotSpotFdaAprDrug(getOncomineFdaAprDrug(irVariant));
		rdxVariant.setTargetCustomFields(getTargetCustomeFields(irVariant));
		// getSnpAndChotSpotTestResult returns only Pos, Neg or No Call, so no null check is
		// needed; Neg and No Call rows show NA for drug and Therapy.
		if(rdxVariant.getSnpAndChotSpotTestResult().equalsIgnoreCase("Neg")
				|| rdxVariant.getSnpAndChotSpotTestResult().equalsIgnoreCase("No Call")){
			rdxVariant.setClinicalHotSpotFdaAprDrug("NA");
			// getTargetCustomeFields hands back the variant's own "custom" map when one exists, so
			// this put changes that map in memory for every row built from the same variant, not
			// just this one.
			rdxVariant.getTargetCustomFields().put("Therapy", "NA");
		}
	}

	/**
	 * Collects one row per surviving hotspot ID; countSNPVariantsToSNPRdxVariants runs the same
	 * loop with a null list to count only.
	 */
	public List<RdxVariant> convertSNPVariantsToSNPRdxVariants(Iterator<Variant> filteredVariants, Map<String, Object> params) throws Exception {

		List<RdxVariant> rdxVariants = new ArrayList<RdxVariant>();
		_SNPVariantsToSNPRdxVariants(filteredVariants, params, rdxVariants);
		return rdxVariants;
	}

	/**
	 * Consumes the iterator, so the same iterator cannot then be passed to the convert method.
	 */
	public int countSNPVariantsToSNPRdxVariants(Iterator<Variant> filteredVariants, Map<String, Object> params) throws Exception {
		return _SNPVariantsToSNPRdxVariants(filteredVariants, params, null);
	}
	
	/**
	 * Rows are counted after the skip rules and before any object is built, so when a list is
	 * given the count equals the number of rows added in this call.
	 */
	private int _SNPVariantsToSNPRdxVariants(Iterator<Variant> filteredVariants, Map<String, Object> params, List<RdxVariant> rdxVariants) throws Exception {

		Map<String, String> genListMutationIdsMap = new HashMap<String, String>();
		Boolean hsFlag = Boolean.FALSE;
		LOGGER.info("Converting the filtered snpvariants to Rdx variants information");
		try {
			int count = 0;
			if (params != null && !params.isEmpty()) {
				// IDs in this map are left out here, while
				// convertCliHotSpotVariantsToCliHotSpotDetilVariants keeps only these IDs, so the
				// two tables split a variant's IDs between them.
				Map<String, String> map = (Map<String, String>) params.get("geneListMutationIdsMap");
				if (map != null)
					genListMutationIdsMap = map;
				// hsFlag is parsed from the value's text, so Boolean true or the string "true" in
				// any case turns it on.
				if (params.get("hsFlag") != null)
					hsFlag = Boolean.valueOf(params.get("hsFlag").toString());
			}
			while (filteredVariants.hasNext()) {
				Variant next = filteredVariants.next();
				// IDs the genotype's alleles map to; an OID missing from this list belongs to an
				// allele not called at this position.
				List<String> hotSpotIdsBasedOnGT = getSnpAndChotSpotIDS(next);
				final String GT = getGenoType(next);
				Object oid = next.get("OID");
				int OID_NULL = 0;
				int OID_SINGLEL = 1;
				int OID_MULTIPLE = 2;
				// Classifies OID as absent, one value or a list; absent becomes a single
				// empty-string entry so the loop still yields one row for the variant.
				int oid_type = oid == null ? OID_NULL : oid instanceof List ? OID_MULTIPLE : OID_SINGLEL;
				List<Object> oid_list = oid_type == OID_MULTIPLE ? (List<Object>)oid : oid_type == OID_SINGLEL ? Arrays.asList(oid) : Arrays.asList(new Object[]{""});
				int position = 0;
				for (Object o : oid_list) {
					String ostr = o.toString();
					// position counts from 1, so position-1 below is the OID's 0-based index.
					position++;
					String SnpAndChotSpotTestResult = getSnpAndChotSpotTestResult(next);
					if(oid_type != OID_NULL) {
						// With hsFlag on an OID of "." is dropped; with it off such rows stay and
						// show NA as their ID.
						if ((!genListMutationIdsMap.isEmpty() && genListMutationIdsMap.containsKey(ostr)) || (hsFlag && ".".equals(ostr))) {
							continue;
						}
						// Example: OID ["id1","id2"], GT "0/1", o ["T","G"], OMAPALT ["T","G"]
						// gives hotSpotIdsBasedOnGT ["id1"], so id2 becomes Neg while id1 keeps
						// the genotype result Pos. A no-call GT leaves every ID at No Call.
						if (oid_type == OID_MULTIPLE && !hotSpotIdsBasedOnGT.contains(o) && !"./.".equals(GT)) {
							SnpAndChotSpotTestResult = "Neg";
						}
						// don't export neg calls also for data-tab
						if (!hsFlag && SnpAndChotSpotTestResult.equalsIgnoreCase("Neg")) continue;
					}
					// A variant with no OID reaches this point even with genotype 0/0, because the
					// skips above apply only when an OID is present.
					count++;
					// Counting-only mode stops here, so no row objects or annotation lookups are
					// made.
					if (rdxVariants == null) continue;
					RdxVariant rdxVariant = new RdxVariant();

					prepareSnpIndelRdxVariantObj(rdxVariant, next);
					// Without an OID the shown type is the SVTYPE from getType, e.g. LongDel,
					// replacing the TYPE-based value set by prepareSnpIndelRdxVariantObj.
					if (oid_type == OID_NULL) {
						rdxVariant.setSnpAndChotSpotType(getType(next));
						rdxVariant.setSnpAndChotSpotID("NA");
					} else {
						 if (".".equals(ostr)) {
							 rdxVariant.setSnpAndChotSpotID("NA");
						 } else {
							 rdxVariant.setSnpAndChotSpotID(DBUtil.formatObject(o));
						 }
						 // For a list OID, frequency and type are re-read for the allele this OID
						 // maps to; a single OID keeps the genotype-based values.
						 if (oid_type == OID_MULTIPLE) {
							 int alleleIndex = getObjAlleleIndexBasedOnOIDindex(next, position-1);
							 rdxVariant.setSnpAndChotSpotVarFrq(getSnpAndChotSpotVarFreqOnIndex(next, alleleIndex ));
							 rdxVariant.setSnpAndChotSpotType(getSnpAndChotSpotTypeOnIndex(next, alleleIndex ));
						 }
					}
					// Replaces the test result set in prepareSnpIndelRdxVariantObj with the per-ID
					// result, which can be Neg only when hsFlag is on.
					rdxVariant.setSnpAndChotSpotTestResult(SnpAndChotSpotTestResult);

					rdxVariant.setAnnotationSourceFields(getannotationSourceColumns(next, params));
					rdxVariants.add(rdxVariant);
				}

			}
			return count;
		} catch (Exception e) {
			LOGGER.error("Exception in Converting the SnP filtered variants to SnP Rdxvariants ", e);
			throw new Exception("Exception in variant conversion:" + e);
		}

	}
	
	
	/**
	 * Sets the shared fields and the SNP fields for the genotype-chosen allele; marker display
	 * name, drug and custom fields are left unset in this path.
	 */
	private void prepareSnpIndelRdxVariantObj(RdxVariant rdxVa, Variant va){
		
		rdxVa.setLocus(getLocus(va));
		rdxVa.setType(getType(va));
		rdxVa.setGenoType(getGenoType(va));
		rdxVa.setRef(getRef(va));
		rdxVa.setQualityScore(getQScore(va));
		rdxVa.setCoverage(getCoverage(va));
		rdxVa.setChromosome(getChromosome(va));
		rdxVa.setPosition(getPosition(va));
		rdxVa.setClassification(getClassification(va));
		rdxVa.setIfr(getIfr(va));
		rdxVa.setSnpAndChotSpotGeneSymbol(getSnpAndChotSpotGeneSymbol(va));
		rdxVa.setSnpAndChotSpotTestResult(getSnpAndChotSpotTestResult(va));
		rdxVa.setSnpAndChotSpotType(getSnpAndChotSpotType(va));
		rdxVa.setSnpAndChotSpotVarFrq(getSnpAndChotSpotVarFreq(va));
		rdxVa.setSnpAndChotSpotGenoType(getSnpAndChotSpotGenoType(va));
		
	}
	
/**
 * Keeps only IDs found in geneListMutationIdsMap and not "."; a missing or empty map yields an
 * empty list. params cannot be empty here, because getDataTabVariants has already put
 * anntsrcColumns into it.
 */
private List<RdxVariant> convertCliHotSpotVariantsToCliHotSpotDetilVariants(Iterator<Variant> filteredVariants,
		Map<String, Object> params) throws Exception {
		
		List<RdxVariant> rdxVariants = new ArrayList<RdxVariant>();
		Map<String, String> genListMutationIdsMap = new HashMap<String, String>();
		LOGGER.info("retrieved list of CliHotSpotVariants To CliHotSpot Detil Variants");
		try {
			if (!params.isEmpty()) {
				Map<String, String> map = (Map<String, String>) params.get("geneListMutationIdsMap");
				if (map != null)
					genListMutationIdsMap = map;
			}

			while (filteredVariants.hasNext()) {
				Variant next = filteredVariants.next();
				List<String> hotSpotIdsBasedOnGT = getSnpAndChotSpotIDS(next);
				String GT = getGenoType(next);
				Object oid = next.get("OID");
				// A list OID gives one row per listed ID; any other OID value is handled as a
				// single ID.
				if (oid instanceof List) {
					int position = 0;
					for (Object o : (List<Object>) oid) {

						if (!genListMutationIdsMap.isEmpty() && genListMutationIdsMap.containsKey(o.toString())
								&& !".".equals(o.toString())) {
							RdxVariant rdxVariant = new RdxVariant();
							prepareCliHotSpotDetilVariantObj(rdxVariant, next);	
							// An OID not backed by the called alleles is set to Neg after
							// prepareCliHotSpotDetilVariantObj, so its drug and therapy are set to
							// "NA" here, on a copy of the custom fields that the variant's other
							// rows still read.
							if (!hotSpotIdsBasedOnGT.contains(o) && !"./.".equals(GT)) {
								rdxVariant.setSnpAndChotSpotTestResult("Neg");
								rdxVariant.setClinicalHotSpotFdaAprDrug("NA");
								rdxVariant.setTargetCustomFields(new LinkedHashMap<String, String>(rdxVariant.getTargetCustomFields()));
								rdxVariant.getTargetCustomFields().put("Therapy", "NA");
							}
							// As in the SNP path, the OID index (0-based) is mapped through OMAPALT to
							// its allele's index in "o", which the AF list follows.
							rdxVariant.setSnpAndChotSpotVarFrq(getSnpAndChotSpotVarFreqOnIndex(next,getObjAlleleIndexBasedOnOIDindex(next,position)));
							rdxVariant.setSnpAndChotSpotID(DBUtil.formatObject(o));
							rdxVariant.setAnnotationSourceFields(getannotationSourceColumns(next,params));
							rdxVariants.add(rdxVariant);
						}
						position++;
					}

				} else {

					// A single OID keeps the genotype-based result and frequency from
					// prepareCliHotSpotDetilVariantObj; only its ID is set here.
					if (!genListMutationIdsMap.isEmpty() && genListMutationIdsMap.containsKey(oid.toString())
							&& !".".equals(oid.toString())) {
						RdxVariant rdxVariant = new RdxVariant();
						prepareCliHotSpotDetilVariantObj(rdxVariant, next);
						rdxVariant.setSnpAndChotSpotID(DBUtil.formatObject(oid));
						rdxVariant.setAnnotationSourceFields(getannotationSourceColumns(next,params));
						rdxVariants.add(rdxVariant);
					}
				}

			}

			return rdxVariants;
		} catch (Exception e) {
			LOGGER.error("Exception in Converting the SnP filtered variants to SnP Rdxvariants ", e);
			throw new Exception("Exception in variant conversion:" + e);
		}

	}
	
	
	
	/**
	 * Same as prepareSnpIndelRdxVariantObj without the IFR value, plus marker display name, drug
	 * and custom fields; Neg and No Call results blank the drug and Therapy, writing into the
	 * shared custom map as setCommonSNPVariantProps does.
	 */
	private void prepareCliHotSpotDetilVariantObj(RdxVariant rdxVa, Variant va){
		rdxVa.setLocus(getLocus(va));
		rdxVa.setType(getType(va));
		rdxVa.setGenoType(getGenoType(va));
		rdxVa.setRef(getRef(va));
		rdxVa.setQualityScore(getQScore(va));
		rdxVa.setCoverage(getCoverage(va));
		rdxVa.setChromosome(getChromosome(va));
		rdxVa.setPosition(getPosition(va));
		rdxVa.setClassification(getClassification(va));
		rdxVa.setSnpAndChotSpotGeneSymbol(getSnpAndChotSpotGeneSymbol(va));
		rdxVa.setSnpAndChotSpotTestResult(getSnpAndChotSpotTestResult(va));
		rdxVa.setSnpAndChotSpotType(getSnpAndChotSpotType(va));
		rdxVa.setSnpAndChotSpotVarFrq(getSnpAndChotSpotVarFreq(va));
		rdxVa.setSnpAndChotSpotGenoType(getSnpAndChotSpotGenoType(va));
		rdxVa.setClinicalHotSpotDisplayName(getOncomineMarkerDisplayName(va));
		rdxVa.setClinicalHotSpotFdaAprDrug(getOncomineFdaAprDrug(va));
		rdxVa.setTargetCustomFields(getTargetCustomeFields(va));
		if(rdxVa.getSnpAndChotSpotTestResult().equalsIgnoreCase("Neg")
				|| rdxVa.getSnpAndChotSpotTestResult().equalsIgnoreCase("No Call")){
			rdxVa.setClinicalHotSpotFdaAprDrug("NA");
			rdxVa.getTargetCustomFields().put("Therapy", "NA");
			}
	}

	/**
	 * Builds a base filter for three tables only, with no marker-type condition, so targeted rows
	 * are included; any other table name throws IllegalArgumentException.
	 */
	public Iterator<Variant> getVariants(Filter appliedFilter, String tableName) throws Exception {

		Filter f = new Filter();
		FilterChain fc = new FilterChain();
		LOGGER.info("Retriving variants from mongodb based on filter and data tab table name:"+tableName);
		switch (tableName) {
		case "CNV_TABLE":
			SimpleExpression cnvExp = new SimpleExpression();
			cnvExp.key = "SVTYPE";
			cnvExp.op = SimpleExpression.SimpleOperation.EQ;
			cnvExp.value = VariantType.CNV.toString();
			f.setExpression(cnvExp);
			break;

		case "FUSION_TABLE":
			SimpleExpression fusExp = new SimpleExpression();
			fusExp.key = "SVTYPE";
			fusExp.op = SimpleExpression.SimpleOperation.IN;
			fusExp.value = FUSION_TYPES;
			f.setExpression(fusExp);
			break;

		case "SNIP_INDEL_TABLE":
			SimpleExpression snpExp1 = new SimpleExpression();
			snpExp1.key = "TYPE";
			snpExp1.op = SimpleExpression.SimpleOperation.IN;
			snpExp1.value = SnpIndelTypes;
			SimpleExpression snpExp2 = new SimpleExpression();
			snpExp2.key = "SVTYPE";
			snpExp2.op = SimpleExpression.SimpleOperation.EQ;
			snpExp2.value = "LongDel";
			LogicalExpression snpLogicalEx1 = new LogicalExpression();
			snpLogicalEx1.left = snpExp1;
			snpLogicalEx1.right = snpExp2;
			snpLogicalEx1.op = LogicalExpression.LogicalOperation.OR;
			f.setExpression(snpLogicalEx1);
			break;
		default:
			throw new IllegalArgumentException("Invalid value of the table name: " + tableName);
		}

		fc.addFilter(f);
		Iterator<Variant> result;
		// With an applied filter both filters go through the chain; without one the base filter is
		// queried directly.
		if (appliedFilter != null) {
			fc.addFilter(appliedFilter);
			result = filter(fc.combineFilters());
		} else {
			result = filter(f);
		}
		return result;
	}
	
	/**
	 * Most tables split on marker type "Target": CNV_TABLE and FUSION_TABLE keep rows whose marker
	 * type is not Target, TARGET_CNV_TABLE and CLINICAL_FUSION_TABLE keep only Target rows, and
	 * SNIP_INDEL_TABLE takes SNP/indel or LongDel rows with no marker condition.
	 */
	public FilterChain getFilterChainByTableName(String tableName) throws Exception{
		Filter filter = new Filter();
		FilterChain filterChain = new FilterChain();
		LOGGER.info("Retriving variants from mongodb based on filter and data tab table name:"+tableName);
		switch (tableName) {
		
		case "CNV_TABLE":
				SimpleExpression cnvExp1 = new SimpleExpression();
				cnvExp1.key = "SVTYPE";
				cnvExp1.op = SimpleExpression.SimpleOperation.EQ;
				cnvExp1.value = VariantType.CNV.toString();
	
				SimpleExpression cnvExp2 = new SimpleExpression();
				cnvExp2.key = "a.Oncomine.oncomineMarkerType";
				cnvExp2.op = SimpleExpression.SimpleOperation.NEQ;
				cnvExp2.value = "Target";
	
				LogicalExpression cnvlogicalex = new LogicalExpression();
				cnvlogicalex.left = cnvExp1;
				cnvlogicalex.right = cnvExp2;
				cnvlogicalex.op = LogicalExpression.LogicalOperation.AND;
				filter.setExpression(cnvlogicalex);
			break;
		case "TARGET_CNV_TABLE":
			SimpleExpression tcnvExp1 = new SimpleExpression();
			tcnvExp1.key = "SVTYPE";
			tcnvExp1.op = SimpleExpression.SimpleOperation.EQ;
			tcnvExp1.value = VariantType.CNV.toString();

			SimpleExpression tcnvExp2 = new SimpleExpression();
			tcnvExp2.key = "a.Oncomine.oncomineMarkerType";
			tcnvExp2.op = SimpleExpression.SimpleOperation.EQ;
			tcnvExp2.value = "Target";

			LogicalExpression tcnvlogicalex = new LogicalExpression();
			tcnvlogicalex.left = tcnvExp1;
			tcnvlogicalex.right = tcnvExp2;
			tcnvlogicalex.op = LogicalExpression.LogicalOperation.AND;
			filter.setExpression(tcnvlogicalex);
			break;
		case "FUSION_TABLE":
			SimpleExpression fusExp1 = new SimpleExpression();
			fusExp1.key = "SVTYPE";
			fusExp1.op = SimpleExpression.SimpleOperation.IN;
			fusExp1.value = FUSION_TYPES;

			SimpleExpression fusExp2 = new SimpleExpression();
			fusExp2.key = "a.Oncomine.oncomineMarkerType";
			fusExp2.op = SimpleExpression.SimpleOperation.NEQ;
			fusExp2.value = "Target";

			LogicalExpression fusionlogicalEx = new LogicalExpression();
			fusionlogicalEx.left = fusExp1;
			fusionlogicalEx.right = fusExp2;
			fusionlogicalEx.op = LogicalExpression.LogicalOperation.AND;
			filter.setExpression(fusionlogicalEx);
			break;
		case "CLINICAL_FUSION_TABLE":
			SimpleExpression cfExp1 = new SimpleExpression();
			cfExp1.key = "SVTYPE";
			cfExp1.op = SimpleExpression.SimpleOperation.IN;
			cfExp1.value = TargetedFusionTypes;

			SimpleExpression cfExp2 = new SimpleExpression();
			cfExp2.key = "a.Oncomine.oncomineMarkerType";
			cfExp2.op = SimpleExpression.SimpleOperation.EQ;
			cfExp2.value = "Target";

			LogicalExpression logicalex = new LogicalExpression();
			logicalex.left = cfExp1;
			logicalex.right = cfExp2;
			logicalex.op = LogicalExpression.LogicalOperation.AND;
			filter.setExpression(logicalex);

			break;
		case "SNIP_INDEL_TABLE":
			SimpleExpression snpExp1 = new SimpleExpression();
			snpExp1.key = "TYPE";
			snpExp1.op = SimpleExpression.SimpleOperation.IN;
			snpExp1.value = SnpIndelTypes;
			SimpleExpression snpExp2 = new SimpleExpression();
			snpExp2.key = "SVTYPE";
			snpExp2.op = SimpleExpression.SimpleOperation.EQ;
			snpExp2.value = "LongDel";
			LogicalExpression snpLogicalEx1 = new LogicalExpression();
			snpLogicalEx1.left = snpExp1;
			snpLogicalEx1.right = snpExp2;
			snpLogicalEx1.op = LogicalExpression.LogicalOperation.OR;
			filter.setExpression(snpLogicalEx1);
			break;
		// SNP/indel or LongDel rows, restricted to marker type Target.
		case "TARGET_HOTSPOT_SUMMARY_TABLE":
			SimpleExpression chotSpotExp1 = new SimpleExpression();
			chotSpotExp1.key = "TYPE";
			chotSpotExp1.op = SimpleExpression.SimpleOperation.IN;
			chotSpotExp1.value = SnpIndelTypes;
			SimpleExpression chotSpotExp3 = new SimpleExpression();
			chotSpotExp3.key = "SVTYPE";
			chotSpotExp3.op = SimpleExpression.SimpleOperation.EQ;
			chotSpotExp3.value = "LongDel";

			LogicalExpression chLogicalEx1 = new LogicalExpression();
			chLogicalEx1.left = chotSpotExp1;
			chLogicalEx1.right = chotSpotExp3;
			chLogicalEx1.op = LogicalExpression.LogicalOperation.OR;

			SimpleExpression chotSpotExp2 = new SimpleExpression();
			chotSpotExp2.key = "a.Oncomine.oncomineMarkerType";
			chotSpotExp2.op = SimpleExpression.SimpleOperation.EQ;
			chotSpotExp2.value = "Target";

			LogicalExpression chLogicalEx2 = new LogicalExpression();
			chLogicalEx2.left = chLogicalEx1;
			chLogicalEx2.right = chotSpotExp2;
			chLogicalEx2.op = LogicalExpression.LogicalOperation.AND;
			filter.setExpression(chLogicalEx2);
			break;
		// Same expression as the summary table; the two differ only in how getDataTabVariants
		// converts the rows.
		case "TARGET_HOTSPOT_DETAIL_TABLE":
			SimpleExpression chotSpotdExp1 = new SimpleExpression();
			chotSpotdExp1.key = "TYPE";
			chotSpotdExp1.op = SimpleExpression.SimpleOperation.IN;
			chotSpotdExp1.value = SnpIndelTypes;
			SimpleExpression chotSpotdExp3 = new SimpleExpression();
			chotSpotdExp3.key = "SVTYPE";
			chotSpotdExp3.op = SimpleExpression.SimpleOperation.EQ;
			chotSpotdExp3.value = "LongDel";

			LogicalExpression chLogicaldEx1 = new LogicalExpression();
			chLogicaldEx1.left = chotSpotdExp1;
			chLogicaldEx1.right = chotSpotdExp3;
			chLogicaldEx1.op = LogicalExpression.LogicalOperation.OR;

			SimpleExpression chotSpotdExp2 = new SimpleExpression();
			chotSpotdExp2.key = "a.Oncomine.oncomineMarkerType";
			chotSpotdExp2.op = SimpleExpression.SimpleOperation.EQ;
			chotSpotdExp2.value = "Target";

			LogicalExpression chLogicaldEx2 = new LogicalExpression();
			chLogicaldEx2.left = chLogicaldEx1;
			chLogicaldEx2.right = chotSpotdExp2;
			chLogicaldEx2.op = LogicalExpression.LogicalOperation.AND;
			filter.setExpression(chLogicaldEx2);
			break;	
		default:
			throw new IllegalArgumentException("Invalid value of the table name: " + tableName);

		}

		filterChain.addFilter(filter);
		return filterChain;
		

	}
	
	/**
	 * Deprecated raw query used by getVariantsCountByType; the INDEL, LONGDEL, SNV and MNV cases
	 * exclude genotypes 0/0 and ./. with an $and of two $ne conditions, and hsFlag adds HS equal
	 * to 1. The query passes through the inherited applyPersistentFilter before it is returned.
	 */
	@Deprecated
	public DBObject getDBQueryByVariantTypeForCount(String type, boolean hsFlag) throws Exception {
		DBObject query = new BasicDBObject();
		LOGGER.info("Retriving db query based on variatn type:" + type);
		switch (type) {
		// Only these exact upper-case names are accepted; any other type text throws
		// IllegalArgumentException.
		case "CNV":
			query.put("SVTYPE", type);
			query.put("VFT", "PASS");
			if (hsFlag)
				query.put("HS", 1);
			break;
		case "FUSION":
			query.put("SVTYPE", "Fusion");
			query.put("fusiondet", "Present");
			if (hsFlag)
				query.put("HS", 1);
			break;
		case "INDEL":
			query.put("TYPE", new BasicDBObject("$in", INS_DEL_TYPES));
			List<BasicDBObject> crit1 = new ArrayList<BasicDBObject>();
			crit1.add(new BasicDBObject("GT", new BasicDBObject("$ne", "0/0")));
			crit1.add(new BasicDBObject("GT", new BasicDBObject("$ne", "./.")));
			query.put("$and", crit1);
			if (hsFlag)
				query.put("HS", 1);
			break;
		case "LONGDEL":
			query.put("SVTYPE", "LongDel");
			List<BasicDBObject> crit2 = new ArrayList<BasicDBObject>();
			crit2.add(new BasicDBObject("GT", new BasicDBObject("$ne", "0/0")));
			crit2.add(new BasicDBObject("GT", new BasicDBObject("$ne", "./.")));
			query.put("$and", crit2);
			if (hsFlag)
				query.put("HS", 1);
			break;

		case "SNV":
			query.put("TYPE", "snp");
			List<BasicDBObject> crit3 = new ArrayList<BasicDBObject>();
			crit3.add(new BasicDBObject("GT", new BasicDBObject("$ne", "0/0")));
			crit3.add(new BasicDBObject("GT", new BasicDBObject("$ne", "./.")));
			query.put("$and", crit3);
			if (hsFlag)
				query.put("HS", 1);
			break;

		case "MNV":
			query.put("TYPE", new BasicDBObject("$in", MNP_COMPLEX_TYPES));
			List<BasicDBObject> crit4 = new ArrayList<BasicDBObject>();
			crit4.add(new BasicDBObject("GT", new BasicDBObject("$ne", "0/0")));
			crit4.add(new BasicDBObject("GT", new BasicDBObject("$ne", "./.")));
			query.put("$and", crit4);
			if (hsFlag)
				query.put("HS", 1);
			break;

		default:
			throw new IllegalArgumentException("Invalid value of the variant type: " + type);
		}

		return applyPersistentFilter(query);
	}
	
	/**
	 * Returns positive counts per type; each helper catches its own failures and still stores a
	 * count, so a failing query leaves that type at the count gathered so far, zero if nothing was
	 * read, instead of failing the whole map.
	 */
	public Map<String, Integer> getPosVariantsSummaryCount(List<Filter> filters, Map<String, Object> params){
		Map<String, Integer> counts = new HashMap<String, Integer>();
		try{
			
			counts = getPosCnvCount( filters,  params, counts);
			counts = getPosFusionCount( filters,  params, counts);
			counts = getPosSnpIndelLongdelMnvCounts( filters,  params, counts);
		
		} catch(Exception e){
			LOGGER.error("Error getting PosVariantsSummaryCount:Muting exceptoin", e);
		}
		return  counts;

	}
	
	/**
	 * Sums Pos rows from SNIP_INDEL_TABLE, with the given filters, and from
	 * TARGET_HOTSPOT_DETAIL_TABLE, with none, split by the shown type into indel, LongDel and
	 * snv/mnv counts.
	 */
	public Map<String, Integer> getPosSnpIndelLongdelMnvCounts(List<Filter> filters, Map<String, Object> params, Map<String, Integer> counts) throws Exception{
		List<RdxVariant> posIndelVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posTargetIndelVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posLongdelVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posTargetLongdelVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posSnvMnvVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posTargetSnvMnvVariants = new ArrayList<RdxVariant>();
			try{
					List<RdxVariant> variants = getRdxSNPVariants(filters, params);
					List<RdxVariant> targetVariants = getRdxClinicalHotSpotVariants(null, false, params);
					prepareSnvIndelMnvlist(variants, posIndelVariants, posLongdelVariants, posSnvMnvVariants);
					prepareSnvIndelMnvlist(targetVariants, posTargetIndelVariants, posTargetLongdelVariants, posTargetSnvMnvVariants);
			} catch (Exception e) {
				LOGGER.error("Error getting PosSnpIndelLongdelMnvCounts:Muting exceptoin", e);

			}
			
			Integer indelCount = posIndelVariants.size()+posTargetIndelVariants.size();
			Integer longdelCount = posLongdelVariants.size()+posTargetLongdelVariants.size();
			Integer snvMnvCount = posSnvMnvVariants.size()+posTargetSnvMnvVariants.size();
		
			counts.put(VariantType.INDEL.toString(), indelCount);
			counts.put(VariantType.LONGDEL.toString(), longdelCount);
			counts.put("snv/mnv", snvMnvCount);
			return counts;
			
	}
	
	private void prepareSnvIndelMnvlist(List<RdxVariant> sourceList, List<RdxVariant> targetIndleList, List<RdxVariant> targetLongIndleList, List<RdxVariant> targetSnvMnvList){
		for(RdxVariant va: sourceList){
			
		// ins and del count as indel, LongDel as LongDel, snv/mnv and complex together; rows of
		// any other type, or with a result other than Pos, are not counted.
		if((va.getSnpAndChotSpotType().equalsIgnoreCase("ins") || va.getSnpAndChotSpotType().equalsIgnoreCase("del")) && va.getSnpAndChotSpotTestResult().equalsIgnoreCase("Pos")){
			targetIndleList.add(va);
		} else if(va.getSnpAndChotSpotType().equalsIgnoreCase("LongDel") && va.getSnpAndChotSpotTestResult().equalsIgnoreCase("Pos")){
			targetLongIndleList.add(va);
		} else if((va.getSnpAndChotSpotType().equalsIgnoreCase("snv/mnv") || va.getSnpAndChotSpotType().equalsIgnoreCase("complex")) && va.getSnpAndChotSpotTestResult().equalsIgnoreCase("Pos")){
			targetSnvMnvList.add(va);
		}
		}
	}
	
	
	/**
	 * Counts CNV rows marked Present (VFT GAIN) from CNV_TABLE with the given filters plus
	 * TARGET_CNV_TABLE with none, storing the total under VariantType.CNV's name.
	 */
	public Map<String, Integer> getPosCnvCount(List<Filter> filters, Map<String, Object> params, Map<String, Integer> counts) throws Exception{
		List<RdxVariant> posCnvVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posTargetCnvVariants = new ArrayList<RdxVariant>();

			try{
					List<RdxVariant> variants = getRdxCNVVariants(filters, params);
					List<RdxVariant> targetVariants = getRdxTargetCnvVariants(null, false, params);
					prepareCnvlist(variants, posCnvVariants);
					prepareCnvlist(targetVariants, posTargetCnvVariants);
			} catch (Exception e) {
				LOGGER.error("Error getting PosCnvCount:Muting exceptoin", e);

			}
			
			Integer cnvCount = posCnvVariants.size()+posTargetCnvVariants.size();
		
			counts.put(VariantType.CNV.toString(), cnvCount);
			return counts;
			
	}
	
	private void prepareCnvlist(List<RdxVariant> sourceList, List<RdxVariant> targetList){
		for(RdxVariant va: sourceList){
			if(va.getType().equalsIgnoreCase(VariantType.CNV.toString()) && va.getCnvTestResult().equalsIgnoreCase("Present"))
				targetList.add(va);
		}
	}
	
	/**
	 * Counts Present fusions from FUSION_TABLE and from CLINICAL_FUSION_TABLE rolled up per gene;
	 * both queries pass null filters.
	 */
	public Map<String, Integer> getPosFusionCount(List<Filter> filters, Map<String, Object> params, Map<String, Integer> counts) throws Exception{
		List<RdxVariant> posFusionVariants = new ArrayList<RdxVariant>();
		List<RdxVariant> posTargetFusionVariants = new ArrayList<RdxVariant>();
			try{
					List<RdxVariant> variants = getRdxFusionVariants(null, params);
					List<RdxVariant> targetVariants = getRdxClinicalFusionVariants(null, true, params);
					prepareFusionlist(variants, posFusionVariants);
					prepareFusionlist(targetVariants, posTargetFusionVariants);
			} catch (Exception e) {
				LOGGER.error("Error getting PosFusionCount:Muting exceptoin", e);

			}
			
			Integer fusionCount = posFusionVariants.size()+posTargetFusionVariants.size();
		
			counts.put(VariantType.FUSION.toString(), fusionCount);
			return counts;
			
	}
	
	private void prepareFusionlist(List<RdxVariant> sourceList, List<RdxVariant> targetList){
		for(RdxVariant va: sourceList){
			 // startsWith also counts Present-Non-Targeted; Expression Control rows are not
			 // counted.
			 if((va.getType().equalsIgnoreCase(VariantType.FUSION.toString()) || va.getType().equalsIgnoreCase("Imbalance")) && va.getFusionTestResult().startsWith("Present"))
				targetList.add(va);
		}
	}
	
	
	/**
	 * A blank or null CN shows as NA; a failure while reading also leaves NA.
	 */
	private String getCnvCopyNumber(Variant variant) {

		String copyNumber = "NA";
		try {
			copyNumber = DBUtil.formatObject(variant.getValueOf("CN"));
			if (null == copyNumber || "".equals(copyNumber))
				copyNumber = "NA";
		} catch (Exception e) {
			LOGGER.error("Error getting cnv copy number", e);
		}
		return copyNumber;
	}
	
	private String getClassification(Variant variant) {
		return DBUtil.formatObject(variant.get("clsf"));
	}
	
	private String getIfr(Variant variant) {
		return DBUtil.formatObject(variant.get("ifr"));
	}

	private String getCnvLength(Variant variant) {
		return DBUtil.formatObject(variant.get("LEN"));
	}

	private String getCnvTiles(Variant variant) {
		
		return DBUtil.formatObject(variant.get("NUMTILES"));
	}

	/**
	 * First gene of the comma-separated a.refgene.g value: "GENE1,GENE2" gives "GENE1"; an empty
	 * value, or a read that throws such as split on a null value, leaves NA.
	 */
	private String getCnvGene(Variant variant) {
		String gene = "NA";
		try{
			gene = variant.getValueOfAnnotationKey("a.refgene.g").split(",")[0]; 
			if("".equals(gene)){
				 gene = "NA";
			}
		} catch(Exception e){
			LOGGER.error("Error getting GeneSymbol", e);
			
		}
		return gene;
		
	}
	
	/**
	 * Turns each comma into " -", e.g. "a,b" becomes "a -b".
	 */
	private String getLocus(Variant variant) {
		return variant.getLocus().replace(",", " -");
	}

	/**
	 * Prefixes "chr" to the stored chromosome, e.g. "7" gives "chr7".
	 */
	private String getChromosome(Variant variant) {
		return "chr" + variant.getChromosome();
	}

	private String getPosition(Variant variant) {
		return DBUtil.formatObject(variant.getPos());
	}

	/**
	 * Maps the raw SVTYPE names 5p3pAssays and ExprControl to the display names Imbalance and
	 * Expression Control that the type checks in this class compare against; other values pass
	 * through.
	 */
	private String getType(Variant variant) {
		String type = "NA";
		try {
			type = DBUtil.formatObject(variant.get("SVTYPE"));
			if (type != null) {
				if (type.equals("5p3pAssays"))
					type = "Imbalance";
				else if (type.equals("ExprControl"))
					type = "Expression Control";
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting Type", e);
		}
		return type;
	}

	/**
	 * Returns NA for a missing genotype, so the regex and equals checks in the genotype-based
	 * getters get a non-null string.
	 */
	private String getGenoType(Variant variant) {
		String actGenoType = DBUtil.formatObject(variant.getGenoType());
		if(actGenoType == null || "null".equals(actGenoType))
			actGenoType = "NA";
		return actGenoType;
	}

	private String getRef(Variant variant) {

		return variant.getRefAllele();
	}

	/**
	 * A missing GQ, or one formatted as "null", shows as NA.
	 */
	private String getQScore(Variant variant) {
		String actQScore = DBUtil.formatObject(variant.get("GQ"));
		if(actQScore == null || "null".equals(actQScore))
			actQScore = "NA";
		return actQScore;
	}
	
	private String getCoverage(Variant variant) {
		return DBUtil.formatObject(variant.getCoverage());
	}

	/**
	 * An empty CI becomes NA; a null one is returned as null.
	 */
	private String getCnvConfidence(Variant variant) {
		String confidence = "NA";
		try {
			confidence = variant.getValueOf("CI");
			if ("".equalsIgnoreCase(confidence))
				confidence = "NA";
		} catch (Exception e) {
			LOGGER.error("Error while getting CNV CONFIDENCE ", e);
		}
		return confidence;
	}

	private String getFusionGeneSymbol(Variant variant) {
		return variant.getFusionGene();
	}

	/**
	 * Uses the 3' gene as driver except for ExprControl rows, which get NA.
	 */
	private String getFusionDriverGene(Variant variant) {
		
		String driverGene = "NA";
		try {
			driverGene = variant.get3Gene();
			String type = DBUtil.formatObject(variant.get("SVTYPE"));
			if (type != null && type.equalsIgnoreCase("ExprControl"))
				driverGene = "NA";
		} catch (Exception e) {
			LOGGER.error("Error while getting Fusion DriverGene", e);
		}
		return driverGene;
	}

	private String getFusionDisplayName(Variant variant) {
		String disName = "NA";
		try {
			disName = DBUtil.formatObject(variant.get("VI"));
			if (disName != null && ".".equals(disName))
				disName = "NA";
		} catch (Exception e) {
			LOGGER.error("Error while getting Fusion Display Name", e);
		}
		return disName;
	}
	
	/**
	 * A "." becomes NA; other fusiondet values, including the Present forms, pass through
	 * unchanged.
	 */
	private String getFusionTestResult(Variant variant){
		String testResult = "NA";
		try {
			testResult = variant.getValueOf("fusiondet");
			if (testResult != null && ".".equalsIgnoreCase(testResult))
				testResult = "NA";
		} catch (Exception e) {
			LOGGER.error("Error while getting Fusion Test Result", e);
		}
		
		return testResult;
	}

	/**
	 * GAIN maps to Present and PASS to Absent; any other VFT value is returned as stored.
	 */
	private String getCNVTestResult(Variant variant){
		String testResult = "NA";
		try {
			testResult = variant.getValueOf("VFT");
			if (testResult != null) {
				if("GAIN".equalsIgnoreCase(testResult))
					testResult = "Present";
				else if("PASS".equalsIgnoreCase(testResult))
					testResult = "Absent";
			}
		} catch (Exception e) {
			LOGGER.error("Error while getting CNV test result", e);
		}
		
		return testResult;
	}
	
	/**
	 * A missing or empty READ_COUNT becomes "0" rather than NA, so the field holds a count string.
	 */
	private String getFusionReadCounts(Variant variant) {
		String readCount = "0";
		try {
			readCount = DBUtil.formatObject(variant.getValueOf("READ_COUNT"));
			if (readCount == null || "".equalsIgnoreCase(readCount))
				readCount = "0";

		} catch (Exception e) {
			LOGGER.error("Error while getting Fusion Read counts", e);
		}

		return readCount;

	}
	/**
	 * Deprecated: reads Therapy directly from each annotation entry rather than from its custom
	 * map.
	 */
	@Deprecated
	private String getOncomineFdaAprDrugOld(Variant variant) {
		List<DBObject> onc = (List<DBObject>) variant.getAnnotation("Oncomine");
		String drugName = "NA";
		try {
			if (onc != null) {
				for (DBObject dbo : onc) {
					if (dbo.containsField("Therapy"))
						drugName = DBUtil.formatObject(dbo.get("Therapy"));
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error getting Therapy", e);
			return "NA";
		}

		return drugName;

	}
	
	/**
	 * Reads Therapy from the custom map of the annotation entries; when several entries have one,
	 * the last wins, and none leaves NA.
	 */
	private String getOncomineFdaAprDrug(Variant variant) {
		List<DBObject> onc = (List<DBObject>) variant.getAnnotation("Oncomine");
		String drugName = "NA";
		try {
			if (onc != null) {
				for (DBObject dbo : onc) {
					if (dbo.containsField("custom")){
						Map<String, String> cus = (Map<String, String>) dbo.get("custom");
						drugName = DBUtil.formatObject(cus.get("Therapy"));
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error getting Therapy", e);
		}

		return drugName;

	}
	
	/**
	 * Returns the last entry's custom map itself, not a copy, so puts on the result change the
	 * variant's annotation data; without one a new empty HashMap is returned.
	 */
	private Map<String, String> getTargetCustomeFields(Variant variant) {
		List<DBObject> onc = (List<DBObject>) variant.getAnnotation("Oncomine");
		Map<String, String> customAnnotations = new HashMap<String, String>();
		try {

			if (onc != null) {
				for (DBObject dbo : onc) {
					if (dbo.containsField("custom")) {

						customAnnotations = (Map<String, String>) dbo.get("custom");
					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("Error getting Therapy", e);
		}

		return customAnnotations;

	}
	
	/**
	 * Builds one row's display columns from the anntsrcColumns map in params: each display name is
	 * read through its field path and blanks become NA.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, String> getannotationSourceColumns(Variant variant, Map<String, Object> params) {
		
		Map<String, String> anntSourceColumns = new HashMap<String, String>();
		Map<String, String> fieldsMap = (HashMap<String, String>) params.get("anntsrcColumns");
		
		// A missing or empty column map gives an empty result, which is the case for tables
		// getAnnotationsSourceFieldsMap returns null for.
		if(fieldsMap != null && !fieldsMap.isEmpty()){
			String fieldName = null;
			String fieldValue = null;
			for (Map.Entry<String, String> e : fieldsMap.entrySet()) {
				String annotationdbKey = e.getValue();
				
				fieldName = e.getKey();
				 // Paths under "a." are annotation reads: a path ending in ".*" renders the whole
				 // source annotation as TSV, as consturctCustomAntSrcMap sets up for custom
				 // sources; any other path reads one annotation key.
				 if(annotationdbKey.startsWith("a.")){
					 if(annotationdbKey.endsWith(".*")){
						String src = FilterKey.getSrcName(annotationdbKey);
						Annotation a = variant.getTypedAnnotation(src,Annotation.class);
						if(a!=null){
							fieldValue = a.formatTSVString();
						}else{
						    fieldValue =null;	
						}
					 }else{
						 fieldValue = variant.getValueOfAnnotationKey(annotationdbKey);
					 }
				} else {
					fieldValue =  DBUtil.formatObject(variant.get(annotationdbKey));
				}
				// a.refgene.t keeps only its first comma-separated item, "T1,T2,T3" giving "T1"; a
				// "z" value of 0 or 1 becomes Homozygous or Heterozygous, and any other value NA.
				if(fieldValue == null || "".equals(fieldValue))
					fieldValue = "NA";
				else if(annotationdbKey.equals("a.refgene.t"))
					fieldValue = fieldValue.split(",", 2)[0];
				else if(annotationdbKey.equals("z"))
				      if(fieldValue.equals("0"))
				    	  fieldValue = "Homozygous";
				      else if(fieldValue.equals("1"))
				    	  fieldValue = "Heterozygous";
				      else
				    	  fieldValue = "NA";
				
				anntSourceColumns.put(fieldName, fieldValue); 
			}

			return anntSourceColumns;
		}
		
 return anntSourceColumns;
	
	}
	
	/**
	 * Custom sources of type VARIANTDB or VARIANTKB show their id field, e.g. source myDb maps to
	 * "a.myDb.id"; any other type maps to "a.<name>.*", which renders the whole annotation.
	 */
	private void consturctCustomAntSrcMap(AnnotationSource annotationSource, Map<String, String> customAnnotationSourcesMap){
		
		
		String name = annotationSource.getName();
		String type = annotationSource.getType().toString();
		if("VARIANTDB".equalsIgnoreCase(type))
			customAnnotationSourcesMap.put(name, "a."+name+".id");
		else if("VARIANTKB".equalsIgnoreCase(type))
			customAnnotationSourcesMap.put(name, "a."+name+".id");
		else
			customAnnotationSourcesMap.put(name, "a."+name+".*");
	}
	
	
	
	/**
	 * Takes the first variant whose marker type is Target and returns the keys of its custom maps
	 * as column names; no such variant or no custom map gives an empty list, and key order follows
	 * the stored map.
	 */
	public List<String> getOncomineCustColumNames() {
		Filter f = new Filter();
		Variant v = null;
		List<DBObject> onc = null;
		List<String> columnNames = new ArrayList<String>();
		try {
			SimpleExpression chotSpotdExp2 = new SimpleExpression();
			chotSpotdExp2.key = "a.Oncomine.oncomineMarkerType";
			chotSpotdExp2.op = SimpleExpression.SimpleOperation.EQ;
			chotSpotdExp2.value = "Target";
			
			f.setExpression(chotSpotdExp2);
			
			Iterator<Variant> result = filter(f);
			if(result.hasNext()){
				v = result.next();
			}
			
			if(v!=null){
				onc = (List<DBObject>) v.getAnnotation("Oncomine");
			}
			
			if (onc != null) {
				for (DBObject dbo : onc) {
					if (dbo.containsField("custom")){
						Map<String, String> cus = (Map<String, String>) dbo.get("custom");
						for (Map.Entry<String, String> e : cus.entrySet())
							columnNames.add(e.getKey());
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error getting Therapy", e);
		}

		return columnNames;
	}
	
	
	/**
	 * Returns the last GeneName found in the annotation entries, or NA.
	 */
	private String getClinicalFusGeneSymbo(Variant variant){
		List<DBObject> onc = (List<DBObject>) variant.getAnnotation("Oncomine");
		String geneSymbol = "NA";
		try {
			if (onc != null) {
				for (DBObject dbo : onc) {
					if (dbo.containsField("GeneName"))
						geneSymbol = DBUtil.formatObject(dbo.get("GeneName"));
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error getting GeneName", e);
			return "NA";
		}

		return geneSymbol;
	}
	
	/**
	 * Normalized count rounded to at most four decimals, e.g. 12.345678 gives "12.3457"; a null or
	 * empty value gives NA.
	 */
	private String getFusionNormlizedReadCount(Variant variant){
		String normReadCount = "NA";
		try {
			normReadCount = variant.getValueOf("NORM_COUNT");
			if (normReadCount != null && !"".equalsIgnoreCase(normReadCount))
				normReadCount = truncateToFourDecimal(normReadCount);
				else
				normReadCount = "NA";
		} catch (Exception e) {
			LOGGER.error("Error while getting FusionNormlizedReadCount", e);
		}

		return normReadCount;
	}
	
	/**
	 * 5P_3P_ASSAYS rounded to at most three decimals, e.g. 1.23456 gives "1.235"; a null or empty
	 * value gives NA.
	 */
	private String getFusionImbalanceScore(Variant variant){
		String imblScore = "NA";
		try {
			imblScore = variant.getValueOf("5P_3P_ASSAYS");
			if (imblScore != null && !"".equalsIgnoreCase(imblScore))
				imblScore = truncateToThreeDecimal(imblScore);
				else
				imblScore = "NA";
		} catch (Exception e) {
			LOGGER.error("Error while getting FusionImbalanceScore", e);
		}

		return imblScore;
	}
	
	/**
	 * Same gene rule as getCnvGene: the first comma-separated a.refgene.g value, or NA.
	 */
	private String getSnpAndChotSpotGeneSymbol(Variant variant){
		String symbol = "NA";
		try {
			symbol = variant.getValueOfAnnotationKey("a.refgene.g").split(",")[0]; 
			if("".equals(symbol))
				symbol = "NA";
				
		} catch (Exception e) {
			LOGGER.error("Error getting GeneSymbol", e);
		}
		return symbol;
		
	}
	
	/**
	 * Pos unless the genotype is 0/0 (Neg) or ./. (No Call), so a missing genotype shown as NA
	 * counts as Pos.
	 */
	private String getSnpAndChotSpotTestResult(Variant variant){
		String testResult = "Pos";
		try {
			String GT = getGenoType(variant);
			if("0/0".equals(GT))
				testResult = "Neg";
			else if("./.".equals(GT))
				testResult = "No Call";
		} catch (Exception e) {
			LOGGER.error("Error getting GeneSymbol", e);
		}
		return testResult;
		
	}

	/**
	 * TYPE value for the genotype's allele through getActualTypeValue; a failure gives NA.
	 */
	private String getSnpAndChotSpotType(Variant variant){
		try {
			String GT = getGenoType(variant);
			Object type = variant.get("TYPE");
			return getActualTypeValue(type, GT);
		} catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotType", e);
			return "NA";
		}
		
		
	}
	
	/**
	 * AF value for the genotype's allele through getVariantFrequencyValue; a failure gives NA.
	 */
	private String getSnpAndChotSpotVarFreq(Variant variant){
		try {
			String GT = getGenoType(variant);
			Object type = variant.get("AF");
			return getVariantFrequencyValue(type,GT);
		} catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotVarFreq", e);
			return "NA";
		}
		
		
	}
	
	/**
	 * Maps an OID index to its allele's index in "o": OMAPALT[index] names the allele, whose
	 * position in o is returned. Example: OMAPALT ["G","T"], o ["T","G"], index 0 gives 1. An
	 * allele missing from o gives -1, which makes list reads in the index-based getters fall back
	 * to NA; a non-list o gives 0.
	 */
	private int getObjAlleleIndexBasedOnOIDindex(Variant variant, int index){
		
		int obsAlleleIndex = 0;
		try{
			Object obsAlleleObj = variant.get("o");
			Object omapaltObj = variant.get("OMAPALT");
			String omapaltValue = "";
			if (omapaltObj instanceof List){
				omapaltValue = DBUtil.formatObject(((List<Object>)omapaltObj).get(index));
			}
			if(obsAlleleObj instanceof List){
				obsAlleleIndex = ((List<Object>)obsAlleleObj).indexOf(omapaltValue);
			} 
		}catch(Exception e){
			LOGGER.error("Error getting ObjAlleleIndex BasedOn OID index", e);
		}
		return obsAlleleIndex;
	}
	
	/**
	 * Reads AF at the allele index, or AF itself when it is not a list, turns "0.0" into "0" and
	 * rounds to three decimals; an out-of-range index leaves NA.
	 */
	private String getSnpAndChotSpotVarFreqOnIndex(Variant variant, int index){
		String varFreq = "NA";
		try {
			Object vfObject = variant.get("AF");
			if(vfObject instanceof List)
				varFreq = DBUtil.formatObject(((List)vfObject).get(index));
			else
				varFreq = DBUtil.formatObject(vfObject);
			if("0.0".equalsIgnoreCase(varFreq))
				varFreq = "0";
			varFreq = truncateToThreeDecimal(varFreq);
		} catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotVarFreq", e);
		}
		return varFreq;
	
	}
	
	/**
	 * TYPE at the allele index, with snp and mnp both shown as snv/mnv; other types such as ins,
	 * del or complex pass through.
	 */
	private String getSnpAndChotSpotTypeOnIndex(Variant variant, int index){
		String type = "NA";
		try {
			Object typeObj = variant.get("TYPE");
			if(typeObj instanceof List)
				type = DBUtil.formatObject(((List)typeObj).get(index));
			else
				type = DBUtil.formatObject(typeObj);
			if(type.equalsIgnoreCase("snp") || type.equalsIgnoreCase("mnp") )
				type = "snv/mnv";
				
		} catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotVarFreq", e);
		}
		
		return type;
	}
	
	/**
	 * Builds "ref/allele" for the indexed allele of a called genotype, "ref/ref" for 0/0 and "No
	 * Call" for ./.; a failure gives NA.
	 */
	private String getSnpAndChotSpotGenoTypeOnIndex(Variant variant, int index){
			try{
				String ref = getRef(variant);
				String gtValue = getGenoType(variant);
				StringBuilder genoType = new StringBuilder();
				Object objAllele = variant.get("o");
				if("0/0".equals(gtValue)){
					genoType.append(ref);
					genoType.append("/");
					genoType.append(ref);
				}else if("./.".equals(gtValue)){
					genoType.append("No Call");
				}else{
					genoType.append(ref);
					genoType.append("/");
					if(objAllele instanceof List)
						genoType.append(DBUtil.formatObject(((List)objAllele).get(index)));
					else
						genoType.append(DBUtil.formatObject(objAllele));
				}
				return genoType.toString();
			
			}catch (Exception e) {
				LOGGER.error("Error getting SnpAndChotSpotGenoType", e);
				return "NA";
			}
	}
	
	/**
	 * Deprecated: picked the ID from the ";"-separated VI field by genotype number.
	 */
	@Deprecated
	private String getSnpAndChotSpotIDOld(Variant variant){
		try{
		String GT = getGenoType(variant);	
		String[] viString = ((String)variant.get("VI")).split(";");
		String hotSpotId = viString[0];
		if(GT.matches("0/([1-9])")){
			int value = Integer.parseInt(GT.split("/")[1]);
			if(viString.length>1){
			hotSpotId = viString[value-1];
			}
		}
		else if(GT.matches("1/([1-9])")){
			int value = Integer.parseInt(GT.split("/")[0]);
			if(viString.length>1){
			hotSpotId = viString[value-1];
			}
		}
		return hotSpotId;
		}catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotId", e);
			return "NA";
		}
	}
	
	/**
	 * Finds the single hotspot ID of the genotype's allele: the allele from o is looked up in
	 * OMAPALT and the OID at that position returned. Example: GT "0/2", o ["A","C"], OMAPALT
	 * ["C","A"], OID ["id1","id2"] gives allele C, index 0, id1. Only single-digit allele numbers
	 * match the patterns; a list OID with no OMAPALT list gives NA.
	 */
	private String getSnpAndChotSpotID(Variant variant){
		try{
		String GT = getGenoType(variant);
		Object objAllele = variant.get("o");
		String alt = "";
		Object omapalt = variant.get("OMAPALT");
		Integer omaplatIndx = null;
		Object oid = variant.get("OID");
		String hotSpotId = "NA";
		if (GT.matches("0/([1-9])")){
			int value = Integer.parseInt(GT.split("/")[1]);
			if (objAllele instanceof List) {
				alt = DBUtil.formatObject(((List) objAllele).get(value - 1));
			} else {
				alt = DBUtil.formatObject(objAllele);
			}

		} else if (GT.matches("([1-9])/([1-9])")){
			// For two alternate alleles only the first number is used, so "1/2" looks up o[0].
			int value = Integer.parseInt(GT.split("/")[0]);
			if (objAllele instanceof List) {
				alt = DBUtil.formatObject(((List) objAllele).get(value - 1));
			} else {
				alt = DBUtil.formatObject(objAllele);
			}
		} else if("0/0".equals(GT) || "./.".equals(GT)){
			if (objAllele instanceof List) {
				List<Object> aList = (ArrayList<Object>)objAllele; 
				alt = DBUtil.formatObject(aList.get(0));
			} else {
				alt = DBUtil.formatObject(objAllele);
				
			}
		}
		if(omapalt instanceof List){
		     omaplatIndx= ((List<Object>)omapalt).indexOf(alt);
		     
		}
		if(oid instanceof List)
		{
			if(omaplatIndx!=null)
			hotSpotId = DBUtil.formatObject(((List)oid).get(omaplatIndx));
		}
	     else
	    	 hotSpotId = DBUtil.formatObject(oid);	 
	   return hotSpotId;
		}catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotId", e);
			return "NA";
		}
	}
	
	/**
	 * Like getSnpAndChotSpotID but returns every ID: both alleles of a j/k genotype, and each
	 * OMAPALT position matching an allele. Example: GT "1/2", o ["A","C"], OMAPALT ["A","C","A"],
	 * OID ["x","y","z"] gives ["x","z","y"]. A failure returns the IDs gathered so far.
	 */
	private List<String> getSnpAndChotSpotIDS(Variant variant){
		List<String> hotSpotIds = new ArrayList<String>();
		try{
		String GT = getGenoType(variant);
		Object objAllele = variant.get("o");
		List<String> altList = new ArrayList<String>();
		Object omapalt = variant.get("OMAPALT");
		Integer omaplatIndx = null;
		List<Integer> omaplatIndxs = new ArrayList<Integer>();
		Object oid = variant.get("OID");
		if (GT.matches("0/([1-9])")){
			int value = Integer.parseInt(GT.split("/")[1]);
			if (objAllele instanceof List) {
				altList.add(DBUtil.formatObject(((List) objAllele).get(value - 1)));
			} else {
				altList.add(DBUtil.formatObject(objAllele));
			}

		} else if (GT.matches("([1-9])/([1-9])")){
			int num = Integer.parseInt(GT.split("/")[0]);
			int den = Integer.parseInt(GT.split("/")[1]);
			if (objAllele instanceof List) {
				if(num==den){
					altList.add(DBUtil.formatObject(((List) objAllele).get(num - 1)));
				}else{
				altList.add(DBUtil.formatObject(((List) objAllele).get(num - 1)));
				altList.add(DBUtil.formatObject(((List) objAllele).get(den - 1)));
				}
			} else {
				altList.add(DBUtil.formatObject(objAllele));
			}
		} else if("0/0".equals(GT) || "./.".equals(GT)){
			if (objAllele instanceof List) {
				altList.add(DBUtil.formatObject(((List) objAllele).get(0)));
			} else {
				altList.add(DBUtil.formatObject(objAllele));
				
			}
		}
		if(omapalt instanceof List){
			for(String alt : altList){	
				omaplatIndxs.addAll(indexOfAll(alt, (List<Object>)omapalt));
				
			}
		}
		// A non-list OID is returned as the only ID, whatever the genotype.
		if(oid instanceof List)
		{
			if(!omaplatIndxs.isEmpty()){
				for(Integer index: omaplatIndxs){
					hotSpotIds.add(DBUtil.formatObject(((List) oid).get(index)));
				}
			}
		}
	     else
	    	 hotSpotIds.add(DBUtil.formatObject(oid)) ;
	   return hotSpotIds;
		}catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotIds", e);
			return hotSpotIds;
		}
	}
	
	/**
	 * Returns every index whose element equals obj, in ascending order; obj must be non-null.
	 */
	private ArrayList<Integer> indexOfAll(Object obj, List list){
	    ArrayList<Integer> indexList = new ArrayList<Integer>();
	    for (int i = 0; i < list.size(); i++)
	        if(obj.equals(list.get(i)))
	            indexList.add(i);
	    return indexList;
	}
	
	/**
	 * Picks the TYPE entry for the genotype: "0/k" uses entry k-1, "j/k" entry j-1, and 0/0 or ./.
	 * entry 0; a non-list value is used as is and any other genotype gives NA. snp and mnp both
	 * become snv/mnv.
	 */
	private String getActualTypeValue(Object type, String gtValue) throws Exception{
		String actType = "NA";

		if(gtValue.matches("0/([1-9])")){
			int value = Integer.parseInt(gtValue.split("/")[1]);
			if(type instanceof List)
				actType = DBUtil.formatObject(((List)type).get(value-1));
			else
				actType = DBUtil.formatObject(type);
		}
		else if(gtValue.matches("([1-9])/([1-9])")){
			int value = Integer.parseInt(gtValue.split("/")[0]);
			if(type instanceof List)
				actType = DBUtil.formatObject(((List)type).get(value-1));
			else
				actType = DBUtil.formatObject(type);
		}
		else if("0/0".equals(gtValue) || "./.".equals(gtValue)){
			if(type instanceof List)
				actType = DBUtil.formatObject(((List)type).get(0));
			else
				actType = DBUtil.formatObject(type);
		}
		if(actType.equalsIgnoreCase("snp") || actType.equalsIgnoreCase("mnp") )
			actType = "snv/mnv";
		
		return actType;
	}
	
	/**
	 * Same allele choice as getActualTypeValue applied to AF, then rounded to three decimals; a
	 * value that does not parse as a number comes back as NA.
	 */
	private String getVariantFrequencyValue(Object type, String gtValue) throws Exception{
		String varFreq = "NA";
		if(gtValue.matches("0/([1-9])")){
			int value = Integer.parseInt(gtValue.split("/")[1]);
			if(type instanceof List)
				varFreq = DBUtil.formatObject(((List)type).get(value-1));
			else
				varFreq = DBUtil.formatObject(type);
		}
		else if(gtValue.matches("([1-9])/([1-9])")){
			int value = Integer.parseInt(gtValue.split("/")[0]);
			if(type instanceof List)
				varFreq = DBUtil.formatObject(((List)type).get(value-1));
			else
				varFreq = DBUtil.formatObject(type);
		}
		else if("0/0".equals(gtValue) || "./.".equals(gtValue)){
			if(type instanceof List){
				// Sorts a copy, so the variant's own AF list keeps its order for reads by index.
				List sorted = new ArrayList((List) type);
				// For 0/0 or ./. the largest AF is shown, e.g. [0.02, 0.4, 0.1] gives the 0.4
				// entry; the list values must be mutually comparable for the sort.
				Collections.sort(sorted);
				int size = sorted.size();
				varFreq = DBUtil.formatObject(sorted.get(size-1));
			}
			else
				varFreq = DBUtil.formatObject(type);
		}
		
		varFreq = truncateToThreeDecimal(varFreq);
		return varFreq;
	}
	
	/**
	 * Shows the genotype as alleles: with ref A and o ["G","T"], "0/2" gives "A/T" and "1/2" gives
	 * "G/T"; 0/0 gives "A/A", ./. gives "No Call", and any other genotype an empty string.
	 */
	private String getSnpAndChotSpotGenoType(Variant variant){
		try{
			String gtValue = getGenoType(variant);
			String ref = getRef(variant);
			StringBuilder gType = new StringBuilder();
			Object objAllele = variant.get("o");
			if(gtValue.matches("0/([1-9])")){
				int value = Integer.parseInt(gtValue.split("/")[1]);
				gType.append(ref);
				gType.append("/");
				if(objAllele instanceof List)
					gType.append(DBUtil.formatObject(((List)objAllele).get(value-1)));
				else
					gType.append(DBUtil.formatObject(objAllele));
			}
			else if(gtValue.matches("([1-9])/([1-9])")){
				int numValue = Integer.parseInt(gtValue.split("/")[0]);
				int denoValue = Integer.parseInt(gtValue.split("/")[1]);
				
				if(objAllele instanceof List)
					gType.append(DBUtil.formatObject(((List)objAllele).get(numValue-1)));
				else
					gType.append(DBUtil.formatObject(objAllele));
				gType.append("/");
				
				if(objAllele instanceof List)
					gType.append(DBUtil.formatObject(((List)objAllele).get(denoValue-1)));
				else
					gType.append(DBUtil.formatObject(objAllele));
			}
			
			else if("0/0".equals(gtValue)){
				gType.append(ref);
				gType.append("/");
				gType.append(ref);
			}else if("./.".equals(gtValue)){
				gType.append("No Call");
			}
			
			return gType.toString();
		}catch (Exception e) {
			LOGGER.error("Error getting SnpAndChotSpotGenoType", e);
			return "NA";
		}
	}
	
	/**
	 * Last display name found in the annotation entries, or NA.
	 */
	private String getOncomineMarkerDisplayName(Variant variant) {
		List<DBObject> onc = (List<DBObject>) variant.getAnnotation("Oncomine");
		String markerDisplayName = "NA";
		try {
			if (onc != null) {
				for (DBObject dbo : onc) {
					if (dbo.containsField("oncomineMarkerDisplayName"))
						markerDisplayName = DBUtil.formatObject(dbo.get("oncomineMarkerDisplayName"));
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error getting OncomineMarkerDisplayName", e);
			return "NA";
		}

		return markerDisplayName;

	}


	/**
	 * Wraps getVariants for FUSION_TABLE, adding a message to any failure while keeping it as the
	 * cause.
	 */
	public Iterator<Variant> getFusionVariants(Filter appliedFilter) throws Exception {
		LOGGER.info("Retriving Fusion variants from mongodb ");
		Iterator<Variant> result = null;
		try{
		    Iterator<Variant> filteredVariants = getVariants(appliedFilter,"FUSION_TABLE");
			result = filteredVariants;
		} 
		catch (Exception e) {
			
        throw new Exception("Exception occured while retrving Fusion variants from mongodb", e);	
		}
		return result;
		
	}
	
	/**
	 * Wraps getVariants for SNIP_INDEL_TABLE in the same way.
	 */
	public Iterator<Variant> getSNPVariants(Filter appliedFilter) throws Exception {
		LOGGER.info("Retriving SNP Indel variants from mongodb ");
		Iterator<Variant> result = null;
		try{
		    Iterator<Variant> filteredVariants = getVariants(appliedFilter,"SNIP_INDEL_TABLE");
			result = filteredVariants;
		} 
		catch (Exception e) {
			
        throw new Exception("Exception occured while retrving SNP Indel variants from mongodb", e);	
		}
		return result;
		
	}
	
	/**
	 * Wraps getVariants for CNV_TABLE in the same way.
	 */
	public Iterator<Variant> getCnvVariants(Filter appliedFilter) throws Exception {
		LOGGER.info("Retriving cnv  variants from mongodb ");
		Iterator<Variant> result = null;
		try{
		    Iterator<Variant> filteredVariants = getVariants(appliedFilter,"CNV_TABLE");
			result = filteredVariants;
		} 
		catch (Exception e) {
			
        throw new Exception("Exception occured while retrving cnv variants from mongodb", e);	
		}
		return result;
		
	}
	
	
	/**
	 * Rows of CNV_TABLE, the CNVs whose marker type is not Target, converted per variant.
	 */
	public List<RdxVariant> getRdxCNVVariants(List<Filter> appliedFilters, Map<String, Object> params) throws Exception {
		LOGGER.info("Retriving CNV variants of Type RdxVariant ");
		List<RdxVariant> result = null;
		try{
		    List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"CNV_TABLE", params);
			result = filteredVariants;
		} 
		catch (Exception e) {
        throw new Exception("Exception occured while retrving CNV variants of type RdxVariant", e);	
		}
		return result;
		
	}
	
	/**
	 * Rows of FUSION_TABLE, the fusion-like variants whose marker type is not Target.
	 */
	public List<RdxVariant> getRdxFusionVariants(List<Filter> appliedFilters, Map<String, Object> params) throws Exception {
		LOGGER.info("Retriving Fusion variants of Type RdxVariant ");
		List<RdxVariant> result = null;
		try{
		    List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"FUSION_TABLE", params);
			result = filteredVariants;
		} 
		catch (Exception e) {
        throw new Exception("Exception occured while retrving Fusion variants of type RdxVariant", e);	
		}
		return result;
		
	}
	
	/**
	 * Rows of SNIP_INDEL_TABLE, one per hotspot ID that survives the skip rules.
	 */
	public List<RdxVariant> getRdxSNPVariants(List<Filter> appliedFilters, Map<String, Object> params) throws Exception {
		LOGGER.info("Retriving SNP variants of Type RdxVariant ");
		List<RdxVariant> result = null;
		try{
		    List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"SNIP_INDEL_TABLE", params);
			result = filteredVariants;
		} 
		catch (Exception e) {
        throw new Exception("Exception occured while retrving SNP variants of type RdxVariant", e);	
		}
		return result;
		
	}
	
	/**
	 * Returns the first DTO whose tab name equals tabName, or null; tabName must be non-null.
	 */
	private TabMessageDto getTabMessageDto(String tabName, List<TabMessageDto> tabDataDtos) {

		if (tabDataDtos != null) {
			for (TabMessageDto tabMessageDto : tabDataDtos) {
				if (tabName.equals(tabMessageDto.getTabName())) {
					return tabMessageDto;
				}
			}
		}
		return null;
	}
	
	/**
	 * Builds three found-lists from the plain tables: driver genes of Present fusions other than
	 * Expression Control, IDs of Pos SNP rows, and genes of Present CNVs. Sets remove duplicates,
	 * so order within each list is unspecified, while the key order is fixed by the LinkedHashMap.
	 */
	public Map<String, List<String>> getAdditionalTestResultSummary(List<Filter> appliedFilters, Map<String, Object> params, List<TabMessageDto> tabDataDtos) throws Exception{
		LOGGER.info("Retriving Additional test result summary data ");
		
		Map<String, List<String>> summary = new LinkedHashMap<String, List<String>>();
		Set<String> variantsFound = new HashSet<String>();
		Set<String> cnvsFound = new HashSet<String>();
		Set<String> geneFusionFound = new HashSet<String>();
		Boolean hsFlag = Boolean.FALSE;
		try{
			List<RdxVariant> fusions = getDataTabVariants(appliedFilters,"FUSION_TABLE", params);
			if(fusions !=null){
				for(RdxVariant va : fusions){
					if(va.getFusionTestResult().startsWith("Present") && !va.getType().equalsIgnoreCase("Expression Control"))
					{
						geneFusionFound.add(va.getFusionDriverGene());
					}
				}
			}
		if (params.get("hsFlag") != null)
			hsFlag = Boolean.valueOf(params.get("hsFlag").toString());
		// Adds the hotspot filter to the caller's list, so the list must be non-null and writable;
		// the change stays after return and applies to the SNP and CNV queries below but not to
		// the fusion query above.
		if(hsFlag){
			Filter hsFilter = getSNPHotSpotFilter();
			if(hsFilter !=null)
				appliedFilters.add(hsFilter);
		}
			
		// Goes through the per-ID SNP conversion, so variantsFound holds hotspot IDs, including NA
		// for rows with no OID or an OID of ".".
		List<RdxVariant> snps = getDataTabVariants(appliedFilters,"SNIP_INDEL_TABLE", params);
		if(snps !=null){
			for(RdxVariant va : snps){
				if(va.getSnpAndChotSpotTestResult().equalsIgnoreCase("Pos"))
				{
					variantsFound.add(va.getSnpAndChotSpotID());
				}
			}
		}
			
		List<RdxVariant> cnvs = getDataTabVariants(appliedFilters,"CNV_TABLE", params);
		if(cnvs !=null){
			for(RdxVariant va : cnvs){
				if(va.getCnvTestResult().equalsIgnoreCase("Present"))
				{
					cnvsFound.add(va.getCnvGene());
				}
			}
		}
		summary.put("Variants Present", new ArrayList<String>(variantsFound));
		summary.put("Gene Fusion Present", new ArrayList<String>(geneFusionFound));
		summary.put("CNV Present", new ArrayList<String>(cnvsFound));
		
		} 
		catch (Exception e) {
        throw new Exception("Exception occured while retrving Additional test result summary", e);	
		}
		return summary;
		
	}

	

	/**
	 * With isSummary the rows are rolled up to one per clinical fusion gene symbol.
	 */
	public List<RdxVariant> getRdxClinicalFusionVariants(List<Filter> appliedFilters, boolean isSummary, Map<String, Object> params) throws Exception {
		LOGGER.info("Retriving Clinical Fusion variants of Type RdxVariant ");
		List<RdxVariant> result = null;
		try{
		  List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"CLINICAL_FUSION_TABLE", params);
		  
		  if(isSummary)
			  result = rollUpClinicalFusionVariants(filteredVariants);
		  else
			  result = filteredVariants;
		} 
		catch (Exception e) {
	        throw new Exception("Exception occured while retrving Clinical Fusion variants of type RdxVariant", e);	
			}
		return result;
	}
	
	/**
	 * Rows of TARGET_CNV_TABLE, the CNVs whose marker type is Target.
	 */
	public List<RdxVariant> getRdxTargetCnvVariants(List<Filter> appliedFilters, boolean isSummary, Map<String, Object> params) throws Exception {
		LOGGER.info("Retriving Targeted Cnv variants of Type RdxVariant ");
		List<RdxVariant> result = new ArrayList<RdxVariant>();
		try{
			List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"TARGET_CNV_TABLE", params);
			result = filteredVariants;
		} 
		catch (Exception e) {
	        throw new Exception("Exception occured while retrving Target Snv variants of type RdxVariant", e);	
			}
		return result;
	}
	
	/**
	 * The summary form converts per variant and then rolls EGFR rows up; the detail form gives one
	 * row per hotspot ID listed in geneListMutationIdsMap.
	 */
	public List<RdxVariant> getRdxClinicalHotSpotVariants(List<Filter> appliedFilters, boolean isSummary, Map<String, Object> params) throws Exception {
		LOGGER.info("Retriving Clinical HotSpot variants of Type RdxVariant ");
		List<RdxVariant> result = null;
		try{
			if(isSummary){
				List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"TARGET_HOTSPOT_SUMMARY_TABLE", params);
				result = rollUpClinicalHotSpotVariants(filteredVariants);
			}else{
				List<RdxVariant> filteredVariants = getDataTabVariants(appliedFilters,"TARGET_HOTSPOT_DETAIL_TABLE", params);
				result = filteredVariants;
			}
		} 
		catch (Exception e) {
	        throw new Exception("Exception occured while retrving Clinical HotSpot variants of type RdxVariant", e);	
			}
		return result;
		
	}
	
	
	/**
	 * Maps each positive target result's display name to its custom marker fields, for hotspots,
	 * rolled-up fusions and CNVs in that key order; rows sharing a display name keep the last
	 * row's fields.
	 */
	public Map<String, Map<String,Map<String, String>>> getTargetTestResultSummary(List<Filter> appliedFilters, Map<String, Object> params) throws Exception{
		LOGGER.info("Retriving Target test result summary data ");
		Map<String, Map<String,Map<String, String>>> summary = new LinkedHashMap<String, Map<String,Map<String, String>>>();
		Map<String, Map<String, String>> variantsFound = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> cnvsFound = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> geneFusionFound = new HashMap<String, Map<String, String>>();
		try{
			List<RdxVariant> snps = getDataTabVariants(appliedFilters,"TARGET_HOTSPOT_SUMMARY_TABLE", params);
			if(snps !=null){
				for(RdxVariant va : snps){
					if(va.getSnpAndChotSpotTestResult().equalsIgnoreCase("Pos"))
					{
						variantsFound.put(va.getClinicalHotSpotDisplayName(),va.getTargetCustomFields());
					}
				}
			}
			summary.put("Variants Present", variantsFound);
			
			List<RdxVariant> fusions = getRdxClinicalFusionVariants(appliedFilters,true, params);
			if(fusions !=null){
				for(RdxVariant va : fusions){
					if(va.getFusionTestResult().startsWith("Present"))
					{
						geneFusionFound.put(va.getClinicalFusDisplayName(),va.getTargetCustomFields());
					}
				}
			}
			summary.put("Gene Fusion Present", geneFusionFound);
			
			List<RdxVariant> cnvs = getDataTabVariants(appliedFilters,"TARGET_CNV_TABLE", params);
			if(cnvs !=null){
				for(RdxVariant va : cnvs){
					if(va.getCnvTestResult().equalsIgnoreCase("Present"))
					{
						cnvsFound.put(va.getTargetCnvDisplayName(),va.getTargetCustomFields());
					}
				}
			}
			summary.put("CNV Present", cnvsFound);
			
			
			} 
			catch (Exception e) {
	        throw new Exception("Exception occured while retrving Target test result summary", e);	
			}
			return summary;
	}
	
	
		
	/**
	 * Writes the classification into clsf and saves the whole variant through the parent.
	 */
	public void saveClassification(Variant variant, String val) {
		variant.put("clsf", val);
		super.save(variant);
	}
	
	/**
	 * Groups rows by clinical fusion gene symbol and merges each group into one row; an empty
	 * input or a grouping failure gives an empty list, and group order follows the HashMap.
	 */
	public List<RdxVariant> rollUpClinicalFusionVariants(List<RdxVariant> variants){
		List<RdxVariant> finalList = new ArrayList<RdxVariant>();
		
		Map<String, List<RdxVariant>> groupedData = null;
		if(!variants.isEmpty()){
			groupedData = groupListObjects(variants, "clinicalFusGeneSymbol");
		}
		if(groupedData !=null){
			for (Map.Entry<String, List<RdxVariant>> data : groupedData.entrySet() )
		        {
				List<RdxVariant> list = data.getValue();
				RdxVariant va = processMergedVariantslist(list);
				finalList.add(va);
		        }
		}
		
	
		return finalList;
	}
	
	/**
	 * Keeps the row Collections.max picks with FusionReadCountComparator and overwrites its result
	 * and imbalance score, so that row object in the input list is changed.
	 */
	private RdxVariant processMergedVariantslist(List<RdxVariant> list){
		String result = "Absent";
		String imbalanceScore = "NA";
		Set<String> resultSet = new HashSet<String>();
		RdxVariant variant = Collections.max(list, new FusionReadCountComparator());
		for(RdxVariant va: list){
			// The last non-NA imbalance score in list order wins.
			resultSet.add(va.getFusionTestResult());	
			if(!va.getFusionImbalanceScore().equalsIgnoreCase("NA"))
			imbalanceScore = va.getFusionImbalanceScore();
		}
		
		// Priority is Present, then NOCALL, then Present-Non-Targeted, else Absent: results
		// {Absent, NOCALL, Present-Non-Targeted} give NOCALL.
		if(resultSet.contains("Present"))
			result = "Present";
		else if(resultSet.contains("NOCALL"))
			result = "NOCALL";
		else if(resultSet.contains("Present-Non-Targeted"))
			result = "Present-Non-Targeted";
		
		variant.setFusionTestResult(result);
		variant.setFusionImbalanceScore(imbalanceScore);
		if(result.equalsIgnoreCase("Absent")){
			variant.getTargetCustomFields().put("Therapy","NA");
		}
		return variant;
	}
	
	/**
	 * Groups by gene symbol, merges only the EGFR group through rollUpEGFRVariants and passes
	 * other groups through unchanged.
	 */
	public List<RdxVariant> rollUpClinicalHotSpotVariants(List<RdxVariant> variants){
		List<RdxVariant> finalList = new ArrayList<RdxVariant>();
		
		Map<String, List<RdxVariant>> groupedData = null;
		if(!variants.isEmpty()){
			groupedData = groupListObjects(variants, "snpAndChotSpotGeneSymbol");
		}
		if(groupedData !=null){
			for (Map.Entry<String, List<RdxVariant>> data : groupedData.entrySet() )
		        {
				if("EGFR".equalsIgnoreCase(data.getKey())){
					List<RdxVariant> va = rollUpEGFRVariants(data.getValue());
					finalList.addAll(va);
				}else {
					finalList.addAll(data.getValue());
				}
				
		        }
		}
		
	
		return finalList;
	}
	
	/**
	 * Collapses the "EGFR Exon 19 deletion" rows into one and keeps other EGFR display names as
	 * they are.
	 */
	public List<RdxVariant> rollUpEGFRVariants(List<RdxVariant> variants){
		List<RdxVariant> finalList = new ArrayList<RdxVariant>();
		
		Map<String, List<RdxVariant>> groupedData = null;
		if(!variants.isEmpty()){
			groupedData = groupListObjects(variants, "clinicalHotSpotDisplayName");
		}
		if(groupedData !=null){
			for (Map.Entry<String, List<RdxVariant>> data : groupedData.entrySet() )
		        {
				
				if("EGFR Exon 19 deletion".equalsIgnoreCase(data.getKey())){
					List<RdxVariant> list = data.getValue();
					RdxVariant va = processEGFRExonVariantslist(list);
					finalList.add(va);
				} else {
					finalList.addAll(data.getValue());
				}
		        }
		}
		return finalList;
	}
	
	/**
	 * Keeps the first row and sets its fusion test result to Present when any row in the group is
	 * Pos, otherwise Absent; for Absent it blanks the fusion drug and the shared Therapy entry.
	 * The row's SNP test result is left as read.
	 */
	private RdxVariant processEGFRExonVariantslist(List<RdxVariant> list){
		String result = "Absent";
		RdxVariant variant = list.get(0);
		for(RdxVariant va: list){
			
			if(va.getSnpAndChotSpotTestResult().equalsIgnoreCase("Pos")){
				result = "Present";
			}
		}
		
		variant.setFusionTestResult(result);
		
		if(result.equalsIgnoreCase("Absent")){
			variant.setClinicalFusFdaAprDrug("NA");
			variant.getTargetCustomFields().put("Therapy","NA");
		}
		return variant;
	}
	
	/**
	 * Groups by the value of the getter named after field (e.g. "clinicalFusGeneSymbol" calls
	 * getClinicalFusGeneSymbol), found by reflection on the first element's class. Any failure,
	 * including a null value, returns null and drops the whole grouping.
	 */
	private <K, V> Map<K, java.util.List<V>> groupListObjects(List<V> list, String field) {
        Map<String, K> index = new HashMap<String, K>();
        Map<K, List<V>> groupedData = new HashMap<K, List<V>>();

        Method m = null;
        try {
             // An empty list makes get(0) throw and the method return null; the callers in this
             // class check isEmpty first.
             V obj = list.get(0);
             m = ClassUtils.getMethod(obj.getClass(), "get" + StringUtils.capitalize(field), null);

        } catch (Exception ex) {
            LOGGER.error("Group list objects:Method is not available", ex);
            return null;
        }
        for (V object : list) {
            K columnVal = null;
            try {
                columnVal = (K) m.invoke(object, null);
                // index maps a value's text to the first key object seen for it, so values with
                // equal toString share one group.
                List<V> group = groupedData.get(index.get(columnVal.toString()));
                if (group == null) {
                    group = new ArrayList<V>();
                    groupedData.put(columnVal, group);
                    index.put(columnVal.toString(), columnVal);
                }
                group.add(object);
            } catch (Exception ex) {
            	LOGGER.error("Unable to group list objects", ex);
                return null;
            }
        }
        return groupedData;
    }
	
	/**
	 * Matches rows with HS equal to 1 or SVTYPE LongDel, so LongDel rows pass whatever their HS
	 * value.
	 */
	public Filter getSNPHotSpotFilter(){
		Filter hsFilter = new Filter("HotSpotFilter");
		SimpleExpression fExp1 = new SimpleExpression();
		fExp1.key = "HS";
		fExp1.op = SimpleExpression.SimpleOperation.EQ;
		fExp1.value = 1;

		SimpleExpression fExp2 = new SimpleExpression();
		fExp2.key = "SVTYPE";
		fExp2.op = SimpleExpression.SimpleOperation.EQ;
		fExp2.value = "LongDel";

		LogicalExpression finalHSFilter = new LogicalExpression();
		finalHSFilter.left = fExp1;
		finalHSFilter.right = fExp2;
		finalHSFilter.op = LogicalExpression.LogicalOperation.OR;
		hsFilter.setExpression(finalHSFilter);
		return hsFilter;
	}
	
	
	/**
	 * Builds ((TYPE in SnpIndelTypes AND HS=1) OR SVTYPE LongDel) OR (CNV AND HS=1) OR SVTYPE in
	 * FUSION_TYPES, so LongDel and fusion rows need no HS value.
	 */
	public Filter getFinalVCFFilter() {
		Filter filter = new Filter("FinalVCFFilter");
		SimpleExpression snpExp1 = new SimpleExpression();
		snpExp1.key = "TYPE";
		snpExp1.op = SimpleExpression.SimpleOperation.IN;
		snpExp1.value = SnpIndelTypes;

		SimpleExpression hsExp1 = new SimpleExpression();
		hsExp1.key = "HS";
		hsExp1.op = SimpleExpression.SimpleOperation.EQ;
		hsExp1.value = 1;

		LogicalExpression snpLogicalEx1 = new LogicalExpression();
		snpLogicalEx1.left = snpExp1;
		snpLogicalEx1.right = hsExp1;
		snpLogicalEx1.op = LogicalExpression.LogicalOperation.AND;

		SimpleExpression longExp2 = new SimpleExpression();
		longExp2.key = "SVTYPE";
		longExp2.op = SimpleExpression.SimpleOperation.EQ;
		longExp2.value = "LongDel";

		SimpleExpression cnvExp = new SimpleExpression();
		cnvExp.key = "SVTYPE";
		cnvExp.op = SimpleExpression.SimpleOperation.EQ;
		cnvExp.value = VariantType.CNV.toString();

		SimpleExpression hsExp3 = new SimpleExpression();
		hsExp3.key = "HS";
		hsExp3.op = SimpleExpression.SimpleOperation.EQ;
		hsExp3.value = 1;

		LogicalExpression cnvLogicalEx3 = new LogicalExpression();
		cnvLogicalEx3.left = cnvExp;
		cnvLogicalEx3.right = hsExp3;
		cnvLogicalEx3.op = LogicalExpression.LogicalOperation.AND;

		LogicalExpression snpLongdelLogicalEx4 = new LogicalExpression();
		snpLongdelLogicalEx4.left = snpLogicalEx1;
		snpLongdelLogicalEx4.right = longExp2;
		snpLongdelLogicalEx4.op = LogicalExpression.LogicalOperation.OR;

		LogicalExpression snpcnvLogicalEx5 = new LogicalExpression();
		snpcnvLogicalEx5.left = snpLongdelLogicalEx4;
		snpcnvLogicalEx5.right = cnvLogicalEx3;
		snpcnvLogicalEx5.op = LogicalExpression.LogicalOperation.OR;
		
		SimpleExpression fusExp1 = new SimpleExpression();
		fusExp1.key = "SVTYPE";
		fusExp1.op = SimpleExpression.SimpleOperation.IN;
		fusExp1.value = FUSION_TYPES;
		
		LogicalExpression finalLogicalEx6 = new LogicalExpression();
		finalLogicalEx6.left = snpcnvLogicalEx5;
		finalLogicalEx6.right = fusExp1;
		finalLogicalEx6.op = LogicalExpression.LogicalOperation.OR;

		// Dx mode
		if (DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(APP_MODE)) {
			// filter novel variants
			SimpleExpression novelexp = new SimpleExpression();
			novelexp.key = "fl";
			novelexp.op = SimpleExpression.SimpleOperation.NEQ;
			novelexp.value = "NOVEL";

			LogicalExpression finalLogicalEx7 = new LogicalExpression();
			finalLogicalEx7.left = finalLogicalEx6;
			finalLogicalEx7.right = novelexp;
			finalLogicalEx7.op = LogicalExpression.LogicalOperation.AND;
			filter.setExpression(finalLogicalEx7);
		} else {
			filter.setExpression(finalLogicalEx6);
		}

		return filter;
	}
	
	/**
	 * Builds the ordered display-name to field-path map for a table's annotation columns; tables
	 * other than the five named, and an empty result, give null, which getannotationSourceColumns
	 * turns into no columns.
	 */
	public Map<String, String> getAnnotationsSourceFieldsMap(Map<String, Object> params, String tableName) {
		if (tableName == null) return null;
		List<String> filter = null;
		if (tableName.equals("SNIP_INDEL_TABLE") || tableName.equals("TARGET_HOTSPOT_DETAIL_TABLE")) {
			// all fields of the selected sources
			filter = null;
		} else if (tableName.equals("CNV_TABLE") || tableName.equals("TARGET_CNV_TABLE")) {
			filter = AnnotationSourcesFieldsCNV;
		} else if (tableName.equals("FUSION_TABLE")){
			filter = AnnotationSourcesFieldsFUSION;
		} else {
			return null;
		}

		Map<String, String> fieldsMap = new LinkedHashMap<String, String>();
		List<String> anntsorcs = new ArrayList<String>();
		Map<String, String> customeFieldsMap = null;
		if (params != null && !params.isEmpty()) {
			List<String> asrc = (List<String>) params.get("anntsrc");
			if (asrc != null)
				anntsorcs.addAll(asrc);
			customeFieldsMap = (Map<String, String>) params.get("customeFieldsMap");
		}
		// additionalColumns is added on every call; with a field filter none of its names match,
		// so it adds columns only for SNIP_INDEL_TABLE and TARGET_HOTSPOT_DETAIL_TABLE.
		anntsorcs.add("additionalColumns");
		// Unknown or null source names are skipped. Example: anntsrc
		// ["hg19_cosmic_67","omim_03022014"] on CNV_TABLE gives {COSMIC -> a.cosmic.dis, OMIM ->
		// a.omim.title}.
		for (String ant : anntsorcs) {
			if (ant == null) continue;
			Map<String, String> src = AnnotationsSourceFieldsMap.get(ant);
			if (src == null) continue;
			if (filter == null) {
				fieldsMap.putAll(src);
			} else {
				for (String key: filter) {
					String value = src.get(key);
					if (value != null) {
						fieldsMap.put(key, src.get(key));						
					}
				}
			}
		}
		// Later puts win on a clashing display name, so custom fields override built-in ones and
		// custom annotation sources override both.
		if (customeFieldsMap != null && !customeFieldsMap.isEmpty())
			fieldsMap.putAll(customeFieldsMap);

		// A failure reading custom sources is logged and keeps the columns built so far.
		try {
			List<AnnotationSource> customAnnotationSources = getCustomAnnotationSources();
			Map<String, String> customAnnotationSourcesMap = new HashMap<String, String>();
			if (null != customAnnotationSources && !customAnnotationSources.isEmpty()) {
				for (AnnotationSource annotationSource : customAnnotationSources)
					consturctCustomAntSrcMap(annotationSource, customAnnotationSourcesMap);
			}
			if (customAnnotationSourcesMap != null && !customAnnotationSourcesMap.isEmpty())
				fieldsMap.putAll(customAnnotationSourcesMap);
		} catch (Exception e) {
			LOGGER.error("Error getting anntionSourceFields", e);
		}
		if (fieldsMap.isEmpty()) return null;
		return fieldsMap;
	}
	
	/**
	 * Deprecated count of documents matching the raw query for the type, through
	 * getDBTable().count.
	 */
	@Deprecated
	public long getVariantsCountByType(VariantType type, boolean hsFlag) throws Exception {
		long count = 0;
		DBObject combinedQuery = getDBQueryByVariantTypeForCount(type.toString(), hsFlag);
		count = getDBTable().count(combinedQuery);
		return count;
	}
	
	/**
	 * Combines the inherited sample QC and overall call into one info object.
	 */
	public VariomeMetaInfo getVariomeMetaInfo() throws Exception {
		VariomeMetaInfo info = new VariomeMetaInfo();
		String qc = getSampleQC();
		String overallCall = getOverallCall();
		info.setSampleQc(qc);
		info.setOverallCall(overallCall);
		return info;
	}
	
	/**
	 * Formats a numeric string to at most three decimals with no trailing zeros, e.g. "12.34567"
	 * gives "12.346" and "1.500" gives "1.5"; null or unparsable input gives NA. DecimalFormat
	 * rounds half-even and uses the default locale's decimal separator.
	 */
	private String truncateToThreeDecimal(String value){
		String roundedValue  = "NA";
		try{
			if(value !=null){
				DecimalFormat df = new DecimalFormat("###.###");
				roundedValue = df.format(Double.parseDouble(value)).toString();
			}
		}catch (Exception e) {
			LOGGER.error("error in truncateTo3Decimal ", e);
		}
		return roundedValue;
	}
	
	/**
	 * Four-decimal form of truncateToThreeDecimal, e.g. "3.141592" gives "3.1416"; null or
	 * unparsable input gives NA.
	 */
	private String truncateToFourDecimal(String value){
		String roundedValue  = "NA";
		try{
			if(value !=null){
				DecimalFormat df = new DecimalFormat("###.####");
				roundedValue = df.format(Double.parseDouble(value)).toString();
			}
		}catch (Exception e) {
			LOGGER.error("error in truncateTo4Decimal ", e);
		}
		return roundedValue;
	}
}
