/*
 * Describes one revision of an audited object as a row for the audit trail: which revision, which
 * object and entity, who acted, what was done and when. It inherits its String id from
 * BaseIdentifiable, so a row carries its own id besides objectId and entityId. Every property is a
 * plain getter and setter with no checks.
 */
package com.taldetec.dx.ionreporter.services.model;

import java.util.Date;

/**
 * One row of the audit trail: a revision of an audited object.
 */
public class GenericAuditDto extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;

    /**
     * revId is a primitive int, so an unset revision reads as 0, not null.
     */
    private int revId;
    private String objectId;
    private String entityId;
    private String user;
    private String dataObjectName;
    private String actionPerformed;
    /**
     * The time is held twice, as a Date and as the text timeStamp; nothing here keeps the two in
     * step.
     */
    private Date createdOn;
    private String timeStamp;

    public int getRevId() {
        return revId;
    }

    public void setRevId(int revId) {
        this.revId = revId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDataObjectName() {
        return dataObjectName;
    }

    public void setDataObjectName(String dataObjectName) {
        this.dataObjectName = dataObjectName;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
