// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services;

/** Search criteria for annotation sets; the project only passes it on. */
public class AnnotationSetSearchCriteria {
}
