/*
 * Secured, Spring-annotated contract that returns the QC types for runs, samples and controls,
 * each as a string-to-string map, and declares RDXException on failure.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service("QctypeService")
public interface QctypeService extends SecureIRService
{

        /**Get Run QC*/
        public Map<String,String> getRunQC() throws RDXException;

        /**Get Sample QC*/
        public  Map<String,String> getSampleQC() throws RDXException;

        /**Get Controls QC*/
        public  Map<String,String> getControlQC() throws RDXException;

}
