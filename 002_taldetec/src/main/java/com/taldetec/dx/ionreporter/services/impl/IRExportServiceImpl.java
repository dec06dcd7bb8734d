/*
 * Supports export of signed-off libraries as paged sample records and packs requested result files
 * into an in-memory zip. getSampleDetails turns each DAO row (library, assay name, library prep)
 * into a sample record that carries its output folder, and adds the total count for the same date
 * range. getFilesAsZip resolves a folder under the configured data output directory, checks that
 * the folder and each requested file stay inside it, and then streams each file into a zip held in
 * memory.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.IRExportService;
import com.taldetec.dx.ionreporter.ir.services.model.ir.SampleDTO;
import com.taldetec.dx.ionreporter.ir.services.model.ir.SampleDetailsDTO;
import com.taldetec.dx.ionreporter.ir.services.model.ir.SampleMetaDataDTO;
import com.taldetec.dx.ionreporter.ir.services.model.ir.SampleObjects;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxLibrary;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("iRExportService")
public class IRExportServiceImpl implements IRExportService {

    @Autowired
    LibraryDAO libraryDAO;

    @Autowired
    private UtilService utilService;

    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    /**
     * To retrieve all the libraries with Sign Off status
     *
     *
     * @param startDate
     * @param endDate
     * @return
     */
    @Transactional(readOnly = true)
    public SampleDTO getSampleDetails(String startDate, String endDate, Integer limit, Integer offset) {
        SampleDTO sampleDTO = new SampleDTO();
        Date fromDate = null, toDate = null;
        // A null or empty date leaves its bound null, and the null is passed to the DAO unchanged.
        if (!ValidationUtils.isNullOrEmptyString(startDate)) {
            fromDate = DateFormater.parseDate_yyyy_MM_dd(startDate);
        }
        if (!ValidationUtils.isNullOrEmptyString(endDate)) {
            toDate = DateFormater.parseDate_yyyy_MM_dd(endDate);
        }
        List<SampleObjects> sampleObjectList = new ArrayList<SampleObjects>();

        List<Object[]> rdxLibraryList = libraryDAO.getSignedOffLibrary(fromDate, toDate, limit, offset);

        // Each row is an array whose slot 0 holds the library, slot 1 the assay name and slot 2
        // the library prep; the casts depend on this order.
        for (Object[] dataObject : rdxLibraryList) {
            SampleObjects sampleObjects = new SampleObjects();
            String outPutPath = null;
            SampleDetailsDTO sampleDetailsDTO = new SampleDetailsDTO();

            RdxLibrary rdxLibrary = (RdxLibrary) dataObject[0];

            String assayName = (String) dataObject[1];
            RdxExperimentLibraryprep rdxExperimentLibraryprep = (RdxExperimentLibraryprep) dataObject[2];
            // The folder depends on the library prep and the server mode, and a null result leaves
            // base_url null.
            StringBuffer outputBuffer = AnalysisUtils.getLIMSFolderName(rdxExperimentLibraryprep, utilService.getServerMode());
            if (outputBuffer != null) {
                outPutPath = outputBuffer.toString();

            }
            sampleDetailsDTO.setSample_type(rdxLibrary.getLibraryType());
            sampleDetailsDTO.setSample_name(rdxLibrary.getLibraryName());
            sampleDetailsDTO.setSample_id(rdxLibrary.getId().toString());
            sampleDetailsDTO.setCreated_date(DateFormater.formatDate_yyyy_MM_dd(rdxLibrary.getCreatedOn()));
            sampleDetailsDTO.setAssay_name(assayName);
            sampleDetailsDTO.setBase_url(outPutPath);
            // Every sample gets the same fixed file names, which are read relative to base_url.
            sampleDetailsDTO.setSample_file("Info.csv");
            sampleDetailsDTO.setChecksum_file("CHECKSUM");

            // The object is added before its sample is set, which works because the list holds a
            // reference to the same object.
            sampleObjectList.add(sampleObjects);
            sampleObjects.setSample(sampleDetailsDTO);

        }

        SampleMetaDataDTO sampleMetaDataDTO = new SampleMetaDataDTO();
        sampleMetaDataDTO.setLimit(limit);
        // The total count uses only the date range and ignores limit and offset, so it covers all
        // pages.
        sampleMetaDataDTO.setTotal_count(libraryDAO.getSignedOffLibraryCount(fromDate, toDate));
        sampleMetaDataDTO.setOffSet(offset);
        sampleDTO.setMeta(sampleMetaDataDTO);
        sampleDTO.setObjects(sampleObjectList);
        return sampleDTO;


    }

    @Transactional(readOnly = true)
    public ByteArrayInputStream getFilesAsZip(String[] fileList, String path) throws IOException {
        // The "data_output_dir" setting is the root, and every requested path must resolve inside
        // it.
        RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigById("data_output_dir");
        String reportPath = globalconfig.getValue();
        File baseDirectory = new File(reportPath + File.separator);
        // path is appended to the root before the containment check.
        reportPath = reportPath + File.separator + path;
        File directory = new File(reportPath);
        ensureWithin(baseDirectory, directory);
        return zipFiles(directory, fileList);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. A target passes only
     * if it equals the base or starts with the base plus a separator. For example, with base
     * /data, both /data/../etc and /data2 fail.
     */
    private static void ensureWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Path is outside of directory " + basePath);
        }
    }

    /**
     * The whole archive is built in memory, with 2048-byte reads, so its size is bounded by
     * available heap.
     */
    private ByteArrayInputStream zipFiles(File directory, String[] files) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        ByteArrayInputStream byteArrayInputStream = null;
        byte bytes[] = new byte[2048];

        for (String fileName : files) {

            File file = new File(directory.getPath() + File.separator + fileName);
            // Each file name is checked again, against the resolved folder, before the file is
            // opened.
            ensureWithin(directory, file);
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // The zip entry uses the file name exactly as requested, including any subfolder part.
            zos.putNextEntry(new ZipEntry(fileName));
            int bytesRead;
            while ((bytesRead = bis.read(bytes)) != -1) {
                zos.write(bytes, 0, bytesRead);

            }
            zos.closeEntry();
            bis.close();
            fis.close();

        }

        zos.flush();
        baos.flush();
        zos.close();
        baos.close();
        // The caller reads the finished archive bytes from the returned stream.
        byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
        return byteArrayInputStream;
    }

}
