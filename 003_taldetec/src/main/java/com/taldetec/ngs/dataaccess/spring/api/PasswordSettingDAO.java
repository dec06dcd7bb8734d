package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.mgc.entities.PasswordSetting;

/**
 * DAO for the password settings of user groups.
 */
public interface PasswordSettingDAO extends GenericDAO {

	/**
	 * The password setting of the group, or null when it has none.
	 */
	PasswordSetting getPasswordSettingByUserGroupId(String userGroupId) throws GRDatabaseException;
}
