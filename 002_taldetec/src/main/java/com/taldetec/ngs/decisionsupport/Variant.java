package com.taldetec.ngs.decisionsupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.mongodb.DBObject;

/**
 * One variant document of a variome. Its _id is {c: chromosome without "chr", p: position};
 * "r" is the reference allele, "GT" the genotype, "DP" the coverage, "fl" the fusion flag, and
 * "a.<source>" the annotations (see Variome).
 */
public class Variant {

	private final DBObject record;

	public Variant(DBObject record) {
		this.record = record;
	}

	DBObject getRecord() {
		return record;
	}

	public Object get(String key) {
		return record.get(key);
	}

	public void put(String key, Object value) {
		record.put(key, value);
	}

	public String getValueOf(String key) {
		return DBUtil.formatObject(record.get(key));
	}

	/** The value stored under "a.<source>" (a sub-document, or a list of them), or null. */
	public Object getAnnotation(String source) {
		Object annotations = record.get("a");
		return annotations instanceof DBObject ? ((DBObject) annotations).get(source) : null;
	}

	public <T> T getTypedAnnotation(String source, Class<T> type) {
		Object annotation = getAnnotation(source);
		if (annotation == null) {
			return null;
		}
		return type.cast(type == Annotation.class ? new Annotation(annotation) : annotation);
	}

	/**
	 * The value at a dotted key such as "a.refgene.g". Lists on the way are walked element by
	 * element, so the values of several transcripts come back joined with ","; null when absent.
	 */
	public String getValueOfAnnotationKey(String key) {
		List<Object> values = new ArrayList<Object>();
		collect(record, key.split("\\."), 0, values);
		return values.isEmpty() ? null : DBUtil.formatObject(values);
	}

	private static void collect(Object node, String[] path, int i, List<Object> out) {
		if (node instanceof Collection) {
			for (Object o : (Collection<?>) node) {
				collect(o, path, i, out);
			}
		} else if (i == path.length) {
			if (node != null) {
				out.add(node);
			}
		} else if (node instanceof Map) {
			collect(((Map<?, ?>) node).get(path[i]), path, i + 1, out);
		}
	}

	public boolean isNovelFusion() {
		return "NOVEL".equals(record.get("fl"));
	}

	private Object getId(String part) {
		Object id = record.get("_id");
		return id instanceof DBObject ? ((DBObject) id).get(part) : null;
	}

	public String getChromosome() {
		return DBUtil.formatObject(getId("c"));
	}

	public Object getPos() {
		return getId("p");
	}

	public String getLocus() {
		return "chr" + getChromosome() + ":" + DBUtil.formatObject(getPos());
	}

	public String getRefAllele() {
		return DBUtil.formatObject(record.get("r"));
	}

	public Object getGenoType() {
		return record.get("GT");
	}

	public Object getCoverage() {
		return record.get("DP");
	}

	/** The genes of a fusion, 5' to 3', joined with "-" (for example "EML4-ALK"). */
	public String getFusionGene() {
		String genes = getValueOfAnnotationKey("a.refgene.g");
		return genes == null ? null : genes.replace(',', '-');
	}

	/** The 3' gene of a fusion: the last of its genes. */
	public String get3Gene() {
		String genes = getValueOfAnnotationKey("a.refgene.g");
		return genes == null ? null : genes.substring(genes.lastIndexOf(',') + 1);
	}

	@Override
	public String toString() {
		return String.valueOf(record);
	}
}
