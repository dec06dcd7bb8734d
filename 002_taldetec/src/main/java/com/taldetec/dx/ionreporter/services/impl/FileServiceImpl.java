/*
 * Builds filesystem paths for analysis output by reading an analysis's stored file path and, for
 * metagenomics results, appending the actor folder, an optional LibPrep folder and the report file
 * name. The first-result lookups throw a plain Exception carrying the file-not-found code when no
 * analysis is found.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.FileService;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.JustQueryDao;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("fileService")
public class FileServiceImpl implements FileService  {
	
	@Autowired
	private JustQueryDao justQueryDao;
	
	@Autowired
	private ResultsDAO resultsDAO;
	
	/**
	 * File name appended as the last segment of every metagenomics report path.
	 */
	public static final String METAGENOMICS_REPORT_FILE_NAME = "result.html";
	
	/**
	 * Prefix joined directly to the library prep id, so id 7 gives the folder "LibPrep7".
	 */
	public static final String LIBPREP = "LibPrep";

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public String getReourcePathByAnalysisId(String analysisId)
			throws Exception {
		Analysis analysis = justQueryDao.getAnalysisById(analysisId);
		// Returns the stored path unchanged, with no folder or file name added.
		return analysis.getFilePath();
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public String getMetagenomicsResultPathByAnalysisId(String analysisId)
			throws Exception {
		Analysis analysis = justQueryDao.getAnalysisById(analysisId);
		// Example: a file path of /data/a1 gives /data/a1, then the metagenomics actor folder,
		// then result.html, joined with the platform separator.
		return analysis.getFilePath() + java.io.File.separator + DxConstants.ActorFolders.METAGENOMICS_ACTOR.getValue() 
				+ java.io.File.separator + METAGENOMICS_REPORT_FILE_NAME;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public String getFirstMetagenomicsResultPathByExperimentId(
			String experimentId) throws Exception {
		List<Analysis> analysisList = justQueryDao.getAnalysisByExpId(experimentId);
		if(analysisList != null && !analysisList.isEmpty()){
			// Only the first analysis in the returned list is used. Any others are ignored.
			return analysisList.get(0).getFilePath() + java.io.File.separator + DxConstants.ActorFolders.METAGENOMICS_ACTOR.getValue() 
					+ java.io.File.separator + METAGENOMICS_REPORT_FILE_NAME;
		} else {
			throw new Exception(DxEConstant.GenericCodeExcpetion.FILE_NOT_FOUND.getValue());
		}
	}
	
	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public String getFirstMetagenomicsResultPathByResultId(
			String experimentId) throws Exception {
		// The same id is used both to find analyses and, parsed as an integer, to load the result.
		// A non-numeric id throws NumberFormatException before the empty-list check runs.
		List<Analysis> analysisList = justQueryDao.getAnalysisByResultId(experimentId);
		RdxResults rdxResults = resultsDAO.loadResult(Integer.parseInt(experimentId));
		Set<RdxExperimentLibraryprep> rdxExperimentLibraryprepSet = rdxResults.getRdxExperimentLibrarypreps();
		// Takes whichever library prep the set's iterator yields first. An empty set throws
		// NoSuchElementException here, also before the file-not-found check.
		RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibraryprepSet.iterator().next();
		
		if(analysisList != null && !analysisList.isEmpty()){
			return analysisList.get(0).getFilePath() + File.separator + DxConstants.ActorFolders.METAGENOMICS_ACTOR.getValue()
					+ File.separator + LIBPREP + rdxExperimentLibraryprep.getRdxLibraryprep().getId()
					+ File.separator + METAGENOMICS_REPORT_FILE_NAME;
		} else {
			throw new Exception(DxEConstant.GenericCodeExcpetion.FILE_NOT_FOUND.getValue());
		}
	}
}
