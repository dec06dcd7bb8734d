/*
 * Extends User with the extra state that user management needs: a role, an account state,
 * e-signature details, password-change inputs, and mode flags for the create, edit and first-user
 * cases. Boolean flags default to false and strings to null, so a fresh instance is in no mode at
 * all until a caller sets one. It keeps its own id field and overrides both id accessors, so
 * identity reads and writes go through this class rather than through User's implementation.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.User;

public class RdxUserDto extends User {

    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * The accessors iseSignature and seteSignature keep the lower-case e after the prefix; bean
     * tools derive property names from method names, so renaming these methods changes the exposed
     * property name.
     */
    private boolean eSignature;
    private RoleDto roleDto;
    private String comments;
    /**
     * Password inputs are held as plain strings, and this class never compares retypedNewPassword
     * or existingPassword with any other field.
     */
    private String retypedNewPassword;
    private boolean isFirstUser;
    private boolean isCreate;
    private RdxUserState rdxState;
    private String signature;
    private String reason;
    /**
     * Dates are kept as preformatted strings and are never parsed or formatted here; their
     * accessors carry a String suffix, so the bean property names differ from the field names.
     */
    private String lastLoginDate;
    private String createdOn;
    private boolean isEdit;
    /**
     * noChange and eSignatureChanged are independent flags; setting one never updates the other,
     * so callers must keep them consistent.
     */
    private boolean noChange;
    private boolean eSignatureChanged;
    private String existingPassword;
    private boolean isCurrentPasswordFieldApplicable;

    public boolean isNoChange() {
        return this.noChange;
    }

    public void setNoChange(boolean noChange) {
        this.noChange = noChange;
    }

    public boolean iseSignatureChanged() {
        return this.eSignatureChanged;
    }

    public void seteSignatureChanged(boolean eSignatureChanged) {
        this.eSignatureChanged = eSignatureChanged;
    }

    public String getSignature() {
        return signature;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public RdxUserState getRdxState() {
        return rdxState;
    }

    public void setRdxState(RdxUserState rdxState) {
        this.rdxState = rdxState;
    }

    public boolean iseSignature() {
        return eSignature;
    }

    public void seteSignature(boolean eSignature) {
        this.eSignature = eSignature;
    }

    public RoleDto getRoleDto() {
        return roleDto;
    }

    public void setRoleDto(RoleDto roleDto) {
        this.roleDto = roleDto;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getRetypedNewPassword() {
        return retypedNewPassword;
    }

    public void setRetypedNewPassword(String retypedNewPassword) {
        this.retypedNewPassword = retypedNewPassword;
    }

    public boolean isFirstUser() {
        return isFirstUser;
    }

    public void setFirstUser(boolean isFirstUser) {
        this.isFirstUser = isFirstUser;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public String getLastLoginDateString() {
        return this.lastLoginDate;
    }

    public void setLastLoginDateString(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public void setCreatedOnString(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedOnString() {
        return this.createdOn;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public String getExistingPassword() {
        return existingPassword;
    }

    public void setExistingPassword(String existingPassword) {
        this.existingPassword = existingPassword;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public boolean isCurrentPasswordFieldApplicable() {
        return isCurrentPasswordFieldApplicable;
    }

    public void setCurrentPasswordFieldApplicable(boolean isCurrentPasswordFieldApplicable) {
        this.isCurrentPasswordFieldApplicable = isCurrentPasswordFieldApplicable;
    }

}
