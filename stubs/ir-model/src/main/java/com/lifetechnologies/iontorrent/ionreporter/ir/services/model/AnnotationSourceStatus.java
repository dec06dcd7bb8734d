// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** State of an annotation source. */
public enum AnnotationSourceStatus {
    PUBLISHED, PENDING, INVALID
}
