package com.taldetec.ionreporter.mgc.services;

import com.taldetec.ionreporter.mgc.services.model.ChangePassword;

/**
 * Changes the password of the logged-in user.
 */
public interface SecurePasswordService {

    void setPassword(ChangePassword credentials);
}
