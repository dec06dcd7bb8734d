// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

import java.io.Serializable;

/** Base of the Jackson mix-ins for Workflow and its subclasses. */
public abstract class WorkflowMixin implements Serializable {

    private static final long serialVersionUID = 1L;
}
