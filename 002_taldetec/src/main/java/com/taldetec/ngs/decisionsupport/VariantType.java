package com.taldetec.ngs.decisionsupport;

/** Variant kinds; the names of CNV and FUSION are also the SVTYPE values stored (case aside). */
public enum VariantType {
	CNV, FUSION, INDEL, LONGDEL
}
