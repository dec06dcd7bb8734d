// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services.model;

/** Kind of analysis a workflow runs. */
public enum ApplicationType {
    DNA, DNA_RNA, RNA, METAGENOMICS
}
