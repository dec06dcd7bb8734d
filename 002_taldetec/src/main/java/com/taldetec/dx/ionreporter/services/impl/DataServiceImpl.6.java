package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.TabConfigDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariant;
import com.taldetec.dx.ionreporter.mongo.RdxVariome;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants.QcFailedMessagesKeys;
import com.taldetec.dx.ngs.common.DxConstants.SummeryTabHeaders;
import com.taldetec.dx.ngs.common.DxConstants.VariantTargetTabsKey;
import com.taldetec.dx.ngs.dataaccess.audit.DataLocalizationListener;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.ngs.decisionsupport.Filter;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("dataService")
public class DataServiceImpl implements DataService {

    private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);


    @Autowired
    private ResultsDAO resultsDAO;

    @Autowired
    private UtilService utilService;

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, Map<String, Map<String, Map<String, String>>>> getadditionalTestResultSummary(
            Integer resultId, String filterChainId, String chromosome, String variantType) {
        Map<String, Map<String, Map<String, Map<String, String>>>> map = new HashMap<String, Map<String, Map<String, Map<String, String>>>>();
        LOGGER.info("getadditionalTestResultSummary resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
        try {
            Map<String, List<String>> summary = new LinkedHashMap<String, List<String>>();
            Map<String, Map<String, Map<String, String>>> formatedSummary = new LinkedHashMap<String, Map<String, Map<String, String>>>();
            // Never null: the WOQC call returns an empty ordered map when no variome is found or
            // its query fails.
            summary = getadditionalTestResultSummaryWOQC(resultId, filterChainId, chromosome, variantType);

            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            Set<RdxResultsqc> rdxResultsqcs = rdxResults.getRdxResultsqcs();
            Map<String, Boolean> qcStatusMap = getQcStatus(rdxResultsqcs);


            Boolean dnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL.getValue());
            Boolean libraryDnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA.getValue());
            Boolean libraryDnaMapDStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA_MAP_D.getValue());
            Boolean rnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.RNA_CONTROL.getValue());
            Boolean libraryRnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_RNA.getValue());
            Boolean mapdDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MAPD.getValue());
            Boolean metCnvDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MET_CNV.getValue());
            TabConfigDto tabConfig = getTabConfigs(resultId);
            // Sections are removed only by tab flags here. The target summary flags are not
            // checked on this path.
            if(!tabConfig.isCnv()){
                summary.remove("CNV Present");
            }
            if(!tabConfig.isFusion()){
                summary.remove("Gene Fusion Present");
            }

            if(!tabConfig.isHotspotVariant()){
                summary.remove("Variants Present");
            }

            for (Entry<String, List<String>> e : summary.entrySet()) {
                Map<String, Map<String, String>> errorMessage = new HashMap<String, Map<String, String>>();
                // Same QC rules as getTargetTestResultSummary, but the rows come from a
                // list-valued summary. Each row is either a QC message or its list joined into one
                // key.
                if (((dnaControlStatus != null && !dnaControlStatus) || (libraryDnaStatus != null && !libraryDnaStatus))
                        && (SummeryTabHeaders.VARIANTS_FOUND.getValue().equals(e.getKey()) || SummeryTabHeaders.CNV_FOUND.getValue().equals(e.getKey()))) {

                    String messagePropertyKey = QcFailedMessagesKeys.DNACONTROL_LIBRARYDNA.getValue();
                    String localizedMessages = DataLocalizationListener.getLocalizedMessages(messagePropertyKey);
                    errorMessage.put(localizedMessages, null);
                    formatedSummary.put(e.getKey(), errorMessage);
                    // Both DNA messages are kept for a CNV row that also fails MAPD or MET CNV, by
                    // copying the first message into a new map.
                    if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                            || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(e.getKey())) {
                        Map<String, Map<String, String>> errorMessageExtra = new HashMap<String, Map<String, String>>();
                        errorMessageExtra.putAll(errorMessage);
                        String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD
                                .getValue());
                        errorMessageExtra.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                        formatedSummary.put(e.getKey(), errorMessageExtra);
                    }

                } else if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                        || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(e.getKey())) {

                    String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());

                    errorMessage.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                    formatedSummary.put(e.getKey(), errorMessage);
                } else if (((rnaControlStatus != null && !rnaControlStatus) || (libraryRnaStatus != null && !libraryRnaStatus))
                        && SummeryTabHeaders.GENE_FUSION_FOUND.getValue().equals(e.getKey())) {
                    String rnaControlLibraryRnaErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.RNACONTROL_LIBRARYRNA.getValue());
                    errorMessage.put(rnaControlLibraryRnaErrorMessage, null);
                    formatedSummary.put(e.getKey(), errorMessage);
                } else {
                    // A row that passes QC becomes a single key holding its joined values, for
                    // example ["KRAS", "BRAF"] becomes "KRAS, BRAF", and an empty list becomes
                    // "None".
                    formatedSummary.put(e.getKey(), convertSummaryResultListToMap(e.getValue()));
                }
            }

            map.put("content", formatedSummary);
        } catch (Exception e) {
            LOGGER.error("getadditionalTestResultSummary", e);

        }
        return map;
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<String>> getadditionalTestResultSummaryWOQC(Integer resultId, String filterChainId, String chromosome, String variantType) {
        Map<String, Object> params = new HashMap<String, Object>();
        RdxVariome variome = getVariome(resultId);

        Map<String, List<String>> summary = new LinkedHashMap<String, List<String>>();
        if (variome != null) {
            // No filter chain, chromosome or variant type is applied, so the summary covers every
            // variant.
            List<Filter> filters = getApplicableFilters(null, null, null);

            try {
                ReferenceFile hsFile = getHotSpotFileByResultId(resultId);

                // The hotspot flag is set only when a hotspot file exists and its path is not the
                // "NA" marker (case-insensitive).
                if (hsFile != null && !"NA".equalsIgnoreCase(hsFile.getFilePath())) {
                    params.put("hsFlag", "true");
                }
                // mutation ids and genes taken from the gene list, if any
                Map<String, String> mutationIdsMap = getMutationIdsAndGenesMapFromGeneList(resultId);
                // The gene list map is passed only when it has entries, so an empty gene list
                // leaves the key out of params.
                if (!mutationIdsMap.isEmpty()) {
                    params.put("geneListMutationIdsMap", mutationIdsMap);
                }
                // An exception here is logged and the empty summary is returned instead.
                summary = variome.getAdditionalTestResultSummary(filters, params, null);
            } catch (Exception e) {
                LOGGER.error("getadditionalTestResultSummaryWOQC", e);
            }
        } else //log the reason for variome as null
        {
            if (null != resultId) {
                LOGGER.info("variome is null for resultId :" + resultId);
            } else {
                LOGGER.info("resultId is null");
            }
        }
        return summary;
    }

    /**
     * Builds a one-entry map whose key is the list joined with ", ", or "None" for an empty list.
     * Its value is always an empty map.
     */
    private Map<String, Map<String, String>> convertSummaryResultListToMap(List<String> list) {
        Map<String, Map<String, String>> summaryMap = new HashMap<String, Map<String, String>>();
        Map<String,String> emptyMap =new HashMap<String,String>();

        String finalKeyString = "None";
        if (!list.isEmpty()) {
            StringBuilder keyString = new StringBuilder();
            for (Object o : list) {
                keyString = keyString.append(o).append(", ");
            }
            // Removes the trailing separator left by the loop, for example "A, B, " becomes "A,
            // B".
            finalKeyString = keyString.toString().replaceAll(", $", "");
        }

       summaryMap.put(finalKeyString, emptyMap);

        return summaryMap;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, Map<String, Map<String, Map<String, String>>>> getTargetTestResultSummary(Integer resultId, String filterChainId, String chromosome,
            String variantType) {
        Map<String, Map<String, Map<String, Map<String, String>>>> map = new HashMap<String, Map<String, Map<String, Map<String, String>>>>();
        LOGGER.info("getTargetTestResultSummary resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
        try {
            Map<String, Object> params = new HashMap<String, Object>();

            Map<String, Map<String, Map<String, String>>> summary = new LinkedHashMap<String, Map<String, Map<String, String>>>();

            RdxVariome variome = getVariome(resultId);

            if (variome != null) {

                List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
                RdxResults rdxResults = resultsDAO.loadResult(resultId);
                Set<RdxResultsqc> rdxResultsqcs = rdxResults.getRdxResultsqcs();

                Map<String, Boolean> qcStatusMap = getQcStatus(rdxResultsqcs);

                Boolean dnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL.getValue());
                Boolean libraryDnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA.getValue());
                Boolean libraryDnaMapDStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_DNA_MAP_D.getValue());
                Boolean rnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.RNA_CONTROL.getValue());
                Boolean libraryRnaStatus = qcStatusMap.get(VariantTargetTabsKey.LIBRARY_RNA.getValue());
                Boolean mapdDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MAPD.getValue());
                Boolean metCnvDnaControlStatus = qcStatusMap.get(VariantTargetTabsKey.DNA_CONTROL_MET_CNV.getValue());

                // The variome summary replaces the empty map created above. Rows are removed and
                // rewritten in place on this result.
                summary = variome.getTargetTestResultSummary(filters, params);

                /*If CNV,Gene Fusion,Variants are not present in Summary(based on config) then it needs to be removed from Summary results.
                if the config is false. */
                TabConfigDto tabConfig = getTabConfigs(resultId);
                // A section is dropped if its tab is off or its target summary flag is off. Both
                // must be true for it to stay.
                if (!tabConfig.isCnv() || !tabConfig.isTargetSummaryCNV()) {
                    summary.remove("CNV Present");
                }

                // Fusion here depends on the clinical fusion flag, not the plain fusion flag used
                // in getadditionalTestResultSummary.
                if (!tabConfig.isClinicalfusion() || !tabConfig.isTargetSummaryFusion()) {
                    summary.remove("Gene Fusion Present");
                }

                if (!tabConfig.isHotspotVariant() || !tabConfig.isTargetSummaryHotspot()) {
                    summary.remove("Variants Present");
                }

                // Only values are replaced while iterating keySet, so the map is not structurally
                // modified and no ConcurrentModificationException is thrown.
                for (String key : summary.keySet()) {

                    Map<String, Map<String, String>> errorMessage = new HashMap<String, Map<String, String>>();
                    // DNA control or library DNA failure takes precedence: variant and CNV rows
                    // get the DNA QC message instead of their data. A null status means that QC
                    // was not recorded and counts as passed, never as failed.
                    if (((dnaControlStatus != null && !dnaControlStatus) || (libraryDnaStatus != null && !libraryDnaStatus))
                            && (SummeryTabHeaders.VARIANTS_FOUND.getValue().equals(key) || SummeryTabHeaders.CNV_FOUND.getValue().equals(key))) {

                        String dnaControlLibraryDnaErrorMessage = DataLocalizationListener
                                .getLocalizedMessages(QcFailedMessagesKeys.DNACONTROL_LIBRARYDNA.getValue());

                        errorMessage.put(dnaControlLibraryDnaErrorMessage, null);
                        summary.put(key, errorMessage);
                        // A CNV row that fails the DNA check and also a MAPD or MET CNV check gets
                        // both messages. A fresh map is built so the row keeps the first message
                        // and adds the second.
                        if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                                || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(key)) {
                            Map<String, Map<String, String>> errorMessageExtra = new HashMap<String, Map<String, String>>();
                            errorMessageExtra.putAll(errorMessage);
                            String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD
                                    .getValue());
                            errorMessageExtra.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                            summary.put(key, errorMessageExtra);
                        }
                    } else if (((libraryDnaMapDStatus != null && !libraryDnaMapDStatus) || (mapdDnaControlStatus != null && !mapdDnaControlStatus)
                            || (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) && SummeryTabHeaders.CNV_FOUND.getValue().equals(key)) {

                        String dnaCnvMetLibraryDnaMapdErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());

                        errorMessage.put(dnaCnvMetLibraryDnaMapdErrorMessage, null);
                        summary.put(key, errorMessage);
                    } else if (((rnaControlStatus != null && !rnaControlStatus) || (libraryRnaStatus != null && !libraryRnaStatus))
                            && SummeryTabHeaders.GENE_FUSION_FOUND.getValue().equals(key)) {
                        String rnaControlLibraryRnaErrorMessage = DataLocalizationListener.getLocalizedMessages(QcFailedMessagesKeys.RNACONTROL_LIBRARYRNA.getValue());
                        errorMessage.put(rnaControlLibraryRnaErrorMessage, null);
                        summary.put(key, errorMessage);
                    } else {

                        // A row that passes QC keeps the variome's own data. An empty row gets a
                        // single "None" key so the page shows something instead of a blank cell.
                        Map<String, Map<String, String>> value = summary.get(key);
                        if (value.isEmpty()) {
                            value.put("None", null);
                        }

                    }
                }

            }

            // Any exception is logged and swallowed, so callers get an empty map with no "content"
            // key instead of an error.
            map.put("content", summary);
        } catch (Exception e) {
            LOGGER.error("getTargetTestResultSummary", e);
        }
        return map;
    }

    @Override
    public Map<String, Map<String, Map<String, String>>> getTestResultSummaryWithOutQc(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        Map<String, Map<String, Map<String, String>>> summary = new LinkedHashMap<String, Map<String, Map<String, String>>>();
        if (variome != null) {
            // Unfiltered summary with no QC substitution and no tab filtering. Query errors give
            // an empty map.
            List<Filter> filters = getApplicableFilters(null, null, null);
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                summary = variome.getTargetTestResultSummary(filters, params);
            } catch (Exception e) {
                LOGGER.error("getTestResultSummaryWithOutQc", e);
            }
        }
        return summary;
    }

    /**
     * Takes the first library prep of the result. A result with no library prep makes next()
     * throw, and that surfaces as an RDXException.
     */
    public RdxVariome getVariome(Integer resultId) {
        try {
            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            LOGGER.info("getVariome ==> RdxResults object found:" + rdxResults);
            RdxExperimentLibraryprep rdxExperimentLibraryprep = (RdxExperimentLibraryprep) rdxResults.getRdxExperimentLibrarypreps().iterator().next();
            LOGGER.info("getVariome ==> rdxExperimentLibraryprep object found:" + rdxExperimentLibraryprep);

            String analysisId = rdxExperimentLibraryprep.getAnalysis().getId();
            LOGGER.info("getVariome ==> Libraryprep object found:" + rdxExperimentLibraryprep.getRdxLibraryprep());
            // The variome library id is the prefix "LibPrep" plus the numeric library prep id, for
            // example id 12 gives "LibPrep12".
            String libraryId = "LibPrep" + String.valueOf(rdxExperimentLibraryprep.getRdxLibraryprep().getId());
            LOGGER.info("getVariome ==> libraryId:" + libraryId + " , analysisId:" + analysisId);
            return new RdxVariome(libraryId, analysisId, utilService.getServerMode());
        } catch (HibernateException e) {
            LOGGER.error("HibernateException while fetching getVariome: ", e);
            throw new RDXException("", e);
        } catch (Exception e) {
            LOGGER.error("Exception while fetching getVariome: ", e);
            throw new RDXException("", e);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<CnvVariantDto>> getTargetCnvVariants(Integer resultId, String filterChainId, String chromosome, String variantType) {
        LOGGER.info("getTargetCnvVariants resultId : " + resultId + " filterChainId : " + filterChainId + " chromosome : " + chromosome);
        // Called outside the try, so a lookup failure propagates as is and is not wrapped with the
        // CNV message below.
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<CnvVariantDto>> map = new HashMap<String, List<CnvVariantDto>>();
            List<CnvVariantDto> cnvVariantDtos = new ArrayList<CnvVariantDto>();
            Map<String, Object> params = new HashMap<String, Object>();
            if (variome != null) {
                List<Filter> filters = getApplicableFilters(filterChainId, chromosome, variantType);
                // The variome stores the source under "annotsrc", but it is passed on under the
                // key "anntsrc". The two spellings must stay as they are.
                Object antsrc = variome.getMetaRecord().get("annotsrc");
                params.put("anntsrc", antsrc);
                List<RdxVariant> rdxVariantList = variome.getRdxTargetCnvVariants(filters, false, params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    CnvVariantDto cnvVariantDto = ObjectConversionUtil.convertToCnvVariantDto(rdxVariant);
                    cnvVariantDtos.add(cnvVariantDto);
                }
            }
            map.put("content", cnvVariantDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("getTargetCnvVariants ", e);
            throw new RDXException("Error occured while retriving Target Cnv Variants", e);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<HotspotClinicalDto>> getHotspotClinicalDetails(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<HotspotClinicalDto>> map = new HashMap<String, List<HotspotClinicalDto>>();
            List<HotspotClinicalDto> hotspotClinicalDtos = new ArrayList<HotspotClinicalDto>();
           
            Map<String, Object> params =new HashMap<String, Object>();
            // The gene list lookup runs before the variome check, and its failures are wrapped
            // into RDXException by the catch below.
            Map<String, String> mutationIdsMap = getMutationIdsAndGenesMapFromGeneList(resultId);
            if (!mutationIdsMap.isEmpty()) {
                params.put("geneListMutationIdsMap", mutationIdsMap);
            }
            if (variome != null) {
                Object antsrc = variome.getMetaRecord().get("annotsrc");
                params.put("anntsrc", antsrc);
                // false requests the full clinical hotspot list. The summary method passes true,
                // and this call also has the gene list and annotation source.
                List<RdxVariant> rdxVariantList = variome.getRdxClinicalHotSpotVariants(null, false, params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    HotspotClinicalDto hotspotClinicalDto = ObjectConversionUtil.convertToHotspotClinicalDto(rdxVariant);
                    hotspotClinicalDtos.add(hotspotClinicalDto);
                }
            }
            map.put("content", hotspotClinicalDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("", e);
        }
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<HotspotClinicalDto>> getHotspotClinicalSummary(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<HotspotClinicalDto>> map = new HashMap<String, List<HotspotClinicalDto>>();
            List<HotspotClinicalDto> hotspotClinicalDtos = new ArrayList<HotspotClinicalDto>();
            Map<String, Object> params =new HashMap<String, Object>();
            if (variome != null) {
                // true selects the summary form. No annotation source or gene list is passed here,
                // unlike getHotspotClinicalDetails.
                List<RdxVariant> rdxVariantList = variome.getRdxClinicalHotSpotVariants(null, true,params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    HotspotClinicalDto hotspotClinicalDto = ObjectConversionUtil.convertToHotspotClinicalDto(rdxVariant);
                    hotspotClinicalDtos.add(hotspotClinicalDto);
                }
            }
            map.put("content", hotspotClinicalDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("", e);
        }
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<FusionClinicalDto>> getFusionClinicalSummary(Integer resultId) {
        RdxVariome variome = getVariome(resultId);
        try {
            Map<String, List<FusionClinicalDto>> map = new HashMap<String, List<FusionClinicalDto>>();
            List<FusionClinicalDto> fusionClinicalDtos = new ArrayList<FusionClinicalDto>();
           Map<String, Object> params =new HashMap<String, Object>();
            if (variome != null) {
                // Summary form of clinical fusions, with no filters and empty params.
                List<RdxVariant> rdxVariantList = variome.getRdxClinicalFusionVariants(null, true,params);
                for (RdxVariant rdxVariant : rdxVariantList) {
                    FusionClinicalDto fusionClinicalDto = ObjectConversionUtil.convertToFusionClinicalDto(rdxVariant);
                    fusionClinicalDtos.add(fusionClinicalDto);
                }
            }
            map.put("content", fusionClinicalDtos);
            return map;
        } catch (Exception e) {
            LOGGER.error("Error: ", e);
            throw new RDXException("", e);
        }
    }
}
