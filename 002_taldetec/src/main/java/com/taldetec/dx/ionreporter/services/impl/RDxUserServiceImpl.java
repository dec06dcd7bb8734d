/*
 * Manages user accounts for two kinds of callers: administrators who create, edit and view users
 * through RdxUserDto, and instruments that log in with a name, password and rig. save maps the DTO
 * state onto the user entity and gives it one role. It then sets or generates a password and
 * persists the user, a password-history row and the e-signature row, and it can disable the
 * default account. Lookups convert the entity back, mapping ENABLED/DISABLED/LOCKED to
 * ACTIVE/DISABLE/SUSPENDED. instrumentUserLogin authenticates, lets UserHelper track failed
 * attempts, builds a profile map and records the user on the rig. Most failures are logged, then
 * rethrown as error-code exceptions or returned as false or empty results.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.RDxUserService;
import com.taldetec.dx.ionreporter.ir.services.model.FseServiceBadgeDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmRoleDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ionreporter.ir.services.model.RdxUserState;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.ir.services.model.StatusMessageDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.aop.EmailTrigger;
import com.taldetec.dx.ionreporter.services.helpers.UserHelper;
import com.taldetec.dx.ionreporter.services.util.EntityToServiceObject;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.validators.RdxUserValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.FsecodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxRoleDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxFsecode;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.dx.ngs.entities.RdxUserPasswordHistory;
import com.taldetec.ionreporter.ir.services.helpers.AnalysisServiceHelper;
import com.taldetec.ionreporter.mgc.services.exceptions.UserDisabledException;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.UserState;
import com.taldetec.ionreporter.services.aop.AuthorizeUser;
import com.taldetec.ionreporter.services.helpers.UserServiceHelper;
import com.taldetec.ionreporter.services.util.ServiceObjectToEntity;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRAuthenticationException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.RoleDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.dataaccess.spring.util.PasswordUtils;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserEula;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.mgc.util.VersionConstant;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("rdxUserService")
public class RDxUserServiceImpl implements RDxUserService {

    /**
     * Number of random letters and digits in a generated password; generatePassword appends one
     * more digit, so generated passwords are six characters long.
     */
    private static final int PASSWORD_LENGTH = 5;

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private AnalysisServiceHelper analysisServiceHelper;

    /**
     * Runs at the start of save, before any database lookup, so a DTO that fails validation never
     * reaches the DAOs.
     */
    @Autowired
    private RdxUserValidator rdxuserValidator;

    @Autowired
    private UserServiceHelper userServiceHelper;

    @Autowired()
    private VersionDAO versionDAO;

    @Autowired
    private RoleDAO roleDAO;

    @Autowired
    private RdxRoleDAO rdxRoleDAO;

    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    @Autowired
    private RdxUserDAO rdxUserDAO;

    @Autowired
    PasswordUtils passwordUtils;

    @Autowired
    UtilService utilService;
    
    @Autowired
	private FsecodeDAO fsecodeDAO;
    
    @Autowired
	UserHelper userHelper;
    
    @Autowired
	private RigDAO rigDAO;

	/**
     * A Logger instance of {@link RDxUserServiceImpl}
     */
    private static final Logger LOGGER = Logger.getLogger(RDxUserServiceImpl.class);
    /**
     * Chosen by getLogger when the rig type is OT, so instrument login messages go to a log
     * separate from the class logger.
     */
    private static final Logger OTLOGGER = Logger.getLogger("OT_LOGGER");
    /**
     * Used by getLogger for every rig type other than OT.
     */
    private static final Logger PGMLOGGER = Logger.getLogger("PGM_LOGGER");
    /**
     * When the requestor has this name, save marks the created user as first user and then
     * disables this account.
     */
    public static final String DEFAULT_USER = "iondx1";
    /**
     * This name and FSC_USER get the fixed TEST_USER_PASSWORD on creation instead of the generated
     * one, and isUserAcceptedEula reports their EULA as accepted.
     */
    public static final String MANUFACTURER_USER = "sierra";
    public static final String FSC_USER = "ionservice";
    /**
     * Encrypted and stored as the password of MANUFACTURER_USER and FSC_USER when either is
     * created without a new password.
     */
    private static final String TEST_USER_PASSWORD = "TEST_USER_PASSWORD_PLACEHOLDER";
    /**
     * Compared case-insensitively with the entity status to decide whether a user is suspended at
     * instrument login.
     */
    private static final String LOCKED = "LOCKED";
    public static final String ENABLED = "ENABLED";
    /**
     * String forms of booleans placed into the instrument profile map.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";

    /**
     * This method implements the method {@link RDxUserService#save(RdxUserDto)}
     * and persists RdxUserDto details to the database. While creating a User,
     * if the user has provided password, then it encrypt the password using a
     * {@link PasswordUtils#encrypt(String)} and stores the encrypted value
     * else it generates a new password and returns it in the
     * {@link RdxUserDto} for the user.
     * <p/>
     * If an ID value exists in the model data, then updation of
     * {@link User} shall be performed else it assumes as a save operation.
     * <p/>
     * As a part of save operation, roles are assigned to the user item in
     * {@link RDxUserServiceImpl#setRole(RdxUserDto, User)}
     *
     * @param user
     * @return {@link RdxUserDto}
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    @EmailTrigger
    @ChangeReason
    public RdxUserDto save(RdxUserDto user) {
        // save runs in a REQUIRES_NEW transaction, so its writes commit apart from any transaction
        // of the caller. The requestor decides both the default-user path and the self-edit check
        // below.
        AuthenticatedUser authenticatedUser = Util.getRequestor();
        User entityUser = null;
        User entityUserDefault = null;
        boolean newUser = true;
        boolean isDefaultUser = false;
        // Cleared first so a client cannot set it. It becomes true only for the default requestor
        // or when a password is generated for a new user.
        user.setFirstUser(false); //firstUser can be true in case of creation of default admin created

        if (DEFAULT_USER.equalsIgnoreCase(authenticatedUser.getUserName())) {
            LOGGER.info("Default user is creating Admin user.");
            isDefaultUser = true;
            user.setFirstUser(true);
        }

        rdxuserValidator.validate(user);
        // A present id means update: the entity is loaded and newUser becomes false. A null id
        // means create, so entityUser is still null when the DTO fields are copied.
        if (user.getId() != null) {
            try {
                // Ids are compared ignoring case; an administrator who edits their own account
                // gets USER_CANNOT_EDIT before any lookup.
                if (authenticatedUser.getId().equalsIgnoreCase(user.getId())) {
                    LOGGER.error("You Can not edit your own account.");
                    throw new RDXException(DxEConstant.UserErrorCodeExcpetion.USER_CANNOT_EDIT.getValue(),
                            new Exception());
                }
                entityUser = userDAO.getUserById(user.getId());
                newUser = false;
            } catch (GRDatabaseException e) {
                LOGGER.error("Failed to get user with grdbexception " + e.getMessage(), e);
                throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),
                        LOGGER, e);
            } catch (GREntityNotFoundException e) {
                LOGGER.error("Failed to get user with entity not found exception " + e.getMessage(), e);
                throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_NOTFOUND.getValue(), LOGGER,
                        e);
            }
        }

        // Maps the RDx state onto the entity state: ACTIVE to ENABLED, DISABLE to DISABLED,
        // SUSPENDED to LOCKED. Any other value leaves the DTO state as it was.
        if (user.getRdxState() != null) {
            if (user.getRdxState().getValue().equalsIgnoreCase(RdxUserState.ACTIVE.getValue())) {
                user.setState(UserState.ENABLED);
            } else if (user.getRdxState().getValue().equalsIgnoreCase(RdxUserState.DISABLE.getValue())) {
                user.setState(UserState.DISABLED);
            } else if (user.getRdxState().getValue().equalsIgnoreCase(RdxUserState.SUSPENDED.getValue())) {
                user.setState(UserState.LOCKED);
            }
        }


        // Re-enabling a LOCKED user clears the failed-attempt count and date, so earlier failed
        // logins are not carried into the reactivated account.
        if (null != entityUser
                && Constants.GenericPublishStatus.LOCKED.getValue().equalsIgnoreCase(entityUser.getStatus())
                && UserState.ENABLED.equals(user.getState())) {
            entityUser.setFailedAttempts(0);
            entityUser.setLoginFailedDate(null);
        }
        // Copies the DTO fields onto the loaded entity. For a new user entityUser is null here,
        // and the result is used from this point on.
        entityUser = ServiceObjectToEntity.ServiceObjectUserToUser(user, entityUser);

        // Comments are stored trimmed; a null comment leaves the entity value as set by the
        // conversion.
        if (user.getComments()!= null) {
        	entityUser.setComments(user.getComments().trim());
        }
        
        // Runs before the password and save steps so the role set is persisted with the user.
        setRole(user, entityUser);

        // An explicit new password is used for both create and update. An update without one keeps
        // the stored password.
        if (user.getNewPassword() != null) {
            String encExistingPassword = passwordUtils.encrypt(user.getNewPassword());
            entityUser.setPassword(encExistingPassword);
        } else if (newUser) {
            // The plain generated value goes back to the caller in newPassword while only the
            // encrypted form is stored.
            String encExistingPassword = generatePassword();
            user.setNewPassword(encExistingPassword);
            // For the two service account names the stored password is the fixed constant, so the
            // generated value returned in the DTO does not match what is stored.
            if (!user.getUserName().equalsIgnoreCase(MANUFACTURER_USER) && !user.getUserName().equalsIgnoreCase(
                    FSC_USER)) {
                encExistingPassword = passwordUtils.encrypt(encExistingPassword);
            } else {
                encExistingPassword = passwordUtils.encrypt(TEST_USER_PASSWORD);
            }
            entityUser.setPassword(encExistingPassword);
            user.setFirstUser(true);
        }

        try {
            // Organization details are attached before saveOrUpdate so they are written in the
            // same save.
            userServiceHelper.addOrganizationDetails(entityUser, user);
            if (user.getId() == null) {
                setUserActiveVersions(entityUser);
            }
            // After this call the entity has its id, which the history row, the token and the
            // returned DTO rely on.
            userDAO.saveOrUpdate(entityUser);


            // Every successful save writes a history row with the current encrypted password,
            // including updates that left the password unchanged.
            RdxUserPasswordHistory userPasswordHistory = new RdxUserPasswordHistory();
            userPasswordHistory.setLastPasswordChangedDate(new Date());
            userPasswordHistory.setPassword(entityUser.getPassword());
            userPasswordHistory.setUser(entityUser);

            //persists user password history in DB
            try {
                if (null != userPasswordHistory) {
                    rdxUserDAO.saveOrUpdate(userPasswordHistory);
                }
            } catch (GRDatabaseException e) {
                LOGGER.error("Error while save user password history ", e);
            }
            // The token is generated after the user is persisted, so it is tied to the saved
            // entity.
            userDAO.generateAuthenticationToken(entityUser);
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("========================IRU Token is set for userId : "
                        + entityUser.getId());
            }

            //When an existing user no longer has the lab director role, unshare all analyses under the user
            Set<Role> roles = entityUser.getRoleSet();
            boolean isAnalyzedRole = false;
            for (Role role : roles) {
                if (role.getRoleName().equalsIgnoreCase(Constants.User_Roles.LAB_DIR.getValue())) {
                    isAnalyzedRole = true;
                }
            }
            
 
            if (!isAnalyzedRole && !newUser) {
                analysisServiceHelper.unsharedAnalysises(entityUser.getId());
            }
        } catch (Exception ex) {
            throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_CREATE_ERROR.getValue(), LOGGER,
                    ex);
        }
        // Copies the id back so a caller creating a user learns the generated id.
        user.setId(entityUser.getId());
        // The e-signature row is written for new users and when the flag changed; other updates
        // leave it untouched.
        if(newUser || user.iseSignatureChanged()){
            saveRdxUser(user, entityUser);
        }
        // Disables the default account once the first admin exists. Lookup or update failures are
        // logged at info level and do not fail the save.
        if (isDefaultUser) {
            LOGGER.info("Admin User is Created & Default user is DISABLED.");
            try {
                entityUserDefault = userDAO.getUser(DEFAULT_USER);
                entityUserDefault.setStatus("DISABLED");
                userDAO.updateUser(entityUserDefault);
            } catch (UserDisabledException userDisabled) {
                LOGGER.info("  **** DEFAULT USER DISABLED ***** ", userDisabled);
            } catch (GRDatabaseException grDatabaseException) {
                LOGGER.info("  ****ERROR WHILE DEFAULT USER DISABLING ***** ", grDatabaseException);
            } catch (GREntityNotFoundException grEntityNotFoundException) {
                LOGGER.info("  ****ERROR WHILE DEFAULT USER DISABLING ***** ", grEntityNotFoundException);
            }

        }
        return user;
    }

    private void setUserActiveVersions(User user) throws HibernateException, GRDatabaseException {
        Set<Version> versions = null;
        List<Version> versionLI = versionDAO.getActiveVersion();
        if (versionLI != null && !versionLI.isEmpty()) {
            versions = new HashSet<Version>(versionLI);
        }
    }

    /**
     * This method shall get the list of all available {@link RoleDto} objects
     * from database.
     * <p/>
     * {@inheritDoc}
     *
     * @return {@link Set} of {@link RoleDto}
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Set<RoleDto> getAllUserRoles() {
        Set<RoleDto> roleDtoSet = new HashSet<RoleDto>();
        try {
        	  List<Role> allRoles = rdxRoleDAO.getAllRoles();
        	  roleDtoSet.addAll(ObjectConversionUtil.convertRoleEntityToDto(allRoles));
        } catch (GRDatabaseException e) {
            LOGGER.error("Failed to fetch all user roles. ", e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Failed to fetch all user roles. ", e);
        } catch (Exception e) {
            LOGGER.error("Failed to fetch all user roles. ", e);
        }
        return roleDtoSet;
    }

    /**
     * This method shall take a {@link RoleDto} from {@link RdxUserDto}, look up
     * the role with that name in the MG database and set it as the only role
     * of the {@link User}.
     *
     * @param userDto
     * @param userEntity
     */
    private void setRole(RdxUserDto userDto, User userEntity) {
        RoleDto roleDto = userDto.getRoleDto();
        Role roleInReq = null;

        // A null roleDto or a failed lookup leaves roleInReq null, and the entity then keeps its
        // existing role set. A found role replaces the whole set with just that role.
        try {
            if (roleDto != null) {
                roleInReq = roleDAO.getRole(roleDto.getRoleName());
            }
        } catch (GRDatabaseException e) {
            LOGGER.error("Failed to find role ", e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Failed to find role ", e);
        }
        if (userEntity != null) {
            if (roleInReq != null) {
                Set<Role> roles = new HashSet<Role>();
                roles.add(roleInReq);
                userEntity.setRoleSet(roles);
            }
        }
    }

    /**
     * This method shall save the e-signature flag to rdx_user table
     */
    private void saveRdxUser(final RdxUserDto userDto, final User userEntity){
        // The outer catch logs every failure, so e-signature problems never abort save.
        try{
        	
            boolean isESignature  = userDto.iseSignature();
            if(userEntity != null && userEntity.getId() != null){
                List<RdxUser> rdxUserExistsList = null;
                try{
                    rdxUserExistsList = rdxUserDAO.getRdxUserByMGUserId(userEntity.getId());
                }catch(GRDatabaseException e1){
                    LOGGER.error("Failed to find rdx user by mg user id ", e1);
                }
                RdxUser rdxUser = null;
                // A failed lookup (null list) or no row creates a new RdxUser. Exactly one row has
                // its flag updated. With two or more rows nothing is written.
                if(rdxUserExistsList != null){
                    if(rdxUserExistsList.isEmpty()){
                        rdxUser = new RdxUser(userEntity, isESignature);
                    }else if(rdxUserExistsList.size() == 1){
                        rdxUser = rdxUserExistsList.iterator().next();
                        rdxUser.setIsESignature(isESignature);
                    }
                }else{
                    rdxUser = new RdxUser(userEntity, isESignature);
                }

                if(rdxUser != null){
                    try{
                        rdxUserDAO.saveOrUpdate(rdxUser);
                    }catch(GRDatabaseException e){
                        LOGGER.error("Failed to save e-signature ", e);
                    }
                }
            }
        }catch(Exception e){
            LOGGER.error("Failed in e-signature call ", e);
        }
    }
    /**
     * This method implements the method
     * {@link RDxUserService#findOne(com.taldetec.ionreporter.mgc.services.model.User)},
     * and fetches the user details based on the given ID parameter. It runs
     * with {@link Transactional} of type {@link Propagation#REQUIRED}.
     *
     * @param withId
     * @return
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public RdxUserDto findOne(com.taldetec.ionreporter.mgc.services.model.User withId) {
        User user;
        RdxUserDto modelUser = null;
        // A null argument returns null without a lookup; an argument whose id is null throws
        // IllegalArgumentException.
        if (withId != null) {
            if (withId.getId() == null) {
                throw new IllegalArgumentException();
            } else {
                try {
                    user = userDAO.getUserById(withId.getId());
                    modelUser = EntityToServiceObject.UserToServiceObjectRdxUserDto(user);
                } catch (GRDatabaseException e) {
                    LOGGER.error("GRDatabaseException  " + e.getMessage(), e);
                    throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),
                            LOGGER, e);
                } catch (GREntityNotFoundException e) {
                    LOGGER.error("GREntityNotFoundException  " + e.getMessage(), e);
                    throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_NOTFOUND.getValue(), LOGGER,
                            e);
                }
            }
        }
        return modelUser;
    }

    private User getLoggedUser(){
        User user = null;
        try {
            // Resolves the user by the authentication name from the Spring Security context.
            // Lookup failures are logged and give null.
            user = userDAO.getUser(SecurityContextHolder.getContext().getAuthentication().getName());
        } catch (GRDatabaseException e) {
            LOGGER.error("GRDatabaseException " + e.getMessage(), e);

        } catch (GREntityNotFoundException e) {
            LOGGER.error("GREntityNotFoundException " + e.getMessage(), e);
        }
        return user;

    }

    /**
     * This method returns current logged in user details
     *
     * @return
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public RdxUserDto getLoggedInUser() {

        User loggedUser = getLoggedUser();
        // Reloads the user by id so the result carries the same role, e-signature and state fields
        // as populateRdxUserDtoForValidUser.
        return populateRdxUserDtoForValidUser(loggedUser.getId());

    }

    /**
     * This method fetches and retuns some more details from corresponding tables for
     * a user in MG and populates all of them to a @{@link RdxUserDto} object.
     *
     * @return - populated @{@link RdxUserDto} object.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public RdxUserDto populateRdxUserDtoForValidUser(String userId) {
        // Starts from an empty DTO. The outer catch logs any failure and returns whatever has been
        // filled in so far.
        RdxUserDto rdxUserDto = new RdxUserDto();
        try {
            User userEntity = userDAO.getUserById(userId);
            if (userEntity != null) {
                rdxUserDto =
                        EntityToServiceObject.UserToServiceObjectRdxUserDto(userEntity);

                //set comments of user entity to user dto
                rdxUserDto.setComments(userEntity.getComments());
                try {
                    List<RdxUser> roles = rdxUserDAO.getRdxUserByMGUserId(userEntity.getId());
                    if (roles != null && !roles.isEmpty()) {
                        // With several rows the flag of the last row iterated is the one kept.
                        for (RdxUser role : roles) {
                            rdxUserDto.seteSignature(role.getIsESignature());
                        }
                    }
                    Set<Role> roleSet = userEntity.getRoleSet();
                    if (roleSet != null && !roleSet.isEmpty()) {
                    	
                        // Only one role from the set is exposed, with its name reformatted by
                        // changeCase.
                        rdxUserDto.setRoleDto(ObjectConversionUtil.convertRoleEntityToDto(roleSet.iterator().next()));
                        changeCase(rdxUserDto);
                    }
                } catch (GRDatabaseException e) {
                    LOGGER.error("Failed to populate roles to RdxUserDto from User " + e.getMessage(), e);
                } catch (Exception e) {
                    LOGGER.error("Failed to populate RdxUserDto from User " + e.getMessage(), e);
                }
            }
            // Adds a display value: a true flag gives "Yes", anything else "No".
            if (rdxUserDto.iseSignature()) {
                rdxUserDto.setSignature("Yes");
            } else {
                rdxUserDto.setSignature("No");
            }
             //Set Rdx User state depending upon Mgc user State 
            if (rdxUserDto.getState().getValue().equalsIgnoreCase(UserState.ENABLED.getValue())) {
                    rdxUserDto.setRdxState(RdxUserState.ACTIVE);
            } else if (rdxUserDto.getState().getValue().equalsIgnoreCase(UserState.DISABLED.getValue())) {
                    rdxUserDto.setRdxState(RdxUserState.DISABLE);
            } else if (rdxUserDto.getState().getValue().equalsIgnoreCase(UserState.LOCKED.getValue())) {
                    rdxUserDto.setRdxState(RdxUserState.SUSPENDED);
            } 

        } catch (Exception e) {
            LOGGER.error("Failed to populate RdxUserDto from User " + e.getMessage(), e);
        }
        return rdxUserDto;
    }

    /**
     * This method will update email existing in MG database
     *
     * @param user
     * @return {@link RdxUserDto}
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public RdxUserDto updateEmail(RdxUserDto user) throws RDXException {
        // A missing or empty email gives USER_EMAIL_NULL before format or uniqueness checks.
        if (ValidationUtils.isNullOrEmpty(user.getEmail())) {
            throw new RDXException(DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_NULL.getValue(), new Exception());
        }

        if (!user.getEmail().matches("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4}$")) {
            throw new RDXException(DxEConstant.UserErrorCodeExcpetion.USER_EMAIL_INVALID.getValue(), new Exception());
        }

        // Uniqueness is checked only when the DTO has an id. Another user found under this email
        // gives EMAIL_ALREADY_IN_USE, while not found means the email is free.
        if (user.getId() != null) {
            try {
                // Falls back to the bean registered as userDAO when the field was not injected.
                if (null == userDAO) {
                    userDAO = (UserDAO) ApplicationContextProvider.getBean("userDAO");
                }
                User user2 = userDAO.getUser(user.getEmail());
                if (null != user2 && !user.getId().equals(user2.getId())) {
                    throw new RDXException(DxEConstant.UserErrorCodeExcpetion.EMAIL_ALREADY_IN_USE.getValue(),
                            new Exception());
                }
            } catch (GRDatabaseException e) {
                // A database error during the uniqueness lookup is reported as
                // EMAIL_ALREADY_IN_USE too.
                throw new RDXException(DxEConstant.UserErrorCodeExcpetion.EMAIL_ALREADY_IN_USE.getValue(), e);
            } catch (GREntityNotFoundException e) {
                LOGGER.info("User not found for given emailId..thus validated true.", e);
            }
        }

        // Failures while storing the email are only logged, and the DTO is still returned as
        // given.
        try {
            User userEntity = userDAO.getUserById(user.getId());
            userEntity.setEmailId(user.getEmail());
            userDAO.saveOrUpdate(userEntity);
        } catch (GRDatabaseException e) {
            LOGGER.error("Failed to User email " + e.getMessage(), e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Failed to User email " + e.getMessage(), e);
        }
        return user;
    }

    private void changeCase(RdxUserDto rdxUserDto)
    {
        // Keeps the first character in upper case and lowers the rest, so ADMIN becomes Admin and
        // LAB_DIRECTOR becomes Lab_director. A null name is left alone.
        String inputString = rdxUserDto.getRoleDto().getRoleName();
        if(inputString == null)
        {
        	return ;
        }
        rdxUserDto.getRoleDto().setRoleName(inputString.substring(0, 1).toUpperCase() + inputString.substring(1,inputString.length()).toLowerCase());
    }
    
    
    /**
	 * Checks whether the given FSE service badge code is known.
	 *
	 * @param fseBarcode 
	 * @return boolean
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean getFseStatus(FseServiceBadgeDto fseBarcode){
		// The status is true exactly when the DAO returns a record for the badge code.
		RdxFsecode rdxFsecode = fsecodeDAO.getFsecodeByFsecode(fseBarcode.getUserBarcode());
		boolean fseStatus = false;
		if(rdxFsecode!=null){
			fseStatus = true;
		}
		return fseStatus;
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Object instrumentUserLogin(String username, String password, String rig) {
		RdxRig rdxRig = rigDAO.getByName(rig);
		Logger INSTRUMENTLOGGER = getLogger(rdxRig);
		INSTRUMENTLOGGER.info("Description: User with username " + username + " tried to login.");
		User user = null;
		try {
			// A null result means the name and password did not match, and the failed attempt goes
			// to checkForUserSuspension.
			user = userDAO.getUser(username, password);
			if (user == null) {
				return checkForUserSuspension(username, INSTRUMENTLOGGER);
			} 
			else {
				// The status is read only after unLockUser, so the LOCKED check sees whatever
				// status that call leaves.
				userHelper.unLockUser(user);
				UserDto userdto = ObjectConversionUtil.convertUserToUserDto(user);
				 /*
				 * user is suspended (Userdto status=false) once the configured
				 * number of wrong password attempts is reached
				 */
				 boolean status = LOCKED.equalsIgnoreCase(user.getStatus());
				 if(status) {
					 return sendSuspensionMessage(username, INSTRUMENTLOGGER);
				 } else {				
					userdto.setStatus(true);
					//adding user profile to user dto
					Map<String, String> userprofile = getUserProfile(INSTRUMENTLOGGER, user);
					userdto.setUserprofile(userprofile);
					
					//retreiving user role 
					 List<PgmRoleDto> rolelist = getUserRole(user);
					userdto.setRole(rolelist);
						
					//Adding rig mode in userdto object
					String serverMode = utilService.getServerMode();
					userdto.setRigMode(serverMode);
						 
					/*
					 * set which user is logged in to the given instrument
					 */
					rdxRig.setUserName(user.getUserName());
						 
					rigDAO.saveOrUpdate(rdxRig);
					INSTRUMENTLOGGER.info("Description: User " + username + " logged in successfully at " + new Date());
					INSTRUMENTLOGGER.info("Exiting pgmauth with : " + userdto);
					return userdto;
				}
			}

		} catch (GRDatabaseException e) {
			INSTRUMENTLOGGER.error("Error while getting user data :", e);
			return false;
		} catch (GRAuthenticationException e) {
			INSTRUMENTLOGGER.error("Error while authenticating user :", e);
			return false;
		} catch (GREntityNotFoundException e) {
			INSTRUMENTLOGGER.error("user not found :", e);
			return false;
		} catch (ParseException e) {
			INSTRUMENTLOGGER.error("Error while proceesing user data :", e);
			return false;
		}
	}

	/**
	 * Each role becomes a PgmRoleDto whose name is passed through toCamelCase; a null role name
	 * stays null.
	 */
	private List<PgmRoleDto> getUserRole(User user) {
		Set<Role> roles = user.getRoleSet();
		List<PgmRoleDto> rolelist = new ArrayList<>();
		for (Role role : roles) {
			PgmRoleDto roleDto = new PgmRoleDto();
			String rolename = role.getRoleName();
			if (rolename != null) {
				//changing role names to camel case
				rolename = toCamelCase(rolename);
			}
			roleDto.setName(rolename);
			rolelist.add(roleDto);
		}
		return rolelist;
	}

	private Map<String, String> getUserProfile(Logger INSTRUMENTLOGGER, User user) throws GRDatabaseException {
		Map<String, String> userprofile = new HashMap<>();
		// The profile values are all strings: e-signature and EULA flags, lock and suspension
		// flags, temporary-password flag and, when available, the password expiry entries.
		String esig = isEsigEnabled(user);
		
		// check for eula flag of user
		Boolean isAccepted = isUserAcceptedEula(INSTRUMENTLOGGER, user);
		
		// A user who has never changed their password is reported as having a temporary one.
		Boolean isTempPassword = true;
		if (user.getLastPasswordChangedDate() != null) {
			isTempPassword = false;
		}
		String locked = "LOCKED".equalsIgnoreCase(user.getStatus())?"true":"false";
		//adding parameters to return object
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.IS_ESIG_USER.getValue(), esig);
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.IS_EULA_ACCEPTED.getValue(), isAccepted.toString());
		// locked and suspended are both reported from the locked status
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.IS_LOCKED.getValue(), locked);
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.IS_SUSPENDED.getValue(), locked);
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.IS_TEMP_PASSWORD.getValue(), isTempPassword.toString());
		// Adds the expiry entries only when the lifetime setting exists and the user has changed
		// their password.
		putPasswordExpiryInfo(user, userprofile);
		return userprofile;
	}

	private String isEsigEnabled(User user) throws GRDatabaseException {
		String esig = FALSE;
		// No row gives "false". Otherwise the flag of the first row is used as "true" or "false".
		List<RdxUser> list = rdxUserDAO.getRdxUserByMGUserId(user.getId());
		if (!list.isEmpty()) {
			RdxUser rdxUser = list.get(0);
			if(rdxUser != null){
				esig = rdxUser.getIsESignature().toString();
			}
		}
		return esig;
	}

	
	private void putPasswordExpiryInfo(User user, Map<String, String> userprofile) {
		// The PASSWORD_LIFETIME setting holds a number of months, or NoExpiration.
		RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.PASSWORD_LIFETIME.getValue());
		if (null != rdxGlobalconfig) {
			Date last_password_changed_date = user.getLastPasswordChangedDate();
			if (null != last_password_changed_date) {
				String lifeTime = rdxGlobalconfig.getValue();
				if (!"NoExpiration".equalsIgnoreCase(lifeTime)) {
					// For a lifetime of 3 with the last change 60 days ago, the expiry is the
					// change date plus 3 months and about 30 days remain.
					int months = Integer.parseInt(rdxGlobalconfig.getValue());
					setPasswordExpiryInfoToUserProfile(last_password_changed_date, months, userprofile);

				} else {
					// no expiration configured: report an expiry twelve months from now
					setPasswordExpiryInfoToUserProfile(new Date(), 12, userprofile); 
				}
			}
		}
	}

	private void setPasswordExpiryInfoToUserProfile(Date lastPasswordChanged, int passwordExpiryMonths, 
														Map<String, String> userprofile) {
		// Adds the months with Joda-Time, then counts whole days from now to the expiry. The count
		// turns negative once the date has passed, and the date is stored in ISO-8601 text.
		DateTime password_Expiry_date = new DateTime(lastPasswordChanged);
		password_Expiry_date = password_Expiry_date.plusMonths(passwordExpiryMonths);
		Date currDate = new Date();
		DateTime currdt = new DateTime(currDate);
		long diff = Days.daysBetween(currdt, password_Expiry_date).getDays();
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.PASSWORD_EXPIRY_DATE.getValue(), password_Expiry_date.toString());
		userprofile.put(DxConstants.INSTRUMENT_CONSTANTS.PASSWORD_EXPIRY_DAYS.getValue(), Long.toString(diff));
	}
	

	private String toCamelCase(String rolename) {
		StringBuffer stringbf = new StringBuffer();
		// Capitalizes each run of letters and lowers the rest of the run while non-letters stay as
		// they are, so LAB_DIRECTOR becomes Lab_Director and lab director becomes Lab Director.
		Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(rolename);
		while (matcher.find()) {
			matcher.appendReplacement(stringbf, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
		}
		return matcher.appendTail(stringbf).toString();
	}

	/**
	 * Runs after a failed password match. An unknown name is answered with false.
	 */
	private Object checkForUserSuspension(String username, Logger INSTRUMENTLOGGER) throws GRDatabaseException, GREntityNotFoundException, ParseException {
		/*
		 * lockUser method is suspending or locking the user for inputed
		 * attempts( configuration)
		 */
		 User user = rdxUserDAO.getUser(username);
		 if(null != user) {
			// Only an ENABLED user is passed to lockUser. The status is then read again, so a user
			// that lockUser left LOCKED gets the suspension message and any other user gets false.
			if(user.getStatus().equals(Constants.GenericPublishStatus.ENABLED.getValue())) {
				userHelper.lockUser(user);
			}
			boolean status = LOCKED.equalsIgnoreCase(user.getStatus());
			if(status) {
				return sendSuspensionMessage(username, INSTRUMENTLOGGER);
			} else {
				INSTRUMENTLOGGER.info("The user " + username + " has done a failed log on attempt on " + new Date());
				INSTRUMENTLOGGER.info("Exiting rundb/api/v1/pgmauth with output : false");
				return false;
			}
		 } else {
			 INSTRUMENTLOGGER.info(" Description: Username " + username + " does not exist. ");
			 INSTRUMENTLOGGER.info("Exiting rundb/api/v1/pgmauth with output : false");
			 return false;
		 }
	}

	/**
	 * A StatusMessageDto with status false and the suspended message lets the instrument tell a
	 * suspension apart from a plain false.
	 */
	private Object sendSuspensionMessage(String username, Logger INSTRUMENTLOGGER) {
		StatusMessageDto statusMessageDto = new StatusMessageDto();
		statusMessageDto.setStatus(false);
		statusMessageDto.setMessage(DxConstants.INSTRUMENT_CONSTANTS.ACCOUNT_SUSPENED.getValue());
		INSTRUMENTLOGGER.info("Description: User " + username + " account suspended. Please contact your administrator." + " " 
									+ "Maximum incorrect tries reached.");
		INSTRUMENTLOGGER.info("Exiting rundb/api/v1/pgmauth with output : " + statusMessageDto.toString());
		return statusMessageDto;
	}

	private Boolean isUserAcceptedEula(Logger INSTRUMENTLOGGER, User user) {
		Boolean isAccepted = false;
		try {
			// Acceptance is checked against the current build id. Any error is logged and leaves
			// the flag false.
			isAccepted = user.isEulaAccepted(VersionConstant.getBuildId());
		} catch (Exception e) {
			INSTRUMENTLOGGER.error("Error while getting EULA information: ", e);
		} 
		// The two service accounts are reported as having accepted regardless of the stored EULA
		// records.
		if(MANUFACTURER_USER.equalsIgnoreCase(user.getUserName())
				|| FSC_USER.equalsIgnoreCase(user.getUserName())) {
			isAccepted = true;
		}
		return isAccepted;
	}
	
	public Logger getLogger(RdxRig rdxRig){
		Logger INSTRUMENTLOGGER = null;
		// An OT rig type selects OTLOGGER and every other type selects PGMLOGGER.
		String instrumentType = rdxRig.getRdxRigTypes().getValue();
		if (instrumentType.equalsIgnoreCase(DxConstants.ALLOWED_RIG_TYPE.OT.getValue())) {
			INSTRUMENTLOGGER = OTLOGGER;
			
		} else {
			INSTRUMENTLOGGER = PGMLOGGER;	
		}
		if(INSTRUMENTLOGGER == null)
		{
			INSTRUMENTLOGGER = LOGGER;
		}
		return INSTRUMENTLOGGER;
	}

    /**
     * This method shall check whether the current logged on user is locked or not.
     * <p/>
     * {@inheritDoc}
     *
     * @return {@link boolean}
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public boolean isLoginUserLocked() {

        // Reads the principal's string form, whereas getLoggedUser uses the authentication name.
        String userName = SecurityContextHolder.getContext().getAuthentication().getPrincipal().toString();
        User user = null;
        try {
            user = userDAO.getUser(userName);
            // Only a LOCKED status, ignoring case, gives true. A failed lookup is logged and
            // treated as not locked.
            if (!user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.LOCKED.getValue())) {
                return false;
            } else {
                return true;
            }
        } catch (GRDatabaseException | GREntityNotFoundException e) {
            LOGGER.error("GREntityNotFoundException. Failed to authenticate.", e);
            return false;
        }

    }

    /**
     * This method shall generate a random temporary password.
     * <p/>
     * {@inheritDoc}
     *
     * @return {@link String}
     */
    @Override
    public String generatePassword() {
        // Five alphanumeric characters drawn with SecureRandom, followed by one digit from 0 to 9,
        // giving something of the form aB3xZ7.
        SecureRandom randomno = new SecureRandom();
        return RandomStringUtils.random(PASSWORD_LENGTH, 0, 0, true, true, null, randomno) + randomno.nextInt(10);
    }

    /**
     * This method shall get list of {@link RdxUserDto} objects from database.
     * <p/>
     * {@inheritDoc}
     *
     * @return {@link List} of {@link RdxUserDto}
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<RdxUserDto> getAuditUserList() {
        List<RdxUserDto> userList = new ArrayList<RdxUserDto>();
        // The empty filter map selects every RdxUser row, so users without an e-signature row are
        // not listed. Only the name fields are filled in.
        List<RdxUser> rdxUserList = rdxUserDAO.getList(RdxUser.class, new HashMap<String, Object>());
        for (RdxUser rdxUser : rdxUserList) {
            RdxUserDto userDto = new RdxUserDto();
            User user = rdxUser.getUser();
            userDto.setUserName(user.getUserName());
            userDto.setFirstName(user.getFirstName());
            userDto.setLastName(user.getLastName());
            userList.add(userDto);
        }
        return userList;
    }


    /**
     * This method shall record the EULA acceptance of the requesting user as well update last login date.
     * <p/>
     * {@inheritDoc}
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    public void acceptEula() {
        // Appends a UserEula for the current build to the requestor's accepted set, creating the
        // set when it is null, and updates the last login date in the same save.
        LOGGER.info("accept() execution started");
        Set eulaSet = null;
        UserEula userEula = null;
        String userId = null;
        try {
            userEula = new UserEula();
            userId = Util.getRequestor().getId();
            User user = userDAO.getUserById(userId);
            eulaSet = user.getAcceptedEulas();
            if (eulaSet == null) {
                eulaSet = new HashSet<UserEula>();
            }
            userEula.setAcceptedDate(new Date());
            userEula.setEulaVersion(com.taldetec.ngs.mgc.util.VersionConstant.getBuildId());
            userEula.setUserId(user);
            eulaSet.add(userEula);
            user.setAcceptedEulas(eulaSet);
            user.setLastLoginDate(new Date());
            userDAO.saveOrUpdate(user);
        } catch (GRDatabaseException e) {
            LOGGER.error("Failed to get user with exception " + e.getMessage(), e);
            throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),
                    LOGGER, e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Failed to get user with exception " + e.getMessage(), e);
            throw Util.getErrorCodeException(EConstant.UserErrorCodeExcpetion.USER_NOTFOUND.getValue(), LOGGER,
                    e);
        } catch (IOException e) {
            LOGGER.error("Failed to get user with exception " + e.getMessage(), e);
            throw Util.getErrorCodeException(EConstant.UserEULAException.EULA_FILE_NOT_FOUND.getValue(), LOGGER,
                    e);
        }
    }

}
