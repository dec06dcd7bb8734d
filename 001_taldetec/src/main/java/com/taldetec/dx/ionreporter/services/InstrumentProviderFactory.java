/*
 * Factory that picks an InstrumentServiceV2 for a rig, a user and an enableFeg flag, or throws
 * InstrumentException.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.exception.InstrumentException;

public interface InstrumentProviderFactory {

    public InstrumentServiceV2 getInstrumentV2(String rig,String user,String enableFeg) throws InstrumentException;
}
