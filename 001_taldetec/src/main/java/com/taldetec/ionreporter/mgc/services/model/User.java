/*
 * Extends UserInformation's identity fields with account details: creation and last-login times,
 * permitted admin actions, organisation, visibility preference, pending flags, locale, roles and
 * state. Every property is a plain getter and setter that stores and returns the given object
 * itself, so callers share the lists and sets.
 */
package com.taldetec.ionreporter.mgc.services.model;

import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * A user account as the service layer shows it.
 */
public class User extends UserInformation {

    private static final long serialVersionUID = 1L;

    private String middleName;
    /**
     * Joda DateTime values, which are immutable, unlike java.util.Date.
     */
    private DateTime createdOn;
    private DateTime lastLoginDate;
    /**
     * Lists, by UserAction, what an administrator may do to this account; null when unset.
     */
    private List<UserAction> actions;
    private Organization organization;
    private Visibility visibilityPreference;
    /**
     * Holds the UserFlags, an expired password or a required licence, still to clear; it may be
     * empty or null.
     */
    private Set<UserFlags> flags;
    private Locale locale;
    private Set<Role> roles;
    /**
     * A UserState, whose getValue gives the stored status text.
     */
    private UserState state;

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public DateTime getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(DateTime createdOn) {
        this.createdOn = createdOn;
    }

    public DateTime getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(DateTime lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public List<UserAction> getActions() {
        return actions;
    }

    public void setActions(List<UserAction> actions) {
        this.actions = actions;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public Visibility getVisibilityPreference() {
        return visibilityPreference;
    }

    public void setVisibilityPreference(Visibility visibilityPreference) {
        this.visibilityPreference = visibilityPreference;
    }

    public Set<UserFlags> getFlags() {
        return flags;
    }

    public void setFlags(Set<UserFlags> flags) {
        this.flags = flags;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    public void setRoles(Set<Role> roles) {
        this.roles = roles;
    }

    public UserState getState() {
        return state;
    }

    public void setState(UserState state) {
        this.state = state;
    }
}
