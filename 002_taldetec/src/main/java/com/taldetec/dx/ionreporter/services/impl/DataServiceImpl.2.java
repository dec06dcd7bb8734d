package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.DataService;
import com.taldetec.dx.ionreporter.ir.services.model.MetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCMetricsWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCSpecimenDto;
import com.taldetec.dx.ionreporter.services.util.QcValueFormater;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultQcDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRunStatus;
import com.taldetec.ngs.ver.entities.Analysis;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("dataService")
public class DataServiceImpl implements DataService {

	@Autowired
	private ResultsDAO resultsDAO;
	
	@Autowired
	private DataServiceHelper dataServiceHelper;
	
	@Autowired
	private ResultQcDAO resultQcDAO;  
	
	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public List<MetricsDto> getFilteringMetrics(Integer resultId) {
		
		List<MetricsDto> filteringMetrics = new ArrayList<MetricsDto>();
		RdxResults rdxResults =	resultsDAO.loadResult(resultId);
		
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		//There should be only one and should be first one
		if(!rdxExperimentLibraryprepSet.isEmpty()) {
			
			// The set has no defined order, so only the first element the iterator yields is used;
			// any further library preps are ignored here.
			RdxExperimentLibraryprep experimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
			Analysis analysis = experimentLibraryprep.getAnalysis();
			
			if(analysis != null) {
				
				String filePath = analysis.getFilePath();
				
				if(StringUtils.isNotBlank(filePath)) {
					
					String statFilePath = filePath + File.separator + "SigProcActor-00" + File.separator + "analysis.bfmask.stats";
					Map<String,String> map = readFile(statFilePath, "=");
					Double filterdLibraryISPCount = 0d;
					
					if(map!=null) {
						MetricsDto filterdLibraryISP = new MetricsDto();
						filterdLibraryISP.setName("Library ISPs");
						filterdLibraryISPCount = Double.valueOf(map.get(DxConstants.LOADING_METRICS.LIBRARY_BEADS.getValue()));
					}
					
					String jsonFilePath = filePath + File.separator + "BaseCallingActor-00" + File.separator + "BaseCaller.json";

					JSONObject jsonObject = readJsonFile(jsonFilePath);
					

					if (jsonObject != null) {
						JSONObject filtering = (JSONObject)jsonObject.get(DxConstants.LOADING_METRICS.FILTERING.getValue());
						JSONObject libraryReport = (JSONObject)filtering.get(DxConstants.LOADING_METRICS.LIBRARY_REPORT.getValue());
						
						//Filtered: Polyclonal
						MetricsDto filteredPolyclonal = new MetricsDto();
						filteredPolyclonal.setName("Filtered: Polyclonal");
						// JSON numbers are read through toString() so both integer and decimal
						// values parse into a Double; setCount then drops any fraction.
						Double filteredPolyclonalCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FILTERED_POLYCLONAL.getValue()).toString());
						filteredPolyclonal.setCount(filteredPolyclonalCount.intValue());
						// Each percentage is the count over the Library ISP count times 100, cut
						// to two decimals, e.g. 1500 / 60000 * 100 = 2.5.
						filteredPolyclonal.setPercentage(truncateToTwoDecimal((filteredPolyclonalCount/filterdLibraryISPCount)*100));

						filteringMetrics.add(filteredPolyclonal);
						
						//Filtered: Primer-Dimer
						MetricsDto filteredPrimerDimer = new MetricsDto();
						filteredPrimerDimer.setName("Filtered: Primer-Dimer");
						Double filteredPrimerDimerCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FILTERED_PRIMER_DIMER.getValue()).toString());
						filteredPrimerDimer.setCount(filteredPrimerDimerCount.intValue());
						filteredPrimerDimer.setPercentage(truncateToTwoDecimal((filteredPrimerDimerCount/filterdLibraryISPCount)*100));

						filteringMetrics.add(filteredPrimerDimer);
						
						//Filtered: Low Quality
						MetricsDto filteredLowQuality = new MetricsDto();
						filteredLowQuality.setName("Filtered: Low Quality");
						Double filteredLowQualityCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FILTERED_LOW_QUALITY.getValue()).toString());
						filteredLowQuality.setCount(filteredLowQualityCount.intValue());
						filteredLowQuality.setPercentage(truncateToTwoDecimal((filteredLowQualityCount/filterdLibraryISPCount)*100));
						
						filteringMetrics.add(filteredLowQuality);
						
						//Usable Library Reads
						MetricsDto usableLibraryReads = new MetricsDto();
						usableLibraryReads.setName("Usable Library Reads");
						Double usableLibraryReadCount = Double.valueOf(libraryReport.get(DxConstants.LOADING_METRICS.FINAL_LIBRARY_READS.getValue()).toString());
						usableLibraryReads.setCount(usableLibraryReadCount.intValue());
						usableLibraryReads.setPercentage(truncateToTwoDecimal((usableLibraryReadCount/filterdLibraryISPCount)*100));
						
						filteringMetrics.add(usableLibraryReads);
						
					}
				}
			}
		}
		
		return filteringMetrics;
	}

	@Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public QCSpecimenDto getQCReportSpecimenDetails(Integer resultId){
		
		RdxResults rdxResults =	resultsDAO.loadResult(resultId);
		
		if(rdxResults == null) {
			throw new RDXException(DxEConstant.DataTabException.RESULT_NOT_FOUND.getValue(),
					new Exception());
		}

		QCSpecimenDto qcSpecimenDto = new QCSpecimenDto();
		qcSpecimenDto.setReportCreationDate(rdxResults.getTimeStamp());
		// The QC status is tri-state: a null status leaves the display status unset rather than
		// choosing Passed or Failed.
		if(rdxResults.isQcStatus() != null) {
			if(rdxResults.isQcStatus()) {
				qcSpecimenDto.setqCStatus("Passed");
			}
			else {
				qcSpecimenDto.setqCStatus("Failed");
			}
		}
		
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		// Exactly one library prep is required; an empty set throws the same exception as a set
		// with more than one.
		if(rdxExperimentLibraryprepSet.size() !=1 ){
			throw new RDXException(DxEConstant.DataTabException.MORE_THAN_ONE_EXPERIMENTSAMPLE.getValue(),
					new Exception());
		}
		
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();

		qcSpecimenDto.setAssay(rdxExperimentLibraryprep.getRdxAssay().getAssayName());
		qcSpecimenDto.setTorrentSuiteDxSoftwareVersion(rdxResults.getAnalysisVersion());
		qcSpecimenDto.setLibraryPrepID(rdxExperimentLibraryprep.getRdxLibraryprep().getId());
		Set<RdxLibrary> rdxLibraryprep = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
		List<String> libraryName = new ArrayList<String>();
		List<String> libraryBarcodes = new ArrayList<String>();
		
		for (RdxLibrary rdxLibrary : rdxLibraryprep) {
			
			libraryName.add(rdxLibrary.getLibraryName());
			libraryBarcodes.add(rdxLibrary.getRdxDnabarcode().getIdStr());
		}
		
		// Names and barcodes are collected in one loop, so position N in each comma list belongs
		// to the same library.
		qcSpecimenDto.setLibraryName(StringUtils.join(libraryName, ","));
		qcSpecimenDto.setLibraryBarcode(StringUtils.join(libraryBarcodes, ","));
		return qcSpecimenDto;
		
	}

	/**
	 * Get QC Metrics based on the QC type
	 * @param resultId
	 * @param qcType
	 * @return list of QC metrics
	 */
	@Override
    @Transactional(readOnly=true,propagation=Propagation.REQUIRED)
	public List<QCMetricsWrapperDto> getQCReport(Integer resultId,String qcType) {
	    RdxResults rdxResults =	resultsDAO.loadResult(resultId);
	    List<QCMetricsWrapperDto> qcMetricWrapperList = null;

	    // A qcType matching none of the three allowed values leaves the list null, and null is
	    // returned.
	    if( DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue().equals(qcType) ) {
	        qcMetricWrapperList =  getRunQc(rdxResults);
		}
	    else if( DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equals(qcType) ) {
	    	qcMetricWrapperList =  getSampleQc(rdxResults);
		}
	    else if( DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue().equals(qcType)){
	        qcMetricWrapperList = getInternalControlQc(rdxResults);
	    }
	    
	    // Orders metrics alphabetically by name within each wrapper; the order of the wrappers
	    // themselves is left as built.
	    Comparator<QCMetricsDto> comparator = new Comparator<QCMetricsDto>() {
			@Override
			public int compare(QCMetricsDto metricsDto1,QCMetricsDto metricsDto2){
				return metricsDto1.getMetricName().compareTo(metricsDto2.getMetricName());
			}
		};
	    
	    //sort the metrics based on the metric name
	    if(qcMetricWrapperList !=null && !qcMetricWrapperList.isEmpty()){
		    for(QCMetricsWrapperDto qCMetricsWrapperDto : qcMetricWrapperList){
		    	List<QCMetricsDto> qcMetricList = qCMetricsWrapperDto.getData();
		    	// Sorts the wrapper's own list in place; setData then stores that same list again.
		    	Collections.sort(qcMetricList, comparator);
		    	qCMetricsWrapperDto.setData(qcMetricList);
		    }
	    }

		return qcMetricWrapperList;
	}
	
	/**
	 * Create List of QCMetricsWrapperDto for RUN QC
	 * @param rdxResults
	 * @return
	 */
	private List<QCMetricsWrapperDto> getRunQc(RdxResults rdxResults) {
		List<QCMetricsWrapperDto> wrapperDtos = new ArrayList<QCMetricsWrapperDto>();
		List<RdxResultsqc> resultsqcs = resultQcDAO.getResultqcByResultIdAndQcType(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue());
		
		List<QCMetricsDto> data = new ArrayList<QCMetricsDto>();
		for (RdxResultsqc  rdxResultsqc : resultsqcs) {
			QCMetricsDto qcMetricsDto = getQCMetricsDto(rdxResultsqc, rdxResults.isQcStatus());
			data.add(qcMetricsDto);
		}
		
		QCMetricsWrapperDto wrapperDto = new QCMetricsWrapperDto();
		wrapperDto.setData(data);
		wrapperDtos.add(wrapperDto);
		
		return wrapperDtos;
	}
	
	/**
	 * This method creates data structure based on Library Type. After creating data Structure it will create
	 * List of QCMetricsWrapperDto for Sample QC based on data structure. This method don't support Assay custom QC.
	 * @param rdxResults
	 * @return
	 */
	private List<QCMetricsWrapperDto> getSampleQc(RdxResults rdxResults) {
		List<RdxResultsqc> resultsqcs = resultQcDAO.getResultqcByResultIdAndQcType(rdxResults.getId(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue());
		
		Map<String,List<QCMetricsDto>> map = new HashMap<String,List<QCMetricsDto>>();
		for(RdxResultsqc rdxResultsqc : resultsqcs){
			
			QCMetricsDto qcMetricsDto = getQCMetricsDto(rdxResultsqc, rdxResults.isQcStatus());
		
			// Only DNA and RNA library types are grouped; sample QC rows of any other library type
			// are left out of the result.
			if(rdxResultsqc.getRdxQctype().getLibraryType().equals(DxConstants.LibraryType.DNA.getValue())){
				createDataMap(map, qcMetricsDto, "Library DNA");
			}
			else if (rdxResultsqc.getRdxQctype().getLibraryType().equals(DxConstants.LibraryType.RNA.getValue())){
				createDataMap(map, qcMetricsDto, "Library RNA");
			}
		}
		
		// Group titles become wrapper titles, and the wrappers are ordered by their own natural
		// ordering.
		return getQCMetricsWrapperDto(map);
	}

	/**
	 * This method creates the data map 
	 * @param map
	 * @param qcMetricsDto
	 * @param title
	 */
	
	private void createDataMap(Map<String, List<QCMetricsDto>> map, QCMetricsDto qcMetricsDto, String title) {
		// Creates the list for a title on first use so later metrics with the same title append to
		// it.
		List<QCMetricsDto> metricsDtos = map.get(title);
		if(metricsDtos == null){
			metricsDtos = new ArrayList<QCMetricsDto>();
			map.put(title, metricsDtos);
		}
		metricsDtos.add(qcMetricsDto);
	}
	
	/**
	 * This method is to create QCMetricsWrapperDto
	 * @param metricsWrapperDtoMap
	 * @param qcMetricsDto
	 * @param title
	 * @param uiDisplayOrder
	 */
	private void createQCMetricsWrapperDto (Map<String,QCMetricsWrapperDto> metricsWrapperDtoMap,QCMetricsDto qcMetricsDto, String title, Integer uiDisplayOrder) {
		// The first metric seen for a title fixes the wrapper's sequence; display orders on later
		// metrics with that title are not applied.
		QCMetricsWrapperDto qcMetricsWrapperDto = metricsWrapperDtoMap.get(title);
		
		if(qcMetricsWrapperDto == null){
			qcMetricsWrapperDto = new QCMetricsWrapperDto();
			qcMetricsWrapperDto.setTitle(title);
			qcMetricsWrapperDto.setSequence(uiDisplayOrder);
			List<QCMetricsDto> data = new ArrayList<QCMetricsDto>();
			data.add(qcMetricsDto);
			qcMetricsWrapperDto.setData(data);
			metricsWrapperDtoMap.put(title, qcMetricsWrapperDto);
		}
		else {
			qcMetricsWrapperDto.getData().add(qcMetricsDto);
		}
	}
	
	/**
	 * Create List of QCMetricsWrapperDto for Internal Controls
	 * @param rdxResults
	 * @return
	 */
	
	private List<QCMetricsWrapperDto> getInternalControlQc(RdxResults rdxResults) {
		
		List<RdxResultsqc> rdxResultsqcs = resultQcDAO.getResultQcByInternalControlQc(rdxResults.getId());
		Map<String,QCMetricsWrapperDto> metricsWrapperDtoMap = new HashMap<String,QCMetricsWrapperDto>();
		
		for(RdxResultsqc rdxResultsqc : rdxResultsqcs){
			
			QCMetricsDto qcMetricsDto = getQCMetricsDto(rdxResultsqc, rdxResults.isQcStatus());
			if(rdxResultsqc.getRdxInternalcontrol() !=null){

				Integer uiDisplayOrder = rdxResultsqc.getRdxInternalcontrol().getUiDisplayOrder();
				RdxInternalcontrol rdxInternalcontrol = rdxResultsqc.getRdxInternalcontrol();
				
				// A non-empty sequence name becomes the group title; otherwise the control's name
				// is used.
				if(!rdxInternalcontrol.getSeqName().isEmpty()){
					String seqName = rdxResultsqc.getRdxRuntemplateqc().getRdxInternalcontrol().getSeqName();
					createQCMetricsWrapperDto(metricsWrapperDtoMap, qcMetricsDto, seqName, uiDisplayOrder);
				}
				else {
					String controlName = rdxInternalcontrol.getName();
					createQCMetricsWrapperDto(metricsWrapperDtoMap, qcMetricsDto, controlName, uiDisplayOrder);
				}
			}
			
			else if(rdxResultsqc.getRdxAssayCustomQc()!=null){
				
					// Assay custom QC rows are grouped under the name and display order of their
					// linked internal control.
					RdxInternalcontrol rdxInternalcontrol  = rdxResultsqc.getRdxAssayCustomQc().getRdxInternalcontrol();
					String controlName = rdxInternalcontrol.getName();
					Integer uiDisplayOrder = rdxInternalcontrol.getUiDisplayOrder();
					createQCMetricsWrapperDto(metricsWrapperDtoMap, qcMetricsDto, controlName, uiDisplayOrder);
				}
			}
	
		List<QCMetricsWrapperDto> metricsWrapperDtos = new ArrayList<QCMetricsWrapperDto>();
		// HashMap iteration order is arbitrary, so the list is sorted before it is returned.
		for(String key: metricsWrapperDtoMap.keySet()){
			metricsWrapperDtos.add(metricsWrapperDtoMap.get(key));
		}
		Collections.sort(metricsWrapperDtos);
		return metricsWrapperDtos;
		
	}
	
	/**
	 * Creating list of QCMetricsWrapperDto
	 * @param map
	 * @return
	 */
		private List<QCMetricsWrapperDto> getQCMetricsWrapperDto(Map<String,List<QCMetricsDto>> map) {
		List<QCMetricsWrapperDto> wrapperDtos = new ArrayList<QCMetricsWrapperDto>();
		QCMetricsWrapperDto wrapperDto = null;
		for(String key : map.keySet()){
			wrapperDto = new QCMetricsWrapperDto();
			wrapperDto.setTitle(key);
			wrapperDto.setData(map.get(key));
			wrapperDtos.add(wrapperDto);
		}
		Collections.sort(wrapperDtos);
		return wrapperDtos;
	}
	
	/**
	 * This method creates the QCMetrics
	 * @param rdxResultsQc
	 * @param qcStatus
	 * @return
	 */

	private QCMetricsDto getQCMetricsDto(RdxResultsqc rdxResultsQc, Boolean qcStatus) {

		QCMetricsDto metricsDto = new QCMetricsDto();
		String matricName =null;
		String qcStatusString ="";

		// Rows with a QC type are standard metrics; rows without one are read as assay custom QC.
		if (rdxResultsQc.getRdxQctype() != null) {
			
			matricName = rdxResultsQc.getRdxQctype().getQcName();
			String referenceRange = dataServiceHelper.getReferenceRangeDisplayString(rdxResultsQc.getThreshold(), rdxResultsQc.getUpperThreshold());
			metricsDto.setReferenceRange(referenceRange);

			if (rdxResultsQc.getValue() != null) {
				String formatedValue = QcValueFormater.formatQcValue(rdxResultsQc);
				// The formatted string is parsed back, so the stored value carries the formatter's
				// rounding.
				metricsDto.setValue(Double.valueOf(formatedValue));
			} 
			
			// These metric names are flagged as percent values for display; every other standard
			// metric is not.
			if ("Percent Loading".equals(matricName)
					|| "Percent Reads".equals(matricName)
					|| "Base Call Accuracy".equals(matricName) || matricName
							.equals(DxConstants.QC_TYPE.DNA_RNA_MEAN_READ_LENGTH.getValue())) {
				metricsDto.setPercentValue(true);
			} else {
				metricsDto.setPercentValue(false);
			}

			// Standard metrics are never marked as cosmic; only boolean custom QC sets this true.
			metricsDto.setIscosmic(false);
			qcStatusString = getQCDisplaytatus(rdxResultsQc.getRdxRunStatus(),rdxResultsQc.getValue(), rdxResultsQc.getThreshold(), qcStatus);
				}
		
		else {

			RdxAssayCustomQc rdxAssayCustomQc = rdxResultsQc.getRdxAssayCustomQc();
			String dataType =  rdxAssayCustomQc.getDataType();
			matricName = rdxAssayCustomQc.getCosmicQcName();

			// Boolean custom QC keeps string value and threshold, and its status is found by
			// string comparison.
			if (DxConstants.DataTypes.BOOLEAN.getValue().equals(dataType)) { 
				//  test calls for the assay generated QC
				metricsDto.setStrThreshold( rdxResultsQc.getStrThreshold() );
				metricsDto.setStrValue( rdxResultsQc.getStrValue() );
				metricsDto.setIscosmic( true );
				qcStatusString = getCosmicQCDisplaytatus(rdxResultsQc.getRdxRunStatus(),
						rdxResultsQc.getStrValue(), rdxResultsQc.getStrThreshold(), qcStatus);
			}
			else {
				// Non-boolean custom QC is shown like a standard metric, with numeric value and
				// reference range.
				String referenceRange = dataServiceHelper.getReferenceRangeDisplayString(rdxResultsQc.getThreshold(), rdxResultsQc.getUpperThreshold());
				metricsDto.setReferenceRange(referenceRange);

				if (rdxResultsQc.getValue() != null) {
					String formatedValue = QcValueFormater.formatQcValue(rdxResultsQc);
					metricsDto.setValue(Double.valueOf(formatedValue));
				} 
				qcStatusString=getQCDisplaytatus(rdxResultsQc.getRdxRunStatus(),rdxResultsQc.getValue(), rdxResultsQc.getThreshold(), qcStatus);
			}
		}

		metricsDto.setMetricName(matricName);
		metricsDto.setqCStatus(qcStatusString);
		return metricsDto;
	}

	

	/*
	 * On getting qc result from API they returns run status whether it passed|failed|flagged|warning depending upon
	 * trigger/override tags. We have to use that run status for displaying as qc status attached with metrics.
	 * Without a run status the displayed qc status is empty.
	 * 
	 *   RdxRunStatus             DispalyQCStatus
	 *   Passed                   Passed
	 *   Failed                   Failed
	 *   Flagged                  Flagged
	 *   Null                     (empty)
	 * */
	
	private String getQCDisplaytatus(RdxRunStatus rdxRunStatus, Double value,
			double threshold, Boolean qcStatus) {

		// The value, threshold and overall QC status are not consulted; the displayed status comes
		// only from the run status.
		String displayQcStatus = "";

		if (rdxRunStatus != null) {
			displayQcStatus = rdxRunStatus.getValue();
		}
		
		return displayQcStatus;
	}
	
	/**
	 * This method is for cosmic RunStatus .
	 * @param rdxRunStatus
	 * @param value
	 * @param threshold
	 * @param qcStatus
	 * @return
	 */
	
	private String getCosmicQCDisplaytatus(RdxRunStatus rdxRunStatus, String value, String threshold,Boolean qcStatus) {
		
		String displayQcStatus = "";

		if (rdxRunStatus != null) {
			displayQcStatus = rdxRunStatus.getValue();
		} 
		else if(rdxRunStatus ==null && StringUtils.equalsIgnoreCase(value,threshold)) {
				displayQcStatus = DxConstants.QcStatus.PASSED.getValue();
			} 
		else if (qcStatus !=null) {
			// Failed is shown only when the overall QC status is known; otherwise the status stays
			// empty.
			displayQcStatus = DxConstants.QcStatus.FAILED.getValue();
		}

		return displayQcStatus; 
	}

}
