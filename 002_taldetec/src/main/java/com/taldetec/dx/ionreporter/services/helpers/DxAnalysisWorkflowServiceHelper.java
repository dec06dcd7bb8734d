package com.taldetec.dx.ionreporter.services.helpers;

import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service Helper to get helper methods required for workflow service
 *
 * 
 */
@Service("dxAnalysisWorkflowServiceHelper")
public class DxAnalysisWorkflowServiceHelper {

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	@Autowired
	private UtilService utilService;

	/**
	 * This method is to get lims folder path
	 * 
	 * @param rdxExperimentLibraryprep
	 * @return lims folder path
	 */
	public String getLIMSFolderPath(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		// get base LIMS folder path
		RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigById("data_output_dir");
		// Throws NullPointerException if the "data_output_dir" global config is absent.
		String reportPath = globalconfig.getValue();
		// Construct sample folder path
		StringBuffer sampleFolderName = AnalysisUtils.getLIMSFolderName(rdxExperimentLibraryprep,
				utilService.getServerMode());
		// The sample folder name depends on the server mode as well as the prep.
		return reportPath + File.separator + sampleFolderName;

	}

}
