/*
 * Validates fusion panel uploads in two stages. validateIt checks the submitted metadata against
 * stored reference assemblies. It rejects a file name or short name already in use, and a file
 * name not ending in .bed, all on the fileName field. The validateFile overloads then check files
 * on disk: paths must be non-empty, existing and readable. The content readers then check the BED
 * layout and, when a FASTA file is also given, that every BED fusion id has a matching FASTA
 * header. File problems are thrown as exceptions, not recorded in Errors.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.FusionPanelDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("fusionPanelValidator")
public class FusionPanelValidator extends RDXValidator<FusionPanelDto>
{

    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;

    /**
     * The checks run in this order and never stop early, so one upload can collect duplicate file
     * name, duplicate name and format errors together.
     */
    public Errors validateIt(FusionPanelDto fusionPanelDto, Errors error)
    {
        validateFileName(fusionPanelDto, error);
        validateName(fusionPanelDto, error);
        validateType(fusionPanelDto, error);
        return error;
    }

    private void validateName(FusionPanelDto fusionPanelDto, Errors error)
    {
        String name = fusionPanelDto.getName();
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO.getByShortName(name);
        if (referenceFileReferenceAssembly != null)
            error.rejectValue("fileName", DxEConstant.FusionReferenceUploadException.DUPLICATE_NAME.getValue());

    }

    private void validateType(FusionPanelDto fusionPanelDto, Errors error)
    {
        // The suffix test is case-sensitive: panel.bed passes, panel.BED is rejected.
        if (!fusionPanelDto.getFileName().endsWith(".bed"))
            error.rejectValue("fileName", DxEConstant.ImportFusionPanelException.UNSUPPORTED_FILE_FORMATE_BED.getValue());

    }

    private void validateFileName(FusionPanelDto fusionPanelDto, Errors error)
    {

        String fileName = fusionPanelDto.getFileName();
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblyDAO
                .getByReferenceFileName(fileName);

        if (referenceFileReferenceAssembly != null)
            error.rejectValue("fileName", DxEConstant.FusionReferenceUploadException.DUPLICATE_FILE_NAME.getValue());

    }

    /**
     * Checks run in the order null, empty, missing, unreadable; the first failure throws with a
     * message naming the path, and only after all pass is the content read.
     */
    public void validateFile(String fusionfilePath) throws Exception
    {
        if (fusionfilePath == null)
        {
            throw new Exception("Fusions Designed BED file is NULL");
        }
        else if (fusionfilePath.isEmpty())
        {
            throw new Exception("Fusions Designed BED file not provided");
        }

        File fusionsFile = new File(fusionfilePath);

        if (!fusionsFile.exists())
        {
            throw new Exception("Fusions Designed BED file does not exist at " + fusionfilePath);
        }

        if (!fusionsFile.canRead())
        {
            throw new Exception("Cannot read Fusions Designed BED file at " + fusionfilePath);
        }
        validateFileContent(fusionsFile);
    }

    // only BED file is provided
    private static void validateFileContent(File bedFile) throws Exception
    {
        BufferedReader bedReader = null;
        try
        {
            bedReader = new BufferedReader(new FileReader(bedFile));

            Map<String, Integer> bedRecords = new HashMap<String, Integer>();

            String bedRecord = bedReader.readLine();
            // The first line must be non-empty and begin with track, so a file whose first line is
            // a data record fails here.
            if (bedRecord == null || bedRecord.isEmpty())
                throw new Exception("Invalid BED File : No BED Records");
            if (!bedRecord.startsWith("track"))
                throw new Exception("Invalid BED File : Missing Header line");

            bedRecord = bedReader.readLine();
            // Reading stops at end of file or at the first empty line, so anything after a blank
            // line is never checked. Each data line needs at least one tab, and its first column
            // is recorded.
            while (bedRecord != null && !bedRecord.isEmpty())
            {
                if (!bedRecord.contains("\t"))
                    throw new Exception("Invalid BED File : Bed file should be Tab delimited");
                String tokens[] = bedRecord.split("\t");
                bedRecords.put(tokens[0], 1);
                bedRecord = bedReader.readLine();
            }

            bedReader.close();

        }
        catch (Exception e)
        {
            // Every failure, including the messages above and I/O errors, is rethrown as an
            // Exception with message ERROR, so the specific reason is in its cause.
            throw new Exception("ERROR", e);
        }
        finally
        {
            // Closing again in finally covers the paths that threw before the close inside try.
            if (bedReader != null)
            {
                bedReader.close();
            }
        }
    }

    // Both BED File and FASTA File are provided
    public void validateFile(String fusionsBedFilePath, String fusionsFastaFilePath) throws Exception
    {
        // The FASTA path is checked before the BED path, and both files must exist before
        // readability is checked, so with both files missing the FASTA error is the one reported.
        if (fusionsFastaFilePath == null)
        {
            throw new Exception("Fusions Reference Fasta file is NULL");
        }
        else if (fusionsFastaFilePath.isEmpty())
        {
            throw new Exception("Fusions Reference Fasta file not provided");
        }

        if (fusionsBedFilePath == null)
        {
            throw new Exception("Fusions Designed BED file is NULL");
        }
        else if (fusionsBedFilePath.isEmpty())
        {
            throw new Exception("Fusions Designed BED file not provided");
        }

        File fusionsFastaFile = new File(fusionsFastaFilePath);
        File fusionsBedFile = new File(fusionsBedFilePath);

        if (!fusionsFastaFile.exists())
        {
            throw new Exception("Fusions Reference Fasta file does not exist at " + fusionsFastaFilePath);
        }

        if (!fusionsBedFile.exists())
        {
            throw new Exception("Fusions Designed BED file does not exist at " + fusionsBedFilePath);
        }

        if (!fusionsFastaFile.canRead())
        {
            throw new Exception("Cannot read Fusions Fasta file at " + fusionsFastaFilePath);
        }

        if (!fusionsBedFile.canRead())
        {
            throw new Exception("Cannot read Fusions BED file at " + fusionsBedFilePath);
        }

        validateContent(fusionsFastaFile, fusionsBedFile);

    }

    private static void validateContent(File fastaFile, File bedFile) throws Exception
    {
        BufferedReader bedReader = null;
        BufferedReader fastaReader = null;

        try
        {
            bedReader = new BufferedReader(new FileReader(bedFile));
            fastaReader = new BufferedReader(new FileReader(fastaFile));

            Map<String, Integer> bedRecords = new HashMap<String, Integer>();
            List<String> fastaRecords = new ArrayList<String>();

            String bedRecord = bedReader.readLine();
            if (bedRecord == null || bedRecord.isEmpty())
                throw new Exception("Invalid BED File : No BED Records");
            if (!bedRecord.startsWith("track"))
                throw new Exception("Invalid BED File : Missing Header line");

            bedRecord = bedReader.readLine();
            while (bedRecord != null && !bedRecord.isEmpty())
            {
                if (!bedRecord.contains("\t"))
                    throw new Exception("Invalid BED File : Bed file should be Tab delimited");

                String tokens[] = bedRecord.split("\t");
                String record = tokens[0];
                // Fusion ids in the first BED column must be unique; a second line with the same
                // id throws at once.
                if (bedRecords.containsKey(record))
                    throw new Exception("Invalid BED File : Bed file should contain unique fusion id:" + record);
                else
                    bedRecords.put(record, 1);

                bedRecord = bedReader.readLine();
            }

            String fastaRecord = fastaReader.readLine();
            // The FASTA file's first line must be non-empty but need not be a header.
            if (fastaRecord == null || fastaRecord.isEmpty())
                throw new Exception("Invalid Fasta File : No Fasta Records");

            while (fastaRecord != null && !fastaRecord.isEmpty())
            {
                // Only header lines are kept, with the leading > removed and the rest of the line
                // kept whole, so a header must equal the BED id exactly: >fus1 matches id fus1,
                // but >fus1 extra does not.
                if (fastaRecord.startsWith(">"))
                    fastaRecords.add(fastaRecord.substring(1));
                fastaRecord = fastaReader.readLine();
            }

            // Every BED id must occur among the FASTA headers, while extra FASTA headers are
            // allowed. Example: BED ids A and B with only >A in the FASTA file throws the message
            // that B is present in the BED file but missing in the FASTA file.
            for (String bedFusionId : bedRecords.keySet())
            {
                if (!fastaRecords.contains(bedFusionId))
                    throw new Exception("Invalid File : " + bedFusionId + " present in BED file but missing in FASTA file");
            }

        }
        catch (Exception e)
        {
            // As in validateFileContent, the reason is wrapped as the cause of an Exception with
            // message ERROR.
            throw new Exception("ERROR", e);
        }
        finally
        {
            // Readers opened before a failure are closed here as well.
            if (bedReader != null)
            {
                bedReader.close();
            }
            if (fastaReader != null)
            {
                fastaReader.close();
            }
        }

    }

}
