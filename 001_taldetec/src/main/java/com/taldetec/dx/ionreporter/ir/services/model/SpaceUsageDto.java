/*
 * Pairs two disk-usage records, one for an output directory and one for an archive directory; each
 * starts null and is set independently of the other.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class SpaceUsageDto {
	private DiskSpaceUsageDto outputDirDto;
	private DiskSpaceUsageDto archiveDirDto;

	public DiskSpaceUsageDto getOutputDirDto() {
		return outputDirDto;
	}

	public void setOutputDirDto(DiskSpaceUsageDto outputDirDto) {
		this.outputDirDto = outputDirDto;
	}

	public DiskSpaceUsageDto getArchiveDirDto() {
		return archiveDirDto;
	}

	public void setArchiveDirDto(DiskSpaceUsageDto archiveDirDto) {
		this.archiveDirDto = archiveDirDto;
	}
}
