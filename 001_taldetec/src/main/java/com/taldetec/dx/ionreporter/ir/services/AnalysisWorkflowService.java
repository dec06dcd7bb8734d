/*
 * Declares the analysis operations: start an analysis or re-run one from a string-keyed
 * configuration map, and record an outcome through updateResults with one AnalysisResultDto.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.AnalysisResultDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service("analysisWorkflowService")
public interface AnalysisWorkflowService extends SecureIRService {

	void startDatAnalysis(Map<String, String> configDetails);

	void reanalysis(Map<String, String> configDetails);

	void updateResults(AnalysisResultDto result);

}
