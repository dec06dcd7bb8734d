package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ObjectConversionUtil {

    private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);

    /**
     * This method is to create the library object for audit data
     * @param auditData
     * @param actionType
     * @return List<ValuePair>()
     */
    public static List<ValuePair> convertToLibraryAuditDtoDetails(AuditData auditData, String actionType, List<NoteDto> notes) {
        final List<ValuePair> list = new ArrayList<>();
        StringBuffer msgNew = new StringBuffer();
        StringBuffer notesBuff = new StringBuffer();
        // The entity must be an RdxLibraryprep; any other entity type fails here with a
        // ClassCastException before any pair is built.
        final RdxLibraryprep rdxLibraryprep = (RdxLibraryprep) auditData.getEntity();
        if (auditData.getUserLoginId() != null) {
            list.add(getValuePair("user", auditData.getUserLoginId(), "User"));
        }
        list.add(getValuePair("dataObjectName", "Library", "Data Object Name"));
        list.add(getValuePair("actionPerformed", actionType, "Action Performed"));
        if (auditData.getRevisionDate() != null) {
            list.add(getValuePair("timeStamp", auditData.getRevisionDate().toString(), "TimeStamp")); 
        }

        list.add(getValuePair("libraryId", rdxLibraryprep.getId().toString(), "LibraryId"));
        if (auditData.getReason() != null) {
            list.add(getValuePair("reasonChange", auditData.getReason(), "Reason Change"));
        }
       
        final Set<RdxLibrary> rdxLibrarys = rdxLibraryprep.getRdxLibraries();

        // Each of the four loops below walks the same set, so the N-th value in each list belongs
        // to the same library. For example, libraries A and B give "Library Name =  A B".
        msgNew.append("Library last updated date = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + DateFormater.formatDate_yyyy_MM_dd(rdxLibrary.getUpdatedOn()));
        }
        msgNew.append(", Library Name = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getLibraryName());
        }
        msgNew.append(", Library Type = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getLibraryType());
        }
        msgNew.append(", LibraryKitBarcode = ");
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getLibraryKitBarcode());
        }

        // The prep must have a specimen; a null specimen throws here, unlike the guarded check in
        // getLibraryAuditEntityDiff.
        msgNew.append(", SpecimenId = " + rdxLibraryprep.getRdxSpecimen().getSpecimenId());
        msgNew.append(", FfpePrepKitBarcode = " + rdxLibraryprep.getRdxSpecimen().getExtractionKit());
        msgNew.append(", LibraryPrepType = " + rdxLibraryprep.getLibraryPrepType());

        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            msgNew.append(" " + rdxLibrary.getRdxLibraryprep().getLibraryPrepType());

        }
        // Note messages are joined with no separator. The "Notes " label is still appended when
        // the note list is empty.
        for (final NoteDto dto : notes) {
            notesBuff.append(dto.getMessage());
        }
        // notesBuff is created above and is never null, so this branch always runs.
        if (notesBuff != null) {
            msgNew.append("Notes " + notesBuff.toString());
        }
        list.add(getValuePair("newValue", msgNew.toString(), "New Value (s)"));
        return list;
    }
    /**
     * This method is to create the plan run object for audit data
     * @param auditData
     * @param actionType
     * @return List<ValuePair>
     */
    public static List<ValuePair> convertToPlanRunAuditDtoDetails(AuditData auditData, String actionType,
            List<NoteDto> notes) {
        final List<ValuePair> list = new ArrayList<>();

        StringBuffer msgNew = new StringBuffer();
        StringBuffer notesBuff = new StringBuffer();
        // The entity must be an RdxExperiment; any other type throws a ClassCastException.
        final RdxExperiment rdxExperiment = (RdxExperiment) auditData.getEntity();
        list.add(getValuePair("dataObjectName", "Plan Run", "Data Object Name"));
        list.add(getValuePair("actionPerformed", actionType, "Action Performed"));
        // The same id is recorded under both "experimentId" and "id".
        list.add(getValuePair("experimentId", rdxExperiment.getId().toString(), "ExperimentId"));
        list.add(getValuePair("id", rdxExperiment.getId().toString(), "Id"));
        // A blank reason is left out here. The library variant adds any non-null reason, even an
        // empty one.
        if (StringUtils.isNotBlank(auditData.getReason())) {
            list.add(getValuePair("reasonChange", auditData.getReason(), "ReasonChange"));
        }
        
        msgNew.append("Experiment last updated date =" + DateFormater.formatDate_yyyy_MM_dd(rdxExperiment.getUpdatedDate()));
        if (rdxExperiment.getExpDir() != null) {
            msgNew.append(" Experiment Directory  = " + rdxExperiment.getExpDir() + ",");
        }
        if (rdxExperiment.getDisplayName() != null) {
            msgNew.append(" Experiment Name  = " + rdxExperiment.getDisplayName() + ",");
        }
        if (rdxExperiment.getPgmName() != null) {
            msgNew.append(" Pgm Name  = " + rdxExperiment.getPgmName() + ",");
        }
        if (rdxExperiment.getPlanShortId() != null) {
            msgNew.append(" Plan Short Id  = " + rdxExperiment.getPlanShortId() + ",");
        }
        if (rdxExperiment.getPlanStatus() != null) {
            msgNew.append(" Plan Status  = " + rdxExperiment.getPlanStatus() + ",");
        }
        if (rdxExperiment.getPgmStatus() != null) {
            msgNew.append(" Pgm Status  = " + rdxExperiment.getPgmStatus() + ",");
        }
        if (rdxExperiment.getOneTouchStartTime() != null) {
            msgNew.append(
                    " One Touch Start Time  = " + DateFormater.formatDate_yyyy_MM_dd(rdxExperiment.getOneTouchStartTime()) + ",");
        }
        if (rdxExperiment.getOneTouchEndTime() != null) {
            msgNew.append(
                    " One Touch End Time  = " + DateFormater.formatDate_yyyy_MM_dd(rdxExperiment.getOneTouchEndTime()) + ",");
        }
        if (StringUtils.isNotBlank(rdxExperiment.getAnalysisStatus())) {
            msgNew.append(" Analysis Status  = " + rdxExperiment.getAnalysisStatus() + ",");
        }
        if (rdxExperiment.getFlows() != null) {
            msgNew.append(" Flows  = " + rdxExperiment.getFlows() + ",");
        }

        // This is always appended because a primitive boolean has no null case.
        msgNew.append(" Plan Executed Status  = " + rdxExperiment.isPlanExecuted() + ",");
        
        for (final NoteDto dto : notes) {
            notesBuff.append(dto.getMessage());

        }
        if (notesBuff != null) {
            msgNew.append(" Notes = " + notesBuff.toString() + ",");
        }
        list.add(getValuePair("newValue", msgNew.toString(), "NewValue"));
        return list;
    }
    /**
     * This method is to get the difference between the old audit entity and
     * current audit entity
     * @param auditCur
     * @param auditPrev
     * @param list
     * @return List<ValuePair>
     */
    public static List<ValuePair> getSpecimenAuditEntityDiff(AuditData auditCur, AuditData auditPrev, List<ValuePair> list){
      
        // Both entities must be RdxSpecimen. The string fields compared below must be non-null on
        // the current entity, or equalsIgnoreCase throws.
        RdxSpecimen sampleCur=(RdxSpecimen)auditCur.getEntity();
        RdxSpecimen samplePrev=(RdxSpecimen)auditPrev.getEntity();
        StringBuffer msgNew = new StringBuffer();
        StringBuffer msgOld = new StringBuffer();

        // Only the first differing field in this chain is recorded, so one diff reports at most
        // one core field. Changes that differ only in letter case are not reported.
        if(!sampleCur.getPatientId().equalsIgnoreCase(samplePrev.getPatientId())){
            msgOld.append(" PatientId = " + samplePrev.getPatientId());
            msgNew.append(" PatientId = " + sampleCur.getPatientId());
        }else if (!sampleCur.getOrderingPhysician().equalsIgnoreCase(samplePrev.getOrderingPhysician())) {
            msgOld.append(" OrderingPhysician = " + samplePrev.getOrderingPhysician());
            msgNew.append(" OrderingPhysician = " + sampleCur.getOrderingPhysician());
        } else if (!sampleCur.getSpecimenSource().equalsIgnoreCase(samplePrev.getSpecimenSource())) {
            msgOld.append(" SpecimenSource = " + samplePrev.getSpecimenSource());
            msgNew.append(" SpecimenSource =" + sampleCur.getSpecimenSource());
        } else if (!sampleCur.getGender().equalsIgnoreCase(samplePrev.getGender())) {
            msgOld.append(" Gender = " + samplePrev.getGender());
            msgNew.append(" Gender =" + sampleCur.getGender());
        } else if (sampleCur.getCollectionDate().compareTo(samplePrev.getCollectionDate()) != 0) {
            msgOld.append(" CollectionDate = "+ DateFormater.formatDate_yyyy_MM_dd(samplePrev.getCollectionDate()));
            msgNew.append(" CollectionDate ="+DateFormater.formatDate_yyyy_MM_dd(sampleCur.getCollectionDate()));
        } else if (!sampleCur.getReferenceInterval().equalsIgnoreCase(samplePrev.getReferenceInterval())) {
            msgOld.append(" ReferenceInterval = " + samplePrev.getReferenceInterval());
            msgNew.append(" ReferenceInterval =" + sampleCur.getReferenceInterval());
        } 
        // Both reason lines depend on the previous revision's reason. The current reason is
        // written only when the previous one is non-empty.
        if(!StringUtils.isEmpty(auditPrev.getReason())){
            msgOld.append(" Reason For Change = "+auditPrev.getReason());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgNew.append(" Reason For Change = " + auditCur.getReason());
        }
        
        // The current custom values minus the previous ones leaves only the added or changed
        // entries. This relies on the equals of RdxSpecimenCustomAttributeValues.
        final Set<RdxSpecimenCustomAttributeValues> rdxSpecimencustomvaluesListCurr=sampleCur.getRdxSpecimenCustomAttributeValueses();
        final Set<RdxSpecimenCustomAttributeValues> rdxSpecimencustomvaluesListPrev=samplePrev.getRdxSpecimenCustomAttributeValueses();
        // removeAll works on the set returned by the getter, not on a local copy.
        rdxSpecimencustomvaluesListCurr.removeAll(rdxSpecimencustomvaluesListPrev);
        for(final RdxSpecimenCustomAttributeValues rdxSamplecustomvalues:rdxSpecimencustomvaluesListCurr){
                
            msgNew.append(" " + rdxSamplecustomvalues.getRdxSpecimenAttributes().getAttributeName() +" = "+ rdxSamplecustomvalues.getValue());
               
        }
        // The old side lists every previous custom value, not just the ones that were replaced.
        for(final RdxSpecimenCustomAttributeValues rdxSamplecustomvalues:rdxSpecimencustomvaluesListPrev){
           
            msgOld.append(" " + rdxSamplecustomvalues.getRdxSpecimenAttributes().getAttributeName() + " = "+ rdxSamplecustomvalues.getValue());
            
          }
        final Set<RdxLibraryprep> rdxLibraryprepListCurr=sampleCur.getRdxLibrarypreps();
        Set <String> libraryCurr = new HashSet<>();
        final Set <String> libraryPrev = new HashSet<>();
        for (final RdxLibraryprep rdxLibraryprep:rdxLibraryprepListCurr) {
            final Set<RdxLibrary> rdxLibraryListCurr=rdxLibraryprep.getRdxLibraries();
            for(final RdxLibrary rdxLibrary:rdxLibraryListCurr){
                libraryCurr.add(rdxLibrary.getLibraryName());
            }
        }
        final Set<RdxLibraryprep> rdxLibraryprepListPrev=samplePrev.getRdxLibrarypreps();
        for (final RdxLibraryprep rdxLibraryprep:rdxLibraryprepListPrev) {
            final Set<RdxLibrary> libraryPrevs=rdxLibraryprep.getRdxLibraries();
            for(final RdxLibrary rdxLibrary:libraryPrevs){
                libraryPrev.add(rdxLibrary.getLibraryName());
            }
        }
        // After this line, libraryCurr holds only names that are new in this revision. Removed
        // names are never reported.
        libraryCurr.removeAll(libraryPrev);
        for(String libraryname:libraryCurr){
            msgNew.append("LibraryName = " +libraryname.toString());
        }
        // Previous library names are listed only when at least one name was added.
        if(!(libraryCurr.isEmpty())){
            for(String libraryname:libraryPrev){
                msgOld.append("LibraryName = " +libraryname.toString());
            }
        }
        // oldValue is appended as a new entry. newValue instead overwrites an existing "newValue"
        // entry in the list, so the list must already contain one or the new text is lost.
        if(StringUtils.isNotBlank(msgOld.toString())){
            list.add(getValuePair("oldValue", msgOld.toString(), "OldValue"));
        }
        if(StringUtils.isNotBlank(msgNew.toString())){
            list=replaceValues(list, getValuePair("newValue", msgNew.toString(), "NewValue"));
        }
        return list;
    }

    /**
     * This method is to get difference between the old version of library audit entity
     * and current library audit entity
     * @param auditCur
     * @param auditPrev
     * @param list
     * @return List<ValuePair>
     */
    public static List<ValuePair> getLibraryAuditEntityDiff(AuditData auditCur, AuditData auditPrev, List<ValuePair> list) {

        // Both entities must be RdxLibraryprep.
        final RdxLibraryprep sampleCur = (RdxLibraryprep) auditCur.getEntity();
        final RdxLibraryprep samplePrev = (RdxLibraryprep) auditPrev.getEntity();
        final StringBuffer msgNew = new StringBuffer();
        final StringBuffer msgOld = new StringBuffer();
        StringBuffer libNameCur = new StringBuffer();
        StringBuffer libNameprev = new StringBuffer();
        StringBuffer libTypeCur = new StringBuffer();
        StringBuffer libTypeprev = new StringBuffer();
        StringBuffer libKitBarCodeCur = new StringBuffer();
        StringBuffer libKitBarCodePrev = new StringBuffer();
        // Names, types and barcodes are joined in set iteration order. The same libraries iterated
        // in a different order compare as a change.
        Set<RdxLibrary> rdxLibrarys = sampleCur.getRdxLibraries();
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            libNameCur.append(" " + rdxLibrary.getLibraryName());
            libTypeCur.append(" " + rdxLibrary.getLibraryType());
            libKitBarCodeCur.append(" " + rdxLibrary.getLibraryKitBarcode());
        }
        rdxLibrarys = samplePrev.getRdxLibraries();
        for (final RdxLibrary rdxLibrary : rdxLibrarys) {
            libNameprev.append(" " + rdxLibrary.getLibraryName());
            libTypeprev.append(" " + rdxLibrary.getLibraryType());
            libKitBarCodePrev.append(" " + rdxLibrary.getLibraryKitBarcode());
        }
        // As in the specimen diff, only the first differing field is reported.
        if (!libNameCur.toString().equalsIgnoreCase(libNameprev.toString())) {
            msgOld.append(" Library Name = " + libNameprev.toString());
            msgNew.append(" Library Name = " + libNameCur);
        } else if (!libTypeCur.toString().equalsIgnoreCase(libTypeprev.toString())) {
            msgOld.append(" Library Type = " + libTypeprev);
            msgNew.append(" Library Type = " + libTypeCur);
        } else if (!libKitBarCodeCur.toString().equalsIgnoreCase(libKitBarCodePrev.toString())) {
            msgOld.append(" Library Kit Barcode = " + libKitBarCodePrev);
            msgNew.append(" Library Kit Barcode = " + libKitBarCodeCur);
        } else if (!sampleCur.getLibraryPrepType().equalsIgnoreCase(samplePrev.getLibraryPrepType())) {
            msgOld.append(" Library Prep Type = " + samplePrev.getLibraryPrepType());
            msgNew.append(" Library Prep Type = " + sampleCur.getLibraryPrepType());
        } else {
            // The previous specimen is assumed non-null once the current one has an extraction
            // kit.
            if (sampleCur.getRdxSpecimen() != null && sampleCur.getRdxSpecimen().getExtractionKit() != null) {
                if (!sampleCur.getRdxSpecimen().getExtractionKit().equalsIgnoreCase(samplePrev.getRdxSpecimen().getExtractionKit())) {
                    msgOld.append(" FfpePrepKit Barcode = " + samplePrev.getRdxSpecimen().getExtractionKit());
                    msgNew.append(" FfpePrepKit Barcode = " + sampleCur.getRdxSpecimen().getExtractionKit());
                }
            }
        }
        // Both reason lines depend on the previous revision's reason, as in
        // getSpecimenAuditEntityDiff.
        if(!StringUtils.isEmpty(auditPrev.getReason())){
            msgOld.append(" Reason For Change = "+auditPrev.getReason());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgNew.append(" Reason For Change = " + auditCur.getReason());
        }
        if (StringUtils.isNotBlank(msgOld.toString())) {
            list.add(getValuePair("oldValue", msgOld.toString(), "OldValue"));
        }
        // This overwrites an existing "newValue" entry and never adds one.
        if (StringUtils.isNotBlank(msgNew.toString())) {
            list = replaceValues(list, getValuePair("newValue", msgNew.toString(), "NewValue"));
        }
        return list;
    }
    
    /**
     * This method is to return the difference between the old and current
     * experiment audit entity version
     * @param auditCur
     * @param auditPrev
     * @param list
     * @return List<ValuePair>
     */
    public static List<ValuePair> getExperimentAuditEntityDiff(AuditData auditCur, AuditData auditPrev, List<ValuePair> list) {

        // Both entities must be RdxExperiment. PgmStatus, OneTouchStatus, LibraryKey and
        // AnalysisStatus must be non-null on the current entity.
        final RdxExperiment experimentCur = (RdxExperiment) auditCur.getEntity();
        final RdxExperiment experimentPrev = (RdxExperiment) auditPrev.getEntity();
        final StringBuffer msgNew = new StringBuffer();
        final StringBuffer msgOld = new StringBuffer();

        // These keys keep the " = " suffix as written, so lookups by key must include it.
        list.add(getValuePair("planName = ", experimentCur.getDisplayName(), "Plan Name"));
        list.add(getValuePair("planShortId = ", experimentCur.getPlanShortId(), "Plan Short Id"));
        // Only the first differing status or key in this chain is reported.
        if (!experimentCur.getPgmStatus().equalsIgnoreCase(experimentPrev.getPgmStatus())) {
            msgOld.append(" Pgm Status  = " + experimentPrev.getPgmStatus());
            msgNew.append(" Pgm Status  = " + experimentCur.getPgmStatus());

        } else if (!experimentCur.getOneTouchStatus().equalsIgnoreCase(experimentPrev.getOneTouchStatus())) {
            msgOld.append(" One Touch Status  = " + experimentPrev.getOneTouchStatus());
            msgNew.append(" One Touch Status  = " + experimentCur.getOneTouchStatus());
        } else if (!experimentCur.getLibraryKey().equalsIgnoreCase(experimentPrev.getLibraryKey())) {

            msgOld.append(" Library Key  = " + experimentPrev.getLibraryKey());
            msgNew.append(" Library Key  = " + experimentCur.getLibraryKey());
        } else if (!experimentCur.getAnalysisStatus().equalsIgnoreCase(experimentPrev.getAnalysisStatus())) {

            msgOld.append(" Analysis Status  = " + experimentPrev.getAnalysisStatus());
            msgNew.append(" Analysis Status  = " + experimentCur.getAnalysisStatus());
        }
        // Both reason lines depend on the previous revision's reason.
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgOld.append(" Reason For Change = " + auditPrev.getReason());
        }
        if (!StringUtils.isEmpty(auditPrev.getReason())) {
            msgNew.append(" Reason For Change = " + auditCur.getReason());
        }

        if (StringUtils.isNotBlank(msgOld.toString())) {
            list.add(getValuePair("oldValue", msgOld.toString(), "OldValue"));
        }
        // This overwrites an existing "newValue" entry and never adds one.
        if (StringUtils.isNotBlank(msgNew.toString())) {
            list = replaceValues(list, getValuePair("newValue", msgNew.toString(), "NewValue"));
        }
        return list;
    }
  /**
   * This method is used to replace the old values with the new values
   * @param list
   * @param repValues
   * @return List<ValuePair>
   */
    public static List<ValuePair> replaceValues (List<ValuePair> list,ValuePair repValues){
        
        // Only the first pair with a matching key is updated. The list is changed in place and the
        // same instance is returned; with no match it comes back unchanged.
        for (ValuePair valuePair:list) {
            
            if(valuePair.getKey().equals(repValues.getKey())){
                valuePair.setValue(repValues.getValue());
                break;
            }
        } 
        return list;
    }
  
    /**
     * This method use to convert Rig to instrumentviewdto
     * @param rdxRig
     * @param months
     * @return InstrumentViewDto InstrumentViewDto
     */
    public static InstrumentViewDto convertToInstrumentViewDto(final RdxRig rdxRig, Integer months) {
        // The three clean-date fields are reset to null so that only the branch for this rig type
        // fills them.
        InstrumentViewDto instrumentViewDto = new InstrumentViewDto();
        instrumentViewDto.setInstrumentName(rdxRig.getName());
        instrumentViewDto.setState(rdxRig.getState());
        instrumentViewDto.setStatus(rdxRig.getStatus());
        instrumentViewDto.setSerial(rdxRig.getSerial());
        instrumentViewDto.setCloriteClean(null);
        instrumentViewDto.setWaterClean(null);
        instrumentViewDto.setLastClean(null);
        // The rig must have a rig type with a display value, since the PGM check below relies on
        // it.
        String rigType = rdxRig.getRdxRigTypes().getDisplayValue(); 
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        instrumentViewDto.setInstrumentType(rigType);
        // The match is case-insensitive. Only PGM rigs get chlorite, water and last-update dates;
        // all other rigs get just lastClean, taken from the water clean date.
        if ("PGM".equalsIgnoreCase(rigType)) {
            if(rdxRig.getLastChlorideCleanDate() != null) {
                instrumentViewDto.setCloriteClean(dateFormat.format(rdxRig.getLastChlorideCleanDate()));
            }
            if(rdxRig.getLastWaterCleanDate() != null) {
                instrumentViewDto.setWaterClean(dateFormat.format(rdxRig.getLastWaterCleanDate()));
            }
            if(rdxRig.getLastConnectedDate() != null) {
                instrumentViewDto.setLastUpdate(dateFormat.format(rdxRig.getLastConnectedDate()));
            }
        }else{
            if(rdxRig.getLastWaterCleanDate() != null) {
                instrumentViewDto.setLastClean(dateFormat.format(rdxRig.getLastWaterCleanDate()));
            }
        }
        
        // The PQ due date is the last verification date plus the given number of months. For
        // example, months = 6 moves a value in March to the same day and time in September. Any
        // failure sets "Due Now": a null date, a null months value, or text that does not parse.
        if(rdxRig.isVerificationStatus()) {
            instrumentViewDto.setPqStatus(rdxRig.isVerificationStatus());
            final Calendar cal = Calendar.getInstance();
            try {
                // The date is turned into text and then parsed with the "yyyy-MM-dd HH:mm"
                // pattern, so its toString form must begin in that pattern for the parse to
                // succeed.
                String lastVerifyDate = rdxRig.getLastVerificationDate().toString();
                if (lastVerifyDate.isEmpty()) {
                    instrumentViewDto.setPqDue("Due Now");
                } else {
                    cal.setTime(dateFormat.parse(lastVerifyDate));
                    cal.add(Calendar.MONTH, months);
                    instrumentViewDto.setPqDue(dateFormat.format(cal.getTime()));
                }   
            }
            catch(Exception e){
                LOGGER.debug("RIG VerificationStatus", e);
                instrumentViewDto.setPqDue("Due Now");
            }
        } else {
            // An unverified rig is always due now, whatever its dates are.
            instrumentViewDto.setPqStatus(rdxRig.isVerificationStatus());
            instrumentViewDto.setPqDue("Due Now");
        }
        
        final List<String> instrumentAlarams = new ArrayList<String>();
        try {
            if(null != rdxRig.getAlarms()){
                Gson gson = new Gson();
                // The alarms JSON must be an object. Only its values are kept and the keys are
                // dropped. Malformed JSON is logged at debug level, and the alarm list keeps
                // whatever was added before the failure.
                Map<String, String> objAlarms = gson.fromJson(rdxRig.getAlarms(), HashMap.class);
                if (objAlarms != null) {
                    for(Map.Entry<String, String> entry : objAlarms.entrySet()) { 
                        instrumentAlarams.add(entry.getValue());
                    }
                }  
            }
        } catch (Exception e) {
            LOGGER.debug("convertToInstrumentViewDto alarms current json format is not correct", e);
        }
        // The alarm list is always set and is never null, even when the rig has no alarms.
        instrumentViewDto.setInstrumentAlarms(instrumentAlarams);
        return instrumentViewDto;
    }

   
}
