/*
 * Spring service that reports which plugin apps are installed and what plugins produced for an
 * analysis result. getAllPlugins scans the apps directory under an install root for the assay's
 * workflow, or under a fixed default root, and merges that list with plugins already chosen in the
 * session or stored on the assay. The three getExecuted* methods share one path recipe: load the
 * result, take its first library prep, strip the file name from the analysis output path, then
 * append the plugins directory and the library-prep prefix joined with the prep id.
 * isWithinDirectory keeps caller-supplied plugin and file names inside that library-prep
 * directory. Every public method catches all exceptions, logs them and returns whatever DTO it has
 * built so far.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.PluginsService;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginFilesDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.server.ver.AnalyzerConfig;
import com.taldetec.ngs.apprunner.JSONUtil;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "pluginsService")
public class PluginsServiceImpl implements PluginsService {

    private static final Logger LOGGER = Logger.getLogger(PluginsServiceImpl.class.getName());

    @Autowired
    private ResultsDAO resultsDAO;

    @Autowired
    private AssayDAO assayDAO;

    /**
     * Root prefix of analysis output on disk; getExecutedPluginsFileDetails swaps it out of
     * absolute file paths before returning them.
     */
    @Value("${analysis.home}")
    private String analysisHomePath;

    /**
     * Returns installed apps merged with the preselected ones; when the apps directory cannot be
     * listed, or anything fails, the DTO comes back without setPluginDtoList having been called.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public PluginsDto getAllPlugins(Integer assayId, PluginsDto pluginsDtoSession) {
        LOGGER.debug("Inside getAllPlugins");
        PluginsDto pluginsDto = new PluginsDto();
        try {
            final String defaultPath = File.separator + "share" + File.separator + "apps" + File.separator + "IR"
                    + File.separator + "ionreporter50";

            String bioscopeRootPath = null;
            RdxAssay rdxAssay = null;

            if (assayId != null) {
                rdxAssay = assayDAO.getAssayByUniqueId(assayId);
                // getBioscopeRootPath returns an empty string on any failure, so a broken workflow
                // chain falls through to the default root instead of aborting.
                bioscopeRootPath = getBioscopeRootPath(rdxAssay);
            }

            if (ValidationUtils.isNullOrEmptyString(bioscopeRootPath)) {
                LOGGER.info("Using default path " + defaultPath);
                bioscopeRootPath = defaultPath;
            }

            LOGGER.info("BIOSCOPEROOT : " + bioscopeRootPath);

            File appsDir = new File(bioscopeRootPath, DxConstants.PLUGIN_DIRECTORIES.APPS.getValue());
            // listFiles returns null when the path is not a directory or cannot be read, which
            // skips the whole merge.
            File[] apps = appsDir.listFiles();
            if (apps != null) {
                List<PluginDto> pluginDtoList = new ArrayList<>();

                Set<String> appNameList = new HashSet<>();

                for (File appName : apps) {
                    // Only subdirectories that contain the app meta JSON count as apps; plain
                    // files and directories without it are ignored.
                    if (appName.isDirectory()
                            && (new File(appName, DxConstants.PLUGIN_FILES.APPMETA_JSON.getValue()).exists())) {
                        pluginDtoList.add(ObjectConversionUtil.convertToPluginDto(appName.getName()));
                        // Names are kept so that assay-stored selections can be checked against
                        // what is actually installed.
                        appNameList.add(appName.getName());
                    }
                }

                // The TreeSet sorts by PluginDto's ordering and rejects any element that compares
                // equal to one already present. Selected entries are therefore added before the
                // scanned ones. If two DTOs for the same plugin compare equal, the selected one is
                // kept and the unselected duplicate is dropped.
                Set<PluginDto> pluginFileFromSession = new TreeSet<PluginDto>();

                // A session list takes precedence, and the assay's stored selection is then not
                // read at all. Session entries are not filtered against the installed apps.
                if ((pluginsDtoSession != null) && (pluginsDtoSession.getPluginDtoList() != null)) {
                    pluginFileFromSession.addAll(pluginsDtoSession.getPluginDtoList());
                } else if (rdxAssay != null) {
                    // Only stored names that also appear in the scanned apps are added, each
                    // marked as selected. For example, stored A and B with only A installed yields
                    // just A as selected.
                    Set<String> pluginNameListExists = getPluginNameList(rdxAssay.getSelectedPlugins());

                    LOGGER.info("Plugins found for assay id:" + assayId + " are " + pluginNameListExists);
                    for (String pluginNameExists : pluginNameListExists) {
                        if (appNameList.contains(pluginNameExists)) {
                            PluginDto pluginDtoExists = ObjectConversionUtil.convertToPluginDto(pluginNameExists);
                            pluginDtoExists.setIsSelected(true);
                            pluginFileFromSession.add(pluginDtoExists);
                        }
                    }
                }

                // Installed apps not already present, as judged by the TreeSet's ordering, are
                // added here unselected.
                pluginFileFromSession.addAll(pluginDtoList);

                List<PluginDto> finalPluginList = new ArrayList<PluginDto>();
                finalPluginList.addAll(pluginFileFromSession);

                pluginsDto.setPluginDtoList(finalPluginList);
            }

        } catch (Exception e) {
            LOGGER.error("Failed to get all plugins ", e);
        }

        return pluginsDto;
    }

    /**
     * Expects a JSON object whose PLUGIN.PLUGINS key holds an array of names. The LinkedHashSet
     * keeps the input order and drops repeats, so ["A","B","A"] gives A, B. A null, empty or
     * unparsable string, a missing key or a null map all yield an empty set.
     */
    @Override
    public Set<String> getPluginNameList(String pluginsJson) {
        Set<String> pluginNames = new LinkedHashSet<String>();

        if (!ValidationUtils.isNullOrEmptyString(pluginsJson)) {
            try {
                // The cast is unchecked: a value under the key that is not a list fails at the
                // assignment below, and that failure is caught and logged like a parse error.
                @SuppressWarnings("unchecked")
                Map<String, List<String>> map = JSONUtil.getObject(pluginsJson, Map.class);
                if (map != null) {
                    List<String> list = map.get(DxConstants.PLUGIN.PLUGINS.getValue());
                    if (list != null) {
                        pluginNames.addAll(list);
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Invalid plugins Json format: " + pluginsJson);
            }
        }

        return pluginNames;

    }

    /**
     * Resolves the install directory through AnalyzerConfig, using the context name from the
     * assay's workflow app version. A null assay or any exception in that chain, including a null
     * link, leaves the empty string.
     */
    private String getBioscopeRootPath(RdxAssay rdxAssay) {

        String buildRoot = "";
        if (rdxAssay != null) {
            try {
                AnalyzerConfig config = new AnalyzerConfig();
                String contextName = rdxAssay.getIr40Workflow().getAppVersion().getContextName();
                buildRoot = config.getInstallDir(contextName);
            } catch (Exception e) {
                LOGGER.error("Failed to get bioscoperoot path ", e);
            }

        }

        return buildRoot;
    }

    /**
     * Lists the subdirectory names under the result's library-prep plugins directory as plugins
     * that have run, each marked as selected. The RESULT_NOT_FOUND exception thrown below is
     * caught by this method's own catch block and is logged like any other failure.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public PluginsDto getExecutedPlugins(Integer resultId) throws RDXException {
        PluginsDto pluginsDto = new PluginsDto();
        
        try {
            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            if (rdxResults == null) {
                throw new RDXException(
                        DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(),
                        new Exception());
            }
            RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
            // Only the first library prep returned by the collection's iterator is used; with
            // none, no list is set on the DTO.
            if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
                rdxExperimentLibraryprep = rdxResults
                        .getRdxExperimentLibrarypreps().iterator().next();
            }

            if (null != rdxExperimentLibraryprep) {
                Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
                String analysisOutputPath = analysis.getFilePath();
                // Drops the last '/'-separated segment, so "/data/run1/out.zip" becomes
                // "/data/run1". A path with no '/' makes substring throw, and the catch block
                // below handles it.
                String analysisPath = analysisOutputPath.substring(0,
                        analysisOutputPath.lastIndexOf("/"));
                Long libPrepId = rdxExperimentLibraryprep.getRdxLibraryprep()
                        .getId();

                // The library-prep value is a prefix joined to the id with no separator, so id 12
                // ends in LIB_PREP value followed by 12.
                String pluginsPath = analysisPath
                        + File.separator + DxConstants.PLUGIN_DIRECTORIES.PLUGINS.getValue()
                        + File.separator + DxConstants.PLUGIN_DIRECTORIES.LIB_PREP.getValue()
                        + libPrepId;
                
                List<PluginDto> pluginDtoList = new ArrayList<PluginDto>();
                
                File pluginsDir = new File(pluginsPath);
                if (pluginsDir.exists() && pluginsDir.isDirectory()) {
                    for (File pluginNameDir : pluginsDir.listFiles()) {
                        // Plain files in the plugins directory are skipped; each plugin's output
                        // lives in a directory named after the plugin.
                        if (pluginNameDir.exists() && pluginNameDir.isDirectory()) {
                            PluginDto pluginDto = new PluginDto();
                            pluginDto.setName(pluginNameDir.getName());
                            pluginDto.setIsSelected(true);
                            pluginDtoList.add(pluginDto);
                        }
                    }   
                }

                pluginsDto.setPluginDtoList(pluginDtoList);
            }
        
        } catch (Exception e) {
            LOGGER.error("Failed to fetch executed plugins. ", e);
        }
        
        return pluginsDto;
    }

    /**
     * Lists HTML and log files in one plugin's output directory whose names contain the plugin
     * name.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public PluginFilesDto getExecutedPluginsFiles(Integer resultId, String pluginName) throws RDXException {
        LOGGER.debug("getExecutedPluginsFiles resultId : " + resultId + " pluginName : " + pluginName);
        PluginFilesDto pluginFilesDto = new PluginFilesDto();
        
        try {
            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            if (rdxResults == null) {
                throw new RDXException(
                        DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(),
                        new Exception());
            }
            RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
            if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
                rdxExperimentLibraryprep = rdxResults
                        .getRdxExperimentLibrarypreps().iterator().next();
            }

            if (null != rdxExperimentLibraryprep) {
                Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
                String analysisOutputPath = analysis.getFilePath();
                String analysisPath = analysisOutputPath.substring(0,
                        analysisOutputPath.lastIndexOf("/"));
                
                LOGGER.info("analysis dir : " + analysisPath);
                
                Long libPrepId = rdxExperimentLibraryprep.getRdxLibraryprep()
                        .getId();

                String libPrepPath = analysisPath
                        + File.separator + DxConstants.PLUGIN_DIRECTORIES.PLUGINS.getValue()
                        + File.separator + DxConstants.PLUGIN_DIRECTORIES.LIB_PREP.getValue()
                        + libPrepId;
                // pluginName comes from the caller and is joined to the path unchecked; the
                // containment test below is what stops values such as ".." from leaving the
                // library-prep directory.
                String pluginsPath = libPrepPath + File.separator + pluginName;
                
                LOGGER.info("plugin output path : " + pluginsPath);
                
                File pluginsDir = new File(pluginsPath);
                // A plugin path outside the library-prep directory gets an empty list, so no files
                // are listed for it.
                List<File> filterFiles = isWithinDirectory(new File(libPrepPath), pluginsDir)
                        ? filterFiles(pluginsDir) : new ArrayList<File>();
                
                List<PluginFileDto> pluginFileDtoList = new ArrayList<PluginFileDto>();
                
                if (filterFiles == null || filterFiles.isEmpty()) {
                    LOGGER.info("Required files not found. resultId : " + resultId + " pluginName : " + pluginName);
                } else {
                    for (File filterFile : filterFiles) {
                        // The match ignores case: plugin "Foo" keeps "foo_report.html" but drops
                        // "summary.log".
                        if (StringUtils.containsIgnoreCase(filterFile.getName(), pluginName)) {
                            PluginFileDto pluginFileDto = new PluginFileDto();
                            pluginFileDto.setFileName(filterFile.getName());
                            pluginFileDtoList.add(pluginFileDto);
                        }
                    }
                }
                
                pluginFilesDto.setPluginFileDtoList(pluginFileDtoList);
            }
        
        } catch (Exception e) {
            LOGGER.error("Failed to fetch executed plugins files. ", e);
        }
        
        return pluginFilesDto;
    }
    
    /**
     * Tells whether the given file lies within the given directory.
     * @param baseDir enclosing directory
     * @param file file to check
     * @return true if the file is located under the directory
     */
    private static boolean isWithinDirectory(File baseDir, File file) {
        // normalize collapses "." and ".." before the comparison. Path.startsWith compares whole
        // name elements, so "/a/lib12" is not inside "/a/lib1". A path equal to the base also
        // counts as within.
        Path base = baseDir.getAbsoluteFile().toPath().normalize();
        return file.getAbsoluteFile().toPath().normalize().startsWith(base);
    }

    /**
     * Lists the HTML and log files in the given directory.
     * @param fileDir directory to scan
     * @return filtered files
     */
    private List<File> filterFiles(File fileDir) {
        // Scans one level only and returns an empty list when the directory is missing.
        List<File> filteredFileList = new ArrayList<File>();
        if (fileDir.exists() && fileDir.isDirectory()) {
            File[] allowedFiles = fileDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File pathName) {
                    boolean isValid = false;
                    // getExtension returns the text after the last dot, without the dot, so
                    // "run.tar.log" yields "log". It is compared exactly against the constants.
                    String extension = FilenameUtils.getExtension(pathName
                            .getAbsolutePath());
                    if (DxConstants.FILE_EXTENTION.HTML.getValue().equals(extension)
                            || DxConstants.FILE_EXTENTION.LOG.getValue().equals(extension)) {
                        isValid = true;
                    }
                    return isValid;
                }
            });
            if (allowedFiles != null) {
                filteredFileList.addAll(Arrays.asList(allowedFiles));
            }
        }
        return filteredFileList;
    }

    /**
     * Resolves one output file of one plugin and returns its name and a rewritten path. If the
     * file is missing or lies outside the library-prep directory, the DTO stays empty.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public PluginFileDto getExecutedPluginsFileDetails(Integer resultId,
            String fileName, String pluginName) throws RDXException {
        
        PluginFileDto pluginFileDto = new PluginFileDto();
        
        try {
            RdxResults rdxResults = resultsDAO.loadResult(resultId);
            if (rdxResults == null) {
                throw new RDXException(
                        DxEConstant.SignOffParameterException.RESULT_NOT_FOUND.getValue(),
                        new Exception());
            }
            RdxExperimentLibraryprep rdxExperimentLibraryprep = null;
            if (rdxResults.getRdxExperimentLibrarypreps().iterator().hasNext()) {
                rdxExperimentLibraryprep = rdxResults
                        .getRdxExperimentLibrarypreps().iterator().next();
            }

            if (null != rdxExperimentLibraryprep) {
                Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
                String analysisOutputPath = analysis.getFilePath();
                String analysisPath = analysisOutputPath.substring(0,
                        analysisOutputPath.lastIndexOf("/"));

                Long libPrepId = rdxExperimentLibraryprep.getRdxLibraryprep()
                        .getId();

                String libPrepPath = analysisPath
                        + File.separator
                        + DxConstants.PLUGIN_DIRECTORIES.PLUGINS.getValue()
                        + File.separator
                        + DxConstants.PLUGIN_DIRECTORIES.LIB_PREP.getValue()
                        + libPrepId;
                // Both pluginName and fileName come from the caller, so either could contain ".."
                // segments; the check below validates the combined path.
                String pluginsFilePath = libPrepPath + File.separator + pluginName
                        + File.separator + fileName;

                File pluginsFile = new File(pluginsFilePath);

                // Containment is checked before existence, so nothing outside the library-prep
                // directory is even tested for presence.
                if (isWithinDirectory(new File(libPrepPath), pluginsFile) && pluginsFile.exists()) {
                    LOGGER.info("Plugins file Exists. File path: " + pluginsFilePath);
                    // String.replace swaps every literal occurrence of the home prefix for the
                    // analysis directory wrapped in separators. For example, with a home of
                    // "/srv/h/", the path "/srv/h/r1/x.log" becomes separator, ANALYSIS value,
                    // separator, then "r1/x.log".
                    String filePath = pluginsFilePath.replace(analysisHomePath,
                            File.separator + DxConstants.DIRECTORIES.ANALYSIS.getValue()
                                    + File.separator);
                    LOGGER.info("Plugins file path after replacement: " + filePath);
                    pluginFileDto.setFileName(pluginsFile.getName());
                    pluginFileDto.setFilePath(filePath);
                }
            }
        
        } catch (Exception e) {
            LOGGER.error("Failed to fetch executed plugins file details. ", e);
        }
        
        return pluginFileDto;
    }
}
