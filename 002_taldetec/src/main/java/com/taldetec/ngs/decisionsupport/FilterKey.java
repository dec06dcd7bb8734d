package com.taldetec.ngs.decisionsupport;

/** Document keys of filters. Annotation keys read "a.<source>.<field>...". */
public final class FilterKey {

	public static final String ANNOTATION_PREFIX = "a.";

	private FilterKey() {
	}

	/** The annotation source of a key: "a.refgene.pc.f" and "a.refgene.*" give "refgene"; other keys null. */
	public static String getSrcName(String key) {
		if (key == null || !key.startsWith(ANNOTATION_PREFIX)) {
			return null;
		}
		String rest = key.substring(ANNOTATION_PREFIX.length());
		int dot = rest.indexOf('.');
		return dot < 0 ? rest : rest.substring(0, dot);
	}
}
