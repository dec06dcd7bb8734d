/*
 * Keeps and reports the audit trail of global configuration entries, each a row whose details JSON
 * holds a "newvalue" and an "oldvalue". updateGlobalConfigAudit writes: it looks a row up by name
 * and, only when the value differs, moves the stored new value into the old slot and saves.
 * getAuditHistory and getAuditData list revisions. getAuditDetails loads a row by id and sends
 * network, log, email, lab contact and IT contact entries to getAuditDetailsNew, which diffs two
 * maps with Javers, and every other entry to getAuditDetailsOld, which joins the values of all
 * rows changed at the revision. Both detail paths first add the rows from addCommonAuditDetails,
 * so the value rows always follow them.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldetec.dx.ionreporter.ir.services.GlobalConfigAuditService;
import com.taldetec.dx.ionreporter.services.model.AuditDto;
import com.taldetec.dx.ionreporter.services.model.GenericAuditDto;
import com.taldetec.dx.ionreporter.services.model.SystemSettingsDto;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;
import com.taldetec.ionreporter.services.audit.SystemSettingsAuditServiceFactory;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.javers.core.Javers;
import org.javers.core.JaversBuilder;
import org.javers.core.diff.Diff;
import org.javers.core.diff.changetype.map.EntryAdded;
import org.javers.core.diff.changetype.map.EntryChange;
import org.javers.core.diff.changetype.map.EntryValueChange;
import org.javers.core.diff.changetype.map.MapChange;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 *
 * GlobalConfigAuditServiceImpl implements GlobalConfigAuditService interface.
 *
 *
 */
@Service("globalConfigAuditService")
public class GlobalConfigAuditServiceImpl extends AuditServiceImpl implements GlobalConfigAuditService {

    private static final Logger LOGGER = Logger.getLogger(GlobalConfigAuditServiceImpl.class);

    /**
     * DAO that finds config audit rows by name or by numeric id and saves them.
     */
    @Autowired
    private GlobalConfigAuditDAO globalConfigAuditDAO;

    /**
     * Revision-level reads: a revision entity, an entity's full history, and entity state at a
     * given revision.
     */
    @Autowired
    private AuditManager auditManager;

    /**
     * Retrieves paginated and sorted System Settings Audit List
     *
     * @param pageable Pagination and Sorting information
     * @param objectId Object id of global config
     * @return Paged Audit list
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Iterable<AuditDto> getAuditHistory(Pageable pageable, final String objectId) {
        RdxGlobalconfigaudit global = globalConfigAuditDAO.getGlobalconfigByName(objectId);
        // An unknown config name gives an empty result rather than an error.
        if (global == null) {
            return new ArrayList<AuditDto>();
        }
        // Delegates to the paged getAuditData overload with the row's numeric id and the fixed
        // label "System Setup".
        return getAuditData(pageable, global.getId(), "System Setup");

    }

    /**
     * Get Audit Details for network, log, email and contact settings
     * @param objectId
     * @param revId
     * @param actionType
     * @return
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<ValuePair> getAuditDetailsNew(String objectId, String revId, String actionType) {
        // Returned even after a caught failure, so the caller may get only the rows added before
        // the error.
        List<ValuePair> outputList = new ArrayList<ValuePair>();
        com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity grrevEntity = null;
        try {
            // A revId that is not an integer throws NumberFormatException, which is caught below
            // and logged rather than rethrown.
            grrevEntity = auditManager.getAudit(Integer.parseInt(revId));
            // Underscores become spaces and only the first character is upper-cased, e.g.
            // "network_settings" gives "System Setup(Network settings)".
            String dataObjectName = "System Setup(" + StringUtils.capitalize(objectId.replace("_", " ")) + ")";
            addCommonAuditDetails(dataObjectName, actionType, grrevEntity, outputList);

            // The revision entity stores the audited row's id as a string, so it is parsed back to
            // an int before the row's state at this revision is fetched.
            AuditData<RdxGlobalconfigaudit> rdxGlobalconfigAudit = auditManager.getEntityAtRevision(RdxGlobalconfigaudit.class, Integer.parseInt(grrevEntity.getEntiyId()), grrevEntity.getId(), false);
            if (rdxGlobalconfigAudit != null) {
                addDiff(outputList, rdxGlobalconfigAudit.getEntity().getDetails());
            }

        } catch (NumberFormatException | GRAuditException e) {
            LOGGER.error("Error getting Audit details for Object Id=" + objectId + ", Rev=" + revId + ",action Type" + actionType, e);
        }
        return outputList;
    }

    /**
     * Calculate diff between old and new values
     *
     * @param outputList
     * @param detailsJson
     */
    private void addDiff(List<ValuePair> outputList, String detailsJson) {
        Map<String, String> newValues = new HashMap<String, String>();
        Map<String, String> oldValues = new HashMap<String, String>();
        Type listType = new TypeToken<Map<String, Map<String, String>>>() {
        }.getType();
        // Expects nested maps, e.g. {"newvalue":{"host":"a"},"oldvalue":{"host":"b"}}; each side
        // is one settings map.
        Map<String, Map<String, String>> map = new Gson().fromJson(detailsJson, listType);
        newValues = map.get("newvalue");
        oldValues = map.get("oldvalue");

        // A new Javers instance is built on every call; nothing is shared between calls.
        Javers javers = JaversBuilder.javers().build();
        // Old values are the left side and new values the right, so getLeftValue is the old value
        // and getRightValue the new one.
        Diff diff = javers.compare(oldValues, newValues);
        StringBuilder newVal = new StringBuilder("");
        StringBuilder oldVal = new StringBuilder("");
        // Only the first MapChange is read; any further MapChange in the diff is ignored.
        if (!diff.getChangesByType(MapChange.class).isEmpty()) {
            MapChange change = diff.getChangesByType(MapChange.class).get(0);
            for (EntryChange entryChange : change.getEntryChanges()) {
                // A key present in both maps with different values prints both sides.
                if (entryChange instanceof EntryValueChange) {
                    EntryValueChange entryValueChange = (EntryValueChange) entryChange;
                    newVal.append(entryValueChange.getKey() + "=" + entryValueChange.getRightValue() + ", ");
                    oldVal.append(entryValueChange.getKey() + "=" + entryValueChange.getLeftValue() + ", ");
                }
                // A key present only in the new map shows "NA" as its old value; keys present only
                // in the old map produce no output.
                if (entryChange instanceof EntryAdded) {
                    EntryAdded entryValueChange = (EntryAdded) entryChange;
                    newVal.append(entryValueChange.getKey() + "=" + entryValueChange.getValue() + ", ");
                    oldVal.append(entryValueChange.getKey() + "=" + "NA, ");
                }
            }
        }

        // Trailing ", " is stripped, e.g. "host=a, port=1, " becomes "host=a, port=1"; with no
        // changes the value is "NA".
        String newValue = newVal.toString().isEmpty() ? "NA" : StringUtils.trimTrailingCharacter(newVal.toString().trim(), ',');
        String oldValue = oldVal.toString().isEmpty() ? "NA" : StringUtils.trimTrailingCharacter(oldVal.toString().trim(), ',');

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("New Value (s) : " + newValue);
            LOGGER.debug("Old Value (s) : " + oldValue);
        }

        // The two value rows come after the common rows already in outputList.
        outputList.add(ObjectConversionUtil.getValuePair(
                "NewValue", newValue, "New Value (s)"));
        outputList.add(ObjectConversionUtil.getValuePair(
                "OldValue", oldValue, "Old Value (s)"));
    }

    /**
     * Updates Global Configaudit <String,String> entry in rdxglobalconfigaudit table
     * Oldval - newval in previous entry
     * Newval - value that was sent
     *
     * @param ObjectId
     * @param value
     */
    @Override
    public void updateGlobalConfigAudit(String ObjectId, String value) {
        try {
            // ObjectId here is the config name, the same lookup used by getAuditHistory.
            RdxGlobalconfigaudit rdxGlobalconfigaudit = globalConfigAuditDAO.getGlobalconfigByName(ObjectId);
            if (rdxGlobalconfigaudit != null) {

                String json = rdxGlobalconfigaudit.getDetails();
                Gson gson = new Gson();
                Type listType = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // Unlike addDiff, this path reads details as a flat string-to-string map in which
                // "newvalue" is a plain string.
                HashMap<String, String> map = gson.fromJson(json, listType);
                String newValue = map.get("newvalue");
                // An unchanged value leaves the row untouched and nothing is saved.
                if (!newValue.equals(value)) {
                    // Shifts values, e.g. stored {"newvalue":"5"} with value "7" becomes
                    // {"oldvalue":"5","newvalue":"7"}.
                    map.put("oldvalue", newValue);
                    map.put("newvalue", value);
                    String updatedJson = gson.toJson(map);
                    rdxGlobalconfigaudit.setDetails(updatedJson);
                    // The saved row is the entity whose revisions the history and detail methods
                    // read back through auditManager.
                    globalConfigAuditDAO.saveOrUpdate(rdxGlobalconfigaudit);
                }
            }


        } catch (GRDatabaseException e) {
            LOGGER.error("Error while saving global config audit Settings" + e.getMessage());
            // Database failures are logged and rethrown as RDXException with the generic audit
            // code.
            throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(), e);
        }

    }


    /**
     * Updates Global Configaudit <String,String> entries in rdxglobalconfigaudit table,
     * one per map entry
     *
     * @param map
     */
    @Override
    public void updateGlobalConfigAudit(Map<String, String> map) {

        // Each entry is looked up and saved on its own; an entry whose name has no row is skipped
        // silently.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            updateGlobalConfigAudit(entry.getKey(), entry.getValue());

        }
    }

    /**
     * Retrieves user audit data for Global Config entities
     *
     * @param id   Audit's id
     * @param dataObjectName
     * @return
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Map<String, List<GenericAuditDto>> getAuditData(final String id, final String dataObjectName) {
        List<GenericAuditDto> dtos = new ArrayList<GenericAuditDto>();
        Map<String, List<GenericAuditDto>> result = new HashMap<String, List<GenericAuditDto>>();
        try {
            // The id is parsed without a catch, so a non-numeric id throws NumberFormatException
            // to the caller; the history map's keys set the iteration order.
            Map<Integer, AuditData<RdxGlobalconfigaudit>> map = auditManager.getEntityHistory(RdxGlobalconfigaudit.class, Integer.parseInt(id));
            for (Integer key : map.keySet()) {
                AuditData<RdxGlobalconfigaudit> auditData = map.get(key);
                // The entity id is passed for both of the first two arguments.
                GenericAuditDto genericAuditDto = ObjectConversionUtil.convertToAuditList(auditData.getEntity().getId().toString(), auditData.getEntity().getId().toString(), auditData.getUserLoginId(), auditData.getEntity().getTimestamp(), auditData.getRevisionNumber(), auditData.getRevisionType(), dataObjectName);
                // The action label depends only on the user: revisions by "System Superuser" are
                // shown as Create and all others as Edit, whatever the revision type.
                if ("System Superuser".equals(genericAuditDto.getUser())) {
                    genericAuditDto.setActionPerformed("Create");
                } else {
                    genericAuditDto.setActionPerformed("Edit");
                }
                dtos.add(genericAuditDto);
            }
            // The list is wrapped under the single key "content".
            result.put("content", dtos);
            return result;
        } catch (GRAuditException e) {
            // Logged at debug level only, then rethrown as RDXException.
            LOGGER.debug("Error while fetching Audit list" + e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Gets Audit Details by collecting the new and old values of all
     * global config entities at the given revision
     *
     * @param id             Audit id corresponding to the entity
     * @param revId          Revision id corresponding to the entity
     * @param actionType     Create, Edit or Delete
     * @param dataObjectName
     * @return
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<ValuePair> getAuditDetailsOld(String id, String revId, String actionType,
                                              final String dataObjectName) {
        Map<Integer, AuditData<RdxGlobalconfigaudit>> map = null;
        List<ValuePair> outputList = new ArrayList<ValuePair>();
        RdxGlobalconfigaudit rdxGlobalconfigaudit = null;
        String[] newValues = null;
        String[] oldValues = null;
        com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity grrevEntity = null;
        int counter = 0;
        try {
            grrevEntity = auditManager.getAudit(Integer.parseInt(revId));
            addCommonAuditDetails(dataObjectName, actionType, grrevEntity, outputList);
            // Gets every config audit row changed at this revision, which may be several.
            map = auditManager.getAllEntityAtRevision(RdxGlobalconfigaudit.class, Integer.parseInt(revId));
            if (!map.isEmpty()) {
                // Both arrays are sized to the map, so counter fills each slot exactly once.
                newValues = new String[map.size()];
                oldValues = new String[map.size()];
                for (AuditData<RdxGlobalconfigaudit> auditCurrent : map.values()) {
                    rdxGlobalconfigaudit = auditCurrent.getEntity();
                    // getJson splits the details into the new and old value strings.
                    String[] str = ObjectConversionUtil.getJson(rdxGlobalconfigaudit.getDetails());
                    // newVal is str[0] and oldval is str[1]
                    newValues[counter] = ObjectConversionUtil.trim(str[0]);
                    oldValues[counter] = ObjectConversionUtil.trim(str[1]);
                    counter++;
                }

                // Values are comma-joined in map order, e.g. ["5","true"] gives "5,true".
                outputList.add(ObjectConversionUtil.getValuePair(
                        "NewValue", StringUtils.arrayToCommaDelimitedString(newValues), "New Value (s)"));
                // Uses the row from the loop's last pass, which is the only row when a single
                // setting changed.
                AuditData<RdxGlobalconfigaudit> auditPrevious = auditManager.getEntityAtRevision(RdxGlobalconfigaudit.class, rdxGlobalconfigaudit.getId(),
                        Integer.parseInt(revId), true);

                // Defaults to the joined old values taken from each row's own details.
                String oldValue = StringUtils.arrayToCommaDelimitedString(oldValues);
                // When a single setting changed at this revision and a previous state exists, that
                // state's new value is the old value; with several, the combined old values stay.
                if (map.size() == 1 && auditPrevious != null && auditPrevious.getEntity() != null) {
                    String[] str = ObjectConversionUtil.getJson(auditPrevious.getEntity().getDetails());
                    // newVal is str[0] and oldval is str[1]
                    oldValue = ObjectConversionUtil.trim(str[0]);
                }
                // The OldValue row is added only when the revision touched at least one row.
                outputList.add(ObjectConversionUtil.getValuePair("OldValue", oldValue, "Old Value (s)"));
            }
        } catch (GRAuditException e) {
            // Audit failures are rethrown; a non-numeric revId throws NumberFormatException
            // uncaught.
            throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(), e);
        }

        return outputList;
    }

    /**
     * Gets Audit Details; network, log, email, lab contact and IT contact
     * settings are shown as a diff, all others via getAuditDetailsOld
     *
     * @param id             Audit id corresponding to the entity
     * @param revId          Revision id corresponding to the entity
     * @param actionType     Create, Edit or Delete
     * @param dataObjectName
     * @return
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<ValuePair> getAuditDetails(String id, String revId, String actionType,
                                           final String dataObjectName) {
        List<ValuePair> outputList = new ArrayList<ValuePair>();
        try {
            // A non-numeric id throws NumberFormatException; a lookup failure is caught below and
            // rethrown as RDXException.
            RdxGlobalconfigaudit rdxGlobalconfigaudit = globalConfigAuditDAO.getById
                    (RdxGlobalconfigaudit.class, new Integer(id));
            // Object ids are compared case-insensitively against the five settings that are stored
            // as diffable maps.
            if (rdxGlobalconfigaudit.getObjectId().equalsIgnoreCase(DxConstants.GLOBAL_CONFIG.NETWORK_SETTINGS.getValue())
                    || rdxGlobalconfigaudit.getObjectId().equalsIgnoreCase(DxConstants.GLOBAL_CONFIG.LOG_SETTINGS.getValue())
                    || rdxGlobalconfigaudit.getObjectId().equalsIgnoreCase(DxConstants.GLOBAL_CONFIG.EMAIl_SETTINGS.getValue())
                    || rdxGlobalconfigaudit.getObjectId().equalsIgnoreCase(DxConstants.GLOBAL_CONFIG.LAB_CONTACT.getValue())
                    || rdxGlobalconfigaudit.getObjectId().equalsIgnoreCase(DxConstants.GLOBAL_CONFIG.IT_CONTACT.getValue())) {
                // Passes the row's object id, not the numeric id; getAuditDetailsNew finds the
                // audited row again through the revision entity.
                outputList = getAuditDetailsNew(rdxGlobalconfigaudit.getObjectId(), revId, actionType);

            } else
                outputList = getAuditDetailsOld(id, revId, actionType, dataObjectName);
        } catch (GRDatabaseException | GREntityNotFoundException e) {
            LOGGER.error("Error in fetching global config for id :" + id, e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.AUDIT_GENERIC_EXCEPTION.getValue(), e);
        }


        return outputList;
    }

    /**
     * Constructs auditing system settings
     *
     * @param objectId    Object id of config
     * @param settingsDto System settings DTO to audit
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void audit(final String objectId, final SystemSettingsDto settingsDto) {
        try {
            // The factory picks a settings-specific auditor from objectId; any exception is logged
            // and swallowed, so the caller never sees an audit failure.
            SystemSettingsAuditServiceFactory.getSettingsService(objectId).doAudit(settingsDto);
        } catch (Exception e) {
            LOGGER.error("Error in auditing object Id=" + objectId, e);
        }
    }

    /**
     * @param dataObjectName data object name
     * @param actionType     action type
     * @param grRevEntity    GR revision entity
     * @param outputList     Result list
     */
    private void addCommonAuditDetails(String dataObjectName, String actionType,
                                       com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity grRevEntity, List<ValuePair> outputList) {
        // A revision with no actor shows "NA" as the user name.
        outputList.add(ObjectConversionUtil.getValuePair(
                "userNameLabel", grRevEntity.getActor() != null ? grRevEntity.getActor() : "NA", "User Name"));
        outputList.add(ObjectConversionUtil.getValuePair(
                "dataObjectName", dataObjectName, "Data Object Name"));
        outputList.add(ObjectConversionUtil.getValuePair(
                "actionPerformed", actionType, "Action Performed"));

        // Timestamp and reason rows are added only when present, so this adds three to five rows.
        if (grRevEntity.getRevisionDate() != null) {
            outputList.add(ObjectConversionUtil.getValuePair(
                    "timeStamp", DateFormater.formatDate_yyyy_MM_dd_HH_mm(grRevEntity.getRevisionDate()), "Time Stamp"));
        }

        if (grRevEntity.getReason() != null) {
            outputList.add(ObjectConversionUtil.getValuePair(
                    "reasonChange", grRevEntity.getReason(), "Reason For Change"));
        }
    }
}
