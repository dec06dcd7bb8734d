package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.CnvVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.FileDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.FusionVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotClinicalDto;
import com.taldetec.dx.ionreporter.ir.services.model.SnpVariantDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariomeMetaInfoDto;
import com.taldetec.dx.ionreporter.mongo.RdxVariome;
import com.taldetec.dx.ionreporter.mongo.VariomeMetaInfo;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("dataService")
public class DataServiceImpl implements DataService {

	private static final Logger LOGGER = Logger.getLogger(DataServiceImpl.class);

	

	/**
	 * analysis home path
	 */
	@Value("${analysis.home}")
	private String analysisHomePath;

	

	/**
	 * Builds the per-tab QC failure messages from the status map made by getQcStatus. A null
	 * status means that QC was not reported and is never treated as a failure; only an explicit
	 * false adds a message. Tabs with no failure get no key in the result, so an empty map means
	 * nothing failed.
	 */
	private Map<String, List<String>> getTabNameMessage(Map<String, Boolean> map) {

		Boolean dnaNtcStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_NTC.getValue());
		Boolean rnaNtcStatus = map.get(DxConstants.VariantTargetTabsKey.RNA_NTC.getValue());
		Boolean cf1Status = map.get(DxConstants.VariantTargetTabsKey.CF_1.getValue());
		Boolean runQcStatus = map.get(DxConstants.VariantTargetTabsKey.RUN_QC.getValue());

		Boolean rnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.RNA_CONTROL.getValue());
		Boolean dnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_CONTROL.getValue());
		Boolean libraryDnaStatus = map.get(DxConstants.VariantTargetTabsKey.LIBRARY_DNA.getValue());
		Boolean libraryDnaMapDStatus = map.get(DxConstants.VariantTargetTabsKey.LIBRARY_DNA_MAP_D.getValue());
		Boolean libraryRnaStatus = map.get(DxConstants.VariantTargetTabsKey.LIBRARY_RNA.getValue());
		Boolean mapdDnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_CONTROL_MAPD.getValue());
		Boolean metCnvDnaControlStatus = map.get(DxConstants.VariantTargetTabsKey.DNA_CONTROL_MET_CNV.getValue());

		Map<String, List<String>> tabNameMessages = new HashMap<String, List<String>>();
		// A failed DNA NTC, RNA NTC, CF-1 or run QC blocks all twelve variant and target tabs with
		// a single message. The control and library checks in the else branch are then skipped
		// entirely, so those messages never appear alongside this one.
		if ((dnaNtcStatus != null && !dnaNtcStatus) || (rnaNtcStatus != null && !rnaNtcStatus) || (cf1Status != null && !cf1Status)
				|| (runQcStatus != null && !runQcStatus)) {
			// One list instance is shared by every key put below. Adding to it through any one tab
			// changes the messages of all of them.
			List<String> message = new ArrayList<String>();
			message.add(DxConstants.QcFailedMessagesKeys.DNANTC_RNANTC_CF1_FAILED.getValue());
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SUMMARY_GENE.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SUMMARY_CNV.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SUMMARY_VARIANT.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SUMMARY_GENE.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SUMMARY_VARIANT.getValue(), message);
			tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SUMMARY_CNV.getValue(), message);
		} else {

			if ((dnaControlStatus != null && !dnaControlStatus) || (libraryDnaStatus != null && !libraryDnaStatus)) {
				List<String> message = new ArrayList<String>();
				message.add(DxConstants.QcFailedMessagesKeys.DNACONTROL_LIBRARYDNA.getValue());
				tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), message);

				// CNV tabs already hold the shared DNA control list. A copy is made here so the
				// extra MAPD/MET CNV message reaches only the CNV tabs and not the SNP/indel tabs.
				// Appending to "message" instead would leak it into those tabs.
				if ((libraryDnaMapDStatus != null && !libraryDnaMapDStatus)
						|| (mapdDnaControlStatus != null && !mapdDnaControlStatus)
						|| (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) {
					List<String> messageExtra = new ArrayList<String>();
					messageExtra.addAll(message);
					messageExtra.add(DxConstants.QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());
					tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), messageExtra);
					tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), messageExtra);
				}

			} else {
				// With DNA control and DNA library passing, a MAPD or MET CNV failure alone still
				// blocks the CNV tabs, with only that one message.
				if ((libraryDnaMapDStatus != null && !libraryDnaMapDStatus)
						|| (mapdDnaControlStatus != null && !mapdDnaControlStatus)
						|| (metCnvDnaControlStatus != null && !metCnvDnaControlStatus)) {
					List<String> message = new ArrayList<String>();
					message.add(DxConstants.QcFailedMessagesKeys.DNACNVMET_LIBRARYDNAMAPD.getValue());
					tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue(), message);
					tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue(), message);
				}

			}

			// The RNA check runs whatever the DNA outcome was, because it only touches the fusion
			// tabs, which the DNA branches never set.
			if ((libraryRnaStatus != null && !libraryRnaStatus) || (rnaControlStatus != null && !rnaControlStatus)) {
				List<String> message = new ArrayList<String>();
				message.add(DxConstants.QcFailedMessagesKeys.RNACONTROL_LIBRARYRNA.getValue());
				tabNameMessages.put(DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue(), message);
				tabNameMessages.put(DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue(), message);
			}

		}
		return tabNameMessages;
	}

	
	/**
	 * Flattens QC results into a map of key to pass/fail. "Passed" maps to true, "Failed" to
	 * false, and any other or missing run status to null. Keys follow the patterns
	 * getTabNameMessage looks up, for example SAMPLEQC type plus "-" plus library type, with "-"
	 * plus MAP_D appended for MAPD rows, or the DNA positive control type plus "-" plus QC name.
	 */
	private Map<String, Boolean> getQcStatus(Set<RdxResultsqc> rdxResultsqcs) {

		Map<String, Boolean> map = new HashMap<String, Boolean>();
		for (RdxResultsqc rdxResultsqc : rdxResultsqcs) {
			Boolean status = null;
			if (rdxResultsqc.getRdxRunStatus() != null && "Passed".equals(rdxResultsqc.getRdxRunStatus().getValue())) {
				status = true;
			} else if (rdxResultsqc.getRdxRunStatus() != null && "Failed".equals(rdxResultsqc.getRdxRunStatus().getValue())) {
				status = false;
			}
			RdxQctype rdxQctype = rdxResultsqc.getRdxQctype();
			if (rdxQctype != null) {
				// getRdxAllowedQcTypes() is dereferenced without a null check, so every QC type
				// row must carry an allowed type.
				String qcType = rdxQctype.getRdxAllowedQcTypes().getValue();
				String qcName = rdxQctype.getQcName();
				if (DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equals(qcType)) {
					if (DxConstants.QC_TYPE.MAP_D.getValue().equals(qcName)) {
						qcType = qcType + "-" + rdxQctype.getLibraryType() + "-" + qcName;
						putInMap(map, qcType, status);
					} else {
						qcType = qcType + "-" + rdxQctype.getLibraryType();
						putInMap(map, qcType, status);
					}
				} else if (DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue().equals(qcType)) {
					qcType = qcType + "-" + qcName;
					putInMap(map, qcType, status);
				} else {
					putInMap(map, qcType, status);
				}
			} else {
				// Rows without a QC type are taken to be assay custom QCs, and
				// getRdxAssayCustomQc() must then be non-null. Any library type other than DNA is
				// filed under the RNA positive control key.
				String libType = rdxResultsqc.getRdxAssayCustomQc().getLibType();
				if (DxConstants.LibraryType.DNA.getValue().equals(libType)) {
					String cosmicQcName = rdxResultsqc.getRdxAssayCustomQc().getCosmicQcName();
					if (DxConstants.CustomQcName.MET_CNV.getValue().equals(cosmicQcName)) {
						cosmicQcName = DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue() + "-" + cosmicQcName;
						putInMap(map, cosmicQcName, status);
					} else {
						putInMap(map, DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue(), status);
					}
				} else {
					putInMap(map, DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue(), status);
				}
			}
		}
		return map;
	}

	/**
	 * Merges a status so that a failure is sticky. Once false is stored for a key, later results
	 * for the same key never overwrite it. A stored true or null is replaced by the next status,
	 * which may itself be null. Results arriving in the order false, true give false; the order
	 * true, null gives null.
	 */
	private void putInMap(Map<String, Boolean> map, String qcType, Boolean status) {
		Boolean value = map.get(qcType);
		if (value == null || value) {
			map.put(qcType, status);
		}
	}

	
	/**
	 * Builds a tab-separated download for one tab. Any tab name not listed returns null after
	 * logging, and a null tabName throws NullPointerException. Each fetch is read from its
	 * "content" entry, and that list must be non-null for the writers below.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public FileDetailsDto dowloadClassificaion(Integer resultId, String tabName) {
		FileDetailsDto fileDetailsDto = null;
		LOGGER.info("Download classified data for result id:" + resultId + " and tab name:" + tabName);
		// "All" and "DEFAUL" are passed through verbatim as the chromosome and variant type
		// filters of the fetch calls.
		String chromosome = "All";
		String variantType = "DEFAUL";
		if (tabName.equals(DxConstants.VariantTargetTabsName.VARIANT_SNP_INDEL.getValue())) {
			Map<String, List<SnpVariantDto>> map = getSnpVariant(resultId, null, chromosome, variantType);
			List<SnpVariantDto> snpVariantDtoList = map.get("content");
			String snpVariantFileData = getSnpVariantFileData(snpVariantDtoList);
			fileDetailsDto = getFileDetailDto("Snvindel_classified.tab", snpVariantFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.VARIANT_FUSION.getValue())) {
			Map<String, List<FusionVariantDto>> map = getFusionVariant(resultId, null, chromosome, variantType);
			List<FusionVariantDto> fusionVariantDtoList = map.get("content");
			String fusionVariantFileData = getFusionVariantFileData(fusionVariantDtoList);
			fileDetailsDto = getFileDetailDto("Fusion_classified.tab", fusionVariantFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.VARIANT_CNV.getValue())) {
			Map<String, List<CnvVariantDto>> map = getCnvVariant(resultId, null, chromosome, variantType);
			List<CnvVariantDto> cnvVariantDtoList = map.get("content");
			String cnvVariantFileData = getCnvVariantFileData(cnvVariantDtoList, false);
			fileDetailsDto = getFileDetailDto("Cnv_classified.tab", cnvVariantFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.TARGET_SNP_INDEL.getValue())) {
			Map<String, List<HotspotClinicalDto>> map = getHotspotClinicalDetails(resultId);
			List<HotspotClinicalDto> hotspotClinicalDtoList = map.get("content");
			String hotspotClinicalFileData = getSnpHotspotClinicalFileData(hotspotClinicalDtoList);
			fileDetailsDto = getFileDetailDto("Target_hotspot_classified.tab", hotspotClinicalFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.TARGET_FUSION.getValue())) {
			Map<String, List<FusionClinicalDto>> map = getFusionClinicalDetails(resultId);
			List<FusionClinicalDto> fusionClinicalDtoList = map.get("content");
			String fusionClinicalFileData = getFusionClinicalFileData(fusionClinicalDtoList);
			fileDetailsDto = getFileDetailDto("Target_fusion_classified.tab", fusionClinicalFileData);
		} else if (tabName.equals(DxConstants.VariantTargetTabsName.TARGET_CNV.getValue())) {
			Map<String, List<CnvVariantDto>> map = getTargetCnvVariants(resultId, null, chromosome, variantType);
			List<CnvVariantDto> cnvVariantDtoList = map.get("content");
			String targetCnvFileData = getCnvVariantFileData(cnvVariantDtoList, true);
			fileDetailsDto = getFileDetailDto("Target_cnv_classified.tab", targetCnvFileData);
		} else {
			LOGGER.error("No suitable tab is selected for download data, tab name:" + tabName);
		}
		return fileDetailsDto;
	}

	private FileDetailsDto getFileDetailDto(String fileName, String fileData) {
		FileDetailsDto fileDetailsDto = new FileDetailsDto();
		fileDetailsDto.setFileName(fileName);
		fileDetailsDto.setFileData(fileData);
		return fileDetailsDto;
	}

	/**
	 * The header and row columns must stay in the same order and count. Null fields are written as
	 * the text "null". Therapy comes from the custom fields map, so that map must be non-null, and
	 * its value must be a String or the cast fails.
	 */
	private String getFusionClinicalFileData(List<FusionClinicalDto> fusionClinicalDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		sb.append("Driver Gene\tDisplay Name\tRead Count\tNormalized Read Count\tImb Score\tTestResult\tTherapy");
		sb.append("\n");
		for (FusionClinicalDto fusionClinical : fusionClinicalDtoList) {
			sb.append(getClassification(fusionClinical.getClassification()));
			sb.append("\t");
			sb.append(fusionClinical.getGeneSymbol());
			sb.append("\t");
			sb.append(fusionClinical.getDisplayName());
			sb.append("\t");
			sb.append(fusionClinical.getReadCounts());
			sb.append("\t");
			sb.append(fusionClinical.getNormalizedReadCount());
			sb.append("\t");
			sb.append(fusionClinical.getImbalanceScore());
			sb.append("\t");
			sb.append(fusionClinical.getTestResult());
			sb.append("\t");
			sb.append((String) fusionClinical.getTargetCustomFields().get("Therapy"));
			sb.append("\n");
		}
		return sb.toString();
	}

	private String getSnpHotspotClinicalFileData(List<HotspotClinicalDto> hotspotClinicalDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		// The Filter column is filled from getTestResult().
		sb.append("Gene\tDisplayName\tHotSpotID\tFilter\tLocus\tType\tGenoType\tRef\tVar Freq\tQuality Score\tCoverage");
		sb.append("\n");
		for (HotspotClinicalDto snpHotspotClinical : hotspotClinicalDtoList) {
			sb.append(getClassification(snpHotspotClinical.getClassification()));
			sb.append("\t");
			sb.append(snpHotspotClinical.getGeneSymbol());
			sb.append("\t");
			sb.append(snpHotspotClinical.getDisplayName());
			sb.append("\t");
			sb.append(snpHotspotClinical.getHotspotID());
			sb.append("\t");
			sb.append(snpHotspotClinical.getTestResult());
			sb.append("\t");
			sb.append(snpHotspotClinical.getLocus());
			sb.append("\t");
			sb.append(snpHotspotClinical.getType());
			sb.append("\t");
			sb.append(snpHotspotClinical.getGenotype());
			sb.append("\t");
			sb.append(snpHotspotClinical.getRef());
			sb.append("\t");
			sb.append(snpHotspotClinical.getVarFreq());
			sb.append("\t");
			sb.append(snpHotspotClinical.getQualityScore());
			sb.append("\t");
			sb.append(snpHotspotClinical.getCoverage());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * isTargetCnv inserts a Display Name column in both the header and each row. The two branches
	 * must change together, or the columns shift.
	 */
	private String getCnvVariantFileData(List<CnvVariantDto> cnvVariantDtoList, boolean isTargetCnv) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		if (isTargetCnv) {
			sb.append("Gene\tDisplay Name\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons");
		} else {
			sb.append("Gene\tLocus\tCopy Number\tCnv Confidence\t# of Amplicons");
		}
		sb.append("\n");
		for (CnvVariantDto cnvVariant : cnvVariantDtoList) {
			sb.append(getClassification(cnvVariant.getClassification()));
			sb.append("\t");
			sb.append(cnvVariant.getGeneSymbol());
			sb.append("\t");
			if (isTargetCnv) {
				sb.append(cnvVariant.getTargetCnvDisplayName());
				sb.append("\t");
			}
			sb.append(cnvVariant.getLocus());
			sb.append("\t");
			sb.append(cnvVariant.getCopyNumber());
			sb.append("\t");
			sb.append(cnvVariant.getCnvConfidence());
			sb.append("\t");
			sb.append(cnvVariant.getTiles());
			sb.append("\n");
		}
		return sb.toString();
	}

	private String getFusionVariantFileData(List<FusionVariantDto> fusionVariantDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		// The Filter column is filled from getTestResult(), and Gene Isoform from
		// getDisplayName().
		sb.append("Gene Isoform\tDriver gene\tType\tRead Count\tNormalized Read Count\tImb Score\tFilter\tLocus");
		sb.append("\n");
		for (FusionVariantDto fusionVariant : fusionVariantDtoList) {
			sb.append(getClassification(fusionVariant.getClassification()));
			sb.append("\t");
			sb.append(fusionVariant.getDisplayName());
			sb.append("\t");
			sb.append(fusionVariant.getDriverGene());
			sb.append("\t");
			sb.append(fusionVariant.getType());
			sb.append("\t");
			sb.append(fusionVariant.getReadCounts());
			sb.append("\t");
			sb.append(fusionVariant.getNormalizedReadCount());
			sb.append("\t");
			sb.append(fusionVariant.getImbalanceScore());
			sb.append("\t");
			sb.append(fusionVariant.getTestResult());
			sb.append("\t");
			sb.append(fusionVariant.getLocus());
			sb.append("\n");
		}
		return sb.toString();
	}

	private String getSnpVariantFileData(List<SnpVariantDto> snpVariantDtoList) {
		StringBuilder sb = new StringBuilder();
		sb.append("Classification");
		sb.append("\t");
		sb.append("Gene\tHotSpotID\tFilter\tLocus\tType\tGenoType\tRef\tVar Freq\tQuality Score\tCoverage");
		sb.append("\n");
		for (SnpVariantDto snpVariant : snpVariantDtoList) {
			sb.append(getClassification(snpVariant.getClassification()));
			sb.append("\t");
			sb.append(snpVariant.getGeneSymbol());
			sb.append("\t");
			sb.append(snpVariant.getHotspotID());
			sb.append("\t");
			sb.append(snpVariant.getTestResult());
			sb.append("\t");
			sb.append(snpVariant.getLocus());
			sb.append("\t");
			sb.append(snpVariant.getType());
			sb.append("\t");
			sb.append(snpVariant.getGenotype());
			sb.append("\t");
			sb.append(snpVariant.getRef());
			sb.append("\t");
			sb.append(snpVariant.getVarFreq());
			sb.append("\t");
			sb.append(snpVariant.getQualityScore());
			sb.append("\t");
			sb.append(snpVariant.getCoverage());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Blanks the "Unclassified" label, ignoring case and surrounding spaces, so that only real
	 * classifications appear in exports. A null label is returned as null and is written as
	 * "null".
	 */
	private String getClassification(String classificaion) {
		if (classificaion != null) {
			if ("Unclassified".equalsIgnoreCase(classificaion.trim())) {
				classificaion = "";
			}
		}
		return classificaion;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, VariomeMetaInfoDto> getVariomeMetaInfo(Integer resultId) {
		LOGGER.info("getVariomeMetaInfo for  the resultId : " + resultId);
		// getVariome is called outside the try, so its exceptions are not wrapped in RDXException.
		RdxVariome variome = getVariome(resultId);
		try {
			Map<String, VariomeMetaInfoDto> map = new HashMap<String, VariomeMetaInfoDto>();
			VariomeMetaInfoDto infoDto = new VariomeMetaInfoDto();
			// When no variome exists, the result still holds an empty DTO under "content" rather
			// than null.
			if (variome != null) {
				VariomeMetaInfo info = variome.getVariomeMetaInfo();
				infoDto = ObjectConversionUtil.convertToVariomeMetaInfoDto(info, infoDto);
			}
			map.put("content", infoDto);
			return map;
		} catch (Exception e) {
			LOGGER.error("getVariomeMetaInfo ", e);
			throw new RDXException("Error occured while retriving variome meta information", e);
		}

	}

	/**
	 * Despite the name, DecimalFormat rounds here rather than truncating, and drops trailing
	 * zeros. For example, "3.14159" gives "3.14", "2.50" gives "2.5", and "1234.567" gives
	 * "1234.57", since the # signs do not cap the number of integer digits. A null or unparseable
	 * input yields "NA".
	 */
	private String truncateToTwoDecimal(String value) {
		String roundedValue = "NA";
		try {
			if (value != null) {
				DecimalFormat df = new DecimalFormat("###.##");
				roundedValue = df.format((Double.parseDouble(value))).toString();
			}
		} catch (Exception e) {
			LOGGER.error("error in truncateTo2Decimal ", e);
		}
		return roundedValue;
	}

	
	public String getAnalysisHomePath() {
		return analysisHomePath;
	}

	public void setAnalysisHomePath(String analysisHomePath) {
		this.analysisHomePath = analysisHomePath;
	}

	

}
