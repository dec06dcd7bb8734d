/*
 * Returns path strings for String ids of analyses, experiments or results; each method declares
 * the checked Exception, so every caller must catch or rethrow it.
 */
package com.taldetec.dx.ionreporter.ir.services;

public interface FileService {

	String getReourcePathByAnalysisId(String id) throws Exception;
	
	String getMetagenomicsResultPathByAnalysisId(String id) throws Exception;
	
	String getFirstMetagenomicsResultPathByExperimentId(String id) throws Exception;

	String getFirstMetagenomicsResultPathByResultId(String id) throws Exception;
}
