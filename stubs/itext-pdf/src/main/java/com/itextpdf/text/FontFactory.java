// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** Looks fonts up by name. */
public final class FontFactory {

    private FontFactory() {
    }

    public static Font getFont(String fontName, float size, int style) {
        return new Font(com.lowagie.text.FontFactory.getFont(fontName, size, style));
    }
}
