/*
 * Builds a human-readable audit record for one library batch revision as an ordered list of
 * label/value pairs. It loads the batch at the requested revision through the audit manager and
 * adds common header pairs. It then branches on the action type: a create lists the current field
 * values, a delete lists the batch's library preps, and any other action loads the prior state and
 * reports only the fields that differ as new and old value strings. fieldDiff decides which fields
 * count as changed, and getLibraryprepsDetails renders the nested prep and library sets as text
 * for both sides.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.LibraryBatchAuditService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.AuditActionType;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("libraryBatchAuditService")
public class LibraryBatchAuditServiceImpl extends AuditServiceImpl implements LibraryBatchAuditService{
	private static final Logger LOGGER = LoggerFactory.getLogger(LibraryBatchAuditServiceImpl.class.getName());

	@Autowired
	private AuditManager auditManager;

	/**
	 * Runs in a read-only transaction, joining one if present, so both revision lookups and the
	 * association reads below share it.
	 */
	@Override
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId,	String actionType, String dataObjectName) {
		AuditData<RdxLibraryBatch> auditCurrent = null;
		AuditData<RdxLibraryBatch> auditPrevious =null; 
		List<ValuePair> outputList=null;
		StringBuffer msgNew=new StringBuffer();
		StringBuffer msgOld=new StringBuffer();
		RdxLibraryBatch rdxLibraryBatchPrev=null;
		RdxLibraryBatch rdxLibraryBatchCurr=null;
		try {
			// id and revId are parsed as ints, so a non-numeric value throws
			// NumberFormatException, which the catch below (GRAuditException only) does not
			// handle.
			auditCurrent =  this.auditManager.getEntityAtRevision(RdxLibraryBatch.class, Integer.parseInt(id), Integer.parseInt(revId), false);

			// A missing current revision yields null rather than an empty list, so callers must
			// handle null.
			if(auditCurrent==null){
				LOGGER.error("Error at User Audit:No current audit data found for audit id= "+id+" audit revison id="+revId+ " audit actionType="+actionType);
				return null;
			} 

			// Pairs are appended in display order: user name, data object name, action, time
			// stamp, batch id, reason, then the value pairs chosen by action type; each optional
			// header is skipped when its value is null.
			outputList=new ArrayList<ValuePair>();
			if(auditCurrent.getUserLoginId()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("userNameLabel",auditCurrent.getUserLoginId(),"User Name"));	
			}

			outputList.add(ObjectConversionUtil.getValuePair("dataObjectName",dataObjectName,"Data Object Name"));

			outputList.add(ObjectConversionUtil.getValuePair("actionPerformed", actionType,"Action Performed"));

			rdxLibraryBatchCurr =auditCurrent.getEntity();

			if(auditCurrent.getRevisionDate()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("timeStamp", DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditCurrent.getRevisionDate()), "Time Stamp"));
			}
			if(rdxLibraryBatchCurr.getId()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("libraryprepid",rdxLibraryBatchCurr.getId().toString(),"LibraryBatch Id"));
			}

			if(auditCurrent.getReason()!=null){
				outputList.add(ObjectConversionUtil.getValuePair("reasonChange", auditCurrent.getReason(), "Reason For Change"));
			}

			// Action matching ignores case against the enum type strings; for CREATE there is no
			// earlier state, so every field of the current batch is listed and the method returns
			// without a second lookup.
			if(actionType.equalsIgnoreCase(AuditActionType.CREATE.getType())){

				msgNew.append("Library Kit Barcode="+rdxLibraryBatchCurr.getLibraryKitBarcode());

				// The assay is read without a null check, so the current batch is expected to
				// carry an assay.
				msgNew.append(" ,Assay="+rdxLibraryBatchCurr.getRdxAssay().getAssayName());
				if(rdxLibraryBatchCurr.getPanelKitBarcode()!=null){
					msgNew.append(" ,Panel Kit Barcode="+rdxLibraryBatchCurr.getPanelKitBarcode());
				}
				if(rdxLibraryBatchCurr.getControlKitBarcode()!=null){
					msgNew.append(" ,Control Kit Barcode="+rdxLibraryBatchCurr.getControlKitBarcode());
				}

				if(rdxLibraryBatchCurr.getRdxLibrarypreps()!=null){
					msgNew.append(getLibraryprepsDetails(rdxLibraryBatchCurr));
				}

				outputList.add(ObjectConversionUtil.getValuePair("NewValue", ObjectConversionUtil.trim(msgNew.toString()), "New Value (s)"));
				return outputList;
			}else if(actionType.equalsIgnoreCase(AuditActionType.DELETE.getType())){
				LOGGER.info("Library Deleted, No need to show New Value and Old Value");
				String libraryPrepdetails = getLibraryprepsDetails(rdxLibraryBatchCurr);
				outputList.add(ObjectConversionUtil.getValuePair("rdxLibraries", libraryPrepdetails, "rdxLibraries"));
				return outputList;
			}


			// The same id and revision are requested with the last argument true, and the result
			// is treated as the state before this change.
			auditPrevious = this.auditManager.getEntityAtRevision(RdxLibraryBatch.class, Integer.parseInt(id), Integer.parseInt(revId), true);

			if (auditPrevious!=null) {
				rdxLibraryBatchPrev =auditPrevious.getEntity();

				// Each field goes into both strings only when fieldDiff reports a change, and a
				// blank previous value is shown as NA. Example: previous barcode null and current
				// "K1" give New "Library Kit Barcode=K1" and Old "Library Kit Barcode=NA".
				if(fieldDiff(rdxLibraryBatchPrev.getLibraryKitBarcode(),rdxLibraryBatchCurr.getLibraryKitBarcode())){
					msgNew.append("Library Kit Barcode="+rdxLibraryBatchCurr.getLibraryKitBarcode());
					if(StringUtils.isNotBlank(rdxLibraryBatchPrev.getLibraryKitBarcode())){
						msgOld.append("Library Kit Barcode="+rdxLibraryBatchPrev.getLibraryKitBarcode());
					}else{
						msgOld.append("Library Kit Barcode="+"NA");
					}
				}

				// Both assays are dereferenced here, so previous and current batches must each
				// have an assay.
				if(fieldDiff(rdxLibraryBatchPrev.getRdxAssay().getAssayName(),rdxLibraryBatchCurr.getRdxAssay().getAssayName())){
					msgNew.append(",Assay="+rdxLibraryBatchCurr.getRdxAssay().getAssayName());
					if(StringUtils.isNotBlank(rdxLibraryBatchPrev.getRdxAssay().getAssayName())){
						msgOld.append(" ,Assay="+rdxLibraryBatchPrev.getRdxAssay().getAssayName());
					}else{
						msgOld.append(" ,Assay="+"NA");
					} 
				}
				if(fieldDiff(rdxLibraryBatchPrev.getPanelKitBarcode(),rdxLibraryBatchCurr.getPanelKitBarcode())){
					
					msgNew.append(",Panel Kit Barcode="+rdxLibraryBatchCurr.getPanelKitBarcode());
					if(StringUtils.isNotBlank(rdxLibraryBatchPrev.getPanelKitBarcode())){
						msgOld.append(",Panel Kit Barcode="+rdxLibraryBatchPrev.getPanelKitBarcode());
					}else{
						msgOld.append(",Panel Kit Barcode="+"NA");
					}
				}
				if(fieldDiff(rdxLibraryBatchPrev.getControlKitBarcode(),rdxLibraryBatchCurr.getControlKitBarcode())){
					msgNew.append(",Control Kit Barcode="+rdxLibraryBatchCurr.getControlKitBarcode());

					if(StringUtils.isNotBlank(rdxLibraryBatchPrev.getControlKitBarcode())){
						msgOld.append(",Control Kit Barcode="+rdxLibraryBatchPrev.getControlKitBarcode());
					}else{
						msgOld.append(",Control Kit Barcode="+"NA");
					}
				}

				// Prep listings are appended on both sides whenever the set is present, whether or
				// not it changed, so an update always shows the full prep state.
				if(rdxLibraryBatchCurr.getRdxLibrarypreps()!=null){
					msgNew.append(getLibraryprepsDetails(rdxLibraryBatchCurr));
				}

				if(rdxLibraryBatchPrev.getRdxLibrarypreps()!=null){
					msgOld.append(getLibraryprepsDetails(rdxLibraryBatchPrev));
				}
				outputList.add(ObjectConversionUtil.getValuePair("NewValue", ObjectConversionUtil.trim(msgNew.toString()), "New Value (s)"));
				outputList.add(ObjectConversionUtil.getValuePair("OldValue", ObjectConversionUtil.trim(msgOld.toString()), "Old Value (s)"));

			} else{
				// A missing previous state also yields null instead of a partial list.
				LOGGER.error("Error at User Audit:No previous audit data found for audit id= "+id+" audit revison id="+revId+" audit actionType="+actionType);
				return null;
			}		
		} catch (GRAuditException e) {
			// Audit lookup failures are logged and rethrown as RDXException with the generic code,
			// keeping the checked exception out of the service signature.
			LOGGER.error(" Error at LibraryBatch Audit Service"+e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		return outputList;
	}
	/**
	 * Returns true when the values differ after blank ones (null, empty or whitespace only) are
	 * replaced by NA; the comparison is case-sensitive. Example: null vs "" becomes NA vs NA, so
	 * false; "A" vs null becomes A vs NA, so true.
	 */
	private boolean fieldDiff(String oldValue,String newValue){
		boolean flag=false;
		if(StringUtils.isBlank(oldValue)){
			oldValue="NA";
		}
		if(StringUtils.isBlank(newValue)){
			newValue="NA";
		}
		if(!oldValue.equals(newValue)){
			flag=true;
		}
		return flag;

	}
	/**
	 * Renders each prep with its specimen, type and libraries. Example: one prep with id 5 and one
	 * library gives "Libraryprep:[ { Libraryprep=5, Specimen=..., Library prep Type=... Library:[
	 * {  Name=...,Type=...,Quantity=..., Barcode Id=... },  ]  },  ] ". Item order follows set
	 * iteration order. The prep set and each library set are read without null checks.
	 */
	private String getLibraryprepsDetails(RdxLibraryBatch rdxLibraryBatch){

		StringBuffer msg=new StringBuffer();
		Set<RdxLibraryprep> rdxLibrarypreps = rdxLibraryBatch.getRdxLibrarypreps();
		// Brackets are opened and closed only for non-empty sets, so a batch with no preps yields
		// an empty string.
		if(!rdxLibrarypreps.isEmpty()){
			msg.append("Libraryprep:"+"[ ");
		}
		for (RdxLibraryprep rdxLibraryprep : rdxLibrarypreps) {
			msg.append("{ Libraryprep="+rdxLibraryprep.getId());
			msg.append(", Specimen="+rdxLibraryprep.getRdxSpecimen().getSpecimenId());
			msg.append(", Library prep Type="+rdxLibraryprep.getLibraryPrepType());

			Set<RdxLibrary> rdxLibrarys = rdxLibraryprep.getRdxLibraries();
			if(!rdxLibrarys.isEmpty()){
				msg.append(" Library:"+"[ ");
			}
			for (RdxLibrary rdxLibrary : rdxLibrarys) {
				msg.append(" { ");
				msg.append(" Name="+rdxLibrary.getLibraryName());
				msg.append(",Type="+rdxLibrary.getLibraryType());
				msg.append(",Quantity="+rdxLibrary.getQuantity());
				msg.append(", Barcode Id=");
				// The barcode id is left empty when no DNA barcode is linked.
				if(rdxLibrary.getRdxDnabarcode() != null){
					msg.append(rdxLibrary.getRdxDnabarcode().getIdStr());
				}
				msg.append(" }, ");  
			}
			if(!rdxLibrarys.isEmpty()){
				msg.append(" ] ");
			}
			msg.append(" }, "); 
		}
		if(!rdxLibrarypreps.isEmpty()){
			msg.append(" ] ");
		}
		return msg.toString();
	}
}
