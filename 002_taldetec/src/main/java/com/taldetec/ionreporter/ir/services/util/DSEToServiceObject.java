package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.ionreporter.common.services.model.ErrorCode;
import com.taldetec.ionreporter.mgc.services.exceptions.ErrorCodeException;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.decisionsupport.AnnotationSource;
import com.taldetec.ngs.decisionsupport.Expression;
import com.taldetec.ngs.decisionsupport.FilterBuilder;
import com.taldetec.ngs.decisionsupport.FilterKey;
import com.taldetec.ngs.decisionsupport.SimpleExpression;
import com.taldetec.ngs.decisionsupport.VariomeType;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.filter.DynamicMultipleSelectFilter;

import java.util.List;
import java.util.Map;

/**
 * Converts the filters of the decision support engine (com.taldetec.ngs.decisionsupport) into
 * service model filters.
 */
public final class DSEToServiceObject {

	private DSEToServiceObject() {
	}

	/**
	 * The model filter of one condition tree of the engine. Its id is the engine's name of the
	 * condition (getDSEFilterExpressionByName finds the condition again by it); its name is the
	 * same, or for an unnamed condition on an annotation key "a.&lt;source&gt;.&lt;field&gt;" the
	 * descriptive name of the source (annotationSrcNameMap, keyed by the upper-cased source name)
	 * followed by the field. A simple IN/NIN condition, whose values are picked from the values
	 * found in the variomes, gives a DynamicMultipleSelectFilter.
	 *
	 * @param enabledOnly when true, a disabled condition gives no filter (null)
	 * @throws ErrorCodeException FILTER_FATALERROR when there is no condition or it has no name
	 *         and no key
	 */
	public static Filter dseFilterToServiceObjectFilter(Expression expression, List<AnnotationSource> annotationSources,
			Map<String, String> annotationSrcNameMap, boolean enabledOnly) {
		if (expression == null) {
			throw new ErrorCodeException(new ErrorCode(EConstant.FilterException.FILTER_FATALERROR.getValue()));
		}
		if (enabledOnly && !expression.enabled) {
			return null;
		}
		String key = expression instanceof SimpleExpression ? ((SimpleExpression) expression).key : null;
		String id = expression.name != null ? expression.name : key;
		if (id == null) {
			throw new ErrorCodeException(new ErrorCode(EConstant.FilterException.FILTER_FATALERROR.getValue()));
		}
		String name = expression.name;
		if (name == null) {
			String source = FilterKey.getSrcName(key);
			String descriptiveName = source == null || annotationSrcNameMap == null ? null
					: annotationSrcNameMap.get(source.toUpperCase());
			name = descriptiveName == null ? key
					: (descriptiveName + " " + key.substring(FilterKey.ANNOTATION_PREFIX.length() + source.length())
							.replaceFirst("^\\.", "")).trim();
		}
		Filter filter;
		if (expression instanceof SimpleExpression
				&& (((SimpleExpression) expression).op == SimpleExpression.SimpleOperation.IN
						|| ((SimpleExpression) expression).op == SimpleExpression.SimpleOperation.NIN)) {
			filter = new DynamicMultipleSelectFilter();
		} else {
			filter = new Filter();
		}
		filter.setId(id);
		filter.setName(name);
		return filter;
	}

	/**
	 * The condition of the engine filter named filterName among the filters applicable with the
	 * given annotation sources, or null when there is none.
	 */
	public static Expression getDSEFilterExpressionByName(String filterName, List<AnnotationSource> annotationSources) {
		for (com.taldetec.ngs.decisionsupport.Filter filter : FilterBuilder.buildApplicableFilters(annotationSources,
				VariomeType.Unknown)) {
			if (filter.getName() != null && filter.getName().equals(filterName)) {
				return filter.getExpression();
			}
		}
		return null;
	}
}
