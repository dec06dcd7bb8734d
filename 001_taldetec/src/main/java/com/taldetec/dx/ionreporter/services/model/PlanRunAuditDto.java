/*
 * Holds one audit record for a plan run as plain data: a revision number, text about the action,
 * the user, time, reason and notes, plan and tube identifiers, two string lists, and a pair of old
 * and new string values. There is no logic. Each setter stores its argument as given and each
 * getter returns the stored field, so callers may fill the fields in any order, and any field not
 * set stays at its default.
 */
package com.taldetec.dx.ionreporter.services.model;

import java.util.Date;
import java.util.List;

public class PlanRunAuditDto extends BaseIdentifiable {

    private static final long serialVersionUID = -7287468010415815703L;
    /**
     * Because revId is a primitive int, a record whose revision was never set reports 0, not null.
     */
    private int revId;
    private String dataObjectName;
    private String actionPerformed;
    /**
     * setCreatedDate keeps the caller's Date object itself, not a copy, so changing that Date
     * later also changes the date this record reports.
     */
    private Date createdDate;
    private String user;
    private String reasonChange;
    private String notes;
    private String planName;
    private String tubeLabel;
    /**
     * Both lists are kept by reference, so later edits to the caller's list show through here, and
     * each stays null until its setter runs.
     */
    private List<String> assays;
    private List<String> sampleses;
    /**
     * Nothing here compares newValue with oldValue or requires both to be set, so either may be
     * null on its own.
     */
    private String newValue;
    private String oldValue;

    public String getDataObjectName() {
        return dataObjectName;
    }

    public void setDataObjectName(final String dataObjectName) {
        this.dataObjectName = dataObjectName;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(final String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(final Date date) {
        createdDate = date;
    }

    public String getUser() {
        return user;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public String getReasonChange() {
        return reasonChange;
    }

    public void setReasonChange(final String reasonChange) {
        this.reasonChange = reasonChange;
    }

    public void setRevId(final int revId) {
        this.revId = revId;
    }

    public int getRevId() {
        return revId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(final String planName) {
        this.planName = planName;
    }

    public String getTubeLabel() {
        return tubeLabel;
    }

    public void setTubeLabel(final String tubeLabel) {
        this.tubeLabel = tubeLabel;
    }

    public List<String> getAssayList(final List<String> assays) {
        return this.assays;
    }

    public void setAssayList(final List<String> assays) {
        this.assays = assays;
    }

    public List<String> getSamplesList(final List<String> sampleses) {
        return this.sampleses;
    }

    public void setSamplesList(final List<String> sampleses) {
        this.sampleses = sampleses;
    }


    /**
     * @return oldValue
     */
    public String getOldValue() {
        return this.oldValue;
    }

    /**
     * @param oldValue
     *            the oldValue to set
     */
    public void setOldValue(final String oldValue) {
        this.oldValue = oldValue;
    }

    /**
     * @return newValue
     */
    public String getNewValue() {
        return this.newValue;
    }

    /**
     * @param newValue
     *            the newValue to set
     */
    public void setNewValue(final String newValue) {
        this.newValue = newValue;
    }
}
