/*
 * Static utilities that load run output files from disk and pick QC inputs out of them. The text
 * readers return a key/value map, the raw lines, or QC rows grouped by type. Each of them logs any
 * IO failure and returns whatever it had collected, so callers get an empty or partial result
 * rather than an exception. The JSON reader returns null on failure. The ionstats lookup methods
 * walk a two-level object and yield null whenever a level is absent, so the output of readJsonFile
 * can be passed straight into them. No state is shared, and the private constructor keeps the
 * class from being instantiated.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.helper;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.ionreporter.ir.services.qcupdate.actor.impl.AbstractActor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CommonActionHelper {

    private final static Log LOGGER = LogFactory.getLog(AbstractActor.class);

    /**
     * Default constructor of the Class.
     */
    private CommonActionHelper() {
        // Do not instantiate this Class.
    }

    /**
     * Usable wells are the total wells minus the excluded wells, both read from
     * analysis.bfmask.stats in the SIG_PROG_ACTOR folder under baseFilePath; for example, a total
     * of 1000 with 150 excluded gives 850.0. An empty map (file absent, unreadable or holding no
     * two-part lines) makes this return null, so callers must handle a null Double.
     */
    public static Double getAddreWells(String baseFilePath) {
        String analysisFiles = baseFilePath + File.separator + DxConstants.ActorFolders.SIG_PROG_ACTOR.getValue()
                + File.separator + "analysis.bfmask.stats";
        Map<String, String> analysisStat = readFile(analysisFiles, "=");
        if (!analysisStat.isEmpty()) {
            double totalWells = Double.parseDouble(analysisStat.get(DxConstants.AnalysisBfmaskStatsKeys.TOTAL_WELLS.getValue()));
            double excludedWells = Double.parseDouble(analysisStat
                    .get(DxConstants.AnalysisBfmaskStatsKeys.EXCLUDED_WELLS.getValue()));
            return totalWells - excludedWells;
        }
        return null;
    }

    /**
     * Builds a map from each line split on delimeter, which String.split treats as a regex, and
     * keeps only lines that yield exactly two parts, trimming both. For example, "Total Wells =
     * 1000" with "=" gives key "Total Wells" and value "1000". Both "a=b=c" (three parts) and
     * "key=" (one part, since trailing empties are dropped) are skipped. A repeated key keeps its
     * last value, and on a read error the entries gathered so far are returned.
     */
    public static Map<String, String> readFile(String filePath, String delimeter) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        Map<String, String> map = new HashMap<String, String>();
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                String[] lineSplited = line.split(delimeter);
                if (lineSplited.length == 2) {
                    map.put(lineSplited[0].trim(), lineSplited[1].trim());
                }
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("File - " + filePath + "not found ", e);
        } catch (IOException e) {
            LOGGER.error("IOExeption ", e);
        } finally {
            // Closing the BufferedReader also closes the streams it wraps. The separate
            // null-checked closes cover a failure partway through building the reader chain, when
            // only the inner streams exist.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LOGGER.error("error while closing stream", e);
            }
        }

        return map;
    }

    /**
     * Parses the whole file as one JSON object. A missing file, a read error or malformed JSON is
     * logged and gives null, which the ionstats lookups below accept as input.
     */
    public static JSONObject readJsonFile(String filePath) {
        JSONParser parser = new JSONParser();
        try {
            JSONObject jsonObject = (JSONObject) parser.parse(new InputStreamReader(new FileInputStream(filePath)));
            return jsonObject;
        } catch (FileNotFoundException e) {
            LOGGER.error("Json file not found ", e);
        } catch (IOException e) {
            LOGGER.error("IOException while reading json file ", e);
        } catch (ParseException e) {
            LOGGER.error("ParseException while parsing json ", e);
        }
        return null;
    }

    /**
     * Returns the ION_DX_CF_1 entry nested under the RESULT_BY_TF object. A null input, a missing
     * results object or a missing entry each yield null.
     */
    public static JSONObject getIonDxCF1(JSONObject ionstatsJsonObject) {
        JSONObject resultsByTf;
        if (ionstatsJsonObject != null) {
            resultsByTf = (JSONObject) ionstatsJsonObject.get(DxConstants.IonStatsTfKeys.RESULT_BY_TF.getValue());
            if (resultsByTf != null) {
                return (JSONObject) resultsByTf.get(DxConstants.IonStatsTfKeys.ION_DX_CF_1.getValue());
            }
        }
        return null;
    }

    /**
     * Same two-level lookup as getIonDxCF1, for the ION_DX_CB_1 entry.
     */
    public static JSONObject getIonDxCB1(JSONObject ionstatsJsonObject) {
        JSONObject resultsByTf;
        if (ionstatsJsonObject != null) {
            resultsByTf = (JSONObject) ionstatsJsonObject.get(DxConstants.IonStatsTfKeys.RESULT_BY_TF.getValue());
            if (resultsByTf != null) {
                return (JSONObject) resultsByTf.get(DxConstants.IonStatsTfKeys.ION_DX_CB_1.getValue());
            }
        }
        return null;
    }

    /**
     * Same two-level lookup as getIonDxCF1, for the SEQ_TF_A entry.
     */
    public static JSONObject getSequencingTFA(JSONObject ionstatsJsonObject) {
        JSONObject resultsByTf;
        if (ionstatsJsonObject != null) {
            resultsByTf = (JSONObject) ionstatsJsonObject.get(DxConstants.IonStatsTfKeys.RESULT_BY_TF.getValue());
            if (resultsByTf != null) {
                return (JSONObject) resultsByTf.get(DxConstants.IonStatsTfKeys.SEQ_TF_A.getValue());
            }
        }
        return null;
    }

    /**
     * Returns every line in file order, without line terminators. A missing file yields an empty
     * list, and a read error yields the lines read before it.
     */
    public static List<String> readFile(String filePath) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        List<String> list = new ArrayList<String>();
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                list.add(line);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("File not found - " + filePath, e);
        } catch (IOException e) {
            LOGGER.error("IOException while reading file " + filePath, e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LOGGER.error("error while closing file stream " + filePath, e);
            }
        }
        return list;
    }

    /**
     * Reads a tab separated QC file, skipping the header line, and groups the
     * rows by QC type (first column).
     */
    public static Map<String, List<QCInfoDTO>> readTempFile(String filePath) {
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        Map<String, List<QCInfoDTO>> qCInfoMap = new HashMap<String, List<QCInfoDTO>>();
        List<QCInfoDTO> qCInfoDTOList = null;
        try {
            fileInputStream = new FileInputStream(new File(filePath));
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            String prevtype = null;
            String presentType = null;
            // The first line is always discarded as a header, even if it holds data.
            boolean isHeader = true;
            while ((line = bufferedReader.readLine()) != null) {
                if (isHeader) {
                    isHeader = false;
                    qCInfoDTOList = new ArrayList<QCInfoDTO>();
                    continue;
                }
                // Each data row is read as tab-separated type, metric name, value, threshold and
                // status, all trimmed; for example, "A\tm1\t0.9\t0.8\tok" becomes one QCInfoDTO of
                // type "A".
                String[] lineArray = line.split("\t");
                presentType = lineArray[0].trim();
                // A new list starts only when the type differs from the previous row, so rows of
                // one type must be contiguous. A type that reappears after another type starts a
                // fresh list, and that list replaces its earlier entry in the map.
                if (!presentType.equals(prevtype)) {
                    prevtype = lineArray[0].trim();
                    qCInfoDTOList = new ArrayList<QCInfoDTO>();
                }
                QCInfoDTO qCInfoDTO = new QCInfoDTO();
                qCInfoDTO.setQcType(lineArray[0].trim());
                qCInfoDTO.setMetricName(lineArray[1].trim());
                qCInfoDTO.setStrValue(lineArray[2].trim());
                qCInfoDTO.setStrThreshold(lineArray[3].trim());
                qCInfoDTO.setQcStatus(lineArray[4].trim());
                qCInfoDTOList.add(qCInfoDTO);
                // Putting the list on every row registers a new group on its first row; later puts
                // store the same list again.
                qCInfoMap.put(presentType, qCInfoDTOList);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("File - " + filePath + "not found ", e);
        } catch (IOException e) {
            LOGGER.error("IOExeption ", e);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LOGGER.error("error while closing file stream " + filePath, e);
            }
        }
        return qCInfoMap;
    }

    /**
     * Collects the distinct, non-empty sequence names of the internal controls attached to the
     * given QC rows. Rows without an internal control are skipped, and a name shared by several
     * rows appears once.
     */
    public static Set<String> getSequenceNames(Set<RdxResultsqc> rdxResultsqcs) {
        Set<String> seqNames = new HashSet<String>();
        for (RdxResultsqc rdxResultsqc : rdxResultsqcs) {
            RdxInternalcontrol rdxInternalcontrol = rdxResultsqc.getRdxInternalcontrol();
            if (rdxInternalcontrol != null) {
                String seqName = rdxInternalcontrol.getSeqName();
                if (seqName != null && !seqName.isEmpty()) {
                    seqNames.add(seqName);
                }
            }
        }
        return seqNames;
    }

    /**
     * General form of the lookups above: returns the entry under RESULT_BY_TF keyed by seqName,
     * such as a name from getSequenceNames. Null at either level gives null.
     */
    public static JSONObject getIonDxSeqJson(JSONObject ionstatsJsonObject, String seqName) {
        JSONObject resultsByTf;
        if (ionstatsJsonObject != null) {
            resultsByTf = (JSONObject) ionstatsJsonObject.get(DxConstants.IonStatsTfKeys.RESULT_BY_TF.getValue());
            if (resultsByTf != null) {
                return (JSONObject) resultsByTf.get(seqName);
            }
        }
        return null;
    }
}
