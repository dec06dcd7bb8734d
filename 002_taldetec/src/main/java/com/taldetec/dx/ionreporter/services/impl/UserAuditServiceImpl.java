/*
 * Builds the list of labelled value pairs that shows one audited revision of a user record. The
 * rows are who made the change, the data object name, the action, the time, the user id, the
 * reason, and a summary of the new values, plus the old values for actions other than create. It
 * reads the user entity at the given revision through AuditManager and, for non-create actions, a
 * second snapshot to compare against. Separately, when the revision touched the RdxUser audit
 * table, it reports the e-signature flag. Audit and database failures are logged and yield null.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.RDxUserService;
import com.taldetec.dx.ionreporter.services.UserAuditService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValuePair;
import com.taldetec.dx.ngs.common.AuditActionType;
import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxUserDAO;
import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("UserAuditService")
public class UserAuditServiceImpl extends AuditServiceImpl implements
		UserAuditService {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(UserAuditServiceImpl.class.getName());

	@Autowired
	private AuditManager auditManager;

	/**
	 * Value reported in the "Data Object Name" row of every result list.
	 */
	String objectName = "User";

	@Autowired
	private RDxUserService rdxUserService;

	@Autowired
	private RdxUserDAO rdxUserDao;

	/**
	 * revId must parse as an int: Integer.parseInt throws NumberFormatException, which the catch
	 * block below does not handle. The id argument serves both as the user id for User revisions
	 * and as the lookup key for the matching RdxUser.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ValuePair> getAuditDetails(String id, String revId,
			String actionType) {
		AuditData<User> auditCurrent = null;
		AuditData<User> auditPrevious = null;
		List<ValuePair> outputList = null;
		// Both buffers collect ", key=value" fragments; trim later strips the leading comma of
		// whichever fragment comes first.
		StringBuffer msgNew = new StringBuffer();
		StringBuffer msgOld = new StringBuffer();
		User user = null;
		User userPrev = null;
		try {
			// E-signature text is added only when RDX_USER_AUD has a row for this revision. The
			// old-value text is always the opposite of the flag at this revision, so the change is
			// reported as a toggle. These fragments carry no leading comma, so they sit first and
			// later fragments follow them.
			if (auditManager.isAuditRecordPresent("RDX_USER_AUD", "REV", revId)) {
				RdxUser rdxUser = rdxUserDao.getUniqueRdxUserByMGUserId(id);
				if (rdxUser != null) {
					// The RdxUser revision is fetched by the RdxUser's own primary key, not by the
					// id passed in.
					AuditData<RdxUser> rdxUserEntityt = auditManager
							.getEntityAtRevision(RdxUser.class, rdxUser.getId(),
									Integer.parseInt(revId), false);
					if (rdxUserEntityt.getEntity() != null) {
						if (rdxUserEntityt.getEntity().getIsESignature()) {
							msgNew.append("E-Signature: Enabled");
							msgOld.append("E-Signature: Disabled");
						} else {
							msgNew.append("E-Signature: Disabled");
							msgOld.append("E-Signature: Enabled");
						}
					}
				}
			}

			// The false flag fetches this revision's snapshot; the same call with true further
			// down fetches the snapshot used as the old state.
			auditCurrent = auditManager.getEntityAtRevision(User.class, id,
					Integer.parseInt(revId), false);
			if (auditCurrent == null) {
				LOGGER.error("Error at User Audit:No current audit data found for audit id= "
						+ id
						+ " audit revison id="
						+ revId
						+ " audit actionType=" + actionType);
				return null;
			}
			outputList = new ArrayList<ValuePair>();
			user = auditCurrent.getEntity();

			outputList.add(ObjectConversionUtil.getValuePair("userNameLabel",
					auditCurrent.getUserLoginId(), "User Name"));
			outputList.add(ObjectConversionUtil.getValuePair("dataObjectName",
					objectName, "Data Object Name"));
			outputList.add(ObjectConversionUtil.getValuePair("actionPerformed",
					actionType, "Action Performed"));
			if (auditCurrent.getRevisionDate() != null) {
				outputList.add(ObjectConversionUtil.getValuePair("timeStamp",
						DateFormater.formatDate_yyyy_MM_dd_HH_mm(auditCurrent
								.getRevisionDate()), "Time Stamp"));
			}
			if (user.getId() != null) {
				outputList.add(ObjectConversionUtil.getValuePair("userId", user
						.getId().toString(), "User Id"));
			}
			if (auditCurrent.getReason() != null) {
				outputList.add(ObjectConversionUtil.getValuePair(
						"reasonChange", auditCurrent.getReason(),
						"Reason For Change"));
			}

			// Create actions list every field of the new state, writing NA for a blank phone, name
			// or address; comments, created date and status are skipped when absent. No "Old Value
			// (s)" row is added. Example: first name "Ann" and a blank last name give ", First
			// Name=Ann, Last Name=NA".
			if (actionType.equalsIgnoreCase(AuditActionType.CREATE.getType())) {
				msgNew.append(", EmailId=" + user.getEmailId());
				if (StringUtils.isNotBlank(user.getPhoneNumber())) {
					msgNew.append(", Phone Number=" + user.getPhoneNumber());
				} else
					msgNew.append(", Phone Number=NA");
				if (StringUtils.isNotBlank(user.getFirstName())) {
					msgNew.append(", First Name=" + user.getFirstName());
				} else
					msgNew.append(", First Name=NA");
				if (StringUtils.isNotBlank(user.getLastName())) {
					msgNew.append(", Last Name=" + user.getLastName());
				} else
					msgNew.append(", Last Name=NA");
				if (StringUtils.isNotBlank(user.getAddress())) {
					msgNew.append(", Address=" + user.getAddress());
				} else
					msgNew.append(", Address=NA");
				if (StringUtils.isNotBlank(user.getComments())) {
					msgNew.append(", comments=" + user.getComments());
				}
				if (user.getCreatedOn() != null) {
					msgNew.append(", Created Date="
							+ DateFormater
									.formatDate_yyyy_MM_dd_HH_mm(user
											.getCreatedOn()));
				}
				if (StringUtils.isNotBlank(user.getStatus())) {
					msgNew.append(", User Status=" + user.getStatus());
				}
				if (user.getRoleSet() != null) {
					Set<Role> roles = user.getRoleSet();
					for (Role role : roles) {
						msgNew.append(", Role=" + role.getRoleName());
					}
				}
				outputList.add(ObjectConversionUtil.getValuePair("NewValue",
						trim(msgNew.toString()), "New Value (s)"));
				return outputList;
			} else {
				auditPrevious = auditManager.getEntityAtRevision(User.class,
						id, Integer.parseInt(revId), true);
				if (auditPrevious != null) {
					userPrev = auditPrevious.getEntity();
					// Each field below is written only when fieldDiff reports a change; a blank
					// previous value is shown as NA.
					if (fieldDiff(userPrev.getFirstName(), user.getFirstName())) {
						msgNew.append(", First Name=" + user.getFirstName());
						if (StringUtils.isNotBlank(userPrev.getFirstName())) {
							msgOld.append(", First Name="
									+ userPrev.getFirstName());
						} else
							msgOld.append(", First Name=NA");
					}
					if (fieldDiff(userPrev.getLastName(), user.getLastName())) {
						msgNew.append(", Last Name=" + user.getLastName());
						if (StringUtils.isNotBlank(userPrev.getLastName())) {
							msgOld.append(", Last Name="
									+ userPrev.getLastName());
						} else
							msgOld.append(", Last Name=NA");
					}
					if (fieldDiff(userPrev.getComments(), user.getComments())) {
						msgNew.append(", Comments=" + user.getComments());
						if (StringUtils.isNotBlank(userPrev.getComments())) {
							msgOld.append(", Comments="
									+ userPrev.getComments());
						} else
							msgOld.append(", Comments=NA");
					}
					if (fieldDiff(userPrev.getStatus(), user.getStatus())) {
						msgNew.append(", Status=" + user.getStatus());
						if (StringUtils.isNotBlank(userPrev.getStatus())) {
							msgOld.append(", Status=" + userPrev.getStatus());
						} else
							msgOld.append(", Status=NA");
					}

					if (fieldDiff(userPrev.getEmailId(), user.getEmailId())) {
						msgNew.append(", EmailId=" + user.getEmailId());
						if (StringUtils.isNotBlank(userPrev.getEmailId())) {
							msgOld.append(", EmailId=" + userPrev.getEmailId());
						} else
							msgOld.append(", EmailId=NA");
					}

					// Failed attempt counts are compared through their string forms, so both
					// entities must hold a non-null count.
					if (fieldDiff(userPrev.getFailedAttempts().toString(),
							user.getFailedAttempts().toString())) {
						msgNew.append(", FailedAttempts="
								+ user.getFailedAttempts().toString());
						msgOld.append(", FailedAttempts="
								+ userPrev.getFailedAttempts().toString());
					}

					// Password values are never written out; only the fact of a change appears,
					// masked.
					if (fieldDiff(userPrev.getPassword().toString(), user
							.getPassword().toString())) {
						msgNew.append(", Password=******");
						if (StringUtils.isNotBlank(userPrev.getStatus())) {
							msgOld.append(", Password=******");
						} else
							msgOld.append(", Password=NA");
					}

					Set<Role> rolesCurr = user.getRoleSet();
					Set<Role> rolesPrev = userPrev.getRoleSet();

					// removeAll works on the set returned by the current entity and leaves only
					// roles added since the previous state. Example: previous {Admin}, current
					// {Admin, Reviewer} gives new ", Role=Reviewer" and old ", Role=Admin", since
					// every previous role is listed on the old side.
					rolesCurr.removeAll(rolesPrev);
					if (!rolesCurr.isEmpty()) {
						for (Role role : rolesCurr) {
							msgNew.append(", Role=" + role.getRoleName());
						}
						for (Role role : rolesPrev) {
							msgOld.append(", Role=" + role.getRoleName());
						}
					} else {

						// When no role was added, the role audit table for this revision is used
						// instead. With exactly two records, the first is taken as new and the
						// second as old, and they are reported only if their names differ. Any
						// other count pairs the first record with "system default".
						if (auditManager.isAuditRecordPresent("MG_ROLE_AUD",
								"REV", revId)) {
							List<Role> roles = auditManager
									.getRoleAuditRecords(Integer
											.parseInt(revId));
							if (roles.size() == 2) {
								if (!roles.get(0).getRoleName()
										.equalsIgnoreCase(roles.get(1).getRoleName())) {
									msgNew.append(", Role="
											+ roles.get(0).getRoleName());
									msgOld.append(", Role="
											+ roles.get(1).getRoleName());
								}
							} else {
								msgNew.append(", Role="
										+ roles.get(0).getRoleName());
								msgOld.append(", Role=system default");
							}
						}

					}
					outputList.add(ObjectConversionUtil.getValuePair("NewValue",
							trim(msgNew.toString()), "New Value (s)"));
					outputList.add(ObjectConversionUtil.getValuePair("OldValue",
							trim(msgOld.toString()), "Old Value (s)"));
				} else {
					LOGGER.error("Error at User Audit:No previous audit data found for audit id= "
							+ id
							+ " audit revison id="
							+ revId
							+ " audit actionType=" + actionType);
					return null;
				}
			}
			return outputList;

		} catch (GRAuditException | GRDatabaseException e) {
			LOGGER.error(" Error at fetching User Audit Details for user id :"
					+ id, e);
		}
		return null;
	}

	/**
	 * Blank values (null, empty or whitespace) are normalised to "NA" before the comparison. So
	 * null against "" is no change, while "A" against "B" is a change.
	 */
	private boolean fieldDiff(String oldValue, String newValue) {
		boolean flag = false;
		if(StringUtils.isBlank(oldValue)){
			oldValue="NA";
		}
		if(StringUtils.isBlank(newValue)){
			newValue="NA";
		}
		if (!oldValue.equals(newValue)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Removes only the first comma and keeps the following space: ", First Name=Ann" becomes "
	 * First Name=Ann". A value that starts with the e-signature text is returned unchanged. Every
	 * value is also written to the log.
	 */
	private String trim(String value) {
		if (value.startsWith(",")) {
			value = value.replaceFirst(",", "");
		}
		LOGGER.error(value);
		return value;
	}
}
