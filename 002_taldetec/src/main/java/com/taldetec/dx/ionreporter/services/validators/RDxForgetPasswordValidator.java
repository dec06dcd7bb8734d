/*
 * Checks the email of a forgot-password request. A null or empty email is rejected with the
 * null-email code; any other value must match an address pattern or it gets the invalid-email
 * code. Each rejection on the email field carries a default message looked up through
 * Util.getMessage.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ionreporter.mgc.services.model.ForgotPasswordRequest;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component("rdxForgetPasswordValidator")
public class RDxForgetPasswordValidator implements Validator {
	 
    /**
     * Also accepts subclasses of ForgotPasswordRequest.
     */
    public boolean supports(Class<?> classObject) {
        return ForgotPasswordRequest.class.isAssignableFrom(classObject);
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public void validate(Object object, Errors errors) {
    	// The cast assumes supports was consulted first; any other type throws ClassCastException
    	// here.
    	ForgotPasswordRequest forgotPasswordRequest=(ForgotPasswordRequest) object;
		if(ValidationUtils.isNullOrEmpty(forgotPasswordRequest.getEmail())) {
            errors.rejectValue("email",
            		DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_NULL.getValue(),null,
            		Util.getMessage(DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_NULL.getValue(),null,null));
		} else if(!forgotPasswordRequest.getEmail().matches("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$")){   
			errors.rejectValue("email",
            		DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_INVALID.getValue(),null,
            		Util.getMessage(DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_INVALID.getValue(),null,null));
		}
	}
}
