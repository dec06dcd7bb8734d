package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.IdNameDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * This is RdxReportTemplateService Interface.
 * 
 * 
 */
@Service("rdxReportTemplateService")
public interface RdxReportTemplateService extends SecureIRService {

	/**
	 * Create Rdx Report Template.
	 * 
	 * @param rdxReportTemplateDto
	 *            the rdx report template
	 * @return the created report template
	 * @throws RDXException
	 */
	public ReportTemplateDto createRdxReportTemplate(ReportTemplateDto rdxReportTemplateDto) throws RDXException;

	/**
	 * Upload files and return encoded file.
	 * 
	 * @param file
	 *            the file
	 * @return the base64 encoded logo
	 * @throws RDXException
	 */
	public String uploadLogo(MultipartFile file) throws RDXException;

	/**
	 * Gets the default custom attributes.
	 * 
	 * @return default attributes
	 * @throws RDXException
	 */
	public ReportTemplateDto getDefaultCustomAttributes() throws RDXException;

	/**
	 * Gets the report templates.
	 * 
	 * @return List of reports
	 */
	public List<IdNameDto> getReportTemplates();

	/**
	 * Gets the rdx report template by id.
	 * 
	 * @param rdxReportTemplateId
	 *            the id
	 * @return the rdx report template
	 */
	public ReportTemplateDto getReportTemplateById(Integer rdxReportTemplateId);

	/**
	 * Getting all the rdxReportTemplate using paging.
	 * 
	 * @param pageable
	 *            the pageable
	 * @return the all rdx report templates
	 */
	public Iterable<ReportTemplateDto> getAllRdxReportTemplates(Pageable pageable);

	/**
	 * Make rdx report template obsolete based on rdx report template id.
	 * 
	 * @param id
	 *            the id
	 * @return the id
	 */
	public Integer makeObesolute(Integer id);

	/**
	 * Get Assay based on Report Template.
	 * 
	 * @return assays
	 */
	public List<PlanRunAssayDto> getAssayForReport();

	/**
	 * Get all notes for the template reportId.
	 * 
	 * @param rdxReportTemplateId
	 *            the report template id
	 * @return notes
	 */
	public List<NoteDto> getNotes(Integer rdxReportTemplateId);

	/**
	 * Adds the note.
	 * 
	 * @param noteDto
	 *            the note dto
	 * @return true, if successful
	 */
	public boolean addNotes(NoteDto noteDto);
}
