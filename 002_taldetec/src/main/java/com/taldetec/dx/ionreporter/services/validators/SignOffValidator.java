/*
 * Checks a sign-off request for required values and records a field error on the Spring Errors
 * object it returns for each one that is missing, logging each failure as well. The five checks
 * are independent, so a request missing several values collects several rejections in one pass
 * rather than stopping at the first.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("signOffValidator")
public class SignOffValidator extends RDXValidator<SignOffDto> {

  private static final Logger LOGGER = Logger.getLogger(SignOffValidator.class);
  
  @Override
  public Errors validateIt(SignOffDto signoffDto, Errors error) {
    // The user name, password, comment and meaning are tested with isNullOrEmpty, so a null value
    // and an empty value are rejected alike.
    if (ValidationUtils.isNullOrEmpty(signoffDto.getUserName())) {
      LOGGER.error("Username cannot be empty.");
      error.rejectValue("userName",
          DxEConstant.SignOffParameterException.USER_NAME_EMPTY.getValue());
    }

    if (ValidationUtils.isNullOrEmpty(signoffDto.getPassword())) {
      LOGGER.error("Password cannot be empty.");
      error.rejectValue("password",
          DxEConstant.SignOffParameterException.PASSWORD_EMPTY.getValue());
    }
    
    if (ValidationUtils.isNullOrEmpty(signoffDto.getComment())) {
      LOGGER.error("Sign Off comments cannot be empty.");
      error.rejectValue("comment",
          DxEConstant.SignOffParameterException.COMMENT_EMPTY.getValue());
    }
    
    if (ValidationUtils.isNullOrEmpty(signoffDto.getMeaning())) {
      LOGGER.error("Meaning of signature cannot be empty.");
      error.rejectValue("meaning",
          DxEConstant.SignOffParameterException.MEANING_OFF_SIGNATURE_EMPTY.getValue());
    }
    
    // The result id is only tested for null, with no emptiness check; its error code is the one
    // for a null default parameter.
    if (signoffDto.getResultId() == null) {
      LOGGER
          .error("SignOff parameter default value is empty or null. Result Id can not be empty.");
      error.rejectValue("resultId",
          DxEConstant.SignOffParameterException.SIGN_OFF_PARAMETER_DEFAULT_VALUE_NULL.getValue());
    }
    return error;
  }
}
