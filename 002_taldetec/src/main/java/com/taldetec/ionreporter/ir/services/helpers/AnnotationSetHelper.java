package com.taldetec.ionreporter.ir.services.helpers;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.ionreporter.common.services.model.FileValidationStatus;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.util.LatestVersionProvider;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnnotationSourceDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceFileDAO;
import com.taldetec.ngs.decisionsupport.AnnotationSource;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.AnnotationSetSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSourceStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Lookups the annotation set and filter chain services share: the search criteria of annotation
 * sets, the annotation sources as the decision support engine knows them, and the genomic
 * reference new annotation sets are built on.
 */
@Component("annotationSetHelper")
public class AnnotationSetHelper {

	private static final Logger LOGGER = Logger.getLogger(AnnotationSetHelper.class);

	@Autowired
	private ReferenceAssemblyDAO referenceAssemblyDAO;

	@Autowired
	private AnnotationSourceDAO annotationSourceDAO;

	@Autowired
	private ReferenceFileDAO referenceFileDAO;

	@Autowired
	private LatestVersionProvider latestVersionProvider;

	/**
	 * A Criteria on the annotation sets (reference assemblies) that are not deleted, in the
	 * current session.
	 */
	public Criteria convertToHibCriteria(AnnotationSetSearchCriteria criteria) {
		Criteria crit = referenceAssemblyDAO.getCurrentSession().createCriteria(ReferenceAssembly.class);
		crit.add(Restrictions.ne("status", Constants.GenericPublishStatus.DELETED.getValue()));
		return crit;
	}

	/**
	 * The annotation sources the requestor may use, as sources of the engine: those that have a
	 * table of annotations and are neither INVALID nor PENDING. The table is the engine's name of
	 * the source.
	 */
	public List<AnnotationSource> getDSEAnnotationSourcesForOrganization() {
		List<AnnotationSource> sources = new ArrayList<AnnotationSource>();
		List<com.taldetec.ngs.ver.entities.AnnotationSource> entities;
		try {
			entities = annotationSourceDAO.getAnnotationSourceList(null, Util.getRequestor().getId(), new String[0]);
		} catch (GRDatabaseException e) {
			LOGGER.error("Annotation sources could not be read", e);
			return sources;
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Annotation sources could not be read", e);
			return sources;
		}
		if (entities != null) {
			for (com.taldetec.ngs.ver.entities.AnnotationSource entity : entities) {
				String tableName = entity.getTableName();
				if (tableName != null && !tableName.trim().isEmpty()
						&& !AnnotationSourceStatus.INVALID.name().equalsIgnoreCase(entity.getStatus())
						&& !AnnotationSourceStatus.PENDING.name().equalsIgnoreCase(entity.getStatus())) {
					sources.add(new AnnotationSource(tableName, AnnotationSource.Type.STANDARD,
							entity.getDescriptiveName()));
				}
			}
		}
		return sources;
	}

	/**
	 * The first valid genomic reference file of the latest application version that the user may
	 * use, or null when there is none.
	 */
	public ReferenceFile getGenomicReference(String userId) {
		try {
			List<ReferenceFile> files = referenceFileDAO.getReferenceFiles(FileValidationStatus.VALID.toString(),
					Constants.ReferenceFileType.GENOMIC_REFERENCE.getValue(), userId, true,
					latestVersionProvider.getLatestVersion());
			return files == null || files.isEmpty() ? null : files.get(0);
		} catch (GRDatabaseException e) {
			LOGGER.error("Genomic reference could not be read", e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Genomic reference could not be read", e);
		}
		return null;
	}
}
