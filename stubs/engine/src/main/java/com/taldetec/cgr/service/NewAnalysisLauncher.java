/*
 * Stand-in for the launcher of the analysis engine, the host program that the run.sh of an
 * analysis folder starts (see README, stubs/). It runs no analysis: it reads the plan file (the
 * analysis.xml of the workflow template), writes the log named by -l, makes the folder outputs/
 * that the analysis is recorded under, and records the end of the job in .status as the JSON of an
 * AnalysisStatus (dir, pid, pidStatus, modules: none ran), the file the project's
 * AnalysisStatusReporter writes. Exits 0, or 1 with pidStatus "failed" when the plan can't be read.
 * Usage, in the analysis folder: java com.taldetec.cgr.service.NewAnalysisLauncher [-r] -l <log> <plan>
 */
package com.taldetec.cgr.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

public final class NewAnalysisLauncher {

    private NewAnalysisLauncher() {
    }

    public static void main(String[] args) throws IOException {
        System.exit(run(args, new File(System.getProperty("user.dir"))));
    }

    static int run(String[] args, File dir) throws IOException {
        boolean resume = false;
        String logName = "analysis.log";
        String planName = null;
        for (int i = 0; i < args.length; i++) {
            if ("-r".equals(args[i])) {
                resume = true;
            } else if ("-l".equals(args[i]) && i + 1 < args.length) {
                logName = args[++i];
            } else if (!args[i].isEmpty()) {
                planName = args[i];
            }
        }
        PrintWriter log = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(new File(dir, logName), true), StandardCharsets.UTF_8), true);
        try {
            log(log, "Analysis started in " + dir + " with plan " + planName + (resume ? " (resume)" : ""));
            String status = "completed";
            try {
                if (planName == null) {
                    throw new IOException("no plan file given");
                }
                String workflow = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new File(dir, planName)).getDocumentElement().getAttribute("workflow");
                log(log, "Workflow: " + workflow);
                String[] files = dir.list();
                Arrays.sort(files);
                log(log, "Folder holds: " + String.join(", ", files));
                new File(dir, "outputs").mkdirs();
                log(log, "No module run: this engine is a stand-in and computes no results");
            } catch (Exception e) {
                status = "failed";
                log(log, "Cannot read the plan " + planName + ": " + e.getMessage());
            }
            writeStatus(dir, status);
            log(log, "Analysis " + status);
            return "completed".equals(status) ? 0 : 1;
        } finally {
            log.close();
        }
    }

    private static void log(PrintWriter log, String line) {
        log.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line);
    }

    private static void writeStatus(File dir, String pidStatus) throws IOException {
        String pid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
        String path = dir.getPath().replace("\\", "\\\\").replace("\"", "\\\"");
        PrintWriter out = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(new File(dir, ".status")), StandardCharsets.UTF_8));
        out.println("{");
        out.println("  \"dir\" : \"" + path + "\",");
        out.println("  \"pid\" : \"" + pid + "\",");
        out.println("  \"pidStatus\" : \"" + pidStatus + "\",");
        out.println("  \"modules\" : [ ]");
        out.println("}");
        out.close();
    }
}
