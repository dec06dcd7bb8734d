/*
 * Turns QC result values into text, using a decimal pattern chosen by the kind of QC. A result's
 * key comes from its QC type name or, for custom QCs, from the allowed cosmic type. The static key
 * sets filled at class load map that key to an integer, two-decimal or three-decimal pattern, with
 * one decimal as the fallback. Formatters are built once per pattern under a lock and handed out
 * as clones.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResultsqc;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QcValueFormater {

    /**
     * Formatters are cached per pattern in a shared static map; DecimalFormat is not thread-safe,
     * so callers receive their own copies of the cached instances.
     */
    static Map<String, DecimalFormat> qcFormaterMap = new HashMap<String, DecimalFormat>();

    /**
     * Membership in these sets decides the pattern; a key found in none of them gets one decimal.
     */
    static Set<String> integerQcList = new HashSet<String>();
    static Set<String> oneDecimalQcList = new HashSet<String>();
    static Set<String> twoDecimalQcList = new HashSet<String>();
    static Set<String> threeDecimalQcList = new HashSet<String>();

    static {
        integerQcList.add(DxConstants.QC_TYPE.MEAN_READ_LENGTH_BP.getValue());
        integerQcList.add(DxConstants.QC_TYPE.MEAN_AQ20_READ_LENGTH_BP.getValue());
        integerQcList.add(DxConstants.QC_TYPE.DNA_NTC_HOTSPOT_CALLS.getValue());
        integerQcList.add(DxConstants.QC_TYPE.RNA_MAPPABLE_READS.getValue());
        integerQcList.add(DxConstants.QC_TYPE.RNA_NTC_TOTAL_FUSION_CALLS.getValue());
        integerQcList.add(DxConstants.QC_TYPE.NUMBER_OF_READS.getValue());

        twoDecimalQcList.add(DxConstants.QC_TYPE.MAP_D.getValue());
        twoDecimalQcList.add(DxConstants.QC_TYPE.PERCENT_READS.getValue());
        twoDecimalQcList.add(DxConstants.QC_TYPE.PERCENT_50_AQ17.getValue());

        threeDecimalQcList.add(DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS_AF.getValue());
        threeDecimalQcList.add(DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS_AF.getValue());
    }

    /**
     * Precondition: when the result has no QC type, its custom QC must be present, and for a
     * non-boolean data type its allowed cosmic type must be present too.
     */
    private static String getPattern(RdxResultsqc rdxResultsqc) {
        String pattern = DxConstants.DecimalFormatPatterns.ONE_DECIMAL.getValue();
        RdxQctype rdxQctype = rdxResultsqc.getRdxQctype();
        if (rdxQctype != null) {
            String qcName = rdxQctype.getQcName();
            pattern = getPattern(qcName);
        } else {
            // Boolean custom QCs keep the one-decimal default instead of looking up a cosmic type.
            if (!DxConstants.DataTypes.BOOLEAN.getValue().equals(rdxResultsqc.getRdxAssayCustomQc().getDataType())) {
                String allowedCosmicType = rdxResultsqc.getRdxAssayCustomQc().getRdxAllowedCosmicType().getValue();
                pattern = getPattern(allowedCosmicType);
            }
        }
        return pattern;
    }

    /**
     * Checks the integer, two-decimal and three-decimal sets in that order, and the first match
     * wins. For example, the mean read length key yields the integer pattern, while an unknown or
     * null key returns the one-decimal pattern.
     */
    public static String getPattern(String patternKey) {
        String pattern = DxConstants.DecimalFormatPatterns.ONE_DECIMAL.getValue();
        if(integerQcList.contains(patternKey)){
            pattern = DxConstants.DecimalFormatPatterns.INTEGER.getValue();
        }else if(twoDecimalQcList.contains(patternKey)){
            pattern = DxConstants.DecimalFormatPatterns.TWO_DECIMAL.getValue();
        }else if(threeDecimalQcList.contains(patternKey)){
            pattern = DxConstants.DecimalFormatPatterns.THREE_DECIMAL.getValue();
        }
        
        return pattern;
        
    }

    /**
     * Uses the same pattern selection as the one-argument form, but formats the given value
     * instead of the value stored on the result.
     */
    public static String formatQcValue(RdxResultsqc rdxResultsqc, Double value) {
        String pattern = getPattern(rdxResultsqc);
        DecimalFormat decimalFormat = getDecimalFormat(pattern);
        return decimalFormat.format(value);
    }
    public static String formatQcValue(RdxResultsqc rdxResultsqc) {
        String pattern = getPattern(rdxResultsqc);
        DecimalFormat decimalFormat = getDecimalFormat(pattern);
        return decimalFormat.format(rdxResultsqc.getValue());
    }

    /**
     * Grouping is turned off, so 12345.6 prints without a thousands separator. Each caller gets a
     * clone, so using or changing it never touches the cached instance.
     */
    public static synchronized DecimalFormat getDecimalFormat(String pattern) {
        DecimalFormat decimalFormat = qcFormaterMap.get(pattern);
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(pattern);
            decimalFormat.setGroupingUsed(false);
            qcFormaterMap.put(pattern, decimalFormat);
        }
        return (DecimalFormat) decimalFormat.clone();
    }
    /**
     * The unpatterned formatter is cached under the null key, which HashMap allows. Lifting the
     * fraction-digit limit keeps fractions from being cut to the default three digits.
     */
    public static synchronized DecimalFormat getDecimalFormat() {
        DecimalFormat decimalFormat = qcFormaterMap.get(null);
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat();
            decimalFormat.setGroupingUsed(false);
            decimalFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
            qcFormaterMap.put(null, decimalFormat);
        }
        return (DecimalFormat) decimalFormat.clone();
    }
}
