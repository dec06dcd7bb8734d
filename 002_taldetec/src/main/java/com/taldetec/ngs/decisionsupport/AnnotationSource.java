package com.taldetec.ngs.decisionsupport;

/**
 * An annotation source the variants of a variome are annotated from. Its values stand in each
 * variant document under "a.<name>". VARIANTDB and VARIANTKB are the custom sources a user loads.
 */
public class AnnotationSource {

	public enum Type {
		STANDARD, VARIANTDB, VARIANTKB
	}

	private final String name;
	private final Type type;
	private final String descriptiveName;

	public AnnotationSource(String name, Type type, String descriptiveName) {
		this.name = name;
		this.type = type;
		this.descriptiveName = descriptiveName;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public String getDescriptiveName() {
		return descriptiveName;
	}
}
