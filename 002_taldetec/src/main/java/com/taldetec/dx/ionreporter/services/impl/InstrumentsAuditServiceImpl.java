/*
 * Builds the labelled rows that display one revision of an instrument audit record, inside a
 * read-only transaction. It loads the entity at the given revision through the audit manager. It
 * then appends rows in a fixed order: user, data object name, action, object id, the optional
 * timestamp and reason, then new and old values taken from the record's details. Audit lookup
 * failures are rethrown as the application's generic audit exception.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.InstrumentsAuditService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("InstrumentsAuditService")
public class InstrumentsAuditServiceImpl extends AuditServiceImpl implements InstrumentsAuditService{
	
	@Autowired
    private AuditManager auditManager;
	
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId, String actionType, String dataObjectName) {
		AuditData<RdxInstrumentaudit> auditCurrent=null;
		List<ValuePair> outputList=null;
		RdxInstrumentaudit rdxInstrumentauditCurrent=null;
		try {
			// Both id and revId must be decimal integer strings. Integer.parseInt throws
			// NumberFormatException otherwise, and the catch below does not cover that exception.
			auditCurrent = auditManager.getEntityAtRevision(RdxInstrumentaudit.class, Integer.parseInt(id),Integer.parseInt(revId),false);
			outputList = new ArrayList<ValuePair>();
			rdxInstrumentauditCurrent = auditCurrent.getEntity();
			outputList.add(ObjectConversionUtil.getValuePair("userNameLabel", auditCurrent.getUserLoginId(),"User Name"));
			outputList.add(ObjectConversionUtil.getValuePair("dataObjectName", dataObjectName,"Data Object Name"));
			outputList.add(ObjectConversionUtil.getValuePair("actionPerformed", actionType,"Action Performed"));
			// Uses objectId when it has text and falls back to the numeric id otherwise; for
			// example, an objectId of "" with id 7 yields "7".
			String objectId=rdxInstrumentauditCurrent.getObjectId()!=null && !rdxInstrumentauditCurrent.getObjectId().isEmpty()?rdxInstrumentauditCurrent.getObjectId():rdxInstrumentauditCurrent.getId().toString();
			outputList.add(ObjectConversionUtil.getValuePair("dataobjid", objectId,"dataobjid"));
			
			// The timestamp and reason rows are added only when present, so the list holds between
			// 6 and 8 rows.
			if(auditCurrent.getRevisionDate()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("timeStamp",
		    			DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditCurrent.getRevisionDate()),"Time Stamp"));
			}
			if(auditCurrent.getReason() !=null){
				outputList.add(ObjectConversionUtil.getValuePair("reasonChange", auditCurrent.getReason(),"Reason For Change"));
			}
			// Element 0 of the returned array is shown as the new values and element 1 as the old
			// values.
			String[] jsonValues= ObjectConversionUtil.getJsonFromList(rdxInstrumentauditCurrent.getDetails());
			outputList.add(ObjectConversionUtil.getValuePair("NewValue", ObjectConversionUtil.trim(jsonValues[0]),"New Value (s)"));
			outputList.add(ObjectConversionUtil.getValuePair("OldValue", ObjectConversionUtil.trim(jsonValues[1]),"Old Value (s)"));
		} catch (GRAuditException e) {
			// Only GRAuditException is wrapped here; the original exception is kept as the cause.
			throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(), e);
		}
		return outputList;
	}

}
