// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** Target regions of a panel. */
public class TargetRegion extends Region {

    private static final long serialVersionUID = 1L;
}
