package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * The <code>XLSFileParser</code> class processes a file in the XLS (Microsoft
 * Excel 97-2003) format by reading the first worksheet in the workbook.
 */
class XlsFileParser extends GridFileParser {

    /**
     * Constructor.
     *
     * @param file The file to parse
     * @param specimenAttributes Grid Headers
     * @throws java.io.IOException
     */
    public XlsFileParser(MultipartFile file,  List<RdxSpecimenAttributes> specimenAttributes)
            throws IOException {
        // The superclass constructor runs first, before the workbook and sheet are set here.
        super(file,specimenAttributes);

        InputStream inputStream = file.getInputStream();
        // Reads the whole stream into an in-memory HSSF workbook; only the old binary XLS format
        // is accepted.
        workbook = new HSSFWorkbook(inputStream);
        // Only the first sheet is parsed; other sheets are ignored.
        ws = workbook.getSheetAt(0);

    }
}
