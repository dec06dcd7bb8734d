// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** Hotspot regions of a panel. */
public class HotspotRegion extends Region {

    private static final long serialVersionUID = 1L;
}
