// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** A part of a document; holds the alignment constants. */
public interface Element extends com.lowagie.text.Element {
}
