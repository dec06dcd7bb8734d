/*
 * Builds the launch details for an IGV viewer session from an analysis record found by result id,
 * and also builds a library-prep id by adding a fixed prefix. getLaunchInfoByResultId queries the
 * DAO, takes the first analysis and hands it to getLaunchInfo. getLaunchInfo fills an
 * IgvLaunchInfo with the analysis output directory, an encrypted and URL-encoded token, and a
 * relative servlet URI. Connection settings come from the server properties file, with values from
 * the injected request kept only as fallbacks. Database and URI syntax errors are rethrown as
 * RDXException.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.IgvDxService;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.JustQueryDao;
import com.taldetec.ionreporter.common.services.model.Directory;
import com.taldetec.ionreporter.ir.services.impl.IgvServiceImpl;
import com.taldetec.ionreporter.ir.services.util.IgvEncryptor;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.mgc.util.VersionConstant;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.IgvLaunchInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("igvDxService")
public class IgvDxServiceImpl extends IgvServiceImpl implements IgvDxService{

	@Autowired
    private JustQueryDao rdxJustQueryDao;
	
	@Autowired(required=true)
	private HttpServletRequest request;
	
	
	private static final Logger LOGGER = Logger.getLogger(IgvDxServiceImpl.class.getName());
	
	@Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public String getLibPrepIdByResultId(String resultId) throws RDXException{
		// String concatenation means a null id from the DAO shows up as the text "null" after the
		// prefix.
		return DxConstants.AnalysisFileConstants.LibPrep.getValue() + rdxJustQueryDao.getRdxExperimentLibraryprepIdByResultId(resultId);
	}
	
	@Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public IgvLaunchInfo getLaunchInfoByResultId(String resultId) throws RDXException {

		try {
			// When several analyses share a result id, only the first is used, in whatever order
			// the DAO returns them.
			List<Analysis> analysisList = rdxJustQueryDao.getAnalysisByResultId(resultId);
			if (analysisList != null && !analysisList.isEmpty()) {
				
				IgvLaunchInfo igvLaunchInfo = getLaunchInfo(analysisList.get(0));
				// The cast holds because getLaunchInfo always stores a Directory built from the
				// file path.
				LOGGER.info("igvLaunchInfo.getAnalysisOutputDirectory().getPath()=" + ((Directory) igvLaunchInfo.getAnalysisOutputDirectory()).getPath());
				LOGGER.info("igvLaunchInfo.getToken() set: " + (igvLaunchInfo.getToken() != null));
				LOGGER.info("igvLaunchInfo.getLaunchUri().toString()=" + igvLaunchInfo.getLaunchUri().toString());
				
				return igvLaunchInfo;
			}else {
				// An empty or null list becomes an error rather than a null return, so callers
				// never receive a missing launch info.
				LOGGER.error("No analysis record forund for result id: " + resultId );
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), new Exception("No record found"));
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * This method returns the IgvLaunchInfo for an analysis.
	 */
	private IgvLaunchInfo getLaunchInfo(Analysis entityAnalysis)	throws RDXException {
		IgvLaunchInfo igvLaunchInfo = new IgvLaunchInfo();

		try {
			LOGGER.info("=============== getLaunchInfo for: " + entityAnalysis);
			// Starting empty lets a null analysis fall through to the same not-found error as a
			// record with no path.
			String filePath = "";
			if (entityAnalysis != null)
				filePath = entityAnalysis.getFilePath();
			
			if (filePath == null || filePath.isEmpty()) {
				throw Util.getErrorCodeException(
						EConstant.AnalysisSpecificException.ANALYSIS_OUTPUT_DIR_NOT_FOUND
								.getValue(), LOGGER, null);
			}

			LOGGER.info("getLaunchInfo file path is: " + filePath);
			
			// Use the full path as the directory name
			Directory analysisOutputDirectory = Util.pathToDirectory(filePath);
			analysisOutputDirectory.setName(filePath);
			
			LOGGER.info("getLaunchInfo: setting analysis output to " + analysisOutputDirectory.getName());
			igvLaunchInfo.setAnalysisOutputDirectory(analysisOutputDirectory);
			
			Properties serverProperties = VersionConstant.fetchConfig(VersionConstant.SERVER_PROPERTY_FILE_NAME);
			String scheme = request.getScheme();
			String serverName = request.getServerName();
			int serverPort = request.getServerPort();
			LOGGER.info("serverName from request: " + serverName);
			// The request host is logged but then always replaced. The fallback is localhost, not
			// the request host, while the scheme falls back to the request's own scheme and the
			// port to 80.
			serverName = serverProperties.getProperty("ir.server.ip.external", "localhost");
			LOGGER.info("serverName from server.properties file: " + serverName);
			scheme = serverProperties.getProperty("ir.server.protocol.external", scheme);
			// A non-numeric port property throws NumberFormatException, which the
			// URISyntaxException handler below does not catch.
			serverPort = Integer.parseInt(serverProperties.getProperty("ir.server.port.external", "80"));
			String igvURL = "/IgvServlet/igv";
			LOGGER.info("Created IgvServlet URL based on request: " + igvURL);
			 
			String authToken = serverProperties.getProperty("igv.token", "IGV_TOKEN_PLACEHOLDER");
			LOGGER.warn("authToken loaded");
			// If a step fails, the warning is logged and the token keeps the value it had reached:
			// the raw property, or encrypted but unencoded text if only the encoding failed.
			try {
				authToken = IgvEncryptor.encrypt(authToken,"IGV_KEY_PLACEHOLDER");
				// URL-encoding comes after encryption so the encrypted text can be carried in a
				// URL.
				authToken = URLEncoder.encode(authToken, "UTF-8");
				LOGGER.info("Encoded and encrypted token for IGV");
				
			} catch(Exception e) {
				LOGGER.warn("I was not able to encrypt authToken for IGV: ", e);
			}
			igvLaunchInfo.setToken(authToken);
					
			
			if (igvURL != null) {
				if (igvURL.indexOf("localhost") > -1)
					throw new RDXException("igv.url in server.properties file is LOCALHOST! It should contain the SERVER name or else IGV will not launch!", new Exception("Invalid URL"));
				// Relative URI; a malformed value is mapped to the URI syntax error code by the
				// outer catch.
				URI launchUri = new URI(igvURL);
				igvLaunchInfo.setLaunchUri(launchUri);
			}

		} catch (URISyntaxException e) {
			throw Util.getErrorCodeException(
					EConstant.GenericCodeExcpetion.URISYNTAXEXCEPTION.getValue(),
					LOGGER, e);
		}

		return igvLaunchInfo;
	}
}
