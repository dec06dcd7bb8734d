/*
 * Extends GenericDAO for RdxInstrumentaudit records with an alarm query by chip serial and alarm
 * name and a saveOrUpdate; both can throw GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface InstrumentAuditDAO extends GenericDAO {
	List<RdxInstrumentaudit> getAlarms(String chipSN, String alarmName) throws GRDatabaseException;

	void saveOrUpdate(RdxInstrumentaudit instrumentAudit)
			throws GRDatabaseException;
}
