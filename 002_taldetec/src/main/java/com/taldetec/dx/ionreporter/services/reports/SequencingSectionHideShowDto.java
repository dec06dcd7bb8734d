/*
 * Holds seven independent flags, one per kit type, that say whether that kit's entry is hidden in
 * a sequencing section. Each flag is set and read only through its own accessor pair, and nothing
 * ties one flag to another.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class SequencingSectionHideShowDto {

	/**
	 * Every flag is a primitive boolean, so a new instance hides nothing until a setter is called
	 * with true, and no flag can be null.
	 */
	private boolean hidePanelKit;
	
	private boolean hideChipKit;
	
	private boolean hideTemplateKit;
	
	private boolean hideSequencingKit;
	
	private boolean hideControlKit;
	
	private boolean hideExtractionKit;
	
	private boolean hideLibraryKit;

	public boolean getHidePanelKit() {
		return hidePanelKit;
	}

	public void setHidePanelKit(boolean hidePanelKit) {
		this.hidePanelKit = hidePanelKit;
	}

	public boolean getHideChipKit() {
		return hideChipKit;
	}

	public void setHideChipKit(boolean hideChipKit) {
		this.hideChipKit = hideChipKit;
	}

	public boolean getHideTemplateKit() {
		return hideTemplateKit;
	}

	public void setHideTemplateKit(boolean hideTemplateKit) {
		this.hideTemplateKit = hideTemplateKit;
	}

	public boolean getHideSequencingKit() {
		return hideSequencingKit;
	}

	public void setHideSequencingKit(boolean hideSequencingKit) {
		this.hideSequencingKit = hideSequencingKit;
	}

	public boolean getHideControlKit() {
		return hideControlKit;
	}

	public void setHideControlKit(boolean hideControlKit) {
		this.hideControlKit = hideControlKit;
	}

	public boolean getHideExtractionKit() {
		return hideExtractionKit;
	}

	public void setHideExtractionKit(boolean hideExtractionKit) {
		this.hideExtractionKit = hideExtractionKit;
	}

	public boolean getHideLibraryKit() {
		return hideLibraryKit;
	}

	public void setHideLibraryKit(boolean hideLibraryKit) {
		this.hideLibraryKit = hideLibraryKit;
	}
}
