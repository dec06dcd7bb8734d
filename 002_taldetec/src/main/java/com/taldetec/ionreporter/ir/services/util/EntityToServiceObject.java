/*
 * Static converters from version-scoped entities into service model objects. Annotation sets
 * convert their sources through annotationSourceToServiceObjectAnnotationSource, and filter chains
 * deserialize their stored content into engine filters and pass each condition to
 * DSEToServiceObject. toSet merges the varargs option sets into one set, and status strings go
 * through toEnum, so an unknown status gives a null status rather than an error. The creating user
 * is fetched by the bean name "userDAO" at call time, and a failed lookup leaves a user that holds
 * only the id.
 */
package com.taldetec.ionreporter.ir.services.util;

import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.ionreporter.mgc.services.model.User;
import com.taldetec.ngs.common.ConversionOptions;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSetStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSourceStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChainStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegion;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegion;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Converts the version-scoped entities (com.taldetec.ngs.ver.entities) into the service model.
 * The ConversionOptions given leave parts of an entity out of the result.
 */
public final class EntityToServiceObject {

	private static final Logger LOGGER = Logger.getLogger(EntityToServiceObject.class);

	private EntityToServiceObject() {
	}

	/**
	 * Copies only the id and name; a null referenceFile throws NullPointerException, unlike the
	 * annotation set and filter chain converters, which return null.
	 */
	public static TargetRegion referenceFiletoServiceObjectTargetRegion(ReferenceFile referenceFile) {
		TargetRegion targetRegion = new TargetRegion();
		targetRegion.setId(referenceFile.getReferenceFileId());
		targetRegion.setName(referenceFile.getName());
		return targetRegion;
	}

	public static HotspotRegion referenceFiletoServiceObjectHotSpotRegion(ReferenceFile referenceFile) {
		HotspotRegion hotspotRegion = new HotspotRegion();
		hotspotRegion.setId(referenceFile.getReferenceFileId());
		hotspotRegion.setName(referenceFile.getName());
		return hotspotRegion;
	}

	/**
	 * Delegates wholly to ObjectConversionUtil, so the fields copied and the null handling are
	 * decided there.
	 */
	public static FusionPanel referenceFiletoServiceObjectFusionPanel(ReferenceFile referenceFile) {
		return ObjectConversionUtil.referenceFiletoServiceObjectFusionPanel(referenceFile);
	}

	/**
	 * The annotation set of the assembly, null for null. IGNORE_ANNOTATION_SOURCE_CONVERSION leaves
	 * the sources out.
	 */
	@SafeVarargs
	public static AnnotationSet referenceAssemblytoServiceObjectAnnotationSet(ReferenceAssembly referenceAssembly,
			Set<ConversionOptions>... conversionOptions) {
		if (referenceAssembly == null) {
			return null;
		}
		// An empty set when no options are given, so the contains checks below need no null guard.
		Set<ConversionOptions> ignored = toSet(conversionOptions);
		AnnotationSet annotationSet = new AnnotationSet();
		annotationSet.setId(referenceAssembly.getId());
		annotationSet.setName(referenceAssembly.getName());
		// Matched by name with case ignored, so an entity status of "active" maps to a constant
		// named ACTIVE if one exists; a null or unknown status leaves the status null instead of
		// throwing.
		annotationSet.setStatus(toEnum(AnnotationSetStatus.class, referenceAssembly.getStatus()));
		annotationSet.setCreatedOn(referenceAssembly.getCreatedOn());
		annotationSet.setLastModifiedOn(referenceAssembly.getUpdatedOn());
		if (!ignored.contains(ConversionOptions.IGNORE_ANNOTATION_SOURCE_CONVERSION)
				&& referenceAssembly.getMappedAnnotationSources() != null) {
			// LinkedHashSet keeps the entity's source order and drops duplicates as
			// AnnotationSource equality judges them.
			Set<AnnotationSource> sources = new LinkedHashSet<AnnotationSource>();
			for (com.taldetec.ngs.ver.entities.AnnotationSource source : referenceAssembly.getMappedAnnotationSources()) {
				sources.add(annotationSourceToServiceObjectAnnotationSource(source));
			}
			annotationSet.setSources(sources);
		}
		return annotationSet;
	}

	/**
	 * The filter chain of the entity, null for null. Its filters are read from the stored content;
	 * IGNORE_FILTER_CONVERSION or IGNORE_FILTERCHAIN_CONVERSION leave them out and
	 * IGNORE_USER_CONVERSION leaves out the creating user.
	 */
	@SafeVarargs
	public static FilterChain analysisFilterToServiceObjectFilterChain(
			com.taldetec.ngs.ver.entities.FilterChain analysisFilter, Set<ConversionOptions>... conversionOptions) {
		if (analysisFilter == null) {
			return null;
		}
		Set<ConversionOptions> ignored = toSet(conversionOptions);
		FilterChain filterChain = new FilterChain();
		filterChain.setId(analysisFilter.getId());
		filterChain.setName(analysisFilter.getName());
		filterChain.setStatus(toEnum(FilterChainStatus.class, analysisFilter.getStatus()));
		// A null factoryProvided counts as false.
		filterChain.setFactoryProvided(Boolean.TRUE.equals(analysisFilter.getFactoryProvided()));
		if (!ignored.contains(ConversionOptions.IGNORE_USER_CONVERSION) && analysisFilter.getCreatedBy() != null) {
			filterChain.setCreatedBy(getUser(analysisFilter.getCreatedBy()));
		}
		// Either filter option, or empty or blank content, leaves the filters unset (null) rather
		// than an empty set.
		if (!ignored.contains(ConversionOptions.IGNORE_FILTER_CONVERSION)
				&& !ignored.contains(ConversionOptions.IGNORE_FILTERCHAIN_CONVERSION)
				&& analysisFilter.getContent() != null && !analysisFilter.getContent().trim().isEmpty()) {
			com.taldetec.ngs.decisionsupport.FilterChain dseFilterChain = new com.taldetec.ngs.decisionsupport.FilterChain();
			dseFilterChain.deserialize(analysisFilter.getContent());
			Set<Filter> filters = new LinkedHashSet<Filter>();
			for (com.taldetec.ngs.decisionsupport.Filter dseFilter : dseFilterChain.getFilters()) {
				// A filter without a condition becomes a bare Filter. Otherwise, enabledOnly false
				// converts even disabled conditions, and the null name map keeps the key as the
				// name. The converter throws ErrorCodeException when the condition has neither a
				// name nor a key.
				Filter filter = dseFilter.getExpression() == null ? new Filter()
						: DSEToServiceObject.dseFilterToServiceObjectFilter(dseFilter.getExpression(), null, null, false);
				// The engine filter's own id and name replace what the converter set, even when
				// they are null, so here the converter's result matters only for its type:
				// DynamicMultipleSelectFilter for IN/NIN, Filter otherwise.
				filter.setId(dseFilter.getId());
				filter.setName(dseFilter.getName());
				filters.add(filter);
			}
			filterChain.setFilters(filters);
		}
		return filterChain;
	}

	/**
	 * The service form of an annotation source: its descriptive name is the name; a source that has
	 * a table of annotations is a standard source of the engine.
	 */
	public static AnnotationSource annotationSourceToServiceObjectAnnotationSource(
			com.taldetec.ngs.ver.entities.AnnotationSource entityAnnotationSource) {
		AnnotationSource annotationSource = new AnnotationSource();
		annotationSource.setId(entityAnnotationSource.getId());
		annotationSource.setName(entityAnnotationSource.getDescriptiveName());
		String tableName = entityAnnotationSource.getTableName();
		// A null or blank table name leaves the type unset.
		if (tableName != null && !tableName.trim().isEmpty()) {
			annotationSource.setType(com.taldetec.ngs.decisionsupport.AnnotationSource.Type.STANDARD.name());
		}
		annotationSource.setStatus(toEnum(AnnotationSourceStatus.class, entityAnnotationSource.getStatus()));
		return annotationSource;
	}

	/**
	 * The user of the id, as far as it can be read; a user holding only the id otherwise.
	 */
	private static User getUser(String userId) {
		// Set before the lookup so the id survives any failure in it.
		User user = new User();
		user.setId(userId);
		try {
			UserDAO userDAO = (UserDAO) ApplicationContextProvider.getBean("userDAO");
			com.taldetec.ngs.mgc.entities.User entityUser = userDAO.getUserById(userId);
			user.setUserName(entityUser.getUserName());
			user.setFirstName(entityUser.getFirstName());
			user.setMiddleName(entityUser.getMiddleName());
			user.setLastName(entityUser.getLastName());
			user.setEmail(entityUser.getEmailId());
		} catch (Exception e) {
			// Every exception is caught and logged at warn, so fields copied before the failure
			// stay set and the remaining ones stay null.
			LOGGER.warn("User " + userId + " could not be read", e);
		}
		return user;
	}

	private static Set<ConversionOptions> toSet(Set<ConversionOptions>[] conversionOptions) {
		// EnumSet keeps the contains checks cheap. A null array and null elements are skipped, so
		// calling with no options or with a null set is allowed.
		Set<ConversionOptions> all = EnumSet.noneOf(ConversionOptions.class);
		if (conversionOptions != null) {
			for (Set<ConversionOptions> options : conversionOptions) {
				if (options != null) {
					all.addAll(options);
				}
			}
		}
		return all;
	}

	/** The constant of the given name (case aside), null for null or an unknown name. */
	static <E extends Enum<E>> E toEnum(Class<E> type, String name) {
		if (name != null) {
			// A linear scan is used instead of Enum.valueOf, so case does not matter and an
			// unknown name returns null instead of throwing IllegalArgumentException.
			for (E constant : type.getEnumConstants()) {
				if (constant.name().equalsIgnoreCase(name)) {
					return constant;
				}
			}
		}
		return null;
	}
}
