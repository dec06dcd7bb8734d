/*
 * Persists a set of run-template QC entries one at a time with the inherited saveOrUpdate.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RunTemplateQcsDAO;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.Iterator;
import java.util.Set;

public class RunTemplateQcsDAOImpl extends GenericDAOImpl implements RunTemplateQcsDAO {

    @Override
    public void SaveRunTemplateQcs(final Set<RdxRuntemplateqc> qcs) throws GRDatabaseException {
        // Entities are saved in the set's iteration order; an empty set saves nothing, and a null
        // set throws NullPointerException here.
        final Iterator<RdxRuntemplateqc> it = qcs.iterator();
        while (it.hasNext()) {
            final RdxRuntemplateqc e = it.next();
            super.saveOrUpdate(e);
        }

    }

}
