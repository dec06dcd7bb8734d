/*
 * Checks the sample selection for a CNV baseline against minimum counts read from
 * server.properties, with built-in defaults for missing keys. validateIt calls validateSamples and
 * logs any IOException from reading the file, returning the Errors unchanged in that case.
 * validateSamples counts every selected sample toward a total and counts normal-male-flagged
 * samples by gender. It then rejects the selection when the total or the larger gender count is
 * below its minimum. The gender minimum is skipped when an existing reference is used.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.mgc.util.VersionConstant;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("cnvBaselineSelectedSampleValidator")
public class CnvBaselineSelectedSampleValidator extends RDXValidator<CnvBaselineDto> {


	private static final Logger LOGGER = Logger.getLogger(CnvBaselineSelectedSampleValidator.class.getName());

	/**
	 * Holds the text of the minimum sample count as read in the latest call; it is overwritten on
	 * every validation.
	 */
	private String minimumSamples;

	private String minimumNormlSamples;
	
	@Override
	public Errors validateIt(CnvBaselineDto obj, Errors error) {
		try {
			validateSamples(obj, error);
		} catch (IOException e) {
			LOGGER.error("Error while reading from property file e",e);
		}
		
		return error;
	}

	private void validateSamples(CnvBaselineDto cnvBaselineDto, Errors error) throws IOException {
		
		// The properties are read again on each validation, so edits to the file take effect
		// without a restart.
		Properties serverProperties = VersionConstant.fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH+File.separator+"server"+File.separator+"server.properties");
		
		minimumSamples = serverProperties.getProperty("cnv.baseline.min.samples");
		minimumNormlSamples = serverProperties.getProperty("cnv.baseline.min.normal.samples");
		
		if(null == minimumSamples){
			minimumSamples = DxConstants.CNV_BASELINE_DEFAULT_VALUES.MIN_SAMPLES.getValue();
		}
		
		if(null == minimumNormlSamples){
			minimumNormlSamples = DxConstants.CNV_BASELINE_DEFAULT_VALUES.MIN_NORMAL_SAMPLES.getValue();
		}
		
		
		int totalSamplesIncluded = 0;
		int maleSamples = 0;
		int femaleSamples = 0;
		List<SampleInfoDto>  sampleList = null;
		boolean isSampleListEmpty = false;
		
		// getCnvBaselinePanelDto and getSelectSampleDto must not be null here.
		boolean isExistingReference = cnvBaselineDto.getCnvBaselinePanelDto().isExistingReference();
		
		if(null != cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList() && !cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList().isEmpty() ){
			
			sampleList = cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList();
			
			for(SampleInfoDto sampleInfoDto : sampleList){
				
				// Only samples whose normal-male flag is Boolean true are counted by gender; other
				// gender values are skipped, and the comparison ignores case.
				if (null != sampleInfoDto.getIsNormalMale()  && sampleInfoDto.getIsNormalMale()) {
					
					if (sampleInfoDto.getGender().equalsIgnoreCase(DxConstants.SpecimenGender.FEMALE.getValue()) ) {
						
						femaleSamples++;
						
					}else if(sampleInfoDto.getGender().equalsIgnoreCase(DxConstants.SpecimenGender.MALE.getValue()) ){
						
						maleSamples++;
					}
					
				}
				
			}
			// The flag is set to true when the list holds samples, and the minimum checks below
			// only run when it is true.
			isSampleListEmpty = true;
			
			// The total counts every selected sample, whether flagged or not.
			totalSamplesIncluded =  cnvBaselineDto.getSelectSampleDto().getSampleInfoDtoList().size();
		} else{
			error.rejectValue("selectSampleDto", DxEConstant.CnvBaselineException.CNVBASELINE_SELECT_SAMPLE_EXCEPTION.getValue(), null, null);
		}
		
		
		int minimumSampleRuns = 0;
		int miniumuNormalSample = 0;
			
			// A non-numeric property value makes parseInt throw NumberFormatException, which the
			// IOException handler in validateIt does not catch.
			minimumSampleRuns = Integer.parseInt(minimumSamples);
			miniumuNormalSample = Integer.parseInt(minimumNormlSamples);
		
		// An empty or null list gets only the select-sample error, not the minimum-count errors as
		// well.
		if (isSampleListEmpty) {
			
			if (minimumSampleRuns > totalSamplesIncluded) {
				
				String options[] = { minimumSamples };
				
				error.rejectValue("selectSampleDto", DxEConstant.CnvBaselineException.MINIMUM_SAMPLE_RUNS.getValue(), options, null );
			}
			
			// The larger of the two gender counts decides. For example, 3 female and 5 male
			// flagged samples give 5, which passes a minimum of 4.
			int genderValue = Math.max(femaleSamples, maleSamples);
			
			if(!isExistingReference){
				if (miniumuNormalSample > genderValue) {
					
					String options[] = { minimumNormlSamples };
					
					error.rejectValue("selectSampleDto", DxEConstant.CnvBaselineException.MINIMUM_NORMAL_MALE_SAMPLE_RUNS.getValue(), options, null);
				}
			}
			
		}
	}

	
}
