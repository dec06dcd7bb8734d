/*
 * Builds the set of permission names for a signed-in principal. It loads the user through the
 * injected DAO and gathers the permissions of each of that user's roles, returning them as an
 * unmodifiable set.
 */
package com.taldetec.dx.ionreporter.security.granter;

import com.taldetec.dx.ionreporter.security.service.IRAuthorityGranter;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.Permission;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;

import java.security.Principal;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class ServiceBasedAuthorityGranter implements IRAuthorityGranter {

    @Autowired
    private UserDAO userDAO;

    private static final Logger LOGGER = Logger.getLogger(ServiceBasedAuthorityGranter.class.getName());

    /**
     * Runs in a read-only transaction, joining one already open, so the user lookup and the role
     * and permission traversal share it.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Set<String> grant(Principal principal) {
        // A null principal yields null, not an empty set.
        if (principal == null) {
            return null;
        }

        Set<String> permisionNames = new HashSet<String>();
        try {
            // The principal must be an AuthenticatedUser; any other Principal type raises
            // ClassCastException, which neither catch clause handles.
            AuthenticatedUser authenticatedUser = (AuthenticatedUser) principal;
            User user = userDAO.getUser(authenticatedUser.getUserName());
            Set<Role> roles = user.getRoleSet();
            // Names are unioned across roles, so duplicates collapse: roles holding {view, edit}
            // and {edit} give {view, edit}.
            for (Role role : roles) {
                Set<Permission> permissionSet = role.getPermissionSet();
                for (Permission permissionN : permissionSet) {
                    permisionNames.add(permissionN.getPermission());
                }
            }

        } catch (GRDatabaseException e) {
            // On a database or user-not-found error the exception is logged and the names gathered
            // so far are still returned, possibly an empty set.
            LOGGER.error("ERROR", e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("ERROR ", e);
        }
        return Collections.unmodifiableSet(permisionNames);
    }
}
