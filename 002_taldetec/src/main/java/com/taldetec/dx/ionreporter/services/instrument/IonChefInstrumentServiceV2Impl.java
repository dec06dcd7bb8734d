/*
 * Spring service for the Ion Chef instrument that reports its home directory by resolving the key
 * in INST_HOME against the message source qualified as instMessageSource. The constructor hands
 * this class's logger to AbstractInstrument, so shared behaviour there writes to the same log.
 */
package com.taldetec.dx.ionreporter.services.instrument;

import com.taldetec.dx.ionreporter.services.InstrumentServiceV2;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;

import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;

@Service("ionChefInstServiceV2")
public class IonChefInstrumentServiceV2Impl extends AbstractInstrument implements InstrumentServiceV2 {
    /**
     * Looked up by the name CHEF_LOGGER rather than by class, so its output goes wherever log4j
     * routes that named logger.
     */
    private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("CHEF_LOGGER");
    private static final String INST_HOME = "ionchef.v2.home.directory";

    @Autowired
    private RigDAO rigDAO;

    @Autowired
    private UtilService utilService;

    @Autowired
    @Qualifier("instMessageSource")
    private MessageSource instMessageSource;
    
    @Autowired
    private ExperimentDAO experimentDAO;
    
    @Autowired
	private ExperimentChipsDAO experimentChipsDAO;
    IonChefInstrumentServiceV2Impl(){
    	super(logger);
    }
    @Override
	public String getInstumentHome() {
    	// No message arguments are passed and the JVM default locale chooses the bundle; an
    	// unknown key makes MessageSource throw NoSuchMessageException rather than return null.
    	return instMessageSource.getMessage(INST_HOME, null, Locale.getDefault());
	}
    
    

}
