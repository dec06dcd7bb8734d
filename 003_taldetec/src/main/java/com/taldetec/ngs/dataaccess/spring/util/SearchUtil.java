/*
 * Both public methods first call narrow. It adds the FolderAccessMap restriction for BaseEntity
 * types. For a non-blank search text, it also adds a Criterion built by parsing the text with
 * Lucene's MultiFieldQueryParser and turning the parsed query tree into case-insensitive LIKE
 * restrictions. The count then sets a row-count projection, while the result list adds orders and
 * paging before listing. Each call adds to the Criteria it is given, so the count and the list
 * each need their own Criteria.
 */
package com.taldetec.ngs.dataaccess.spring.util;

import com.taldetec.ngs.entities.BaseEntity;

import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.util.Version;
import org.hibernate.Criteria;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Runs the searches of the list pages: a prepared Criteria, narrowed to the rows the user may
 * see and, when a search text is given, to the rows it matches. The search text is a query in the
 * Lucene syntax over the search fields: a word matches a field containing it (any search field
 * when none is named, as in "name:abc"), "abc*" matches a field starting with abc, and words
 * combine with AND, OR, NOT, + and -.
 */
public class SearchUtil {

	/**
	 * Supplies the per-user access restriction; it must be set before any search with a user id on
	 * a BaseEntity type.
	 */
	private FolderAccessMap folderAccessMap;

	public void setFolderAccessMap(FolderAccessMap folderAccessMap) {
		this.folderAccessMap = folderAccessMap;
	}

	public int getSearchResultCount(Class<?> entityClass, String searchText, Criteria criteria,
			String[] searchFields, String userId) throws ParseException {
		narrow(entityClass, searchText, criteria, searchFields, userId);
		criteria.setProjection(Projections.rowCount());
		Number count = (Number) criteria.uniqueResult();
		return count == null ? 0 : count.intValue();
	}

	/**
	 * One page (page numbers start at 0) of the results, sorted by the sort fields.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getSearchResults(Class<T> entityClass, String searchText, int pageNumber, int pageSize,
			Criteria criteria, String[] searchFields, String userId, IRSortField[] sortFields) throws ParseException {
		narrow(entityClass, searchText, criteria, searchFields, userId);
		if (sortFields != null) {
			for (IRSortField sortField : sortFields) {
				// Orders apply in array order, so the first sort field is the primary key; any
				// direction but DESC (any case), null included, sorts ascending.
				criteria.addOrder(sortField.isDescending() ? Order.desc(sortField.getProperty())
						: Order.asc(sortField.getProperty()));
			}
		}
		// Page 2 of size 25 starts at row 50; a page size of 0 or less returns all rows.
		if (pageSize > 0) {
			criteria.setFirstResult(pageNumber * pageSize);
			criteria.setMaxResults(pageSize);
		}
		return criteria.list();
	}

	private void narrow(Class<?> entityClass, String searchText, Criteria criteria, String[] searchFields,
			String userId) throws ParseException {
		// Only BaseEntity subclasses have the folderId and factoryProvided properties the access
		// criterion uses; a null user id skips the restriction.
		if (userId != null && BaseEntity.class.isAssignableFrom(entityClass)) {
			criteria.add(folderAccessMap.getAccessCriterion(userId));
		}
		if (searchText != null && !searchText.trim().isEmpty()) {
			if (searchFields == null || searchFields.length == 0) {
				throw new ParseException("No field to search in");
			}
			// Trimmed names are what the parser puts into terms, so they must also be what field()
			// checks against.
			String[] fields = new String[searchFields.length];
			for (int i = 0; i < fields.length; i++) {
				fields[i] = searchFields[i].trim();
			}
			Query query = new MultiFieldQueryParser(Version.LUCENE_36, fields, new WhitespaceAnalyzer(
					Version.LUCENE_36)).parse(searchText.trim());
			criteria.add(toCriterion(query, Arrays.asList(fields)));
		}
	}

	/**
	 * MUST clauses join an AND and MUST_NOT clauses are negated into it. SHOULD clauses form an OR
	 * that is added only when there are any, so at least one of them must match. For example,
	 * "+name:a b" needs name to contain a and some search field to contain b.
	 */
	private static Criterion toCriterion(Query query, List<String> fields) throws ParseException {
		if (query instanceof BooleanQuery) {
			Conjunction all = Restrictions.conjunction();
			Disjunction any = Restrictions.disjunction();
			boolean hasOptional = false;
			for (BooleanClause clause : ((BooleanQuery) query).getClauses()) {
				Criterion criterion = toCriterion(clause.getQuery(), fields);
				if (clause.getOccur() == BooleanClause.Occur.MUST) {
					all.add(criterion);
				} else if (clause.getOccur() == BooleanClause.Occur.MUST_NOT) {
					all.add(Restrictions.not(criterion));
				} else {
					any.add(criterion);
					hasOptional = true;
				}
			}
			if (hasOptional) {
				all.add(any);
			}
			return all;
		}
		if (query instanceof TermQuery) {
			Term term = ((TermQuery) query).getTerm();
			// A plain term matches anywhere in the field, ignoring case: name:abc becomes name
			// ilike '%abc%'.
			return Restrictions.ilike(field(term, fields), term.text(), MatchMode.ANYWHERE);
		}
		if (query instanceof PrefixQuery) {
			Term term = ((PrefixQuery) query).getPrefix();
			return Restrictions.ilike(field(term, fields), term.text(), MatchMode.START);
		}
		if (query instanceof WildcardQuery) {
			Term term = ((WildcardQuery) query).getTerm();
			// Lucene wildcards map to SQL ones, so a?c* becomes the pattern a_c%.
			return Restrictions.ilike(field(term, fields), term.text().replace('*', '%').replace('?', '_'));
		}
		// A phrase is searched as its words joined by single spaces, anywhere in the field of its
		// first term; an empty phrase falls through to the exception.
		if (query instanceof PhraseQuery && ((PhraseQuery) query).getTerms().length > 0) {
			Term[] terms = ((PhraseQuery) query).getTerms();
			StringBuilder phrase = new StringBuilder();
			for (Term term : terms) {
				phrase.append(phrase.length() == 0 ? "" : " ").append(term.text());
			}
			return Restrictions.ilike(field(terms[0], fields), phrase.toString(), MatchMode.ANYWHERE);
		}
		throw new ParseException("Unsupported search: " + query);
	}

	private static String field(Term term, List<String> fields) throws ParseException {
		// Rejects field names outside the search fields, so a query cannot restrict on other
		// properties.
		if (!fields.contains(term.field())) {
			throw new ParseException("Not a search field: " + term.field());
		}
		return term.field();
	}
}
