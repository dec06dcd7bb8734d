// Stand-in (stubs/itext-pdf) for this class of the iText PDF API: only the members this project calls,
// handed on to the com.lowagie.text PDF library that the BIRT runtime brings.
package com.itextpdf.text;

/** A failure while building a PDF document. */
public class DocumentException extends com.lowagie.text.DocumentException {

    private static final long serialVersionUID = 1L;

    public DocumentException(Exception cause) {
        super(cause);
    }

    /** The given library failure as this type (unchanged when it already is one). */
    static DocumentException of(com.lowagie.text.DocumentException e) {
        return e instanceof DocumentException ? (DocumentException) e : new DocumentException(e);
    }
}
