/*
 * Spring validator run on a filter chain before saving. A blank name is rejected; a non-blank name
 * is looked up among stored filter chains through the DAO and rejected when a chain with another
 * id has it. The filters are then checked one by one, with at most one error reported for them.
 */
package com.taldetec.ionreporter.ir.services.validators;

import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Checks a filter chain before it is saved: it needs a name that no other filter chain that is not
 * deleted has, and each of its filters must name the filter of the engine it stands for.
 */
@Component("filterChainValidator")
public class FilterChainValidator implements Validator {

	@Autowired
	private FilterChainDAO filterChainDAO;

	@Override
	public boolean supports(Class<?> clazz) {
		return FilterChain.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		FilterChain filterChain = (FilterChain) target;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "required", "The name of the filter chain is required.");
		// Skipped once the name is blank, so the query never runs with an empty name.
		if (!errors.hasFieldErrors("name")) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("name", filterChain.getName());
			parameters.put("-status", Constants.GenericPublishStatus.DELETED.getValue());
			for (com.taldetec.ngs.ver.entities.FilterChain stored : filterChainDAO
					.getList(com.taldetec.ngs.ver.entities.FilterChain.class, parameters)) {
				// A chain being edited matches its own stored row and passes; with a null id every
				// stored match is rejected.
				if (!stored.getId().equals(filterChain.getId())) {
					errors.rejectValue("name", EConstant.GenericCodeExcpetion.GRUNIQUE_CONSTRAINT_VIOLATION_EXCEPTION.getValue(),
							"A filter chain named " + filterChain.getName() + " exists already.");
					break;
				}
			}
		}
		if (filterChain.getFilters() != null) {
			for (Filter filter : filterChain.getFilters()) {
				// A filter passes when its id or its name is non-blank, matching the id-then-name
				// key ServiceObjectToEntity uses to pick the engine filter. For example, id null
				// with name "  " is rejected, and id "x" with no name passes. A null filter list
				// adds no error.
				if (filter == null || (isBlank(filter.getId()) && isBlank(filter.getName()))) {
					errors.rejectValue("filters", EConstant.FilterChainException.FILTER_NOTFOUND.getValue(),
							"Each filter of a filter chain needs a name.");
					break;
				}
			}
		}
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
