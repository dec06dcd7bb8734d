package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * Factory Class for getting the File Parser on behalf of file extension
 * 
 *
 */
public class GeneFileParserFactory {



	/**
	 * Logger
	 */
    private static final Logger LOGGER = LoggerFactory.getLogger(GeneFileParserFactory.class.getName());

	/**
	 * Private Constructor
	 */
	private GeneFileParserFactory() {

	}

	/**
	 * Method for getting the desired file parser for parsing the file
	 * @param file : uploaded file
	 * @return {@link FileParser}
	 * @throws IOException Exceptions thrown in case of any IOexception
	 */
	public static FileParser getFileParser(MultipartFile file) throws IOException {
		String fileName=file.getOriginalFilename();
		// A name with no dot makes lastIndexOf return -1, so the whole file name is taken as the
		// extension; "genes.tar.csv" gives "csv".
		String extension = fileName.substring(fileName.lastIndexOf(".") +1, fileName.length());
		// Extensions match in any case, so "CSV", "Txt" and "xlsx" are all accepted.
		if("csv".equalsIgnoreCase(extension)){
			return new GeneCSVFileParser(file);
		} else if("txt".equalsIgnoreCase(extension)) {
			return new GeneTxtFileParser(file) ;
		}else if("XLSX".equalsIgnoreCase(extension)){
			return new GeneXlsxFileParser(file) ;
		}else {
		    // Every other extension is logged and rejected here, before any parser is built.
		    LOGGER.error(DxEConstant.ImportGeneException.UNSUPPORTED_FILE_FORMATE.getValue() );
			throw new RDXException(DxEConstant.ImportGeneException.UNSUPPORTED_FILE_FORMATE.getValue(), null );
		}
	}
}
