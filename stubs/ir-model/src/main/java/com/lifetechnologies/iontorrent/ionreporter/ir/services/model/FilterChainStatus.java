// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** Publication state of a filter chain. */
public enum FilterChainStatus {
    PENDING, LOCKED, PUBLISHED, DELETED
}
