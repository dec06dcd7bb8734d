package com.taldetec.ngs.decisionsupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;

/**
 * The variants of one sample analysis: collection "<sampleId>_<analysisId>" (an "s" goes before a
 * sample id that starts with a digit) of database "Variome", written by the analysis pipeline.
 * Besides the variant documents the collection holds one document with _id "meta":
 * {sampleqc, overallcall, annotsrc: [source names], customannotsrc: [{name, type, descriptiveName}]}.
 */
public class Variome {

	public static final String DB_NAME = "Variome";
	private static final String META_ID = "meta";
	private static final Logger LOGGER = Logger.getLogger(Variome.class);

	private final DBCollection table;

	public Variome(String sampleId, String analysisId) {
		this((Character.isDigit(sampleId.charAt(0)) ? "s" : "") + sampleId + "_" + analysisId);
	}

	public Variome(String tableName) {
		table = DBUtil.getDB(DB_NAME).getCollection(tableName);
	}

	public DBCollection getDBTable() {
		return table;
	}

	/**
	 * The variants the filter matches (all of them for a null filter), in stored order. next() gives
	 * null once the variants are used up.
	 */
	public Iterator<Variant> filter(Filter filter) {
		DBObject query = applyPersistentFilter(toQuery(filter));
		LOGGER.debug("Query on " + table.getName() + ": " + query);
		final DBCursor cursor = table.find(query);
		return new Iterator<Variant>() {
			public boolean hasNext() {
				return cursor.hasNext();
			}

			public Variant next() {
				return cursor.hasNext() ? new Variant(cursor.next()) : null;
			}
		};
	}

	public long getVariantCount(Filter filter) {
		return table.count(applyPersistentFilter(toQuery(filter)));
	}

	private static DBObject toQuery(Filter filter) {
		DBObject query = filter == null || filter.getExpression() == null ? null : filter.getExpression().toQuery();
		return query == null ? new BasicDBObject() : query;
	}

	/** The query restricted to variant documents: the meta document never matches. */
	public DBObject applyPersistentFilter(DBObject query) {
		DBObject notMeta = new BasicDBObject("_id", new BasicDBObject("$ne", META_ID));
		if (query == null || query.keySet().isEmpty()) {
			return notMeta;
		}
		BasicDBList both = new BasicDBList();
		both.add(query);
		both.add(notMeta);
		return new BasicDBObject("$and", both);
	}

	public void save(Variant variant) {
		table.save(variant.getRecord());
	}

	/** The meta document, or an empty one when the pipeline wrote none. */
	public DBObject getMetaRecord() {
		DBObject meta = table.findOne(new BasicDBObject("_id", META_ID));
		return meta == null ? new BasicDBObject() : meta;
	}

	public String getSampleQC() {
		return DBUtil.formatObject(getMetaRecord().get("sampleqc"));
	}

	public String getOverallCall() {
		return DBUtil.formatObject(getMetaRecord().get("overallcall"));
	}

	public List<AnnotationSource> getCustomAnnotationSources() {
		List<AnnotationSource> sources = new ArrayList<AnnotationSource>();
		Object custom = getMetaRecord().get("customannotsrc");
		if (custom instanceof List) {
			for (Object o : (List<?>) custom) {
				DBObject src = (DBObject) o;
				sources.add(new AnnotationSource((String) src.get("name"),
						AnnotationSource.Type.valueOf((String) src.get("type")), (String) src.get("descriptiveName")));
			}
		}
		return sources;
	}
}
