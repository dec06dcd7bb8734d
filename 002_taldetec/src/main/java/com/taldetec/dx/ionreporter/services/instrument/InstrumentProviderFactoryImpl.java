/*
 * Picks the InstrumentServiceV2 bean for an instrument type and API version from an injected map,
 * which must be set through the setter before any lookup.
 */
package com.taldetec.dx.ionreporter.services.instrument;

import com.taldetec.dx.ionreporter.services.InstrumentProviderFactory;
import com.taldetec.dx.ionreporter.services.InstrumentServiceV2;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ngs.common.InstrumentErrorCode;

import java.util.Map;

import org.apache.log4j.Logger;

public class InstrumentProviderFactoryImpl implements InstrumentProviderFactory {
	
	private static final Logger logger = Logger.getLogger(InstrumentProviderFactoryImpl.class); 
	
	//Map of key value where key : rigType+version and value : beans for these keys.
	private Map<String, InstrumentServiceV2> instrumentServiceV2ProviderMap;

	public void setInstrumentServiceV2ProviderMap(Map<String, InstrumentServiceV2> instrumentServiceV2ProviderMap) {					
		this.instrumentServiceV2ProviderMap = instrumentServiceV2ProviderMap;
	} 
	
	public InstrumentServiceV2 getInstrumentV2(String rigType,String apikey, String version)
			throws InstrumentException {

		// The key is plain concatenation with no separator: rigType X1 and version 2 give X12. An
		// absent key fails with RIG_TYPE_NOT_SUPPORTED.
		String key=rigType+version;
		if (instrumentServiceV2ProviderMap.containsKey(key)) {
			return instrumentServiceV2ProviderMap.get(key);
		}else {
			logger.error("No instrument found for the rigType:"+rigType+" for version"+version);

			throw new InstrumentException(
					InstrumentErrorCode.RIG_TYPE_NOT_SUPPORTED
							.getValue());	
			
		}
	
	} 
}
