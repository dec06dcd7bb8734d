package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.ionreporter.common.services.model.ApplicationVersion;
import com.taldetec.ionreporter.ir.services.helpers.AnnotationSetHelper;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Converts service model objects into the version-scoped entities (com.taldetec.ngs.ver.entities).
 * Ids, owners, folders and dates of new entities are left to the DAOs that save them.
 */
public final class ServiceObjectToEntity {

	private static final Logger LOGGER = Logger.getLogger(ServiceObjectToEntity.class);

	private ServiceObjectToEntity() {
	}

	/**
	 * The version entity the application version stands for (id and name), null for null.
	 */
	public static Version getAppVersion(ApplicationVersion applicationVersion) {
		if (applicationVersion == null) {
			return null;
		}
		Version version = new Version();
		version.setId(applicationVersion.getId());
		version.setVersionName(applicationVersion.getName());
		return version;
	}

	/**
	 * Copies name and status of the set onto the given assembly, or onto a new one that is not
	 * factory provided. The caller sets the annotation sources.
	 */
	public static ReferenceAssembly serviceObjectToReferenceAssembly(AnnotationSet annotationSet,
			ReferenceAssembly referenceAssembly) {
		if (referenceAssembly == null) {
			referenceAssembly = new ReferenceAssembly();
			referenceAssembly.setFactoryProvided(Boolean.FALSE);
			referenceAssembly.setCreatedOn(annotationSet.getCreatedOn());
		}
		referenceAssembly.setName(annotationSet.getName());
		if (annotationSet.getStatus() != null) {
			referenceAssembly.setStatus(annotationSet.getStatus().name());
		}
		return referenceAssembly;
	}

	/**
	 * Copies the source onto the first given entity, or onto a new one: the name becomes the
	 * descriptive name.
	 */
	public static com.taldetec.ngs.ver.entities.AnnotationSource serviceObjectToAnnotationSource(
			AnnotationSource annotationSource, com.taldetec.ngs.ver.entities.AnnotationSource... entityAnnotationSources) {
		com.taldetec.ngs.ver.entities.AnnotationSource entity = entityAnnotationSources != null
				&& entityAnnotationSources.length > 0 && entityAnnotationSources[0] != null ? entityAnnotationSources[0]
						: new com.taldetec.ngs.ver.entities.AnnotationSource();
		entity.setDescriptiveName(annotationSource.getName());
		if (annotationSource.getStatus() != null) {
			entity.setStatus(annotationSource.getStatus().name());
		}
		return entity;
	}

	/**
	 * Copies the chain onto the given entity, or onto a new one. The stored content is rebuilt from
	 * the filters of the chain, in their order: a filter already in the stored content keeps its
	 * conditions and values, a new one starts from the engine's filter of that name (see
	 * DSEToServiceObject.getDSEFilterExpressionByName).
	 */
	public static com.taldetec.ngs.ver.entities.FilterChain serviceObjectToAnalysisFilter(FilterChain filterChain,
			com.taldetec.ngs.ver.entities.FilterChain analysisFilter) {
		if (analysisFilter == null) {
			analysisFilter = new com.taldetec.ngs.ver.entities.FilterChain();
			analysisFilter.setFactoryProvided(filterChain.isFactoryProvided());
		}
		analysisFilter.setName(filterChain.getName());
		if (filterChain.getStatus() != null) {
			analysisFilter.setStatus(filterChain.getStatus().name());
		}
		Map<String, com.taldetec.ngs.decisionsupport.Filter> stored = new HashMap<String, com.taldetec.ngs.decisionsupport.Filter>();
		if (analysisFilter.getContent() != null && !analysisFilter.getContent().trim().isEmpty()) {
			com.taldetec.ngs.decisionsupport.FilterChain storedChain = new com.taldetec.ngs.decisionsupport.FilterChain();
			storedChain.deserialize(analysisFilter.getContent());
			for (com.taldetec.ngs.decisionsupport.Filter filter : storedChain.getFilters()) {
				stored.put(filter.getId(), filter);
			}
		}
		com.taldetec.ngs.decisionsupport.FilterChain dseFilterChain = new com.taldetec.ngs.decisionsupport.FilterChain();
		List<com.taldetec.ngs.decisionsupport.AnnotationSource> sources = null;
		boolean sourcesRead = false;
		if (filterChain.getFilters() != null) {
			for (Filter filter : filterChain.getFilters()) {
				String name = filter.getId() != null ? filter.getId() : filter.getName();
				com.taldetec.ngs.decisionsupport.Filter dseFilter = stored.get(name);
				if (dseFilter == null) {
					if (!sourcesRead) {
						sources = getAnnotationSources();
						sourcesRead = true;
					}
					dseFilter = new com.taldetec.ngs.decisionsupport.Filter(name);
					dseFilter.setExpression(DSEToServiceObject.getDSEFilterExpressionByName(name, sources));
				}
				dseFilterChain.addFilter(dseFilter);
			}
		}
		analysisFilter.setContent(dseFilterChain.getContent());
		return analysisFilter;
	}

	/**
	 * An annotation source without an id has not been stored yet: it is being uploaded.
	 */
	public static boolean isUploadCase(String id) {
		return id == null || id.trim().isEmpty();
	}

	/** The engine's annotation sources of the requestor's organization; null when not at hand. */
	private static List<com.taldetec.ngs.decisionsupport.AnnotationSource> getAnnotationSources() {
		try {
			return ApplicationContextProvider.getApplicationContext().getBean(AnnotationSetHelper.class)
					.getDSEAnnotationSourcesForOrganization();
		} catch (RuntimeException e) {
			LOGGER.warn("Annotation sources could not be read; only the variant filters are known", e);
			return null;
		}
	}
}
