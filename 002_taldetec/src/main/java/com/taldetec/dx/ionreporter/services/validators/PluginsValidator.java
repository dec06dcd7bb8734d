/*
 * Validator for PluginsDto. validateIt performs no checks and returns null rather than the Errors
 * object it was given.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("pluginsValidator")
public class PluginsValidator extends RDXValidator<PluginsDto> {

    @Override
    public Errors validateIt(PluginsDto obj, Errors error) {

        return null;
    }

}
