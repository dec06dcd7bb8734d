// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** A specimen file holding BAM reads; the project supplies the implementation. */
public interface BamSpecimenFile {
}
