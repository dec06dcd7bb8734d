/*
 * Declares user data access on top of GenericDAO. It covers lookups by name, id, folder, role or
 * organization, plus authentication and token handling. It also covers account state such as
 * locking and password expiry, and assignment of roles, folders and groups. All methods except
 * isLTAdminUser, unLockUser and isLTUser declare GRDatabaseException.
 */
package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.ngs.dataaccess.exception.CollaborationException;
import com.taldetec.ngs.dataaccess.exception.GRAuthenticationException;
import com.taldetec.ngs.dataaccess.exception.GRAuthorizationException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRPasswordExpireException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.dataaccess.exception.GRUserLockedException;
import com.taldetec.ngs.dataaccess.exception.NoDepartmentOwnerException;
import com.taldetec.ngs.mgc.entities.Folder;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Pageable;

public interface UserDAO extends GenericDAO {

	boolean checkUserPermission(User user, String permissionId) throws GRDatabaseException;

	/**
	 * getUser has four overloads: by name, by User, by name and password, and by name, password
	 * and domain.
	 */
	User getUser(String userName) throws GRDatabaseException, GREntityNotFoundException;

	User getUserById(String userId) throws GRDatabaseException, GREntityNotFoundException;

	User getUser(User user) throws GRDatabaseException, GREntityNotFoundException;

	Set<Role> getUserRoles(String userName) throws GRDatabaseException, GREntityNotFoundException;

	Map<String, Set<String>> getDataMap(User user) throws GRDatabaseException;

	/**
	 * The three-argument form with a domain does not declare GREntityNotFoundException.
	 */
	User getUser(String userName, String password) throws GRDatabaseException, GRAuthenticationException, GREntityNotFoundException;

	User getUserForOrganization(String userName, String organization) throws GRDatabaseException, GRAuthenticationException;

	List<User> getUsers(Map<String, Object> filters) throws GRDatabaseException;

	User getUserByFolder(Folder folder) throws GRDatabaseException, GREntityNotFoundException;

	UserGroup getUserOrganization(User user) throws GRDatabaseException, GREntityNotFoundException;

	Set<User> getUsersByNames(List<String> ownerNames)throws GRDatabaseException;

	Set<User> getUsersByIds(List<String> ownerIds)throws GRDatabaseException;

	/**
	 * Pairs with getAllUsersCountInHierarchy, which takes the same filters and organization and
	 * returns an int.
	 */
	List<User> getAllUsersInHierarchy(Map<String, Object> filters, String organization) throws GRDatabaseException, GREntityNotFoundException;

	int getAllUsersCountInHierarchy(Map<String, Object> filters, String organization) throws GRDatabaseException, GREntityNotFoundException;

	Set<User> getOrganizationUsersByRole(String organization, String roleValue) throws GRDatabaseException, GREntityNotFoundException;

	Set<User> getOrganizationUsersByRoles(String organization, List<String> allAdminRoles) throws GRDatabaseException, GREntityNotFoundException;

	User getUser(String username, String password, String domain) throws GRDatabaseException, GRAuthenticationException;

	/**
	 * authenticateUser, authenticateUserForExport and authenticateUserForWorkflow each take a
	 * token string, return a User and declare the same three exceptions.
	 */
	User authenticateUser(String authenticationToken) throws GRDatabaseException, GREntityNotFoundException, GRAuthenticationException;

	boolean getIsGCIPushApplicable(User currentUser) throws GRDatabaseException, GREntityNotFoundException;

	Set<String> getAccessibleTerritories(String username) throws GREntityNotFoundException, GRDatabaseException;

	String getFullName(String userName)  throws GRDatabaseException, GREntityNotFoundException;

	boolean isLTAdminUser(User adminUser);

	List<User> getUsersByFolder(Folder folder)  throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The only method declaring NoDepartmentOwnerException and CollaborationException; the boolean
	 * flag requests a department check.
	 */
	Set<UserGroup> checkUserOwnedGroups(String userName, boolean isDepartmentCheckRequired) throws GRDatabaseException, GREntityNotFoundException, NoDepartmentOwnerException, CollaborationException;

	String getUserOrganizationDefaultVersion(String userName) throws GRDatabaseException, GREntityNotFoundException;

	User authenticateUserForExport(String authenticationToken) throws GRDatabaseException, GREntityNotFoundException, GRAuthenticationException;

	List<User> getUserForAutoReject(int rejectDays) throws GRDatabaseException;

	/**
	 * Overloaded by a form taking a User and an isContactAdmin flag; both declare only
	 * GRDatabaseException.
	 */
	User validateUser(String userName) throws GRDatabaseException;

	User validateUser(User user, boolean isContactAdmin) throws GRDatabaseException;

	/**
	 * Overloads getUsersByFolder with a folder name and a set of disciplines instead of a Folder
	 * entity.
	 */
	List<User> getUsersByFolder(String folderName, Set<String> disciplines) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * Takes a boolean isTokenExpired alongside the user.
	 */
	boolean isTokenExpire(User user, boolean isTokenExpired) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * Returns a User rather than a boolean and declares GRPasswordExpireException, as login does.
	 */
	User isPasswordExpire(User user) throws GRDatabaseException, GREntityNotFoundException, GRPasswordExpireException;

	boolean isGivenRoleForUser(String currentUserName, String roleOfUser) throws GRDatabaseException, GREntityNotFoundException;

	User authenticateUserForWorkflow(String authenticationToken) throws GRDatabaseException, GREntityNotFoundException, GRAuthenticationException;

	void createUser(User user) throws GRDatabaseException;

	/**
	 * Second createUser form takes the acting current user as well.
	 */
	void createUser(User user, User currentUser) throws GRDatabaseException;

	void updateUser(User user) throws GRDatabaseException,GRUniqueConstraintViolationException;

	void deleteUser(User user) throws GRDatabaseException;

	void changeUserPassword(String user, String password) throws GRDatabaseException,GREntityNotFoundException,GRUniqueConstraintViolationException;

	/**
	 * Declares the widest exception set here and is the only method declaring
	 * GRUserLockedException.
	 */
	User login(String userId, String password) throws GRAuthenticationException, GREntityNotFoundException, GRDatabaseException, 
															GRPasswordExpireException, ParseException,GRUserLockedException;

	void logout() throws GRDatabaseException;

	void setUserLanguage(User user, String selectedLocale) throws GRDatabaseException, GRUniqueConstraintViolationException;

	void setUserRoles(User user, Set<Role> userAssignedRoles) throws GRDatabaseException, GRAuthorizationException,GRUniqueConstraintViolationException;

	void setUserRole(User user, Role role) throws GRDatabaseException, GRAuthorizationException, GRUniqueConstraintViolationException;

	/**
	 * The name-based forms of setUserRoles and updateUserRoles add GREntityNotFoundException to
	 * the User-based forms' exceptions.
	 */
	void setUserRoles(String userName, Set<Role> roles) throws GRDatabaseException, GRAuthorizationException, GREntityNotFoundException,GRUniqueConstraintViolationException;

	void updateUserRoles(User user, Set<Role> userAssignedRoles) throws GRDatabaseException, GRAuthorizationException,GRUniqueConstraintViolationException;

	void updateUserRoles(String userName, Set<Role> roles) throws GRDatabaseException, GRAuthorizationException, GREntityNotFoundException,GRUniqueConstraintViolationException;

	/**
	 * Like login, declares ParseException.
	 */
	void lockUser(User user)  throws GRDatabaseException, GREntityNotFoundException, ParseException;

	/**
	 * Paired with generateAuthenticationTokenForExport; each takes a User and returns a String.
	 */
	String generateAuthenticationToken(User user) throws GRDatabaseException;

	void addOwnedGroupsToUser(Set<String> ownedGroups, String username)  throws GRDatabaseException, GREntityNotFoundException,GRUniqueConstraintViolationException;

	String generateAuthenticationTokenForExport(User user) throws GRDatabaseException;

	void addUserFolders(String userName, Set<Folder> userFolders) throws GRDatabaseException, GREntityNotFoundException;

	void unLockUser(User user);

	boolean isLTUser(User currentUser);

	/**
	 * The only method returning RdxUserDto rather than entity types, paged by a Spring Data
	 * Pageable.
	 */
	List<RdxUserDto> getEsignatureList(Pageable pagination) throws GRDatabaseException;

	List<User> getAllUsers() throws GRDatabaseException, GREntityNotFoundException;

	
}
