/*
 * Fills a custom Envers revision entity (GRRevEntity) with audit details. newRevision records who
 * made the change, taking it from the JAAS login or from a "userName" entry in the thread-local
 * context, plus an optional reason. entityChanged labels the revision with a display name, an id
 * and a Create/Edit/Delete-style type taken from the first changed entity. That entity is reloaded
 * through the "auditManager" bean, and a child record is often reported under its parent's id.
 * Both paths fetch beans through ApplicationContextProvider and share the static
 * applicationContext field.
 */
package com.taldetec.dx.ngs.dataaccess.audit;

import com.taldetec.dx.ionreporter.util.ThreadLocale;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;
import com.taldetec.ngs.mgc.entities.User;

import java.io.Serializable;
import java.security.Principal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.envers.EntityTrackingRevisionListener;
import org.hibernate.envers.RevisionType;
import org.springframework.context.ApplicationContext;
import org.springframework.security.authentication.jaas.JaasAuthenticationToken;

public class GREntityAuditListener implements EntityTrackingRevisionListener {

    /**
     * Shared static field that newRevision and getAuditManager reassign from
     * ApplicationContextProvider; getRequestorUserName reads whatever value was stored last.
     */
    private static ApplicationContext applicationContext;
    private static final Logger LOGGER = Logger
            .getLogger(GREntityAuditListener.class);

    /**
     * Keys are RevisionType enum names and values are the labels stored as the entity type; for
     * example, RevisionType.MOD gives "Edit". The map is public and mutable.
     */
    public static final Map<String, String> APPLICATION_CUSTOM_AUDIT_EVENTS = new HashMap<String, String>();
    static {
        APPLICATION_CUSTOM_AUDIT_EVENTS.put("ADD", "Create");
        APPLICATION_CUSTOM_AUDIT_EVENTS.put("MOD", "Edit");
        APPLICATION_CUSTOM_AUDIT_EVENTS.put("DEL", "Delete");
    }

    @Override
    public void entityChanged(Class entityClass, String entityName,
            Serializable entityId, RevisionType revisionType,
            Object revisionEntity) {
        GRRevEntity grRevEntity = (GRRevEntity) revisionEntity;
        // Only the first changed entity of a revision sets its name, id and type
        if (grRevEntity.getEntiyName() == null) {
            // This default type holds unless a case below overrides it, for example with "Delete"
            // for soft-deleted rows or a fixed "Edit".
            grRevEntity.setEntityType(APPLICATION_CUSTOM_AUDIT_EVENTS
                    .get(revisionType.name()));

            RdxSpecimen rdxSpecimen = null;
            RdxAssay rdxAssay = null;
            RdxLibraryprep rdxLibraryprep = null;
            RdxResults rdxResults = null;
            User user = null;
            RdxUser rdxuser = null;
            RdxGlobalconfigaudit rdxGlobalconfigaudit = null;
            RdxSpecimenAttributes rdxSpecimenAttributes = null;
            RdxLibrary rdxLibrary = null;
            RdxInstrumentaudit rdxInstrumentaudit = null;
            RdxAuditesigobjects rdxAuditEsigObject = null;

            try {

                // A null application context makes getBean throw here; the outer catch only logs
                // that failure, leaving the revision with no name or id.
                AuditManager auditManager = getAuditManager();
                Integer auditEsigObject;
                // Only the listed entity class names get a name and id; any other entity changes
                // nothing beyond the type set above, so a later entity in the same revision can
                // still fill these fields.
                switch (entityName) {
                case "com.taldetec.dx.ngs.entities.RdxAssay":
                    try {
                        // A GRAuditException from this lookup is treated as the assay having been
                        // deleted. The assay's own id and a "Delete" type are then recorded from
                        // the Envers-supplied entityId.
                        rdxAssay = (RdxAssay) auditManager.getEntityLastRecord(
                                RdxAssay.class, entityId);
                        if ("Obsolete".equalsIgnoreCase(rdxAssay
                                .getRdxAllowedState().getValue())) {
                            grRevEntity.setEntityType("Obsolete");
                        }
                        grRevEntity.setEntiyName("Assay");
                        grRevEntity.setEntiyId(rdxAssay.getId().toString());
                    } catch (GRAuditException aude) {
                        LOGGER.info("Assay Deleted", aude);
                        grRevEntity.setEntiyName("Assay");
                        grRevEntity.setEntiyId(entityId.toString());
                        grRevEntity.setEntityType("Delete");
                    }
                    break;
                case "com.taldetec.dx.ngs.entities.RdxExperiment":
                    try {

                        // The loaded record is discarded; the lookup only detects deletion through
                        // GRAuditException. Name and id are set in either case.
                        auditManager.getEntityLastRecord(
                                RdxExperiment.class, entityId);

                    } catch (GRAuditException aude) {
                        LOGGER.info("Experiment Deleted", aude);
                        grRevEntity.setEntityType("Delete");
                    }
                    grRevEntity.setEntiyName("Planned Runs");
                    grRevEntity.setEntiyId(entityId.toString());
                    break;
                case "com.taldetec.dx.ngs.entities.RdxSpecimen":
                    rdxSpecimen = (RdxSpecimen) auditManager.getEntityLastRecord(
                            RdxSpecimen.class, entityId);
                    // Specimens are soft-deleted through a flag, so a row update can be reported
                    // as "Delete" rather than "Edit".
                    if (rdxSpecimen.isIsDeleted())
                        grRevEntity.setEntityType("Delete");

                    grRevEntity.setEntiyName("Sample");
                    grRevEntity.setEntiyId(entityId.toString());
                    break;
                case "com.taldetec.dx.ngs.entities.RdxLibraryprep":
                    rdxLibraryprep = (RdxLibraryprep) auditManager.getEntityLastRecord(
                            RdxLibraryprep.class, entityId);
                    if (rdxLibraryprep.isIsDeleted())
                        grRevEntity.setEntityType("Delete");
                    
                    grRevEntity.setEntiyName("Library");
                    // Library preps are reported under their library batch id, like
                    // RdxLibraryBatch and RdxLibrary below, so all three appear as the same
                    // "Library" entry.
                    grRevEntity.setEntiyId(rdxLibraryprep.getRdxLibraryBatch()
                            .getId().toString());
                    break;
                case "com.taldetec.dx.ngs.entities.RdxResults":
                    rdxResults = (RdxResults) auditManager.getEntityLastRecord(
                            RdxResults.class, entityId);
                    // A results change is logged as an "Edit" of the owning experiment, under the
                    // same "Planned Runs" name used for experiments.
                    grRevEntity.setEntiyId(rdxResults.getRdxExperiment()
                            .getId().toString());
                    grRevEntity.setEntiyName("Planned Runs");
                    grRevEntity.setEntityType("Edit");
                    break;
                case "com.taldetec.ngs.mgc.entities.User":
                    user = (User) auditManager.getEntityLastRecord(User.class,
                            entityId);
                    grRevEntity.setEntiyId(user.getId());
                    grRevEntity.setEntiyName("User");
                    break;
                // RdxUser is reported under the linked mgc User's id, so both user entity types
                // share one "User" id; the type from the revision kind is kept.
                case "com.taldetec.dx.ngs.entities.RdxUser":
                    rdxuser = (RdxUser) auditManager.getEntityLastRecord(RdxUser.class,
                            entityId);
                    grRevEntity.setEntiyId(rdxuser.getUser().getId());
                    grRevEntity.setEntiyName("User");
                    break;
                case "com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit":
                        rdxGlobalconfigaudit = (RdxGlobalconfigaudit) auditManager.getEntityLastRecord(
                                RdxGlobalconfigaudit.class, entityId);
                    grRevEntity.setEntiyId(rdxGlobalconfigaudit.getId()
                            .toString());
                    grRevEntity.setEntityType("Edit");
                    grRevEntity.setEntiyName("System Setup");
                    break;
                // No lookup is made here; the batch's own id already matches the id used for its
                // preps and libraries.
                case "com.taldetec.dx.ngs.entities.RdxLibraryBatch":
                     grRevEntity.setEntiyName("Library");
                     grRevEntity.setEntiyId(entityId.toString());
                     break;
                case "com.taldetec.dx.ngs.entities.RdxSpecimenAttributes":
                        rdxSpecimenAttributes = (RdxSpecimenAttributes) auditManager.getEntityLastRecord(
                                RdxSpecimenAttributes.class, entityId);
                    grRevEntity.setEntiyId(rdxSpecimenAttributes.getId()
                            .toString());
                    grRevEntity.setEntiyName("Sample");
                    grRevEntity.setEntityType("Edit");
                    break;
                case "com.taldetec.dx.ngs.entities.RdxLibrary":
                        rdxLibrary = (RdxLibrary) auditManager.getEntityLastRecord(
                                RdxLibrary.class, entityId);
                    grRevEntity.setEntiyId(rdxLibrary.getRdxLibraryprep()
                            .getRdxLibraryBatch().getId().toString());
                    grRevEntity.setEntiyName("Library");
                    grRevEntity.setEntityType("Edit");
                    break;
                // Two lookups are made: the instrument audit row gives an audit-esig object id,
                // and that object's description becomes the entity name.
                case "com.taldetec.dx.ngs.entities.RdxInstrumentaudit":
                    rdxInstrumentaudit = (RdxInstrumentaudit) auditManager.getEntityLastRecord(
                            RdxInstrumentaudit.class, entityId);
                    auditEsigObject = rdxInstrumentaudit.getAuditEsigObject();
                    rdxAuditEsigObject = (RdxAuditesigobjects) auditManager.getEntityLastRecord(
                            RdxAuditesigobjects.class, auditEsigObject);
                    grRevEntity.setEntiyName(rdxAuditEsigObject.getObjectDesc());
                    grRevEntity.setEntityType("Edit");
                    grRevEntity.setEntiyId(entityId.toString());
                    break;
                }
            } catch (Exception e) {
                LOGGER.error("Error", e);
            }

        }
    }

    @Override
    public void newRevision(Object revisionEntity) {
        // If the application context is null, the actor becomes "Anonymous user", userName stays
        // null, and a "userName" entry in the context map can still replace it.
        GRRevEntity grRevEntity = (GRRevEntity) revisionEntity;
        applicationContext = ApplicationContextProvider
                .getApplicationContext();
        String userName = null, reasonForChange = "";
        HashMap<String, String> auditMap = null;
        if (applicationContext != null) {
            userName = getRequestorUserName();
            // getRequestorUserName may return null, for example for a non-JAAS token, which leaves
            // the actor null until the context map below supplies one.
            grRevEntity.setActor(userName);
        } else {
            grRevEntity.setActor("Anonymous user");
        }
        // Each value in the context lists that is a HashMap is read for "reason" and "userName"
        // keys; other objects are ignored.
        ThreadLocale.Context context = ThreadLocale.get();
        if (null != context) {
            Map<Class, List<Object>> contextData = context.getContextParams();
            if (!contextData.isEmpty()) {
                for (Map.Entry<Class, List<Object>> entry : contextData
                        .entrySet()) {
                    for (Object object : entry.getValue()) {
                        if (object instanceof HashMap) {
                            auditMap = (HashMap) object;

                            // The reason is overwritten by every map that has a non-blank value,
                            // so when several maps carry one, the last one iterated wins; blank or
                            // absent reasons leave any earlier value.
                            reasonForChange = (auditMap.containsKey("reason")) ? (auditMap
                                    .get("reason")) : "";
                            if (StringUtils.isNotBlank(reasonForChange))
                                grRevEntity.setReason(reasonForChange);

                            // The map's userName is taken only when no JAAS name was found, and
                            // only from the first map that supplies a non-null value, because
                            // userName is no longer null after that.
                            if (auditMap.containsKey("userName")
                                    && userName == null) {
                                userName = auditMap.get("userName");
                                grRevEntity.setActor(userName);
                            }

                        }
                    }
                }

                // Clears the thread-local context once its entries have been read, so the same
                // reason and user are not applied again to a later revision on this thread. It is
                // reached only when the context data is non-empty.
                ThreadLocale.unset();
            }
        }
    }

    /**
     * Returns the full name of the JAAS-authenticated user, or null if none is available.
     */
    private String getRequestorUserName() {
        try {
            String userName = null;
            // The bean lookup uses the static applicationContext that newRevision has just
            // refreshed.
            JaasAuthenticationToken result = (JaasAuthenticationToken) ((ApplicationContextProvider) applicationContext
                    .getBean("applicationContextProviderMgc"))
                    .getSecurityContext().getAuthentication();
            if (result != null && result.getLoginContext() != null) {
                for (Principal principal : result.getLoginContext()
                        .getSubject().getPrincipals()) {
                    if (principal instanceof AuthenticatedUser) {
                        AuthenticatedUser authenticatedUser = (AuthenticatedUser) principal;
                        // The name is first name, a space and last name, taken from the first
                        // AuthenticatedUser principal; other principal types are skipped. If none
                        // is found, null is returned.
                        userName = authenticatedUser.getFirstName() + " "
                                + authenticatedUser.getLastName();
                        break;
                    }
                }
            } else {
                String errorMsg = "Login Context is  missing.";
                LOGGER.error(errorMsg);
            }
            return userName;
        } catch (ClassCastException e) {
            LOGGER.info("Handled ClassCastException for AnnonymousAuthenticationToken..");
            return null;
        }
    }

    private static AuditManager getAuditManager() {
         // Also overwrites the shared applicationContext field used by newRevision and
         // getRequestorUserName.
         applicationContext = ApplicationContextProvider
                .getApplicationContext();
        return (AuditManager) applicationContext.getBean("auditManager");
    }

}
