// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model.filter;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;

/** A filter whose value is chosen from a list of values looked up on demand. */
public class DynamicMultipleSelectFilter extends Filter {

    private static final long serialVersionUID = 1L;
}
