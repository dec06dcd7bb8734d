// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** A font: family, size and style. */
public class Font extends com.lowagie.text.Font {

    public Font(com.lowagie.text.Font font) {
        super(font);
    }
}
