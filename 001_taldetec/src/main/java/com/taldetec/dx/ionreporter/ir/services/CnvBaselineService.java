/*
 * Declares the CNV baseline operations. Baselines are listed, and their samples paged. Create,
 * edit, delete and ObsoleteCnvBaseline each take and return a CnvBaselineDto and declare
 * RDXException. Validation hooks cover the panel, creation parameters, filter and selected
 * samples. The service also handles notes and state updates, exports a baseline to a String and
 * imports one from an uploaded file.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.CnvBaselineDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.EvaluationQCDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.SetFilterDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.services.SecureIRService;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service("cnvService")
public interface CnvBaselineService extends SecureIRService {

	/**
	 * Returns an Iterable rather than a Page, so the type gives callers no total count even though
	 * a Pageable goes in.
	 */
	Iterable<CnvBaselineDetailsDto> getCnvBaselineList(Map<String, Object> criteria, Pageable pageDto);

	List<CnvBaselineDto> getCnvBaselinesForPanel(String panelUniqueName);

	void validateCnvBaselinePanelDto(CnvBaselinePanelDto cnvBaselinePanelDto);

	CnvBaselineDto loadCnvBaselineDetails(Integer cnvBaselineId);

	List<ParametersDto> getParametersByCnvBaselineId(Integer cnvBaselineId);

	/**
	 * Beyond cnvBaselineId and the Pageable it takes six more inputs in a fixed order. gender,
	 * sampleType and qcStatus are all plain Strings, so swapping them still compiles.
	 */
	Page<SampleInfoDto> getSamples(Integer cnvBaselineId,String gender, String sampleType, String qcStatus, boolean excludeObsoleted, Map<String, Object> critaria, Pageable pageDto, SetFilterDto setFilterDto);

	CnvBaselineDto createCnvBaseline(CnvBaselineDto cnvBaseline) throws RDXException;

	CnvBaselineDto editCnvBaseline(CnvBaselineDto cnvBaseline) throws RDXException;

	CnvBaselineDto deleteCnvBaseline(CnvBaselineDto cnvBaseline) throws RDXException;

	void validateCreateBaselineParametersDto(CreateBaselineParametersDto createBaselineParametersDto);

	SetFilterDto getFilterDto(Integer id);

	CreateBaselineParametersDto getCreationParametersDto(Integer templateId,boolean isEdit);

	List<ParametersDto> getParametersList(Integer cnvBaselineId,String panelUniqueId);

	void validateSelectedSample(CnvBaselineDto cnvBaselineDto);

	boolean addNotes(NoteDto notesDto);

	CnvBaselineDto ObsoleteCnvBaseline(CnvBaselineDto cnvBaseline)throws RDXException;

	void create(Integer id);

	/**
	 * Declares the broad Exception, so callers must catch or propagate any checked exception, not
	 * only RDXException.
	 */
	Map<String, Integer> getCnvSpecimensValidationValue() throws Exception;

	List<EvaluationQCDto> getEvaluationQCByCnvBaselineId(Integer id);

	void validateSetFilterDto(SetFilterDto setFilterDto);

	boolean updateCnvBaselineState(Integer id,String workFlowStatus);

	List<NoteDto> getNotes(Integer cnvBaselineId);

	String exportCnvBaseline(int cnvBaselineId);

	void importCnvBaseline(MultipartFile file);
}
