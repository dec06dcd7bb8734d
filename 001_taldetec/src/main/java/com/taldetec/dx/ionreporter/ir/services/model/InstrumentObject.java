/*
 * Maps one plan or run record, one element of InstrumentPlanRun's objects list, to and from JSON
 * through Jackson. Kit, barcode, plan, chip, sample and run values are flat strings, numbers and
 * flags, while experiment nests a list of InstrumentExperiment status entries. JSON keys come in
 * three styles: camel-case renames such as runType, snake-case renames such as result_id, and
 * unannotated getters whose own spelling becomes the key. Jackson joins each annotated getter with
 * its setter, so a rename applies in both directions.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class InstrumentObject {
	private String kitRepresentativeName;
	private String templatingkitRepresentativeName;
	private String barcodeid;
	private String sequencekitname;
	private String templatingkitname;
	/**
	 * Boxed Integer fields such as this one, flows, expId and sampleCount stay null when the JSON
	 * omits them, while the primitive boolean fields fall back to false.
	 */
	private Integer templatingSize;
	private String seqkitbarcode;
	private String libKitBarcode;
	private String library;
	private String project;
	private String sampledisplayedname;
	private String runname;
	private String runtype;
	private Integer flows;
	private String notes;
	private boolean useprebeadfind;
	private String autoname;
	private boolean isreverserun;
	private String tubelabel;
	private String username;
	private Integer expId;
	private String parentTemplateName;
	private String externalName;
	private String chiptype;
	private String resultId;
	private String templatetype;
	private String date;
	private String planname;
	private String planDisplayedName;
	private boolean isBarcodedRun;
	private Integer sampleCount;
	private String sequencingkitId;
	private String sequencingkit;
	/**
	 * The field is spelled planShortID, but its accessors are getPlanShortId and setPlanShortId,
	 * so Jackson takes the key planShortId from the accessors, not from the field.
	 */
	private String planShortID;
	private String templatePrepKitBarcode;
	private String templatingIns;
	private boolean diskSpaceAvailable;
	/**
	 * Although this field has no annotation, its accessors getKit_unique_name and
	 * setKit_unique_name already yield the snake-case key kit_unique_name.
	 */
	private String kit_unique_name;
	/**
	 * Nested experiment entries, each an InstrumentExperiment; the list stays null when the JSON
	 * has no experiment key, so code that iterates it has to check for null first.
	 */
	private List<InstrumentExperiment> experiment;

	/**
	 * Renamed to the snake-case key kit_representative_name, while the templating counterpart has
	 * no annotation and keeps the camel-case key templatingkitRepresentativeName.
	 */
	@JsonProperty("kit_representative_name")
	public String getKitRepresentativeName() {
		return kitRepresentativeName;
	}

	public void setKitRepresentativeName(String kitRepresentativeName) {
		this.kitRepresentativeName = kitRepresentativeName;
	}

	@JsonProperty("barcodeId")
	public String getBarcodeid() {
		return barcodeid;
	}

	public void setBarcodeid(String barcodeid) {
		this.barcodeid = barcodeid;
	}

	/**
	 * Unannotated, so the key is the all-lower-case sequencekitname, exactly as the getter spells
	 * it.
	 */
	public String getSequencekitname() {
		return sequencekitname;
	}

	public void setSequencekitname(String sequencekitname) {
		this.sequencekitname = sequencekitname;
	}

	/**
	 * The rename to seqKitBarcode capitalises the letters that the field name writes in lower
	 * case.
	 */
	@JsonProperty("seqKitBarcode")
	public String getSeqkitbarcode() {
		return seqkitbarcode;
	}

	public void setSeqkitbarcode(String seqkitbarcode) {
		this.seqkitbarcode = seqkitbarcode;
	}

	/**
	 * libKitBarcode, library and project have no annotation, so their keys match the getter names
	 * as written.
	 */
	public String getLibKitBarcode() {
		return libKitBarcode;
	}

	public void setLibKitBarcode(String libKitBarcode) {
		this.libKitBarcode = libKitBarcode;
	}

	public String getLibrary() {
		return library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * Maps the key sampleDisplayedName onto the all-lower-case field sampledisplayedname.
	 */
	@JsonProperty("sampleDisplayedName")
	public String getSampledisplayedname() {
		return sampledisplayedname;
	}

	public void setSampledisplayedname(String sampledisplayedname) {
		this.sampledisplayedname = sampledisplayedname;
	}

	/**
	 * runname has no annotation and keeps its lower-case key, while the runType key is renamed.
	 */
	public String getRunname() {
		return runname;
	}

	public void setRunname(String runname) {
		this.runname = runname;
	}

	@JsonProperty("runType")
	public String getRuntype() {
		return runtype;
	}

	public void setRuntype(String runtype) {
		this.runtype = runtype;
	}

	public Integer getFlows() {
		return flows;
	}

	public void setFlows(Integer flows) {
		this.flows = flows;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * The getter uses the get prefix on a boolean, which Jackson accepts like the is prefix; the
	 * annotation sets the key usePreBeadfind, with a lower-case f.
	 */
	@JsonProperty("usePreBeadfind")
	public boolean getUseprebeadfind() {
		return useprebeadfind;
	}

	public void setUseprebeadfind(boolean useprebeadfind) {
		this.useprebeadfind = useprebeadfind;
	}

	@JsonProperty("autoName")
	public String getAutoname() {
		return autoname;
	}

	public void setAutoname(String autoname) {
		this.autoname = autoname;
	}

	/**
	 * The is prefix on isIsreverserun gives the implicit name isreverserun; the annotation maps it
	 * to isReverseRun, and setIsreverserun joins the same property.
	 */
	@JsonProperty("isReverseRun")
	public boolean isIsreverserun() {
		return isreverserun;
	}

	public void setIsreverserun(boolean isreverserun) {
		this.isreverserun = isreverserun;
	}

	@JsonProperty("tubeLabel")
	public String getTubelabel() {
		return tubelabel;
	}

	public void setTubelabel(String tubelabel) {
		this.tubelabel = tubelabel;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * The JSON key id fills expId here, the same key InstrumentExperiment maps to its own expId.
	 */
	@JsonProperty("id")
	public Integer getExpId() {
		return expId;
	}

	public void setExpId(Integer expId) {
		this.expId = expId;
	}

	@JsonProperty("parent_template_name")
	public String getParentTemplateName() {
		return parentTemplateName;
	}

	public void setParentTemplateName(String parentTemplateName) {
		this.parentTemplateName = parentTemplateName;
	}

	@JsonProperty("external_name")
	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	@JsonProperty("chipType")
	public String getChiptype() {
		return chiptype;
	}

	public void setChiptype(String chiptype) {
		this.chiptype = chiptype;
	}

	/**
	 * result_id is read as a String, whereas the id key above is an Integer.
	 */
	@JsonProperty("result_id")
	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	@JsonProperty("templateType")
	public String getTemplatetype() {
		return templatetype;
	}

	public void setTemplatetype(String templatetype) {
		this.templatetype = templatetype;
	}

	/**
	 * date is kept as a plain String, with no parsing or format check.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@JsonProperty("planName")
	public String getPlanname() {
		return planname;
	}

	public void setPlanname(String planname) {
		this.planname = planname;
	}

	/**
	 * The getter isBarcodedRun and the setter setBarcodedRun share the implicit name barcodedRun,
	 * which the annotation renames to is_barcoded_run; the field name plays no part in the key.
	 */
	@JsonProperty("is_barcoded_run")
	public boolean isBarcodedRun() {
		return isBarcodedRun;
	}

	public void setBarcodedRun(boolean isBarcodedRun) {
		this.isBarcodedRun = isBarcodedRun;
	}

	@JsonProperty("sample_count")
	public Integer getSampleCount() {
		return sampleCount;
	}

	public void setSampleCount(Integer sampleCount) {
		this.sampleCount = sampleCount;
	}

	/**
	 * The key sequencingkit_id is in snake case, while sequencingkit, which sits beside it, has no
	 * annotation and keeps its lower-case key.
	 */
	@JsonProperty("sequencingkit_id")
	public String getSequencingkitId() {
		return sequencingkitId;
	}

	public void setSequencingkitId(String sequencingkitId) {
		this.sequencingkitId = sequencingkitId;
	}

	public String getSequencingkit() {
		return sequencingkit;
	}

	public void setSequencingkit(String sequencingkit) {
		this.sequencingkit = sequencingkit;
	}

	public List<InstrumentExperiment> getExperiment() {
		return experiment;
	}

	public void setExperiment(List<InstrumentExperiment> experiment) {
		this.experiment = experiment;
	}

	public String getPlanShortId() {
		return planShortID;
	}

	public void setPlanShortId(String planShortId) {
		this.planShortID = planShortId;
	}

	@JsonProperty("template_prep_kit_barcode")
	public String getTemplatePrepKitBarcode() {
		return templatePrepKitBarcode;
	}

	public void setTemplatePrepKitBarcode(String templatePrepKitBarcode) {
		this.templatePrepKitBarcode = templatePrepKitBarcode;
	}

	/**
	 * Unannotated, so the key is planDisplayedName, as the getter spells it.
	 */
	public String getPlanDisplayedName() {
		return planDisplayedName;
	}

	public void setPlanDisplayedName(String planDisplayedName) {
		this.planDisplayedName = planDisplayedName;
	}

	public String getTemplatingkitRepresentativeName() {
		return templatingkitRepresentativeName;
	}

	public void setTemplatingkitRepresentativeName(String templatingkitRepresentativeName) {
		this.templatingkitRepresentativeName = templatingkitRepresentativeName;
	}

	/**
	 * Renamed so that the key templatingKitName fills the all-lower-case field templatingkitname.
	 */
	@JsonProperty("templatingKitName")
	public String getTemplatingkitname() {
		return templatingkitname;
	}

	public void setTemplatingkitname(String templatingkitname) {
		this.templatingkitname = templatingkitname;
	}

	@JsonProperty("templating_ins")
	public String getTemplatingIns() {
		return templatingIns;
	}

	public void setTemplatingIns(String templatingIns) {
		this.templatingIns = templatingIns;
	}

	/**
	 * The key is disk_space_available; as a primitive, the flag reads false when the key is
	 * absent.
	 */
	@JsonProperty("disk_space_available")
	public boolean getDiskSpaceAvailable() {
		return diskSpaceAvailable;
	}

	public void setDiskSpaceAvailable(boolean diskSpaceAvailable) {
		this.diskSpaceAvailable = diskSpaceAvailable;
	}

	/**
	 * templatingSize has no annotation and is a boxed Integer, null when the key is absent.
	 */
	public Integer getTemplatingSize() {
		return templatingSize;
	}

	public void setTemplatingSize(Integer templatingSize) {
		this.templatingSize = templatingSize;
	}



	public String getKit_unique_name() {
		return kit_unique_name;
	}

	public void setKit_unique_name(String kit_unique_name) {
		this.kit_unique_name = kit_unique_name;
	}
	

	/**
	 * Concatenates every field in declaration order; null fields print as null, and experiment
	 * prints through the List's toString, which calls each InstrumentExperiment's own toString.
	 */
	@Override
	public String toString() {
		return "InstrumentObject [kitRepresentativeName=" + kitRepresentativeName
				+ ", templatingkitRepresentativeName=" + templatingkitRepresentativeName + ", barcodeid=" + barcodeid
				+ ", sequencekitname=" + sequencekitname + ", templatingkitname=" + templatingkitname
				+ ", templatingSize=" + templatingSize + ", seqkitbarcode=" + seqkitbarcode + ", libKitBarcode="
				+ libKitBarcode + ", library=" + library + ", project=" + project + ", sampledisplayedname="
				+ sampledisplayedname + ", runname=" + runname + ", runtype=" + runtype + ", flows=" + flows
				+ ", notes=" + notes + ", useprebeadfind=" + useprebeadfind + ", autoname=" + autoname
				+ ", isreverserun=" + isreverserun + ", tubelabel=" + tubelabel + ", username=" + username + ", expId="
				+ expId + ", parentTemplateName=" + parentTemplateName + ", externalName=" + externalName + ", chiptype="
				+ chiptype + ", resultId=" + resultId + ", templatetype=" + templatetype + ", date=" + date
				+ ", planname=" + planname + ", planDisplayedName=" + planDisplayedName + ", isBarcodedRun="
				+ isBarcodedRun + ", sampleCount=" + sampleCount + ", sequencingkitId=" + sequencingkitId
				+ ", sequencingkit=" + sequencingkit + ", planShortID=" + planShortID + ", templatePrepKitBarcode="
				+ templatePrepKitBarcode + ", templatingIns=" + templatingIns + ", diskSpaceAvailable="
				+ diskSpaceAvailable + ", kit_unique_name=" + kit_unique_name + ", experiment=" + experiment + "]";
	}

}
