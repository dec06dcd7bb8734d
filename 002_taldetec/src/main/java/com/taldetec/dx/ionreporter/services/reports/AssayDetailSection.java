/*
 * Serializable bag of string properties describing an assay for a report section. It holds the
 * assay's identity and description, the application, reference library, panels, kits, control,
 * chip and flow, the variant-calling thresholds, and run quality metrics together with a parallel
 * set of ionDxCf values. Each value is stored as given, already formatted as text, and each getter
 * returns exactly what was set, or null.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever the fields change, and
 * previously serialized instances stop deserializing.
 */
public class AssayDetailSection implements Serializable {

	private String assayName;
	private String applicationName;
	private String referenceLibrary;
	private String panel;
	private String templatingKit;
	private String control;
	/**
	 * The spelling sequenceingKit is part of the JavaBean property name derived from the
	 * accessors, so anything that looks properties up by name must use it as written.
	 */
	private String sequenceingKit;
	private String chip;
	private String flow;
	/**
	 * Variant-calling thresholds. They are strings, so any numeric comparison or formatting
	 * happens outside this class.
	 */
	private String hotspots;
	private String minallelefrequency;
	private String mincoverageeachstand;
	private String mincoverage;
	private String minimuvariantScore;
	private String standbias;
	/**
	 * Run quality metrics. Each has an ionDxCf-prefixed counterpart below that is stored
	 * independently; nothing here copies one to the other or compares them.
	 */
	private String keySignal;
	private String percentLoading;
	private String meanAQ20Read;
	private String meanReadLength;
	private String percentReads;
	/**
	 * The ionDxCf values cover base-call accuracy, key signal, mean AQ20 and percent reads. There
	 * is no ionDxCf field for loading or for read length.
	 */
	private String ionDxCfBaseCallAcc;
	private String ionDxCfKeySignal;
	private String ionDxCfMeanAQ20;
	private String ionDxCfPercentReads;
	/**
	 * Kept apart from panel, so both can be set on the same section.
	 */
	private String rnaPanel;
    private String description;
    private String assayUniqueName;
    
    public String getAssayUniqueName() {
		return assayUniqueName;
	}

	public void setAssayUniqueName(String assayUniqueName) {
		this.assayUniqueName = assayUniqueName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeySignal() {
		return keySignal;
	}

	public void setKeySignal(String keySignal) {
		this.keySignal = keySignal;
	}

	public String getPercentLoading() {
		return percentLoading;
	}

	public void setPercentLoading(String percentLoading) {
		this.percentLoading = percentLoading;
	}

	public String getMeanAQ20Read() {
		return meanAQ20Read;
	}

	public void setMeanAQ20Read(String meanAQ20Read) {
		this.meanAQ20Read = meanAQ20Read;
	}

	public String getMeanReadLength() {
		return meanReadLength;
	}

	public void setMeanReadLength(String meanReadLength) {
		this.meanReadLength = meanReadLength;
	}

	public String getPercentReads() {
		return percentReads;
	}

	public void setPercentReads(String percentReads) {
		this.percentReads = percentReads;
	}

	public String getIonDxCfBaseCallAcc() {
		return ionDxCfBaseCallAcc;
	}

	public void setIonDxCfBaseCallAcc(String ionDxCfBaseCallAcc) {
		this.ionDxCfBaseCallAcc = ionDxCfBaseCallAcc;
	}

	public String getIonDxCfKeySignal() {
		return ionDxCfKeySignal;
	}

	public void setIonDxCfKeySignal(String ionDxCfKeySignal) {
		this.ionDxCfKeySignal = ionDxCfKeySignal;
	}

	public String getIonDxCfMeanAQ20() {
		return ionDxCfMeanAQ20;
	}

	public void setIonDxCfMeanAQ20(String ionDxCfMeanAQ20) {
		this.ionDxCfMeanAQ20 = ionDxCfMeanAQ20;
	}

	public String getIonDxCfPercentReads() {
		return ionDxCfPercentReads;
	}

	public void setIonDxCfPercentReads(String ionDxCfPercentReads) {
		this.ionDxCfPercentReads = ionDxCfPercentReads;
	}

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getReferenceLibrary() {
		return referenceLibrary;
	}

	public void setReferenceLibrary(String referenceLibrary) {
		this.referenceLibrary = referenceLibrary;
	}

	public String getPanel() {
		return panel;
	}

	public void setPanel(String panel) {
		this.panel = panel;
	}

	public String getTemplatingKit() {
		return templatingKit;
	}

	public void setTemplatingKit(String templatingKit) {
		this.templatingKit = templatingKit;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getSequenceingKit() {
		return sequenceingKit;
	}

	public void setSequenceingKit(String sequenceingKit) {
		this.sequenceingKit = sequenceingKit;
	}

	public String getChip() {
		return chip;
	}

	public void setChip(String chip) {
		this.chip = chip;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}

	public String getHotspots() {
		return hotspots;
	}

	public void setHotspots(String hotspots) {
		this.hotspots = hotspots;
	}

	public String getMinallelefrequency() {
		return minallelefrequency;
	}

	public void setMinallelefrequency(String minallelefrequency) {
		this.minallelefrequency = minallelefrequency;
	}

	/**
	 * Property names such as mincoverageeachstand, minimuvariantScore and standbias come from
	 * these accessor names exactly as spelled.
	 */
	public String getMincoverageeachstand() {
		return mincoverageeachstand;
	}

	public void setMincoverageeachstand(String mincoverageeachstand) {
		this.mincoverageeachstand = mincoverageeachstand;
	}

	public String getMincoverage() {
		return mincoverage;
	}

	public void setMincoverage(String mincoverage) {
		this.mincoverage = mincoverage;
	}

	public String getMinimuvariantScore() {
		return minimuvariantScore;
	}

	public void setMinimuvariantScore(String minimuvariantScore) {
		this.minimuvariantScore = minimuvariantScore;
	}

	public String getStandbias() {
		return standbias;
	}

	public void setStandbias(String standbias) {
		this.standbias = standbias;
	}

	public String getRnaPanel() {
		return rnaPanel;
	}

	public void setRnaPanel(String rnaPanel) {
		this.rnaPanel = rnaPanel;
	}
}
