package com.taldetec.ngs.decisionsupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.mongodb.DB;

/**
 * The filters a user can put in a filter chain, the values they can take, and their negation.
 */
public final class FilterBuilder {

	/** Filters on the variant itself: {name, document key}. */
	private static final String[][] VARIANT_FILTERS = { { "Chromosome", "_id.c" }, { "Variant Type", "TYPE" } };

	/** Filters each standard annotation source brings: source name to {name, document key} rows. */
	private static final Map<String, String[][]> SOURCE_FILTERS = new HashMap<String, String[][]>();

	static {
		SOURCE_FILTERS.put("hg19_refgene_63", new String[][] { { "Gene", "a.refgene.g" },
				{ "Location", "a.refgene.lc" }, { "Variant Effect", "a.refgene.pc.f" } });
		SOURCE_FILTERS.put("hg19_cosmic_67", new String[][] { { "COSMIC", "a.cosmic.dis" } });
		SOURCE_FILTERS.put("dbsnp_138", new String[][] { { "dbSNP", "a.dbsnp.i" } });
		SOURCE_FILTERS.put("clinvar_1", new String[][] { { "ClinVar", "a.clinvar.CLNSIG" } });
		SOURCE_FILTERS.put("dgv_20130723", new String[][] { { "DGV", "a.dgv.acc" } });
		SOURCE_FILTERS.put("drugbank_1", new String[][] { { "DrugBank", "a.drugbank.nm" } });
		SOURCE_FILTERS.put("hg19_go_1218", new String[][] { { "Gene Ontology", "a.go.name" } });
		SOURCE_FILTERS.put("omim_03022014", new String[][] { { "OMIM", "a.omim.title" } });
		SOURCE_FILTERS.put("hg19_pfam_26", new String[][] { { "PFAM", "a.pfam.name" } });
	}

	private FilterBuilder() {
	}

	/**
	 * One filter per condition a user can set: the variant filters, the filters of each standard
	 * source given, and for each custom source a filter on its "id" field. Each holds one IN
	 * condition named like the filter, disabled and without a value until the user chooses values.
	 * Every filter applies to every variome type.
	 */
	public static List<Filter> buildApplicableFilters(List<AnnotationSource> sources, VariomeType type) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] row : VARIANT_FILTERS) {
			rows.add(row);
		}
		if (sources != null) {
			for (AnnotationSource source : sources) {
				if (source.getType() == AnnotationSource.Type.VARIANTDB || source.getType() == AnnotationSource.Type.VARIANTKB) {
					String name = source.getDescriptiveName() != null ? source.getDescriptiveName() : source.getName();
					rows.add(new String[] { name, FilterKey.ANNOTATION_PREFIX + source.getName() + ".id" });
				} else if (SOURCE_FILTERS.containsKey(source.getName())) {
					for (String[] row : SOURCE_FILTERS.get(source.getName())) {
						rows.add(row);
					}
				}
			}
		}
		List<Filter> filters = new ArrayList<Filter>();
		for (String[] row : rows) {
			SimpleExpression condition = SimpleExpression.of(row[0], row[1], SimpleExpression.SimpleOperation.IN, null);
			condition.enabled = false;
			Filter filter = new Filter(row[0]);
			filter.setExpression(condition);
			filters.add(filter);
		}
		return filters;
	}

	/**
	 * The values the key of {@code expression} takes in the stored variomes, sorted, keeping those
	 * that contain {@code searchText} (case aside; all for an empty text). An annotation key of a
	 * source not among {@code sources} has no values.
	 */
	public static List<String> getCanonicalValueRange(List<AnnotationSource> sources, SimpleExpression expression,
			String searchText) {
		String src = FilterKey.getSrcName(expression.key);
		if (src != null && !isAvailable(src, expression.key, sources)) {
			return new ArrayList<String>();
		}
		String search = searchText == null ? "" : searchText.toLowerCase();
		TreeSet<String> values = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		DB db = DBUtil.getDB(Variome.DB_NAME);
		for (String table : db.getCollectionNames()) {
			if (table.startsWith("system.")) {
				continue;
			}
			for (Object value : db.getCollection(table).distinct(expression.key)) {
				String text = DBUtil.formatObject(value);
				if (text != null && text.toLowerCase().contains(search)) {
					values.add(text);
				}
			}
		}
		return new ArrayList<String>(values);
	}

	private static boolean isAvailable(String src, String key, List<AnnotationSource> sources) {
		if (sources == null) {
			return false;
		}
		for (AnnotationSource source : sources) {
			if (src.equals(source.getName())) {
				return true;
			}
			String[][] rows = SOURCE_FILTERS.get(source.getName());
			if (rows != null) {
				for (String[] row : rows) {
					if (row[1].equals(key)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** A filter of the same name that matches exactly the variants {@code filter} does not. */
	public static Filter negateFilter(Filter filter) {
		Filter negated = new Filter(filter.getName());
		negated.setId(filter.getId());
		negated.setExpression(filter.getExpression() == null ? null : filter.getExpression().negate());
		return negated;
	}
}
