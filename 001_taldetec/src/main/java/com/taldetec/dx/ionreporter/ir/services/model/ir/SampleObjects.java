/*
 * Wraps one SampleDetailsDTO so each entry of SampleDTO's object list carries a single sample.
 */
package com.taldetec.dx.ionreporter.ir.services.model.ir;

/**
 * IR samples information
 *
 */
public class SampleObjects {

	private SampleDetailsDTO sample;

	public SampleDetailsDTO getSample() {
		return sample;
	}

	public void setSample(SampleDetailsDTO sample) {
		this.sample = sample;
	}
}
