package com.taldetec.ionreporter.services.model.impl;

import com.taldetec.ionreporter.common.services.model.SpecimenFile;

/**
 * A file holding the data of a specimen.
 */
public class SpecimenFileImpl extends FileImpl implements SpecimenFile {
}
