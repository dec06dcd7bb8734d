/*
 * Serves instrument-side requests. It counts the jobs in the grid queue by running a shell
 * command, finds the sequencing kit behind an RFID tag's reagent barcode once the tag passes
 * validation, and reads the analysis parameters stored for a plan's experiment as a JSON map. Each
 * public method takes the rig, API key and rig type, runs in a read-only transaction, and reaches
 * stored data through the injected DAOs. Errors reach callers as RDXException or
 * InstrumentException, except JSON parse errors in the parameter lookup, which are logged and give
 * back an empty map.
 */
package com.taldetec.dx.ionreporter.services.instrument;

import com.taldetec.dx.ionreporter.ir.services.model.JobNumDto;
import com.taldetec.dx.ionreporter.ir.services.model.RFIDTagDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitDto;
import com.taldetec.dx.ionreporter.services.InstrumentServiceV2;
import com.taldetec.dx.ionreporter.services.aop.AuthInstrument;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.validators.RFIDTagValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditesigObjectDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalParametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InstrumentAuditDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.Part4KitDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxGlobalparameters;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxPart4Kit;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;

@Service("s5InstServiceV2")
public class S5InstrumentServiceV2Impl extends AbstractInstrument implements
		InstrumentServiceV2 {
	private static final org.apache.log4j.Logger LOGGER = Logger.getLogger(S5InstrumentServiceV2Impl.class.getName());
		/**
		 * Status code attached to the RDXException that wraps any failure of the queue count.
		 */
		private static final Integer statuscode = 520;
		
		@Autowired
		private RFIDTagValidator RFIDTagValidator;
		
		@Autowired
		GlobalParametersDAO globalParametersDAO;
		
		@Autowired
		private InstrumentAuditDAO instrumentAuditDAO;
		
		@Autowired
		private ExperimentDAO experimentDAO;

		@Autowired
	    private GlobalConfigDAO globalConfigDAO;
		
		@Autowired
		private AuditesigObjectDAO auditesigObjectDAO;
		
		@Autowired
		private UserDAO userDAO;
		
		@Autowired
		private Part4KitDAO part4KitDAO;
		
		/**
		 * Lists the job ids of all users in queue framework.q, drops the first two lines of
		 * qstat's output (its header) and counts the lines that remain, so the output is the
		 * number of jobs as text.
		 */
		private static String SCRIPT_GET_JOB_NUM_IN_FW_QUEUE =" qstat -u '*' -q framework.q | awk 'NR>2 {print $1}' | wc -l ";
	    
	    S5InstrumentServiceV2Impl(){
	    	super(LOGGER);
	    }
		@Override
		public String getInstumentHome() {
			return null;
		}
		
		@Override
		@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
		@AuthInstrument
		@SuppressWarnings({"rawtypes", "unused"})
		public JobNumDto getFrameworkQueueJobNumbers(String rig, String apiKey, String rigType) throws RDXException, InstrumentException{
			try {
				// The whole pipeline goes in as one array element, so Util.executeShellCommand
				// receives it as a single command string, and its returned string is set on the
				// DTO without being parsed to a number.
				StringBuilder sgeJobCommand = new StringBuilder(SCRIPT_GET_JOB_NUM_IN_FW_QUEUE);
				String[] sgeJobCommandEx = {sgeJobCommand.toString()};
				String jobNum = Util.executeShellCommand(sgeJobCommandEx);
				JobNumDto jobNumDto = new JobNumDto();
				jobNumDto.setTotalJobs(jobNum);
				return jobNumDto;
			} catch (Exception e) {
				// Any failure, including one from the shell call, is wrapped with the generic
				// instrument message and the class status code.
				throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
			}
		}
		@Override
		@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
		@AuthInstrument
		@SuppressWarnings({"rawtypes", "unused"})
		public SequenceKitDto validateSequenceKit(String rig, String apiKey, String rigType,RFIDTagDto tagDto) throws RDXException, InstrumentException{
			try{
				RFIDTagValidator.validate(tagDto);
			}catch (RDXException e) {
				LOGGER.error(e);
				List<Errors> errorList =e.getErrors();
				// Validation failures carry Spring Errors. When the first Errors holds at least
				// one error, that error's default message becomes an InstrumentException;
				// otherwise the original RDXException is rethrown unchanged.
				if(errorList.size()>0 && errorList.get(0).getAllErrors().size()>0){
					throw new InstrumentException(errorList.get(0).getAllErrors().get(0).getDefaultMessage());
				}
				throw e;
			}
			// Looks the tag's reagent barcode up among parts of the reagent type; an empty result
			// means the barcode belongs to no known kit.
			List<RdxPart4Kit> rdxPart4KitList=part4KitDAO.getPartByBarcode(tagDto.getReagentbarcode(), DxEConstant.PartType.REAGENT.getValue());
			if(rdxPart4KitList.isEmpty()){
				throw new InstrumentException(DxEConstant.SequencingKitException.INVALID_DX_KIT.getValue());
			}
			// Only the first matching part is used. Its sequencing kit fills the DTO, with the
			// kit's numeric id turned into a string.
			RdxKitinfo rdxKitinfo=rdxPart4KitList.get(0).getRdxKitinfoSequencingKitId();
			SequenceKitDto sequenceKitDto = new SequenceKitDto();
			sequenceKitDto.setKit_unique_name(rdxKitinfo.getUniqueName());
			sequenceKitDto.setName(rdxKitinfo.getName());
			sequenceKitDto.setKit_representative_name(rdxKitinfo.getKitRepresentativeName());
			sequenceKitDto.setId(rdxKitinfo.getId().toString());
			return sequenceKitDto;
		}
		
		@Override
		@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
		@AuthInstrument
		@SuppressWarnings({"rawtypes", "unused","unchecked"})
		public HashMap getAnalysisParams(String rig, String apiKey, String rigType,String shortPlanId) throws RDXException, InstrumentException{
			// Starts with an empty string and an empty map. If no experiment matches the plan id,
			// the empty map is returned. If no parameter row is found, the empty string goes to
			// the parser.
			String analysisArguments = "";
			HashMap analysisParam = new HashMap();
			List<RdxGlobalparameters> rdxGlobalParametersList = null;
			RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(shortPlanId);
			if(rdxExperiment!=null){
				RdxAssay rdxAssay = rdxExperiment.getRdxAssay();
				RdxKitinfo chipKit = rdxAssay.getRdxKitinfoByChipkitId();
				RdxKitinfo sequenceKitInfo = rdxAssay.getRdxKitinfoBySequencingkitId();
				// Parameters are keyed by the assay's version id, chip kit id and sequencing kit
				// id; when several rows match, only the first row's value is used.
				rdxGlobalParametersList = globalParametersDAO.getByVersionChiptypeAndSequencingKit(rdxAssay.getMgVersion().getId(), chipKit.getId(), sequenceKitInfo.getId());
				if(rdxGlobalParametersList!=null && !rdxGlobalParametersList.isEmpty()){
					analysisArguments = rdxGlobalParametersList.get(0).getValue();
				}
				try {
					// The stored value is JSON text, so a value of {"a":1} gives a map holding a
					// -> 1. If parsing fails, the IOException is only logged and the empty map set
					// above is returned.
					analysisParam = new ObjectMapper().readValue(analysisArguments, HashMap.class);
				} catch (IOException e) {
					LOGGER.error(e);
				}
			}
			return analysisParam;
		}
	

		
	}
