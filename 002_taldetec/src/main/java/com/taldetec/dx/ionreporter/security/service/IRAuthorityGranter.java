/*
 * Names the application's Spring JAAS authority granter type without adding methods.
 */
package com.taldetec.dx.ionreporter.security.service;

import org.springframework.security.authentication.jaas.AuthorityGranter;

public interface IRAuthorityGranter extends AuthorityGranter {
}
