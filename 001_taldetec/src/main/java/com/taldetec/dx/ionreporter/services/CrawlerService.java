/*
 * Secured service contract that saves experiment data from a loosely typed parameter map, returns
 * string results, and lists rig paths.
 */
package com.taldetec.dx.ionreporter.services;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Crawler service to save experiment information
 */
@Service("crawlerService")
public interface CrawlerService extends SecureIRService {
        public  Map<String,String> saveExperment(Map<String,Object> paramMap);
        public List<String> getRigPath();
}
