// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** A PDF document: pages are opened, filled with elements and closed. */
public class Document extends com.lowagie.text.Document {

    public Document() {
        super();
    }

    public Document(com.lowagie.text.Rectangle pageSize, float marginLeft, float marginRight, float marginTop,
            float marginBottom) {
        super(pageSize, marginLeft, marginRight, marginTop, marginBottom);
    }

    @Override
    public boolean add(com.lowagie.text.Element element) throws DocumentException {
        try {
            return super.add(element);
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
    }
}
