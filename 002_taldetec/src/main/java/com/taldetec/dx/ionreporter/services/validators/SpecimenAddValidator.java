/*
 * Registered as the specimenAddValidator bean, it supplies an add-specimen check that rejects
 * nothing.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AbstractSpecimenDto;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("specimenAddValidator")
public class SpecimenAddValidator extends AbstractSpecimenAddValidator {

  private static final Logger LOGGER = Logger.getLogger(SpecimenAddValidator.class);

  @Override
  public Errors validateAddSpecimen(AbstractSpecimenDto specimenDto, Errors error) {
    // No field is examined, so every DTO passes and the Errors object comes back untouched.
    return error;
  }
}
