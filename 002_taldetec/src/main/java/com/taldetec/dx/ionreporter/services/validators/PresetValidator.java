/*
 * Validator for PresetDto. validateIt performs no checks and returns the given Errors object
 * unchanged, so every preset passes.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("presetValidator")
public class PresetValidator extends RDXValidator<PresetDto> {

    @Override
    public Errors validateIt(PresetDto obj, Errors error) {
        return error;
    }

}
