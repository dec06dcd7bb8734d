package com.taldetec.ngs.apprunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The apps installed under a build root: each folder apps/&lt;app&gt; holding an appmeta.json.
 */
public class AppRunner {

    private static final String APPS_DIR = "apps";
    private static final String APPMETA_FILE = "appmeta.json";

    private final File buildRoot;
    /** The folder the apps are run from. */
    private final File workingDir;

    public AppRunner(File buildRoot, File workingDir) {
        this.buildRoot = buildRoot;
        this.workingDir = workingDir;
    }

    /**
     * The apps in folder-name order; an app whose appmeta.json gives no name is named after its
     * folder. An empty list when the build root has no apps folder.
     */
    public List<AppMeta> listApps() throws IOException {
        List<AppMeta> apps = new ArrayList<AppMeta>();
        File[] dirs = new File(buildRoot, APPS_DIR).listFiles();
        if (dirs == null) {
            return apps;
        }
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File metaFile = new File(dir, APPMETA_FILE);
            if (dir.isDirectory() && metaFile.isFile()) {
                AppMeta meta = JSONUtil.getObject(FileUtils.readFileToString(metaFile, "UTF-8"), AppMeta.class);
                if (meta == null) {
                    meta = new AppMeta();
                }
                if (meta.getName() == null || meta.getName().trim().isEmpty()) {
                    meta.setName(dir.getName());
                }
                apps.add(meta);
            }
        }
        return apps;
    }
}
