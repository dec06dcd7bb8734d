/*
 * Extends Instrument with analysis parameter queries, framework queue job numbers and sequence kit
 * validation; each of the three declares both RDXException and InstrumentException.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.ir.services.model.JobNumDto;
import com.taldetec.dx.ionreporter.ir.services.model.RFIDTagDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitDto;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.HashMap;

public interface InstrumentServiceV2 extends Instrument {

    /**
     * Returns a raw HashMap, so entry types are unchecked and callers must cast the values
     * themselves.
     */
    public HashMap getAnalysisParams(String rigName,String serverAddress,String urlFromIService, String queryInput) throws RDXException, InstrumentException ;
    public JobNumDto getFrameworkQueueJobNumbers (String rigName,String userId,String urlFromIService) throws RDXException,InstrumentException ;
    /**
     * Checks the kit described by the RFID tag DTO against the rig and returns the result as a
     * SequenceKitDto.
     */
    public SequenceKitDto validateSequenceKit (String rigName,String serverAddress,String urlFromIService,RFIDTagDto rfidDto) throws RDXException,InstrumentException ;

}
