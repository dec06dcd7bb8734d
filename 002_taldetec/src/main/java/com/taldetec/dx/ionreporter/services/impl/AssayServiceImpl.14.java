package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.ChevronProcessTabDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.ver.util.VersionConstant;
import java.io.File;
import java.util.List;
import java.util.Properties;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("assayService")
public class AssayServiceImpl implements AssayService {

	private static final Logger LOGGER = Logger
			.getLogger(AssayServiceImpl.class.getName());
	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private RdxChevronProcessTabDAO rdxChevronProcessTabDAO;

	@Value("${application.mode}")
	private String serverMode;
	/**
	 * Loaded once when the class initialises, so edits to server.properties take effect only after
	 * a restart.
	 */
	public static final Properties serverProperties = VersionConstant.fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH +
            File.separator + "server" + File.separator + "server.properties");

	/**
	 * The method used to get the tab details of workflow associated with the
	 * assay.
	 *
	 * @param assayID
	 *            the assayID to be used for getting the tab details
	 * @param processType
	 *            the process type to be used for getting the tab details
	 * @return the tab details
	 * @throws Exception
	 *             - if any exception occurs while getting assay tab details.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ChevronProcessTabDto> getAssayTabs(Integer assayID, String processType)
			throws Exception {

		// Only the first match is used; an empty list from the DAO makes get(0) throw
		// IndexOutOfBoundsException, which propagates to the caller.
		List<RdxAssay> rdxAssayList = assayDAO.getAssayByID(assayID);
		RdxAssay rdxAssay = rdxAssayList.get(0);

		// The tabs come from the assay's workflow, not the assay itself, so a null workflow on the
		// assay ends in a NullPointerException here.
		List<RdxChevronProcessTab> rdxChevronProcessTabList = rdxChevronProcessTabDAO
				.getProcessTabsByWorkflowId(rdxAssay.getIr40Workflow().getId(),
						processType);
		return ObjectConversionUtil.convertToTabDto(rdxChevronProcessTabList);
	}

	/**
	 * Check is seq kit changed. The kit is changed when a existing kit changed
	 * its id to other kit id.
	 *
	 * @return true if seq kit changed otherwise false.
	 */
	public boolean isKitChanged(ReagentDto reagentDtoInRequest, ReagentDto reagentDtoInSession) {

		boolean isKitChanged = false;

		if (reagentDtoInRequest != null && reagentDtoInSession != null) {

			KitDto sequencingkitRequest = reagentDtoInRequest.getRdxKitinfoBySequencingkitId();
			KitDto sequencingkitSession = reagentDtoInSession.getRdxKitinfoBySequencingkitId();

			if (sequencingkitRequest != null && sequencingkitSession != null) {

				// A kit counts as changed only when both ids are present and differ; a kit added,
				// removed or missing its id in either DTO reports no change.
				if (sequencingkitRequest.getId() != null && sequencingkitSession.getId() != null
						&& !sequencingkitRequest.getId().equals(sequencingkitSession.getId())) {

					isKitChanged = true;
				}
			}
		}

		return isKitChanged;
	}

	/**
	 * Check is cnv baseline changed. a change is determined, when CNV baseline or Run plugin algo value changed
	 * @return true if CNV baseline changed otherwise false.
	 */
	public boolean isCnvChanged(AssayCnvBaselineDto cnvDtoInRequest, AssayCnvBaselineDto cnvDtoInSession) {

		boolean isCnvChanged = false;

		if (cnvDtoInRequest != null && cnvDtoInSession != null) {

			int cnvIdInRequest = cnvDtoInRequest.getCnvBaselineId();
			int cnvIdInSession = cnvDtoInSession.getCnvBaselineId();

			Boolean runCnvAlgoRequest = cnvDtoInRequest.getRunCnvAlgo();
			Boolean runCnvAlgoSession = cnvDtoInSession.getRunCnvAlgo();

			// Baseline ids are compared as unboxed ints; if either getter returns a null Integer,
			// the unboxing above throws. The algorithm flag counts only when both sides are
			// non-null, so null against true is not a change.
			if (cnvIdInRequest != cnvIdInSession || (runCnvAlgoRequest != null && runCnvAlgoSession != null && !runCnvAlgoRequest.equals(runCnvAlgoSession)))
				isCnvChanged = true;

		}

		return isCnvChanged;
	}

	
	/**
	 * @param serverMode
	 *            the serverMode to set
	 */
	void setServerMode(String serverMode) {
		// Package-private so the mode can be set directly without Spring injecting
		// application.mode.
		this.serverMode = serverMode;
	}

	private String getAssayEncryptionKey() {
        String key = null;
        try {
            // Returns null when the key is absent or reading fails; callers must handle a missing
            // key.
            if(null != serverProperties.getProperty("assay.encryption.key")){
                key = serverProperties.getProperty("assay.encryption.key").toString();
            }
        }catch(Exception e) {
            LOGGER.error("Error while reading from property file", e);
        }
        return key;
    }

    private String getAssayEncryptionAlgorithm() {
        String algorithm = null;
        try {
            // An absent property falls back to "DES", and so does any exception while reading, so
            // callers never receive null from this method.
            if(null == serverProperties.getProperty("assay.encryption.algorithm")) {
               return "DES";
            }
                algorithm=serverProperties.getProperty("assay.encryption.algorithm").toString();
                return algorithm;
        }catch(Exception e) {
            LOGGER.error("Error while reading from property file", e);
        }
        return "DES";
    }
}
