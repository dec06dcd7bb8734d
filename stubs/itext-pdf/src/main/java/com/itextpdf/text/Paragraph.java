// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** A block of text or elements with alignment, indentation and spacing. */
public class Paragraph extends com.lowagie.text.Paragraph {

    private static final long serialVersionUID = 1L;

    public Paragraph() {
        super();
    }

    public Paragraph(String text) {
        super(text);
    }

    public Paragraph(String text, com.lowagie.text.Font font) {
        super(text, font);
    }
}
