/*
 * Decides Spring Security permission checks by comparing the requested permission's string form
 * with the names of the authentication's granted authorities. A match returns true; no match
 * throws an RDXException carrying the access-denied constant, so false is never returned.
 */
package com.taldetec.dx.ionreporter.security.impl;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.Serializable;
import java.util.Collection;

import org.springframework.security.access.PermissionEvaluator;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;

public class PermissionEvaluatorImpl implements PermissionEvaluator {

    @Override
    public boolean hasPermission(Authentication authentication,
            Object targetDomainObject, Object permission) {
        Collection<? extends GrantedAuthority> authorities = authentication.getAuthorities();
        String methodPermission = permission.toString();
        for (GrantedAuthority grantedAuthority : authorities) {
            String authority = grantedAuthority.getAuthority();
            // The comparison is exact and case-sensitive, and the target object plays no part in
            // the decision.
            if (methodPermission.equals(authority)) {
                return true;
            }
        }
        // Reached when there are no authorities or none equals the permission text.
        throw new RDXException(DxEConstant.SecurityExceptions.ACCESS_DENIED_EXCEPTION.getValue(), new Exception());
    }

    @Override
    public boolean hasPermission(Authentication authentication, Serializable targetId,
            String targetType, Object permission) {
        // targetType is ignored and the id is passed through as the target object.
        return hasPermission(authentication, (Object) targetId, permission);
    }
}
