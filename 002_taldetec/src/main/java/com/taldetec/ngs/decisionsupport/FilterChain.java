package com.taldetec.ngs.decisionsupport;

import java.util.ArrayList;
import java.util.List;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.util.JSON;

/**
 * An ordered list of filters that all have to match. Its stored content (the column of the
 * filter chain entity) is JSON: {"filters":[{"id","name","expression":{...}}]}, where an
 * expression is {"name","enabled","group","key","op","value"} or {"name","enabled","group","op",
 * "left","right"}.
 */
public class FilterChain {

	private final List<Filter> filters = new ArrayList<Filter>();

	public void addFilter(Filter filter) {
		filters.add(filter);
	}

	public List<Filter> getFilters() {
		return filters;
	}

	/** One filter that ANDs the conditions of all filters, or null when none has a condition. */
	public Filter combineFilters() {
		Expression combined = null;
		for (Filter filter : filters) {
			if (filter == null || filter.getExpression() == null) {
				continue;
			}
			if (combined == null) {
				combined = filter.getExpression();
			} else {
				LogicalExpression and = new LogicalExpression();
				and.left = combined;
				and.right = filter.getExpression();
				and.op = LogicalExpression.LogicalOperation.AND;
				combined = and;
			}
		}
		if (combined == null) {
			return null;
		}
		Filter filter = new Filter("CombinedFilter");
		filter.setExpression(combined);
		return filter;
	}

	public String getContent() {
		BasicDBList list = new BasicDBList();
		for (Filter filter : filters) {
			BasicDBObject o = new BasicDBObject("id", filter.getId()).append("name", filter.getName());
			o.put("expression", filter.getExpression() == null ? null : filter.getExpression().toDBObject());
			list.add(o);
		}
		return JSON.serialize(new BasicDBObject("filters", list));
	}

	/** Replaces the filters of this chain by those of the stored content. */
	public void deserialize(String content) {
		DBObject parsed = (DBObject) JSON.parse(content);
		filters.clear();
		for (Object item : (List<?>) parsed.get("filters")) {
			DBObject o = (DBObject) item;
			Filter filter = new Filter((String) o.get("name"));
			filter.setId((String) o.get("id"));
			filter.setExpression(Expression.fromDBObject((DBObject) o.get("expression")));
			filters.add(filter);
		}
	}
}
