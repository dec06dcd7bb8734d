/*
 * Lists RdxAssayControl records by int assay id and deletes one keyed by assay id and positive
 * control id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RdxAssayControlDAO  extends GenericDAO{
	List<RdxAssayControl> getControlsList(int assayId);

	void deleteAssayControlByAssayId(Integer assayId,
			Integer positiveControlId);
}
