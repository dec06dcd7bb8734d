/*
 * Moves files between a zip archive and the local file system. unZip streams an uploaded archive
 * into a folder, checks that each entry resolves inside that folder, and returns the names of the
 * files it wrote. zipFile opens an output archive and hands each source file or folder to
 * addToZip, which recurses through folders to build the entry names. Failures in both directions
 * are rethrown as RDXException with an extract or zip code, and streams are closed in finally
 * blocks.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;

public class ZipUtil {

    private ZipUtil() {
    }
    private static final Logger LOGGER = Logger.getLogger(ZipUtil.class.getName());

    /**
     * Size of the read buffer used by addToZip when copying file contents into the archive.
     */
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    /**
     * This method unzip a folder into the specified output folder.
     *
     * @param importedZipFile
     * @param tempPath
     * @throws com.taldetec.dx.ionreporter.util.RDXException
     */
    public static List<String> unZip(MultipartFile importedZipFile, String tempPath) {

        LOGGER.info(".......Start of unZip method() with Zip File [" + importedZipFile + "]" + " and Output folder [" + tempPath + "]");

        // Open the zip file
        ZipInputStream zipInputStream = null;
        List<String> fileList = new ArrayList<>();
        try {
            zipInputStream = new ZipInputStream(importedZipFile.getInputStream());
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                File zipEntryFile = new File(tempPath, zipEntry.getName());
                // reject entries that would be written outside the output folder
                String targetDir = new File(tempPath).getCanonicalPath() + File.separator;
                // Resolving canonical paths means an entry such as "../x.txt" ends up outside
                // tempPath and is rejected. The separator appended to targetDir stops a sibling
                // folder such as "tmp2" from passing as a prefix of "tmp".
                if (!zipEntryFile.getCanonicalPath().startsWith(targetDir)) {
                    throw new IOException("Zip entry is outside of the output folder: " + zipEntry.getName());
                }
                // Directory entries only create folders and are not added to the returned list.
                if (zipEntry.isDirectory()) {
                    if (!zipEntryFile.exists() && !zipEntryFile.mkdirs()) {
                    }

                } else {
                    // The entry name is recorded exactly as it appears in the archive, relative to
                    // tempPath, in archive order.
                    fileList.add(zipEntry.getName());
                    FileOutputStream fileOutputStream = new FileOutputStream(zipEntryFile);

                    byte buffer[] = new byte[1024];
                    int count;
                    // read returns -1 at the end of the current entry rather than the whole
                    // archive, so this copies one file at a time.
                    while ((count = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                        fileOutputStream.write(buffer, 0, count);
                    }

                    fileOutputStream.flush();
                    fileOutputStream.close();
                    zipInputStream.closeEntry();
                }
            }

        } catch (IOException ioex) {
            LOGGER.error("IOException  while unzipping folder with message : " + ioex.getMessage());
            // The IOException raised by the path check above is wrapped here with the same extract
            // code as any read or write failure.
            throw new RDXException(DxEConstant.ImportExportAssayException.EXTRACT_FOLDER_EXCEPTION.getValue(), ioex);
        } catch (Exception ex) {
            LOGGER.error("Exception  while unzipping folder with message : " + ex.getMessage());
            throw new RDXException(DxEConstant.ImportExportAssayException.EXTRACT_FOLDER_EXCEPTION.getValue(), ex);
        } finally {

            try {
                if (zipInputStream != null) {
                    // Closing in finally releases the upload stream on both success and failure.
                    zipInputStream.close();
                }
            } catch (IOException ex) {
                LOGGER.error("Error", ex);
            }
        }
        return fileList;
    }

    /**
     * This method zips a folder into specified folder.
     *
     * @param fileToZip
     * @param zipFile
     * @param excludeContainingFolder
     * @throws com.taldetec.dx.ionreporter.util.RDXException
     */
    public static void zipFile(String fileToZip, String zipFile, boolean excludeContainingFolder) {
        LOGGER.info(".......Start of zipFolder method() with Source Folder [" + fileToZip + "]");
        ZipOutputStream zipOut = null;
        try {
            // The archive file is created or overwritten before any source is read.
            zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
            File srcFile = new File(fileToZip);
            // With excludeContainingFolder set, each child goes in at the archive root. For a
            // folder "out" holding "x.txt", the entry is "x.txt" instead of "out/x.txt".
            if (excludeContainingFolder && srcFile.isDirectory()) {
                for (String fileName : srcFile.list()) {
                    addToZip("", fileToZip + "/" + fileName, zipOut);
                }
            } else {
                addToZip("", fileToZip, zipOut);
            }
        } catch (FileNotFoundException fnfex) {
            LOGGER.error("FileNotFoundException  while Zipping folder with message : " + fnfex.getMessage());
            throw new RDXException(DxEConstant.ImportExportAssayException.ZIP_FOLDER_EXCEPTION.getValue(), fnfex);
        } catch (Exception ex) {
            LOGGER.error("Exception  while Zipping folder with message : " + ex.getMessage());
            throw new RDXException(DxEConstant.ImportExportAssayException.ZIP_FOLDER_EXCEPTION.getValue(), ex);
        } finally {

            try {
                if (zipOut != null) {
                    // Closing the stream writes the archive's central directory, and without it
                    // the zip cannot be read.
                    zipOut.flush();
                    zipOut.close();
                }

            } catch (IOException ex) {
                LOGGER.error("Error", ex);
            }
        }

        LOGGER.info(".......Zipping of Source Folder [" + fileToZip + "]" + " is successfull");
    }

    /**
     * This method creates zip into specified path fir the given input folder
     *
     * @param path
     * @param srcFile
     * @param zipOut
     */
    private static void addToZip(String path, String srcFile, ZipOutputStream zipOut) {

        File file = new File(srcFile);
        // Entry names are joined with "/" whatever the platform separator is, and the top level
        // takes only the file's own name.
        String filePath = "".equals(path) ? file.getName() : path + "/" + file.getName();
        // Folders add no entry of their own, so an empty folder leaves nothing in the archive.
        if (file.isDirectory()) {
            for (String fileName : file.list()) {
                addToZip(filePath, srcFile + "/" + fileName, zipOut);
            }
        } else {
            FileInputStream in = null;
            try {
                // putNextEntry closes any entry still open, so each file's bytes go under its own
                // name.
                zipOut.putNextEntry(new ZipEntry(filePath));
                in = new FileInputStream(srcFile);
                byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, len);
                }
            } catch (IOException ioex) {
                LOGGER.error("IOException  while Zipping folder with message : " + ioex.getMessage());
                // This RDXException is caught by the catch-all in zipFile and wrapped again with
                // the same zip code.
                throw new RDXException(DxEConstant.ImportExportAssayException.ZIP_FOLDER_EXCEPTION.getValue(), ioex);
            } finally {

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    LOGGER.error("Error", ex);
                }

            }

        }

    }
}
