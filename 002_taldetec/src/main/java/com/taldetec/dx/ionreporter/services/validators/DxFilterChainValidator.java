package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * Validation used for filter chain.
 * 
 * 
 */
@Component("dxFilterChainValidator")
public class DxFilterChainValidator extends RDXValidator<FilterChain>
{

    @Autowired
    AssayDAO assayDAO;

    /**
     * Rejects a filter chain that is still used by a non-obsolete assay.
     * 
     * @param filterChain {@link FilterChain} <code>FilterChain</code> object
     * 
     * @param error {@link Errors} <code>Errors</code> object containing
     *        exceptional conditions
     * 
     * @return the error
     */
    public Errors validateIt(FilterChain filterChain, Errors error)
    {
        // Only non-obsolete assays block the filter chain; an empty list means it is free to
        // change or remove.
        List<RdxAssay> rdxAssays = assayDAO.getNonObsoleteAssayListByFilterChain(filterChain.getId());
        if (!rdxAssays.isEmpty())
        {
            String[] args =
            { filterChain.getName() };
            // The error is tied to the "id" field, and the chain name is the only message
            // argument.
            error.rejectValue("id", DxEConstant.FilterChainException.ASSOCIATED_WITH_ASSAY.getValue(), args, null);
        }
        return error;
    }

}
