/*
 * Validates primer reference uploads in two ways. validateIt checks the upload metadata: the file
 * name and the primer name must not match an existing reference assembly, the name must be
 * non-empty, and the file must end in .fasta. All of these errors go on the fileName field.
 * validateFile and the public validatePrimerSequence read the file itself. validateFile throws an
 * Exception carrying an error code at the first problem. validatePrimerSequence checks strict
 * defline/sequence line pairs and collects errors into a fresh Errors object. The two file checks
 * use different sequence patterns.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("primerValidator")
public class PrimerValidator extends RDXValidator<ReferenceFileDto> {

    /**
     * Used by validateFile. It accepts one or more ASCII letters of either case, so digits, spaces
     * and empty lines fail.
     */
    private static final String PRIMER_SEQUENCE_PATTERN = "^[A-Za-z]+$";
    /**
     * Used by the public validatePrimerSequence after upper-casing. It accepts only IUPAC
     * nucleotide codes, so "acgn" passes as "ACGN" while "ACGX" fails.
     */
    private static final String PRIMER_RUO_UI_SEQUENCE_PATTHER = "^[ACGTURYSWKMBDHVN]+$";
    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

    /**
     * Primer validator of {@link ReferenceFileDto}.
     */
    @Override
    public Errors validateIt(ReferenceFileDto referenceFileDto, Errors error) {

        // All three checks always run, so one upload can collect several fileName errors.
        validateFileName(referenceFileDto, error);
        validateName(referenceFileDto, error);
        validateType(referenceFileDto, error);

        return error;
    }

    /**
     * Validates that the primer fasta file exists, is readable and that each
     * line is a defline or matches {@link #PRIMER_SEQUENCE_PATTERN}.
     */

    public void validateFile(String filePath) throws Exception {

        // Each file problem throws the same IO_EXCEPTION code, so callers cannot tell a missing
        // path from an unreadable file.
        if (filePath == null || filePath.isEmpty()) {
            throw new Exception(DxEConstant.DataTabException.IO_EXCEPTION.getValue());
        }

        File primerFile = new File(filePath);

        if (!primerFile.exists()) {
            throw new Exception(DxEConstant.DataTabException.IO_EXCEPTION.getValue());
        }

        if (!primerFile.canRead()) {

            throw new Exception(DxEConstant.DataTabException.IO_EXCEPTION.getValue());

        }

        // Content is checked only after the path is known to exist and be readable.
        validatePrimerSequence(primerFile);

    }

    private void validateName(ReferenceFileDto referenceFileDto, Errors error) {
        // The empty-name error does not end the method, and the duplicate lookup still runs with
        // the same name.
        if (null == referenceFileDto.getName() || referenceFileDto.getName().equals("")) {
            error.rejectValue("fileName", DxEConstant.PrimerReferenceUploadException.PRIMER_NAME_EMPTY.getValue());
        }

        String name = referenceFileDto.getName();
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByShortName(name);
        // A name equal to an existing assembly's short name counts as a duplicate.
        if (referenceFileReferenceAssembly != null) {
            error.rejectValue("fileName", DxEConstant.PrimerReferenceUploadException.DUPLICATE_NAME.getValue());
        }

    }

    private void validateType(ReferenceFileDto referenceFileDto, Errors error) {
        // The suffix test is case-sensitive, so "primers.FASTA" is rejected.
        if (!referenceFileDto.getFileName().endsWith(".fasta")) {
            error.rejectValue("fileName", DxEConstant.GenomeUploadException.INVALID_FASTA_EXTENSION.getValue());
        }

    }

    private void validateFileName(ReferenceFileDto referenceFileDto, Errors error) {
        String fileName = referenceFileDto.getFileName();
        // The uploaded file name must not already belong to a stored reference assembly.
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByReferenceFileName(fileName);
        if (referenceFileReferenceAssembly != null) {
            error.rejectValue("fileName", DxEConstant.PrimerReferenceUploadException.DUPLICATE_FILE_NAME.getValue());
        }

    }

    private void validatePrimerSequence(File primerFile) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(primerFile));
        try {
            @SuppressWarnings("unchecked")
            List<String> lines = IOUtils.readLines(reader);

            for (String line : lines) {
                // Lines starting with ">" are treated as deflines and skipped. Every other line
                // must be letters only, and the first failure throws, so later lines are not
                // checked.
                if (!line.startsWith(">") && !line.matches(PRIMER_SEQUENCE_PATTERN)) {
                    throw new Exception(DxEConstant.PrimerSequenceException.ERROR_PRIMER_SEQ_NON_IUPAC_STANDARD.getValue());
                }
            }
        } finally {
            if (reader != null) {
                // Closing in finally releases the file handle even when a line fails the pattern.
                reader.close();
            }
        }
    }

    /**
     * validation for primer fasta sequence . {@link #PRIMER_RUO_UI_SEQUENCE_PATTHER}
     * 
     * @param primerFullFilePath
     * @return the errors found in the file
     */
    public Errors validatePrimerSequence(String primerFullFilePath) {
        ReferenceFileDto referenceFileDto = new ReferenceFileDto();
        // Errors are bound to a blank ReferenceFileDto, so the caller gets only the error codes.
        Errors errors = createErrors(referenceFileDto);

        File primerFile = new File(primerFullFilePath);
        if (!primerFile.exists()) {
            // A missing file is reported as an invalid format, not as a read failure.
            errors.rejectValue("referenceSequence", DxEConstant.PrimerSequenceException.ERROR_PRIMER_SEQ_INVALID_FORMAT.getValue());
            return errors;
        }

        List<String> sequenceLines = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(primerFile));
            sequenceLines = IOUtils.readLines(reader);
        } catch (IOException e) {
            // Read failures are thrown as RDXException instead of being recorded in errors.
            throw new RDXException(e.toString(), null);
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
            }
        }

        // An empty file stops here with its own code before the pairing rule is applied.
        if (sequenceLines.size() < 1) {
            errors.rejectValue("referenceSequence", DxEConstant.PrimerReferenceUploadException.PRIMER_EMPTRY_CONTENT.getValue());
            return errors;
        }
        // Deflines and sequences must come in pairs. For example, a 3-line file fails here before
        // any line is inspected.
        if (sequenceLines.size() % 2 != 0) {
            errors.rejectValue("referenceSequence", DxEConstant.PrimerSequenceException.ERROR_PRIMER_SEQ_INVALID_FORMAT.getValue());
            return errors;
        }

        int counter = 0;
        for (String line : sequenceLines) {
            // The zero-based line index is passed as the message argument, so an error on the
            // second line reports 1.
            String[] options = { new Integer(counter).toString() };
            // Even-indexed lines (0, 2, 4…) must be deflines.
            if ((counter % 2 == 0) && (!line.startsWith(">"))) {
                errors.rejectValue("referenceSequence", DxEConstant.PrimerReferenceUploadException.PRIMER_INVALID_DEFLINE.getValue(), options, null);

            }
            // Odd-indexed lines must be sequences. A second defline there gets its own code
            // instead of the IUPAC check.
            if (counter % 2 == 1) {
                if (line.startsWith(">")) {
                    errors.rejectValue("referenceSequence", DxEConstant.PrimerReferenceUploadException.PRIMER_SEQUENCE_EXPECTED_AFTER_DEFLINE.getValue(), options, null);

                } else if (!(line.toUpperCase().matches(PRIMER_RUO_UI_SEQUENCE_PATTHER))) {
                    errors.rejectValue("referenceSequence", DxEConstant.PrimerReferenceUploadException.PRIMER_SEQUENCE_NON_IUPAC_STANDARD.getValue(), options, null);

                }
            }
            // Errors accumulate across all lines rather than stopping at the first bad one.
            counter++;
        }
        return errors;
    }

}
