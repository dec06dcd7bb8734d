package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.LibraryPrepDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.OneTouchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunEditDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunExecutionDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryBatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunReportTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunReturnAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunViewDto;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * This is PlanRunService Interface.
 * 
 * 
 */
@Service("planRunService")
public interface PlanRunService extends SecureIRService {

	/**
	 * Create Plan Run.
	 * 
	 * @param planRunDto
	 *            the plan run
	 */
	public void createPlanRun(PlanRunDto planRunDto);

	/**
	 * Get plan Run Assay.
	 * 
	 * @return the plan run assay
	 */
	public List<PlanRunAssayDto> getPlanRunAssay();

	/**
	 * Get list of planruns.
	 * 
	 * @param pageable
	 *            the Pageable object.
	 * @param sortBy
	 *            to sort the category by particular attribute
	 * @param direction
	 *            sort order
	 * @return the plan runs list
	 */
	public Page<PlanRunViewDto> getListPlanRun(Pageable pageable, String sortBy, String direction);

	/**
	 * Get planrun details.
	 * 
	 * @param id
	 *            the planrun Id
	 * @return the planrun details
	 */
	public PlanRunViewDto getReviewDetails(Integer id);

	/**
	 * Delete a plan run.
	 * 
	 * @param planRunDeleteDto
	 *            the plan run delete details
	 */
	public void deletePlanrun(PlanRunDeleteDto planRunDeleteDto);

	/**
	 * Edit a plan run.
	 * 
	 * @param planRunEditDto
	 *            the planrun details
	 */
	public void editPlanRun(PlanRunEditDto planRunEditDto);

	/**
	 * Get Valid Library Details.
	 * 
	 * @param planrunId
	 *            the planrun Id
	 * @param assayId
	 *            the assay Id
	 * @return the libraries inventory list
	 */
	public Map<String, List<PlanRunLibraryprepDto>> getReviewLibraries(Integer planrunId, Integer assayId);

	/**
	 * Get assay controls.
	 * 
	 * @param assayId
	 *            the assay id
	 * @return assay controls
	 */
	public PlanRunControlWrapperDto getAssayControls(Integer assayId);

	/**
	 * Get notes.
	 * 
	 * @param planrunId
	 *            the planrun id
	 * @return the notes
	 */
	public List<NoteDto> getNotes(Integer planrunId);

	/**
	 * Adds the note.
	 * 
	 * @param noteDetails
	 *            the note details
	 * @return true, if successful
	 */
	public boolean addNote(NoteDto noteDetails);

	/**
	 * Validate library batch.
	 * 
	 * @param planRunLibraryBatchDto
	 *            the plan run library batch dto
	 * @return the plan run return assay dto
	 */
	public PlanRunReturnAssayDto validateLibraryBatch(PlanRunLibraryBatchDto planRunLibraryBatchDto);

	/**
	 * Get report template.
	 * 
	 * @param assayId
	 *            the assay id
	 * @return the template report list
	 */
	public List<PlanRunReportTemplateDto> getTemplateReportList(Integer assayId);

	/**
	 * Get PGM details.
	 * 
	 * @param planRunId
	 *            the planrun id
	 * @return PGM details
	 */
	public PgmDetailDto getPgmDetails(Integer planRunId);

	/**
	 * Gets the one touch details.
	 * 
	 * @param planrunId
	 *            the id of the information are to be fetched.
	 * 
	 * @return the one touch details
	 */
	public OneTouchDto getOneTouchDetails(Integer planrunId);

	/**
	 * Execute Plan.
	 * 
	 * @param planRunExecutionDto
	 *            the PlanrunExecutionDto object
	 * @return true on successful execution
	 */
	public boolean executePlan(PlanRunExecutionDto planRunExecutionDto);

	/**
	 * Get library inventory by batch id.
	 *
	 * @param cpgBatchId
	 *            batch id.
	 * @param pageable
	 *            the Pageable object.
	 * @param sortBy
	 *            to sort the category by particular attribute
	 * @param direction
	 *            sort order
	 * @return the list of libraries
	 */
	public Page<LibraryPrepDto> getLibrariesByBatchId(Pageable pageable, Integer cpgBatchId, String sortBy,
			String direction);

}
