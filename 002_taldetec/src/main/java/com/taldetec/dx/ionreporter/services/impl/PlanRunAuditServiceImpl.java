/*
 * Builds the audit-trail views for planned runs. For one revision it turns the experiment snapshot
 * at that revision, and the snapshot before it, into a flat list of label/value rows.
 * getAuditDetails loads both snapshots through auditManager and flattens each with getRecords,
 * which calls addAnalysisResultInformation to add the result's report fields as of the same
 * revision number. It then compares the two maps with Jolt's Diffy, tidies the serialized
 * differences with formatString and appends sign-off details from getSignOffAudit. createPDF calls
 * getAuditDetails once for each audit entry returned by the inherited getAuditData and writes all
 * the row lists to one PDF.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.bazaarvoice.jolt.Diffy;
import com.bazaarvoice.jolt.JsonUtils;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.PlanRunAuditService;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.PrintAuditPDF;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.common.AuditActionType;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service registered under the bean name "PlanRunAuditService"; getAuditData is not defined
 * here and comes from AuditServiceImpl.
 */
@Service("PlanRunAuditService")
public class PlanRunAuditServiceImpl extends AuditServiceImpl implements
		PlanRunAuditService {

	/** Logger. */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(PlanRunAuditServiceImpl.class.getName());

	/** DAO Reference. */
	@Autowired
	private AuditManager auditManager;

	/**
	 * Used to find the experiment that owns a result, because planned-run audit entries are looked
	 * up by experiment id.
	 */
	@Autowired
	private ResultsDAO resultsDAO;

	/**
	 * Supplies the sign-off records that are appended to the new-value row.
	 */
	@Autowired
	private SignOffDAO signOffDAO;
	
	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private NotesService notesService;

	/**
	 * Rows are added in a fixed display order: user, plan run name, data object, action,
	 * timestamp, experiment id, reason, then the value rows. id and revId must parse as integers;
	 * a NumberFormatException is not caught here, while a GRAuditException is logged and the rows
	 * gathered so far are returned.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId,
			String actionType) {

		LinkedHashMap<String, Object> currentRow = null;
		LinkedHashMap<String, Object> previousRow = null;
		AuditData auditCurrent = null;
		AuditData auditPrevious = null;
		List<ValuePair> list = new ArrayList<ValuePair>();
		List<NoteDto> notes = null;

		try { 

			// The two calls differ only in the final flag; the code treats the false result as the
			// snapshot at the revision and the true result as the one before it.
			auditCurrent = auditManager.getEntityAtRevision(
					RdxExperiment.class, Integer.parseInt(id),
					Integer.parseInt(revId), false);
			auditPrevious = auditManager.getEntityAtRevision(
					RdxExperiment.class, Integer.parseInt(id),
					Integer.parseInt(revId), true);

			list = new ArrayList<ValuePair>();
			RdxExperiment rdxExperimentPrevious = null;
			// The entity can be null even when auditCurrent is not, so the name and id rows below
			// fall back to the previous snapshot; auditCurrent itself is dereferenced without a
			// check.
			RdxExperiment rdxExperiment = (RdxExperiment) auditCurrent
					.getEntity();
			if (auditPrevious != null) {
				rdxExperimentPrevious = (RdxExperiment) auditPrevious
						.getEntity();
			}
			notes = notesService.getNotes(Integer.parseInt(id),
					RdxExperiment.class);
			// getRecords accepts a null experiment and then fills its string keys with "NA".
			currentRow = getRecords(rdxExperiment, notes, auditCurrent.getRevisionNumber());
			//get SignOff Data
			String signOff = null;
			// Stays null when the current entity is missing, and is empty when no result is signed
			// off; either way nothing is appended later.
			if(rdxExperiment != null) {
				signOff = getSignOffAudit(rdxExperiment);	
			}
			
			if (auditCurrent.getUserLoginId() != null) {
				list.add(ObjectConversionUtil.getValuePair("userNameLabel",
						auditCurrent.getUserLoginId(), "User Name"));
			}
			// If both snapshots are null, no plan run name row is added.
			if (rdxExperiment != null) {
				list.add(ObjectConversionUtil.getValuePair("planRunName",
						rdxExperiment.getDisplayName(), "Plan Run Name"));

			} else if (rdxExperimentPrevious != null) {
				list.add(ObjectConversionUtil.getValuePair("planRunName",
						rdxExperimentPrevious.getDisplayName(),
						"Plan Run Name"));
			}
			list.add(ObjectConversionUtil.getValuePair("dataObjectName",
					"Planned Runs", "Data Object Name"));
			list.add(ObjectConversionUtil.getValuePair("actionPerformed",
					actionType, "Action Performed"));
			if (auditCurrent.getRevisionDate() != null) {
				list.add(ObjectConversionUtil.getValuePair("timeStamp",
						DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditCurrent
								.getRevisionDate()), "Time Stamp"));

			}

			if (rdxExperiment != null) {
				list.add(ObjectConversionUtil.getValuePair("experimentId",
						rdxExperiment.getId().toString(), "Experiment Id"));
			} else if (rdxExperimentPrevious != null) {
				list.add(ObjectConversionUtil.getValuePair("experimentId",
						rdxExperimentPrevious.getId().toString(),
						"Experiment Id"));
			}
			
			if (StringUtils.isNotBlank(auditCurrent.getReason())) {
				list.add(ObjectConversionUtil.getValuePair("reasonChange",
						auditCurrent.getReason(), "Reason For Change"));
			}
			
			// Only EDIT produces a diff. Unlike the earlier null guard, auditPrevious is
			// dereferenced here, so an edit revision needs a prior snapshot; a null entity inside
			// it is still handled by getRecords.
			if (actionType.equalsIgnoreCase(AuditActionType.EDIT.getType())) {

				auditPrevious = auditManager.getEntityAtRevision(
						RdxExperiment.class, Integer.parseInt(id),
						Integer.parseInt(revId), true);
				RdxExperiment rdxExperimentPrev = (RdxExperiment) auditPrevious
						.getEntity();
				previousRow = getRecords(rdxExperimentPrev, notes, auditPrevious.getRevisionNumber());
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(JsonUtils.toJsonString("Current Audit Data:"
							+ currentRow));
					LOGGER.debug(JsonUtils.toJsonString("Previous Audit Data:"
							+ previousRow));
				}
				Diffy diffy = new Diffy();

				 // If the current snapshot has no report ("NA") but the previous one had a name,
				 // the key is dropped from both maps, so losing the linked report is not shown as
				 // a change. Example: current "NA" and previous "Run A" hides the key, while
				 // current "Run A" and previous "NA" keeps it. addAnalysisResultInformation always
				 // puts these keys as strings, so the get and cast are safe to rely on.
				 if ("NA".equalsIgnoreCase((String)currentRow.get("Report Name"))
						&& !"NA".equalsIgnoreCase((String)previousRow.get("Report Name"))) {
					 currentRow.remove("Report Name");
					 previousRow.remove("Report Name");
				  }
				  
				  // The same suppression applies to the assay taken from the linked result.
				  if ("NA".equalsIgnoreCase((String)currentRow.get("Assay"))
						&& !"NA".equalsIgnoreCase((String)previousRow.get("Assay"))) {
					 currentRow.remove("Assay");
					 previousRow.remove("Assay");
				  }
				  
				// currentRow is passed as expected and previousRow as actual; Diffy drops matching
				// entries, so result.expected holds only the changed parts of the current snapshot
				// and result.actual the matching old parts.
				Diffy.Result result = diffy.diff(currentRow, previousRow);
				if (!result.isEmpty()) {

					String diffJson = JsonUtils.toJsonString(result.expected);
					String actual = JsonUtils.toJsonString(result.actual);

					// diffJson is serialized a second time, so it becomes a quoted string with
					// escaped quotes; formatString strips them. Example: {"Plan Status":"Done"}
					// ends up as Plan Status=Done.
					ValuePair valuePair = ObjectConversionUtil.getValuePair(
							"NewValue",
							formatString(JsonUtils
									.toJsonString((diffJson))),
							"New Value (s)");
				
					// The sign-off text already ends with ", " and is appended after formatting,
					// so it is not passed through formatString.
					if (signOff != null && !signOff.isEmpty()) { valuePair.setValue(valuePair.getValue()+ ", " +signOff); }
					list.add(valuePair);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("New Values" + diffJson);
						LOGGER.debug("Old Values" + actual);
					}
					list.add(ObjectConversionUtil.getValuePair("OldValue",
							formatString(JsonUtils.toJsonString((actual))),
							"Old Value (s)"));
				}

			} else if (actionType.equalsIgnoreCase(AuditActionType.DELETE
					.getType())) {
				// Delete revisions show only the header rows.
				LOGGER.info("PlanRun Deleted, No need to show New Value and Old Value");
			} else {
				// Any other action type, such as a create, shows the whole current snapshot as new
				// values, with no comparison.
				list.add(ObjectConversionUtil.getValuePair("NewValue",
						formatString(JsonUtils.toJsonString(currentRow)),
						"New Value (s)"));
			}

		} catch (GRAuditException e) {
			LOGGER.error("Error at Plan run Audit ", e);

		}

		return list;

	}

	/*
	 * Get ExperimentId for getting linked audit data.
	 * */
	private Integer getExperimentId(Integer id) {
		// Maps a result id to the id of the experiment that owns it.
		RdxResults rdxResults = this.resultsDAO.loadResult(id);
		return rdxResults.getRdxExperiment().getId();
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Iterable<AuditDto> getAuditByResultId(Pageable pageable,
			Integer id) {
		// The audit page is taken from the experiment's history, not the result's own history.
		Integer expId = getExperimentId(id);
		return getAuditData(pageable, expId, "Planned Runs");
	}

	/**
	 * Builds an insertion-ordered map of display labels. Most string fields are always present, as
	 * "NA" when null or blank, so both snapshots share those keys. The time fields, plan-executed
	 * flag and assay name are added only when present, so they show up in a diff as added or
	 * removed. rev is passed on so that result data matches this revision.
	 */
	private LinkedHashMap<String, Object> getRecords(
			RdxExperiment rdxExperiment, List<NoteDto> notes, int rev) {
		LinkedHashMap<String, Object> attributes = new LinkedHashMap<String, Object>();
		// Attributes as per the Parent Level
		if (rdxExperiment != null && rdxExperiment.getDisplayName() != null
				&& StringUtils.isNotBlank(rdxExperiment.getDisplayName())) {
			attributes.put("Experiment Name", rdxExperiment.getDisplayName());
		} else {
			attributes.put("Experiment Name", "NA");
		}

		if (rdxExperiment != null && rdxExperiment.getPgmName() != null
				&& StringUtils.isNotBlank(rdxExperiment.getPgmName())) {
			attributes.put("Pgm Name", rdxExperiment.getPgmName());
		} else {
			attributes.put("Pgm Name", "NA");

		}

		if (rdxExperiment != null && rdxExperiment.getPlanShortId() != null
				&& StringUtils.isNotBlank(rdxExperiment.getPlanShortId())) {
			attributes.put("Plan Short Id", rdxExperiment.getPlanShortId());
		} else {
			attributes.put("Plan Short Id", "NA");

		}

		if (rdxExperiment != null && rdxExperiment.getPlanStatus() != null
				&& StringUtils.isNotBlank(rdxExperiment.getPlanStatus())) {
			attributes.put("Plan Status", rdxExperiment.getPlanStatus());
		} else {
			attributes.put("Plan Status", "NA");

		}

		if (rdxExperiment != null && rdxExperiment.getOneTouchStatus() != null
				&& StringUtils.isNotBlank(rdxExperiment.getOneTouchStatus())) {
			attributes.put("One Touch Status",
					rdxExperiment.getOneTouchStatus());
		} else {
			attributes.put("One Touch Status", "NA");

		}

		if (rdxExperiment != null && rdxExperiment.getPgmStatus() != null
				&& StringUtils.isNotBlank(rdxExperiment.getPgmStatus())) {
			attributes.put("Pgm Status", rdxExperiment.getPgmStatus());
		} else {
			attributes.put("Pgm Status", "NA");

		}

		if (rdxExperiment != null
				&& rdxExperiment.getOneTouchStartTime() != null) {

			attributes.put("One Touch Start Time", DateFormater
					.formatIntrumentDate(rdxExperiment.getOneTouchStartTime()));
		}

		if (rdxExperiment != null && rdxExperiment.getOneTouchEndTime() != null) {

			attributes.put("One Touch End Time",
					DateFormater.formatIntrumentDate(rdxExperiment
							.getOneTouchEndTime()));

		}

		if (rdxExperiment != null
				&& rdxExperiment.getOtLastUpdateTimestamp() != null) {

			attributes.put("One Touch Last Update Time", DateFormater
					.formatIntrumentDate(rdxExperiment
							.getOtLastUpdateTimestamp()));
		}

		if (rdxExperiment != null && rdxExperiment.getAnalysisStatus() != null
				&& StringUtils.isNotBlank(rdxExperiment.getAnalysisStatus())) {
			attributes.put("Analysis Status", rdxExperiment.getAnalysisStatus());
		} else {
			attributes.put("Analysis Status", "NA");
		}

		if (rdxExperiment != null) {
			attributes.put("Plan Executed Status",
					rdxExperiment.isPlanExecuted());
		}

		if (rdxExperiment != null && rdxExperiment.getTubeLabel() != null
				&& StringUtils.isNotBlank(rdxExperiment.getTubeLabel())) {
			attributes.put("Tube Label", rdxExperiment.getTubeLabel());
		} else {
			attributes.put("Tube Label", "NA");
		}

		// Only the first kit that the set's iterator yields is checked; if it has no barcode, "NA"
		// is used even when another kit has one.
		boolean added = false;
		if (rdxExperiment != null && rdxExperiment.getRdxExperimentkits() != null) {
			Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment
					.getRdxExperimentkits();

			Iterator itr = rdxExperimentkits.iterator();
			if (itr.hasNext()) {
				RdxExperimentkit rdxExperimentkit = (RdxExperimentkit) itr
						.next();
				if (rdxExperimentkit.getBarcode() != null
						&& StringUtils.isNotBlank(rdxExperimentkit.getBarcode())) {
					attributes.put("Template Kit Barcode",
							rdxExperimentkit.getBarcode());
					added = true;
				}

			}

		}

		if (!added) {
			attributes.put("Template Kit Barcode", "NA");
		}

		if (rdxExperiment != null && rdxExperiment.getRdxAssay() !=null) {
			RdxAssay rdxAssay = rdxExperiment.getRdxAssay();

			if (rdxAssay != null && rdxAssay.getAssayName() != null) {
				attributes.put("Assay Name", rdxAssay.getAssayName());

			}
		}

		if (rdxExperiment != null && rdxExperiment.getRdxExperimentLibrarypreps() != null ) {
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxExperiment
					.getRdxExperimentLibrarypreps();

			// HashSets remove duplicates, but the order in the rendered "[a, b]" lists follows
			// hash order, not insertion order.
			Set<String> kitBarcodes = new HashSet<String>();
			Set<String> specimens = new HashSet<String>();
			Set<String> librarys = new HashSet<String>();

			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {

				if (rdxExperimentLibraryprep.getRdxLibraryprep() != null) {

					// The extraction kit is read through the library prep's specimen; null kits
					// are collected here and removed below.
					kitBarcodes.add(rdxExperimentLibraryprep
							.getRdxLibraryprep().getRdxSpecimen()
							.getExtractionKit());
				}
				
				if (rdxExperimentLibraryprep.getRdxSpecimen() != null) {
					
					specimens.add(rdxExperimentLibraryprep.getRdxSpecimen().getSpecimenId());
								
				}
				
				if (rdxExperimentLibraryprep.getRdxLibraryprep() != null
						&& rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries() != null
						&& !rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries().isEmpty()) {
					
					Set<RdxLibrary> rdxLibrarys = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
					for (RdxLibrary rdxLibrary : rdxLibrarys) {
						librarys.add (rdxLibrary.getLibraryName());
					}
										
				}				

			}
			
			if (!kitBarcodes.isEmpty()) {
				// Removes null entries; if only nulls were collected, the key is left out
				// entirely.
				kitBarcodes.removeAll(Collections.singleton(null));
				if(!kitBarcodes.isEmpty()){
					attributes.put("ExtractionKitBarcode", Arrays.toString(kitBarcodes.toArray()));
				}
			}

			if (!specimens.isEmpty()) {
				attributes.put("Samples", Arrays.toString(specimens.toArray()));
			}
			
			if (!librarys.isEmpty()) {
				attributes.put("Libraries", Arrays.toString(librarys.toArray()));
			}

		}

		/* Add analysis and result information */
		addAnalysisResultInformation(rdxExperiment, attributes, rev);
		return attributes;
	}

	/**
	 * Splits on commas, turns the first colon of each piece into "=", then removes backslashes,
	 * braces, quotes and slashes, and joins the pieces with commas without a trailing comma.
	 * Example: "\"{\\\"A\\\":\\\"1\\\",\\\"B\\\":\\\"10:30\\\"}\"" becomes A=1,B=10:30. A comma
	 * inside a value starts a new piece, and that piece's first colon is also replaced. Empty
	 * input gives "".
	 */
	private String formatString(String inputString) {
		String[] inputArray = inputString.split(",");
		StringBuilder formatedString = new StringBuilder("");
		for (String input : inputArray) {
			if (!input.isEmpty()) {
				input = input.replaceFirst(":", "=");
				String updated = input.replace("\\", "");
				input = updated.replaceAll("[{}\"\\/]", "");
				formatedString.append(input + ",");

			}
		}
		if (formatedString.length() >= 1) {
			return formatedString.substring(0, formatedString.length() - 1);
		}

		return "";

	}

	/**
	 * Method used for creating pdf from the AuditDetails obtained form map.
	 * */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean createPDF(Integer id, String filename) {
		try {
			Map<String, List<AuditDto>> map = getAuditData(id, "Planned Runs");
			List<List<ValuePair>> listValuePair = null;
			// If the map has no "content" entry, listValuePair stays null and is passed to
			// createPdf as null.
			List<AuditDto> auditDtos = map.get("content");
			if (auditDtos != null) {
				listValuePair = new ArrayList<List<ValuePair>>(
						auditDtos.size());
				for (AuditDto auditDto : auditDtos) {
					List<ValuePair> list = getAuditDetails(
							auditDto.getEntityId(),
							Integer.toString(auditDto.getRevId()),
							auditDto.getActionPerformed());
					// Empty lists, for example after an audit lookup failure at the start, are
					// left out of the PDF.
					if (!list.isEmpty()) {
						listValuePair.add(list);
					}
				}
			}
			// filename is treated as a directory, and the file name is fixed.
			filename=filename + "/"+"PlannedRun-AuditTrail.pdf";
			PrintAuditPDF.createPdf(listValuePair, filename);
		} catch (Exception e) {
			LOGGER.error("Error while generating Planrun Audit PDF", e);
		}
		return false;
	}
	
	
	/**
	 * Uses the first signed-off result in the set's iteration order; resultId stays 0 when none is
	 * found, and an empty string is returned. For each sign-off record it appends "Result SignOff
	 * = Result SignedOff, Username = …, IP Address = …, " and then the comment and meaning only
	 * when they are non-null, followed by the date. Each part ends with ", ".
	 */
	private String getSignOffAudit(RdxExperiment rdxExperiment){
		
		
		int resultId = 0;
		StringBuffer signOffText = new StringBuffer();
		Set<RdxResults> rdxResultses = null;
	
		rdxResultses = rdxExperiment.getRdxResultses();
	    for(RdxResults rdxResults : rdxResultses	){
	    	if(rdxResults.isIsSignedOff()){
    			resultId = rdxResults.getId();
    			break;
    		}
    	}
	    
		try {
			if(resultId>0) {
				List<RdxSignOff> list = signOffDAO.getByResultId(resultId);
				for(RdxSignOff rdxSignOff: list) {
						signOffText.append("Result SignOff = Result SignedOff, ");
				signOffText.append("Username = " + rdxSignOff.getUserName() + ", ");
				signOffText.append("IP Address = " + rdxSignOff.getClientIpAddress() + ", ");
				if(rdxSignOff.getComment() != null){
					signOffText.append("Comments = " + rdxSignOff.getComment() + ", ");
				}
				
				if(rdxSignOff.getMeaning() != null) {
					signOffText.append("Meaning of signature = " + rdxSignOff.getMeaning() + ", ");
				}
				
				
				signOffText.append("Sign Off Date = " + rdxSignOff.getSignOffOn() + ", ");	
				
		
				}
			}
			
		} catch (GRDatabaseException e) {
			// A database error is logged, and whatever text was built before it is still returned.
			LOGGER.error("Error while getting signoff resilts", e);
		}
		
		return signOffText.toString();
	}

	/**
	 * The three defaults make sure both snapshots always carry these keys, which the "NA" checks
	 * in getAuditDetails depend on. For each result of the experiment, it loads the full history
	 * and looks up the entry keyed by the same revision number as the experiment snapshot. The
	 * first result with a non-null entity there is used. A GRAuditException for one result is
	 * logged, and the loop moves on to the next result.
	 */
	private void addAnalysisResultInformation(RdxExperiment rdxExperiment,
			Map<String, Object> attributes, int rev) {

		attributes.put("Report Name", "NA");
		attributes.put("Report Status", "NA");
		attributes.put("Assay", "NA");

		RdxResults rdxResult = null;

		Map<Integer, AuditData> history = null;
		if (rdxExperiment != null && rdxExperiment.getRdxResultses() != null) {
			Set<RdxResults> rdxResultses = rdxExperiment.getRdxResultses();

			for (RdxResults rdxResults : rdxResultses) {
				try {
					history = auditManager.getEntityHistory(RdxResults.class, rdxResults.getId());
					AuditData rdxResultHistoryRecord = history.get(rev);

					if (rdxResultHistoryRecord != null) {
						rdxResult = (RdxResults) rdxResultHistoryRecord.getEntity();
						if (rdxResult != null) {
							// when results name is blank do this process to fetch
							// result name.
							if (StringUtils.isEmpty(rdxResult.getResultsName())) {
								// If that revision has no name, the whole result is replaced by
								// the first history entry, in map iteration order, that has a
								// non-blank name. Its status and assay are then used as well.
								for (Map.Entry<Integer, AuditData> record : history.entrySet()) {
									RdxResults result = (RdxResults) record.getValue().getEntity();
									if (StringUtils.isNotBlank(result.getResultsName())) {
										rdxResult = result;
										break;
									}
								}
							}
							break;
						}
					}
				} catch (GRAuditException e) {
					LOGGER.error("Error while fetching rdx result for planned run:" + rdxExperiment.getExpName(), e);
				}
			}
		}

		if (rdxResult != null) {
			RdxAssay assay = null;
			if (rdxResult.getRdxExperimentLibrarypreps() != null
					&& !rdxResult.getRdxExperimentLibrarypreps().isEmpty()) {
				// The assay is taken from the first library prep that the iterator yields; the
				// defaults stay "NA" for any value that is missing or blank.
				assay = rdxResult.getRdxExperimentLibrarypreps().iterator().next().getRdxAssay();
			}
			if (assay != null) {
				attributes.put("Assay", assay.getAssayName());
			}
			if (StringUtils.isNotBlank(rdxResult.getResultsName())) {
				attributes.put("Report Name", rdxResult.getResultsName());
			}
			if (StringUtils.isNotBlank(rdxResult.getReportStatus())) {
				attributes.put("Report Status", rdxResult.getReportStatus());
			}
		}
	}
}
