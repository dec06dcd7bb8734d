// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text.pdf;

/** Font metrics: the keys of the font descriptor. */
public final class BaseFont {

    public static final int CAPHEIGHT = com.lowagie.text.pdf.BaseFont.CAPHEIGHT;

    private BaseFont() {
    }
}
