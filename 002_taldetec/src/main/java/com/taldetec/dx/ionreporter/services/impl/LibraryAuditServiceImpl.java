/*
 * Provides audit history for a library prep, as a summary of revisions and a per-revision detail
 * view. getAuditData walks every stored revision of the library prep and builds one summary row
 * per revision under the key "content". getAuditDetails converts one revision, with its notes,
 * into label and value pairs; for actions other than create it also adds a diff against the
 * earlier state. Audit-layer failures are logged and not rethrown, leaving an empty map or a null
 * list.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.LibraryAuditService;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("LibraryAuditService")
public class LibraryAuditServiceImpl implements LibraryAuditService {
	private static final Logger LOGGER = LoggerFactory.getLogger(LibraryAuditServiceImpl.class.getName());
	@Autowired
	private AuditManager auditManager;
	@Autowired
	private NotesService notesService;

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Map<String, List<GenericAuditDto>> getAuditData(String id) {
		List<GenericAuditDto> sampleDtos = new ArrayList<>();
		Map<String, List<GenericAuditDto>> result = new HashMap<String, List<GenericAuditDto>>();
		// userName and createOn carry over between revisions, so a revision whose libraries have
		// no named creator keeps the name found for an earlier one.
		String userName = "";
		String objectName = "Library";
		Date createOn = null;
		try {
			Map<Integer, AuditData<RdxLibraryprep>> map = auditManager.getEntityHistory(RdxLibraryprep.class, Long.parseLong(id));
			// Row order follows the key iteration order of the map returned by the audit manager.
			for (Integer key : map.keySet()) {
				AuditData<RdxLibraryprep> auditData = map.get(key);
				
				Set<RdxLibrary> rdxLibrarys = auditData.getEntity().getRdxLibraries();
				// Within one revision, the last library visited sets createOn, even to null, and
				// the last one with a non-blank creator name sets userName; the set's iteration
				// order decides which library that is.
				for(RdxLibrary rdxLibrary : rdxLibrarys){
					if(rdxLibrary.getCreatedBy()!=null && StringUtils.isNotBlank(rdxLibrary.getCreatedBy().getUserName())){
						userName = rdxLibrary.getCreatedBy().getUserName();
					}
					createOn = rdxLibrary.getCreatedOn();
				}
				// The entity id is passed as both of the first two arguments.
				sampleDtos.add(ObjectConversionUtil.convertToAuditList(auditData.getEntity().getId().toString(),
						auditData.getEntity().getId().toString(), userName, createOn, auditData.getRevisionNumber(), auditData.getRevisionType(), objectName));
			}
			// The "content" key is set only when the history loads; on GRAuditException the map
			// comes back empty.
			result.put("content", sampleDtos);
		} catch (GRAuditException e) {
			LOGGER.error(" Error at Specimen Audit ", e);
		}
		return result;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId, String actionType) {
		AuditData<RdxLibraryprep> auditCurrent = null;
		AuditData<RdxLibraryprep> auditPrevious = null;
		List<ValuePair> list = null;
		List<NoteDto> notes = null;
		try {
			auditCurrent = (AuditData<RdxLibraryprep>) auditManager.getEntityAtRevision(RdxLibraryprep.class, Long.parseLong(id), Integer.parseInt(revId),
					false);
			// Notes are looked up with the same id parsed as an Integer, so an id beyond int range
			// fails here even though the revision lookup accepted it as a long.
			notes = notesService.getNotes(new Integer
					(id), RdxLibraryprep.class);
			list = ObjectConversionUtil.convertToLibraryAuditDtoDetails(auditCurrent, actionType, notes);
			// Create revisions skip the second lookup. Other actions fetch the state with the true
			// flag, stored as auditPrevious, and merge the differences into the list.
			if (!"Create".equalsIgnoreCase(actionType)) {
				auditPrevious = (AuditData<RdxLibraryprep>) auditManager.getEntityAtRevision(RdxLibraryprep.class, Long.parseLong(id), Integer.parseInt(revId),
						true);
				list = ObjectConversionUtil.getLibraryAuditEntityDiff(auditCurrent, auditPrevious, list);
			}
		} catch (GRAuditException e) {
			// On failure the list stays null, or keeps the details without the diff if only the
			// second lookup failed.
			LOGGER.error(" Error at Specimen Audit ", e);
		}
		return list;
	}
}
