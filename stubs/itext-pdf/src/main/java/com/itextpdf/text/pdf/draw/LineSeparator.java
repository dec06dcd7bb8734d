// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text.pdf.draw;

import com.itextpdf.text.BaseColor;

/** A horizontal line drawn across part of the text width. */
public class LineSeparator extends com.lowagie.text.pdf.draw.LineSeparator {

    public LineSeparator(float lineWidth, float percentage, BaseColor color, int align, float offset) {
        super(lineWidth, percentage, color, align, offset);
    }
}
