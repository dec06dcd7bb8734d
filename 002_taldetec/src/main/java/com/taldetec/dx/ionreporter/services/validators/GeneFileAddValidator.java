/*
 * Checks a gene import DTO for a mutation id, a gene name and a display name. Each check adds its
 * own rejection to the shared Errors, so all problems are reported together. Only the mutation id
 * has a format rule beyond being non-empty.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("geneFileAddValidator")
public class GeneFileAddValidator extends RDXValidator<GeneDto> {

    @Override
    public Errors validateIt(GeneDto geneDto, Errors errors) {

        valideMutationId(geneDto.getMutantId(), errors);
        validateGeneName(geneDto.getGeneName(), errors);
        validateDisplayName(geneDto.getDisplayName(), errors);
        return errors;
    }

    private void validateDisplayName(String displayName, Errors errors) {
        if (displayName == null || displayName.isEmpty()) {
            errors.rejectValue("displayName", DxEConstant.ImportGeneException.DISPLAY_NAME_EMPTY.getValue());
        }
    }

    private void validateGeneName(String geneName, Errors errors) {
        if ((geneName == null || geneName.isEmpty())) {
            errors.rejectValue("geneName", DxEConstant.ImportGeneException.GENE_NAME_EMPTY.getValue());
        }
    }

    private void valideMutationId(String mutationId, Errors errors) {

        if ((mutationId == null || mutationId.isEmpty())) {
            errors.rejectValue("geneName", DxEConstant.ImportGeneException.MUTANT_ID_EMPTY.getValue());
        } else {
            // The message argument is taken before lowercasing, so the error shows the id exactly
            // as entered.
            String[] options = {mutationId};
            mutationId = mutationId.toLowerCase();
            // The prefix test is case-insensitive because of the lowercasing above: "Fusion:X"
            // passes, while "X" or "gene:X" fails.
            if (!mutationId.startsWith("fusion:") && !mutationId.startsWith("snv_indel:") && !mutationId.startsWith("cnv:")) {
                errors.rejectValue("mutantId", DxEConstant.ImportGeneException.MUTANT_ID_FORMAT.getValue(), options, null);
            }
        }
    }
}
