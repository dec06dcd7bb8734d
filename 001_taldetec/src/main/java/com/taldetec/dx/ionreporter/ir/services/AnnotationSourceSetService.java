/*
 * Declares operations on annotation sets and their sources: list every source, save or look up a
 * set, page through sets by criteria, and lock or obsolete a set. Save, lock, findOne and obsolete
 * each take an AnnotationSet and return one.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.services.SecureIRService;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.AnnotationSetSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;

import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface AnnotationSourceSetService extends SecureIRService {

	Set<AnnotationSource> findAll();

	AnnotationSet save(AnnotationSet set);

	/**
	 * Paging follows Spring Data: the Pageable picks page number, size and sort, and the Page
	 * holds that slice plus the total count.
	 */
	Page<AnnotationSet> findByCriteria(AnnotationSetSearchCriteria criteria, Pageable pageable);

	AnnotationSet lock(AnnotationSet annotationSet);

	AnnotationSet findOne(AnnotationSet set);

	AnnotationSet obsolete(AnnotationSet as);
}
