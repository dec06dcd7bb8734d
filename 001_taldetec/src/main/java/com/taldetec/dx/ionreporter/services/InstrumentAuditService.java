package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.InstrumentAuditDto;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.List;

import org.springframework.stereotype.Service;

/**Audit Service */
@Service("InstrumentAuditService")
public interface InstrumentAuditService extends SecureIRService
{

        /**
         * Get Alarms for respective rig
         */
        public List<InstrumentAuditDto> getAlarms (String rigName, String fegEnabled) throws RDXException;

}
