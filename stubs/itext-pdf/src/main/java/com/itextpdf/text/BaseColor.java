// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** An RGB colour. */
public class BaseColor extends java.awt.Color {

    private static final long serialVersionUID = 1L;

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
