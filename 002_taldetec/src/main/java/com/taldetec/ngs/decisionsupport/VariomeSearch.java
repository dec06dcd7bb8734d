package com.taldetec.ngs.decisionsupport;

/** Turns a search text of the variant views into a filter. */
public final class VariomeSearch {

	private static final String LOCUS = "locus:";

	private VariomeSearch() {
	}

	/**
	 * "locus:chr7:55242465" (or "locus:7:55242465") matches the variant at that chromosome and
	 * position; of a two-point locus such as "chr2:29446394 -chr2:42522656" the first point counts.
	 * Any other "locus:<id>" matches the variant whose _id is that text.
	 */
	public static Filter convertToFilter(String search) {
		if (search == null || !search.startsWith(LOCUS)) {
			throw new IllegalArgumentException("Unsupported variant search: " + search);
		}
		String locus = search.substring(LOCUS.length()).trim().split("[ ,]")[0];
		Filter filter = new Filter("VariomeSearch");
		int colon = locus.lastIndexOf(':');
		Long position = null;
		if (colon > 0) {
			try {
				position = Long.valueOf(locus.substring(colon + 1));
			} catch (NumberFormatException e) {
				position = null;
			}
		}
		if (position == null) {
			filter.setExpression(SimpleExpression.of(null, "_id", SimpleExpression.SimpleOperation.EQ, locus));
			return filter;
		}
		String chromosome = locus.substring(0, colon);
		if (chromosome.startsWith("chr")) {
			chromosome = chromosome.substring(3);
		}
		LogicalExpression both = new LogicalExpression();
		both.left = SimpleExpression.of(null, "_id.c", SimpleExpression.SimpleOperation.EQ, chromosome);
		both.right = SimpleExpression.of(null, "_id.p", SimpleExpression.SimpleOperation.EQ, position);
		both.op = LogicalExpression.LogicalOperation.AND;
		filter.setExpression(both);
		return filter;
	}
}
