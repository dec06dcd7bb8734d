package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.FseServiceBadgeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;
import com.taldetec.ionreporter.mgc.services.model.User;

import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * The Interface RDxUserService for user creation.
 * 
 * 
 */
@Service("rdxUserService")
public interface RDxUserService extends SecureIRService {

	/**
	 * Save.
	 * 
	 * @param rDxUserDto
	 *            the RDxUser object.
	 * @return the RDxUser
	 */
	public RdxUserDto save(RdxUserDto rDxUserDto);

	/**
	 * Gets the all user roles.
	 * 
	 * @return the all user roles
	 */
	public Set<RoleDto> getAllUserRoles();

	/**
	 * Find one.
	 * 
	 * @param user
	 *            the user object.
	 * @return the user
	 */
	public RdxUserDto findOne(User user);

	/**
	 * Gets the rdx logged in user.
	 * 
	 * @return the logged in rdx user
	 */
	public RdxUserDto getLoggedInUser();

	/**
	 * Populate rdx user dto for valid user
	 * 
	 * @param username
	 *            the username for which dto to be populated
	 * @return The dto for the given username
	 */
	public RdxUserDto populateRdxUserDtoForValidUser(String username);

	/**
	 * Update user emailId
	 * 
	 * @param rDxUserDto
	 *            the RDxUser object.
	 * @return the RDxUser
	 */
	public RdxUserDto updateEmail(RdxUserDto rDxUserDto) throws RDXException;

	/**
	 * Reports whether the given FSE service badge is accepted for the user.
	 */
	public boolean getFseStatus(FseServiceBadgeDto badge);

	/**
	 * Returns Object, so callers must know which type the implementation hands back for the named
	 * instrument.
	 */
	Object instrumentUserLogin(String username, String password, String instrument);

	/**
	 * Has no username argument; the answer concerns the user of the current login attempt.
	 */
	boolean isLoginUserLocked();

	/**
	 * Generate a password.
	 */
	public String generatePassword();


	/**
	 * @return the audit report based on authenticated user
	 */
	public List<RdxUserDto> getAuditUserList();

	/**
	 * Takes no user argument; it applies to the logged-in user.
	 */
	public void acceptEula();
}
