package com.taldetec.ionreporter.ir.services.helpers;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnalysisDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Analysis bookkeeping that other services need: finding an analysis by its output folder, and
 * handing back the analyses of a user when he logs out or loses the right to share them.
 */
@Component("analysisServiceHelper")
public class AnalysisServiceHelper {

	private static final Logger LOGGER = Logger.getLogger(AnalysisServiceHelper.class);

	@Autowired
	private AnalysisDAO analysisDAO;

	@Autowired
	private UserDAO userDAO;

	/**
	 * The analysis whose output folder is filePath, or null when there is none.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Analysis getAnalysisByFilePath(String filePath) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("filePath", filePath);
		List<Analysis> analyses = analysisDAO.getList(Analysis.class, parameters);
		return analyses == null || analyses.isEmpty() ? null : analyses.get(0);
	}

	/**
	 * Checks in every analysis of the user that is still checked out.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void autoCheckinAnalysis(String userId) throws GRDatabaseException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("createdBy", userId);
		parameters.put("checkedOut", Boolean.TRUE);
		List<Analysis> analyses = analysisDAO.getList(Analysis.class, parameters);
		for (Analysis analysis : analyses) {
			analysis.setCheckedOut(false);
		}
		analysisDAO.saveOrUpdate(analyses);
		LOGGER.info(analyses.size() + " analyses of user " + userId + " checked in");
	}

	/**
	 * Moves the analyses of the user that are shared, that is kept in a folder other than his own
	 * default folder, back into his default folder.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void unsharedAnalysises(String userId) throws GRDatabaseException, GREntityNotFoundException {
		User user = userDAO.getUserById(userId);
		if (user.getDefaultFolder() == null) {
			LOGGER.warn("User " + userId + " has no default folder; his analyses stay where they are");
			return;
		}
		String folderId = user.getDefaultFolder().getId();
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("createdBy", userId);
		parameters.put("-folderId", folderId);
		List<Analysis> analyses = analysisDAO.getList(Analysis.class, parameters);
		for (Analysis analysis : analyses) {
			analysis.setFolderId(folderId);
		}
		analysisDAO.saveOrUpdate(analyses);
		LOGGER.info(analyses.size() + " analyses of user " + userId + " unshared");
	}
}
