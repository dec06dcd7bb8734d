/*
 * Spring validator run on an annotation set before saving. It rejects a blank name, then looks up
 * stored reference assemblies of that name through the DAO, because annotation sets are stored as
 * reference assemblies, and rejects the name when one of them belongs to another set. The sources
 * check runs apart from the name checks, so both errors can be reported together.
 */
package com.taldetec.ionreporter.ir.services.validators;

import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * Checks an annotation set before it is saved: it needs a name that no other annotation set that
 * is not deleted has, and at least one annotation source.
 */
@Component("annotationSetValidator")
public class AnnotationSetValidator implements Validator {

	@Autowired
	private ReferenceAssemblyDAO referenceAssemblyDAO;

	@Override
	public boolean supports(Class<?> clazz) {
		return AnnotationSet.class.isAssignableFrom(clazz);
	}

	@Override
	public void validate(Object target, Errors errors) {
		AnnotationSet annotationSet = (AnnotationSet) target;
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "required", "The name of the annotation set is required.");
		// The lookup runs only for a name that passed the blank check, so a missing name gives one
		// error and no query.
		if (!errors.hasFieldErrors("name")) {
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("name", annotationSet.getName());
			parameters.put("-status", Constants.GenericPublishStatus.DELETED.getValue());
			for (ReferenceAssembly referenceAssembly : referenceAssemblyDAO.getList(ReferenceAssembly.class, parameters)) {
				// Comparing ids lets an edit keep its own name. A set whose id is null equals no
				// stored id, so any stored set of that name rejects it.
				if (!referenceAssembly.getId().equals(annotationSet.getId())) {
					errors.rejectValue("name", EConstant.GenericCodeExcpetion.GRUNIQUE_CONSTRAINT_VIOLATION_EXCEPTION.getValue(),
							"An annotation set named " + annotationSet.getName() + " exists already.");
					break;
				}
			}
		}
		if (annotationSet.getSources() == null || annotationSet.getSources().isEmpty()) {
			errors.rejectValue("sources", EConstant.AnnotationSetExceptions.ANNOTATIONSOURCE_NOTFOUND.getValue(),
					"An annotation set needs at least one annotation source.");
		}
	}
}
