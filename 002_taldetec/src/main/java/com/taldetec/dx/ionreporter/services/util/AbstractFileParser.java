/*
 * Turns an uploaded multipart file into one map per data row, keyed by header text. parse reads
 * the header row through getHeaders and rejects it if a non-blank name repeats or every name is
 * blank. It then stores each name under its column index in headerMap and converts each row from
 * getNext until getNext returns null. Cells are matched to headers purely by position.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;

/**
 * Abstract concrete for specific readers to derive from, to get headers and
 * rest of the data as a map. This you can use to validate file and get the data
 * from a file.
 */
public abstract class AbstractFileParser implements FileParser {

    protected MultipartFile file;

    // Header index as a key. Add all headers, you see in a header.
    protected Map<Integer, String> headerMap = new HashMap<>();

    /**
     * Set only by the two-argument constructor; the single-argument constructor leaves it null.
     */
    List<RdxSpecimenAttributes> specimenAttributes;

    private static final Logger LOG = Logger.getLogger(AbstractFileParser.class);

    public AbstractFileParser(MultipartFile file, List<RdxSpecimenAttributes> specimenAttributes) {
        this.file = file;
        this.specimenAttributes = specimenAttributes;
    }

    public AbstractFileParser(MultipartFile file) {
        this.file = file;
    }

    private void populateHeader(String[] headers) {
        for (int i = 0; i < headers.length; i++) {
            headerMap.put(i, headers[i]);
        }
    }

    private String getHeaderByIndex(int i) {
        return headerMap.get(i);
    }

    /**
     * A row shorter than the header is padded: with headers A, B, C, the row [x] gives A=x, and B
     * and C map to empty strings. Cells beyond the last header have no name, so they go in under a
     * null key, each overwriting the one before.
     */
    private Map<String, String> getDataMap(String[] row) {

        Map<String, String> dMap = new HashMap<>();

        for (int i = 0; i < row.length; i++) {
            String header = getHeaderByIndex(i);
            dMap.put(header, row[i]);
        }

        for(int i = row.length; i < headerMap.size();i++) {
            String header = getHeaderByIndex(i);
            dMap.put(header, "");
        }
        return dMap;
    }

    @Override
    public List<Map<String, String>> parse() {

        List<Map<String, String>> dataMap = new ArrayList<>();

        String[] header = getHeaders();
        // The duplicate check runs before headerMap is filled, so a rejected header adds no names
        // to headerMap during this call.
        checkForDuplicateHeader(header);
        populateHeader(header);
        String[] line = null;
        while ((line = getNext()) != null) {
            dataMap.add(getDataMap(line));
        }

        for ( Map<String, String> mp : dataMap ){
        	LOG.info(mp);
        }

        return dataMap;
    }

    private void checkForDuplicateHeader(String[] header) {

        Set<String> set = new HashSet<>();
        // Null and blank names are skipped, so several empty header columns are allowed. The
        // comparison is exact, so Name and name do not clash.
        for (String entry : header) {
            if ((entry == null) || entry.trim().isEmpty()) {
                continue;
            }
            if (!set.add(entry)) {
                String[] options = {entry};
                throw new RDXException(DxEConstant.ImportSpecimenException.DUPLICATE_HEADER.getValue(),null,options);
            }
        }

        // No duplicate header but now the set is empty
        if(set.isEmpty()) {
            throw new RDXException(DxEConstant.ImportSpecimenException.HEADER_ATTRIBUTE_MISSING.getValue(),null);
        }
    }

}
