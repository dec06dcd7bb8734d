package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.multipart.MultipartFile;

/**
 * The <code>XLSXFileParser</code> class processes a file in the XLSX (Microsoft
 * Excel 2007) format by reading the first worksheet in the workbook.
 */
public class XlsxFileParser extends GridFileParser {

    /**
     * Constructor.
     *
     * @param file the input file
     * @param specimenAttributes Grid Headers
     * @throws java.io.IOException 
     */
    public XlsxFileParser(MultipartFile file, List<RdxSpecimenAttributes> specimenAttributes)
            throws IOException {
        super(file, specimenAttributes);

        InputStream inputStream = file.getInputStream();
        // XSSFWorkbook accepts only the XLSX package format; an XLS file fails here.
        workbook = new XSSFWorkbook(inputStream);
        // Only the first sheet is parsed; other sheets are ignored.
        ws = workbook.getSheetAt(0);

    }
}
