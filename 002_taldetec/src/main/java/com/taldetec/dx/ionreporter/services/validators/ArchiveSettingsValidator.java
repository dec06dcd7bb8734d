/*
 * Accepts an archive directory only if it is non-empty, exists as a directory, is not listed in or
 * nested under the comma-separated reserved directories stored in global config, and is writable.
 * The file system checks run against the server at validation time. Each call adds at most one
 * rejection, always on "archiveDirectory", because every failing branch either ends the checks or
 * skips the rest.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ArchiveSettingsDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * This class represents how to validate the Archive Settings configuration
 */
@Component("archiveSettingsValidator")
public class ArchiveSettingsValidator extends RDXValidator<ArchiveSettingsDto> {
    private static final Logger LOGGER = Logger.getLogger(ArchiveSettingsValidator.class.getName());
    public static final String TEMP_PATH = "temp";
    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    @Override
    /**
     *This method represents how to validate the Archive Settings configuration.
     * Archive directory can not be empty
     * Archive directory must exists
     */
    public Errors validateIt(final ArchiveSettingsDto obj, final Errors errors) {
        if (ValidationUtils.isNullOrEmptyString(obj.getArchiveDirectory())) {
            LOGGER.error("Archive directory can not be empty");
            errors.rejectValue("archiveDirectory", DxEConstant.ArchiveSettingsException.ARCHIVE_DIR_EMPTY.getValue(),
                    null, null);
        } else {
            final String archiveDir = obj.getArchiveDirectory();
            final Path directory = Paths.get(archiveDir);
            boolean isDirectory = Files.isDirectory(directory);
            if (!isDirectory) {
                LOGGER.error("Archive directory does not exists");
                errors.rejectValue("archiveDirectory", DxEConstant.ArchiveSettingsException.ARCHIVE_DIR_NOT_EXIST.getValue(),
                        null, null);
            } else {
                // Validate Archive Directory
                final RdxGlobalconfig gloabalConfig = globalConfigDAO
                        .getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.DEFAULT_ARCHIVE_DIRS.getValue());
                // Left empty when no global config entry exists, so only the existence and
                // writability checks apply.
                List<String> dirList = new ArrayList<>();
                if (gloabalConfig != null) {
                    final String list = gloabalConfig.getValue();
                    // Split on commas without trimming, so "/a, /b" yields "/a" and " /b", and the
                    // second entry would not match.
                    dirList = Arrays.asList(list.split(","));
                }

                // An exact match with a reserved entry is rejected directly. Otherwise, each entry
                // is tested as a plain string prefix.
                if (!dirList.contains(archiveDir)) {
                    boolean check = true;
                    for (String dir : dirList) {
                        // "/" is skipped in the prefix scan because every absolute path starts
                        // with it; it blocks only an exact entry of "/". With "/data" reserved,
                        // both "/data/old" and "/data2" start with it and are rejected.
                        if (!dir.equals("/")) {
                            if (archiveDir.startsWith(dir)) {
                                LOGGER.error("Archive directory entered is used by Torrent Server Dx for other purposes. It cannot be used for archiving.");
                                check = false;
                                errors.rejectValue("archiveDirectory", DxEConstant.ArchiveSettingsException.ARCHIVE_TEMP_DIR_ERROR.getValue(),
                                        null, null);
                                break;
                            }
                        }
                    }
                    if (check) {
                        // Writability is checked only when no reserved prefix matched, so a
                        // rejected directory gets exactly one error.
                        boolean writable = Files.isWritable(directory);
                        if (!writable) {
                            LOGGER.error("Archive directory entered is not accessible .It cannot be used for archiving.");
                            errors.rejectValue("archiveDirectory", DxEConstant.ArchiveSettingsException.NOT_ACCESSIBLE_DIR_ERROR.getValue(),
                                    null, null);
                            return errors;
                        }
                    }
                } else {
                    LOGGER.error("Archive directory entered is used by Torrent Server Dx for other purposes. It cannot be used for archiving.");
                    errors.rejectValue("archiveDirectory", DxEConstant.ArchiveSettingsException.ARCHIVE_TEMP_DIR_ERROR.getValue(),
                            null, null);
                }

            }
        }
        return errors;

    }

}
