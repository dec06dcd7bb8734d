/*
 * Adds one lookup returning a single RdxFlows keyed by chip type, assay type and sequencing kit
 * id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxFlows;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface FlowsDAO extends GenericDAO {
	RdxFlows getFlows(Integer chipType, Integer assayType, Integer sequencingKitId);
}
