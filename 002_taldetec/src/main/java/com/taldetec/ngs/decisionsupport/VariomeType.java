package com.taldetec.ngs.decisionsupport;

/** The kind of sample a variome holds; Unknown makes every filter applicable. */
public enum VariomeType {
	Unknown
}
