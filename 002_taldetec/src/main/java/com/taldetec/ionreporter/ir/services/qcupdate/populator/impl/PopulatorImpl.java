/*
 * Spring bean named "populator" that builds an ActorWrapper from an AnalysisStatus. It derives the
 * outputs directory, copies the pid, and looks up the matching Analysis through the injected
 * AnalysisServiceHelper. The result goes on to a check such as ValidatorImpl, which rejects
 * wrappers with no Analysis.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.populator.impl;

import com.taldetec.ionreporter.ir.services.helpers.AnalysisServiceHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.populator.Populator;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ws.data.AnalysisStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("populator")
public class PopulatorImpl implements Populator {

    @Autowired
    private AnalysisServiceHelper analysisServiceHelper;

    @Override
    public ActorWrapper populate(AnalysisStatus analysisStatus) throws Exception {
        ActorWrapper actorWrapper = new ActorWrapper();
        // Plain concatenation, so a dir of "/data/run1" gives "/data/run1/outputs". A null dir
        // gives "null/outputs".
        String filePath = analysisStatus.getDir() + "/outputs";
        actorWrapper.setFilePath(filePath);
        actorWrapper.setPid(analysisStatus.getPid());
        // No null check follows. If the lookup finds nothing, the wrapper is still returned with a
        // null analysis, and ValidatorImpl is what rejects it.
        Analysis analysis = analysisServiceHelper.getAnalysisByFilePath(filePath);
        actorWrapper.setAnalysis(analysis);
        return actorWrapper;
    }

}
