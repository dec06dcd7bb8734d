// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** State of an annotation set. */
public enum AnnotationSetStatus {
    PENDING, LOCKED, INVALID
}
