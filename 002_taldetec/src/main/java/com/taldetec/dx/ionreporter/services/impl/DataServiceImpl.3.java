package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.AlleleCoverageDto;
import com.taldetec.dx.ionreporter.ir.services.model.SummaryDetailDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxConstants.TARGET_SUMMARY_CONTENTS;
import com.taldetec.dx.ngs.common.DxConstants.TARGET_SUMMARY_INFO;
import com.taldetec.dx.ngs.common.DxConstants.VARIANT_SUMMARY_36_CONTENTS;
import com.taldetec.dx.ngs.common.DxConstants.VARIANT_SUMMARY_CONTENTS;
import com.taldetec.dx.ngs.common.DxConstants.VariantSummary36TxtKeys;
import com.taldetec.dx.ngs.common.DxEConstant.DataTabException;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.ngs.ver.entities.Analysis;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "dataService")
public class DataServiceImpl implements DataService {

    private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);
    @Autowired
    private ResultsDAO resultsDAO;
    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;


    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryRunConfiguration(Integer resultId) {

        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        // A result must have exactly one library prep. Zero preps also fail here, even though the
        // message speaks of more than one.
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }
        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
        RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();

        List<SummaryDetailDto> runConfigurationSummary = new ArrayList<SummaryDetailDto>();
        populateSummaryDetailDto(runConfigurationSummary, "Run Name", rdxResults.getResultsName());
        populateSummaryDetailDto(runConfigurationSummary, "Reference Genome", rdxAssay.getLibrary());
        // Each reference file is optional on the assay; a row is added only when that file is set,
        // so the list length varies from two to six rows.
        if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Target Region", referenceFile.getReferenceFileName());
        }
        if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Hotspot Regions", referenceFile.getReferenceFileName());
        }
        if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Fusion Reference", referenceFile.getReferenceFileName());
        }
        if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
            String referenceFileId = rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId();
            RdxReferenceFileReferenceAssembly referenceFile = referenceFileReferenceAssemblyDAO.getById(referenceFileId);
            populateSummaryDetailDto(runConfigurationSummary, "Fusion Panel", referenceFile.getReferenceFileName());
        }

        return runConfigurationSummary;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryTarget(Integer resultId) {
        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        List<SummaryDetailDto> targetSummary = new ArrayList<SummaryDetailDto>();

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }
        RdxExperimentLibraryprep rdxExperimentSamples = rdxExperimentLibraryprepSet.iterator().next();
        RdxAssay rdxAssay = rdxExperimentSamples.getRdxAssay();

        if (null != rdxExperimentSamples.getAnalysis()) {
            String baseFilePath = rdxExperimentSamples.getAnalysis().getFilePath();
            String libPrep = AnalysisUtils.getLibPreId(rdxResults);

            // The folder that holds the coverage stats depends on the workflow version, so the
            // path built below differs between IR36 and later workflows.
            String actorFolderName = null;
            //If workflow version is 3.6, the stats are in the variant caller folder.
            if (DxConstants.WorkflowVersion.IR36.getValue().equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())) {
                actorFolderName = DxConstants.ActorFolders.VARIANT_CALLER_ACTOR.getValue();
            } else {
                actorFolderName = DxConstants.ActorFolders.VC_METRIC_ACTOR.getValue();
            }

            // Path layout is base/actorFolder/libPrep/libPrep_rawlib.stats.cov.txt; the library
            // prep id appears twice, once as the folder and once as the file prefix.
            String filePath = baseFilePath + File.separator + actorFolderName + File.separator
                    + libPrep + File.separator + libPrep + "_rawlib.stats.cov.txt";

            // The stats file holds "key: value" lines. A null map means no rows are added rather
            // than an error.
            Map<String, String> map = readFile(filePath, ":");

            // Any statistic missing from the file is skipped by the formatting overload, so the
            // returned list may hold fewer than eight rows.
            if (map != null) {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");

                String numberOfTarget = map.get(TARGET_SUMMARY_INFO.NUMBER_OF_AMPLICONS.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.NUMBER_OF_TARGETS.getValue(), numberOfTarget, decimalFormat);

                String onTargetReads = map.get(TARGET_SUMMARY_INFO.TOTAL_ASSIGNED_AMPLICON_READ.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.ON_TARGET_READS.getValue(), onTargetReads, decimalFormat);

                String percentOnTargetReads = map.get(TARGET_SUMMARY_INFO.PERCENT_BASE_READS_ON_TARGET.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.PERCENT_ON_TARGET_READS.getValue(), percentOnTargetReads, decimalFormat);

                String percentFullLengthOnTargetReads = map.get(TARGET_SUMMARY_INFO.AMPLICONS_READING_END_TO_END.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.PERCENT_FULL_LENGTH_ON_TARGET_READS.getValue(), percentFullLengthOnTargetReads, decimalFormat);

                String averageCoverage = map.get(TARGET_SUMMARY_INFO.AVERAGE_BASE_COVERAGE_DEPTH.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.AVERAGE_COVERAGE.getValue(), averageCoverage, decimalFormat);

                String targetCoverageAt20x = map.get(TARGET_SUMMARY_INFO.TARGET_BASE_COV_AT20.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.TARGET_COVERAGE_AT_20X.getValue(), targetCoverageAt20x, decimalFormat);

                String noStrandBias = map.get(TARGET_SUMMARY_INFO.TARGET_BASES_WITH_NOSTRAND_BIAS.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.NO_STRAND_BIAS.getValue(), noStrandBias, decimalFormat);

                String coverageUniformity = map.get(TARGET_SUMMARY_INFO.UNIFORMITY_OF_AMPLICON_COVERAGE.getValue());
                populateSummaryDetailDto(targetSummary, TARGET_SUMMARY_CONTENTS.COVERAGE_UNIFORMITY.getValue(), coverageUniformity, decimalFormat);
            }
        }

        return targetSummary;
    }

    /**
     * Formats a numeric string with the given pattern, keeping a trailing percent sign. With
     * "#.#", "93.47%" becomes "93.5%" and "1200.00" becomes "1200". A null value adds no row. A
     * value that is not numeric after the percent sign is stripped makes Double.valueOf throw
     * NumberFormatException, which aborts the whole summary.
     */
    void populateSummaryDetailDto(List<SummaryDetailDto> summaryDetailDtos, String key, String value, DecimalFormat decimalFormat) {
        if (value != null) {
            boolean endsWithPercent = false;
            if (value.endsWith("%")) {
                // Cuts at the first percent sign, which for a value ending in "%" is normally the
                // last character.
                value = value.substring(0, value.indexOf("%"));
                endsWithPercent = true;
            }
            String formatedValue = decimalFormat.format(Double.valueOf(value));
            if (endsWithPercent) {
                formatedValue = formatedValue + "%";
            }
            populateSummaryDetailDto(summaryDetailDtos, key, formatedValue);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryVariant(Integer resultId) {
        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }

        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
        RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
        // Only the exact IR36 version name takes the 3.6 summary path; every other version,
        // including an unknown one, uses the later layout.
        if (DxConstants.WorkflowVersion.IR36.getValue().equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())) {
            return createVariantSummaryFor36(rdxExperimentLibraryprep, rdxResults);
        } else {
            return createVariantSummaryFor44(rdxExperimentLibraryprep, rdxResults);
        }
    }

    private List<SummaryDetailDto> createVariantSummaryFor44(RdxExperimentLibraryprep rdxExperimentLibraryprep, RdxResults rdxResults) {

        // Unlike the 3.6 path, this one does not check getAnalysis for null, so a library prep
        // without an analysis throws here.
        String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
        filePath = filePath + File.separator + "VcMetricActor-00" + File.separator
                + AnalysisUtils.getLibPreId(rdxResults) + File.separator + "variome-stats.csv";
        Map<String, String> map = readFile(filePath, ":");

        List<SummaryDetailDto> variantSummary = new ArrayList<SummaryDetailDto>();
        // The same constant serves as both the display label and the lookup key in
        // variome-stats.csv, so renaming a label also changes which line is read.
        if (map != null) {

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_FUSIONS.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_FUSIONS.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_SNV_MNV.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_SNV_MNV.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_INDELS.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_INDELS.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_LONGDELS.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_LONGDELS.getValue()));

            populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_CONTENTS.NUMBER_OF_CNV.getValue(),
                    map.get(VARIANT_SUMMARY_CONTENTS.NUMBER_OF_CNV.getValue()));
        }


        return variantSummary;
    }

    private List<SummaryDetailDto> createVariantSummaryFor36(RdxExperimentLibraryprep rdxExperimentLibraryprep, RdxResults rdxResults) {
        List<SummaryDetailDto> variantSummary = new ArrayList<SummaryDetailDto>();
        if (null != rdxExperimentLibraryprep.getAnalysis()) {

            String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
            filePath = filePath + File.separator + DxConstants.ActorFolders.VARIANT_CALLER_ACTOR.getValue()
                    + File.separator + AnalysisUtils.getLibPreId(rdxResults) + File.separator;
            // A hotspot file named "None" selects the discovery summary; any other name selects
            // the genotype summary. getIr40ReferencefileByHotspotfile must not be null on this
            // path, or this line throws.
            if ("None".equals(rdxExperimentLibraryprep.getRdxAssay().getIr40ReferencefileByHotspotfile().getName())) {
                filePath = filePath + "Discovery_Summary.txt";
            } else {
                filePath = filePath + "Genotype_Summary.txt";
            }

            //Get Summary map
            Map<String, String> map = readFile(filePath, "\t");

            // The 3.6 summary files are tab separated. An empty map is treated the same as a
            // missing file and yields an empty list.
            if (map != null && !map.isEmpty()) {

                // Display labels come from VARIANT_SUMMARY_36_CONTENTS while lookup keys come from
                // VariantSummary36TxtKeys, so the labels can differ from the text in the file.
                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.TOTAL_CALLS.getValue(),
                        map.get(VariantSummary36TxtKeys.TOTAL_CALLS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HET_SNPS.getValue(),
                        map.get(VariantSummary36TxtKeys.HET_SNPS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HOM_SNPS.getValue(),
                        map.get(VariantSummary36TxtKeys.HOM_SNP.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HET_INDELS.getValue(),
                        map.get(VariantSummary36TxtKeys.HET_INDETS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.HOM_INDELS.getValue(),
                        map.get(VariantSummary36TxtKeys.HOM_INDETS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.OTHER_VARIANTS.getValue(),
                        map.get(VariantSummary36TxtKeys.OTHER_VARIANTS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.NO_CALLS.getValue(),
                        map.get(VariantSummary36TxtKeys.NO_CALLS.getValue()));

                populateSummaryDetailDto(variantSummary, VARIANT_SUMMARY_36_CONTENTS.REFERENCE_CALLS.getValue(),
                        map.get(VariantSummary36TxtKeys.REFERENCE_CALLS.getValue()));
            }
        }

        return variantSummary;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<SummaryDetailDto> getSummaryInstrument(Integer resultId) {
        RdxResults rdxResults = resultsDAO.loadResult(resultId);

        Set<RdxRigresults> rdxRigresultSet = rdxResults.getRdxRigresultses();

        List<SummaryDetailDto> instrumentSummary = new ArrayList<SummaryDetailDto>();
// Add PGM, OT serial numbers to the Instrument Summary section, once per rig type
        Set<String> rigTypeSet = new HashSet<String>();
        for (RdxRigresults rdxRigresultN : rdxRigresultSet) {
            String value;
            // Rig results without a rig are skipped entirely.
            if (rdxRigresultN.getRdxRig() != null) {
                value = rdxRigresultN.getRdxRig().getRdxRigTypes().getValue();

                if (!rigTypeSet.contains(value)) {

                    if (DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equals(rdxRigresultN.getRdxRig().getRdxRigTypes().getValue())) {
                        populateSummaryDetailDto(instrumentSummary, "OT Instrument serial number",
                                rdxRigresultN.getRdxRig().getSerial());
                    }
                    if (DxConstants.ALLOWED_RIG_TYPE.PGM.getValue().equals(rdxRigresultN.getRdxRig().getRdxRigTypes().getValue())) {
                        populateSummaryDetailDto(instrumentSummary, "PGM Instrument serial number",
                                rdxRigresultN.getRdxRig().getSerial());
                    }

                    // The type is recorded even when it is neither OT nor PGM, so other rig types
                    // never add a row.
                    rigTypeSet.add(value);
                }
            }
        }
        return instrumentSummary;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<AlleleCoverageDto>> getAlleleCoverage(Integer resultId) {

        RdxResults rdxResults = resultsDAO.loadResult(resultId);
        // Only this method checks for a missing result; the other summary methods dereference
        // rdxResults directly and would fail with a NullPointerException instead.
        if (rdxResults == null) {
            throw new RDXException(DataTabException.RESULT_NAME_NOT_FOUND.getValue(), new Exception());
        }

        Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
        if (rdxExperimentLibraryprepSet.size() != 1) {
            throw new RDXException(DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(), new Exception());
        }

        RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();

        Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
        String baseFilePath = analysis.getFilePath();

        String filePath = baseFilePath + File.separator + "VariantCallerActor-00" + File.separator
                + AnalysisUtils.getLibPreId(rdxResults) + File.separator + "Dx_allele_counts.xls";

        List<List<String>> rowList = parseTxt(filePath);

        List<AlleleCoverageDto> alleleCoverageDtoList = new ArrayList<AlleleCoverageDto>();
        boolean isFirstRow = true;
        // The first parsed row is the header line of the allele counts file and is skipped; every
        // later row becomes one AlleleCoverageDto. An empty file gives an empty list under
        // "content".
        for (List<String> row : rowList) {
            if (isFirstRow) {
                isFirstRow = false;
                continue;
            }
            AlleleCoverageDto alleleCoverageDto = new AlleleCoverageDto();

            //Read Values from String List row and set it to the AlleleCoverageDto set.
            alleleCoverageDto.setChrom(getValueIfExists(0, row));
            alleleCoverageDto.setPosition(getValueIfExists(1, row));
            alleleCoverageDto.setTargetId(getValueIfExists(2, row));
            alleleCoverageDto.setHotspotId(getValueIfExists(3, row));
            alleleCoverageDto.setRef(getValueIfExists(4, row));
            alleleCoverageDto.setCov(getValueIfExists(5, row));
            alleleCoverageDto.setaReads(getValueIfExists(6, row));
            alleleCoverageDto.setcReads(getValueIfExists(7, row));
            alleleCoverageDto.setgReads(getValueIfExists(8, row));
            alleleCoverageDto.settReads(getValueIfExists(9, row));
            alleleCoverageDto.setDeletions(getValueIfExists(10, row));
            alleleCoverageDto.setCovPositive(getValueIfExists(11, row));
            alleleCoverageDto.setCovNegative(getValueIfExists(12, row));

            alleleCoverageDtoList.add(alleleCoverageDto);
        }

        // The list is wrapped under the single key "content" rather than returned bare.
        Map<String, List<AlleleCoverageDto>> map = new HashMap<String, List<AlleleCoverageDto>>();
        map.put("content", alleleCoverageDtoList);

        return map;
    }

    /**
     * Reads one cell of a parsed row by position; a short row makes row.get throw, which is logged
     * and leaves the value empty. Null or empty cells come back as "NA", so every
     * AlleleCoverageDto field is always non-null.
     */
    private String getValueIfExists(int index, List<String> row) {
        String value = "";
        try {
            value = row.get(index);
        } catch (Exception e) {
            LOGGER.error("ERROR ", e);
        }
        if (ValidationUtils.isNullOrEmpty(value)) {
            value = "NA";
        }
        return value;
    }

}
