/*
 * Contract that turns an AnalysisStatus into a filled ActorWrapper, allowing any exception.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.populator;

import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;
import com.taldetec.ngs.ws.data.AnalysisStatus;

public interface Populator {

    ActorWrapper populate(AnalysisStatus analysisStatus) throws Exception;

}
