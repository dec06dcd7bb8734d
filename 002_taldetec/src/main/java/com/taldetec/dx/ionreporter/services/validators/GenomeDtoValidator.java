/*
 * Validates a genome upload before it is stored. The short name and the file name must not already
 * belong to a reference assembly, and a non-empty file name must end in ".fasta". All three checks
 * run in order and add to the same Errors, which is returned. A null short name or file name skips
 * its database lookup.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.GenomeUploadDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("genomeDtoValidator")
public class GenomeDtoValidator extends RDXValidator<GenomeUploadDto> {

    private static final Logger LOGGER = Logger.getLogger(GenomeDtoValidator.class.getName());

    @Autowired
    ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

    @Override
    public Errors validateIt(GenomeUploadDto genomeUploadDto, Errors error) {
        checkShortNameUnique(genomeUploadDto, error);
        checkFileNameUnique(genomeUploadDto, error);
        checkFileExtension(genomeUploadDto, error);
        return error;
    }

    private void checkFileExtension(GenomeUploadDto genomeUploadDto, Errors error) {
        // A null or empty file name passes this check. Any other name must end in exactly
        // ".fasta", case-sensitive.
        if (genomeUploadDto.getFileName() != null && !genomeUploadDto.getFileName().isEmpty() && !genomeUploadDto.getFileName().endsWith(".fasta")) {
            error.rejectValue("fileName", DxEConstant.GenomeUploadException.INVALID_FASTA_EXTENSION.getValue());
        }
    }

    private void checkFileNameUnique(GenomeUploadDto genomeUploadDto, Errors error) {
        // A null file name is never sent to the DAO, but an empty one is still looked up.
        if (genomeUploadDto.getFileName() != null) {
            RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByFileName(genomeUploadDto.getFileName());
            if (referenceFileReferenceAssembly != null) {
                error.rejectValue("fileName", DxEConstant.GenomeUploadException.FILE_NAME_UNIQUE.getValue());
            }
        }
    }

    private void checkShortNameUnique(GenomeUploadDto genomeUploadDto, Errors error) {
        if (genomeUploadDto.getShortName() != null) {
            RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByShortName(genomeUploadDto.getShortName());
            if (referenceFileReferenceAssembly != null) {
                // The short name is passed as a message argument so the duplicate message can name
                // the value that clashed.
                error.rejectValue("shortName", DxEConstant.GenomeUploadException.SHORT_NAME_UNIQUE.getValue(), new String[]{genomeUploadDto.getShortName()}, null);
            }
        }
    }

}
