package com.taldetec.ionreporter.services.model.impl;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.BamSpecimenFile;

/**
 * A specimen file holding aligned reads (BAM).
 */
public class BamSpecimenFileImpl extends SpecimenFileImpl implements BamSpecimenFile {
}
