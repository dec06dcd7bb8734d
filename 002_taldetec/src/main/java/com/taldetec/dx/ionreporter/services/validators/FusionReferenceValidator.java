/*
 * Validates a fusion reference upload in two independent stages. validateIt checks the DTO against
 * stored reference assemblies and requires a ".fasta" file name, recording each failure in the
 * supplied Errors. validateFile checks a path on disk and scans its FASTA headers for repeated
 * ids, reporting failure by throwing. validateIt never calls validateFile, so a caller has to
 * invoke each stage itself.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.FusionReferenceDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("fusionReferenceValidator")
public class FusionReferenceValidator extends RDXValidator<FusionReferenceDto> {
    
    /**
     * Looks up existing reference assemblies by short name and by reference file name. A non-null
     * result means the value is already taken.
     */
    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

    /**
     * The three checks run unconditionally, so one pass records every failure in the same Errors
     * instance, which is then returned.
     */
    @Override
    public Errors validateIt(FusionReferenceDto fusionReferenceDto, Errors error) {
        
        validateFileName(fusionReferenceDto, error);
        validateName(fusionReferenceDto, error);
        validateType(fusionReferenceDto, error);
        return error;
    }
    
    private void validateName(FusionReferenceDto fusionReferenceDto, Errors error) {
        String name = fusionReferenceDto.getName();
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = 
                referenceFileReferenceAssemblyDAO.getByShortName(name);
        if(referenceFileReferenceAssembly != null)
               error.rejectValue("fileName", DxEConstant.FusionReferenceUploadException.DUPLICATE_NAME.getValue());

    }
    
    private void validateType(FusionReferenceDto fusionReferenceDto, Errors error) {
        
        // The match is case-sensitive, so "ref.FASTA" is rejected. getFileName must be non-null
        // here because endsWith is called on it directly.
        if(!fusionReferenceDto.getFileName().endsWith(".fasta")){
            error.rejectValue("fileName", DxEConstant.GenomeUploadException.INVALID_FASTA_EXTENSION.getValue());
        }

    }
    
    private void validateFileName(FusionReferenceDto fusionReferenceDto, Errors error) {
        String fileName = fusionReferenceDto.getFileName();
        
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = 
                referenceFileReferenceAssemblyDAO.getByReferenceFileName(fileName);
        if(referenceFileReferenceAssembly != null)
               error.rejectValue("fileName", DxEConstant.FusionReferenceUploadException.DUPLICATE_FILE_NAME.getValue());

    }
    
    /**
     * Fails on the first unmet condition, in this order: null, empty, missing, unreadable. Only
     * after all of them pass is the content scanned.
     */
    public void validateFile(String fusionfilePath) throws Exception {
        
        if (fusionfilePath == null) {
            throw new Exception("Fusions Reference Fasta file is NULL");
        }
        if (fusionfilePath.isEmpty()) {
            throw new Exception("Fusions Reference Fasta file not provided");
        }

        File fusionsFile = new File(fusionfilePath);
        if (!fusionsFile.exists()) {
            throw new Exception(
                    "Fusions Reference Fasta file does not exist at " + fusionfilePath);
        }
        if (!fusionsFile.canRead()) {
            throw new Exception(
                    "Cannot read Fusions Reference Fasta file at " + fusionfilePath);
        }

        validateFileContent(fusionsFile);
    }
    
    
    private void validateFileContent(File fastaFile) throws Exception {
        BufferedReader fastaReader = null;
        try {
            fastaReader = new BufferedReader(new FileReader(fastaFile));
            List<String> fastaRecords = new ArrayList<>();
            String fastaRecord = fastaReader.readLine();
            // A file whose first line is blank counts as having no records, the same as an empty
            // file.
            if (fastaRecord == null || fastaRecord.isEmpty()) {
                throw new Exception(
                        "Invalid Fasta File : No Fasta Records");
            }
            // Scanning stops at end of file or at the first blank line, so headers after a blank
            // line are never checked. Lines not starting with ">" are sequence lines and are
            // skipped.
            while (fastaRecord != null && !fastaRecord.isEmpty()) {
                if (fastaRecord.startsWith(">")) {

                    String record = fastaRecord.substring(1);
                    // The id is the header without its leading ">". For example, ">A" followed by
                    // ">A" throws with id "A", while ">A" and "> A" count as different ids.
                    // contains walks the whole list on each header.
                    if(fastaRecords.contains(record)){
                        throw new Exception(
                        "Invalid FASTA File : file should contain unique fusion id:"+ record);
                    }
                    fastaRecords.add(record);
                }
                fastaRecord = fastaReader.readLine();
            }

        } catch (Exception e) {
            // Any failure, including an I/O error while reading, is rethrown as a plain Exception
            // carrying only the message.
            throw new Exception(e.getMessage());
            
        } finally {
            if (fastaReader != null) {
                fastaReader.close();
            }
        }
    }
}
