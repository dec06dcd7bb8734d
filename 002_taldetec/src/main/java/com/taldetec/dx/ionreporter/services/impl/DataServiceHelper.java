/*
 * Builds display values for the run views: a status label with its stage name, a status string
 * with the part after its colon upper-cased, and a reference-range string made from two
 * thresholds.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.QcValueFormater;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResults;

import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service("dataServiceHelper")
public class DataServiceHelper {

    /**
     * Method to get and set status of workflow
     */
	public NameValueDto getCurrentInstrumentStatus(
			RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		RdxExperiment rdxExperiment = rdxExperimentLibraryprep
				.getRdxExperiment();
		RdxResults rdxResults = rdxExperimentLibraryprep.getRdxResults();
		NameValueDto nameValueDto = new NameValueDto();
		nameValueDto.setValue("Not Started");

		// Precedence: a result with a non-blank status wins unless the experiment stage reports
		// aborted, failed or terminated, which are shown instead. With no result status, the
		// experiment stage status comes next, then the template-preparation status. If all of
		// these are blank, the value stays "Not Started" and no name is set.
		if (rdxResults != null
				&& StringUtils.isNotBlank(rdxResults.getStatus())) {

			String pgmStatus = rdxExperiment.getPgmStatus();
			if (StringUtils.isNotBlank(pgmStatus)) {
				if (DxConstants.PgmStatus.ABORTED.getValue().equalsIgnoreCase(
						pgmStatus)
						|| DxConstants.PgmStatus.FAILED.getValue()
								.equalsIgnoreCase(pgmStatus)
						|| DxConstants.PgmStatus.TERMINATED.getValue()
								.equalsIgnoreCase(pgmStatus)) {
					nameValueDto.setValue(rdxExperiment.getPgmStatus());
					nameValueDto.setName("PGM");
				} else {
					nameValueDto.setValue(rdxResults.getStatus());
					nameValueDto.setName("Analysis");

				}
			} else {
				nameValueDto.setValue(rdxResults.getStatus());
				nameValueDto.setName("Analysis");
			}
		} else if (StringUtils.isNotBlank(rdxExperiment.getPgmStatus())) {
			nameValueDto.setValue(rdxExperiment.getPgmStatus());
			nameValueDto.setName("PGM");
		} else if (StringUtils.isNotBlank(rdxExperiment.getOneTouchStatus())) {
			nameValueDto.setValue(rdxExperiment.getOneTouchStatus());
			if (!ObjectConversionUtil.isThisForChef(rdxExperiment)) {
				nameValueDto.setName("OneTouch");
			} else {
				nameValueDto.setName("IonChef");
			}
		}
		return nameValueDto;
	}

	/**
	 * Example: "Done:ok" becomes "Done:OK" and "ok" becomes "OK". "a:b:c" has three parts, so all
	 * of it is upper-cased. split drops trailing empty parts, so "a:" has one part and becomes
	 * "A:". A null value throws NullPointerException.
	 */
	public static void formatRunStatus(NameValueDto nameValueDto) {
		String value = nameValueDto.getValue();
		String[] splitedValue = value.split(":");
		if (splitedValue.length == 2) {
			value = splitedValue[0] + ":"
					+ splitedValue[1].toUpperCase();
		} else {
			value = value.toUpperCase();
		}
		nameValueDto.setValue(value);
	}

	/**
	 * A threshold of -1 means that side of the range is open.
	 */
	public String getReferenceRangeDisplayString(double minThreshold,
			double maxThreshold) {
		DecimalFormat decimalFormat = QcValueFormater.getDecimalFormat();
		StringBuffer displayString = new StringBuffer();

		// max is checked first, so when both thresholds are -1 the result is ">=" followed by the
		// formatted -1.
		if (maxThreshold == -1) {
			displayString.append(">").append("=")
					.append(decimalFormat.format(minThreshold));
		} else if (minThreshold == -1) {
			displayString.append("<").append("=")
					.append(decimalFormat.format(maxThreshold));
		} else {
			// Each bound is formatted separately, giving "[" min "-" max "]".
			displayString.append("[").append(decimalFormat.format(minThreshold))
					.append("-").append(decimalFormat.format(maxThreshold))
					.append("]");
		}
		return displayString.toString();

	}
}
