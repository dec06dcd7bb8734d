/*
 * Looks up gene files (RdxGenefile) and the genes they hold (RdxGenes), extending GenericDAO. Gene
 * files can be listed whole, through a Spring Data Pageable, or counted with
 * getCountlistGeneFiles; genes of one file are paged with start, end and two sort strings and
 * counted by getGenesCountByGeneFile.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

import org.springframework.data.domain.Pageable;

public interface GenesDAO extends GenericDAO {

	RdxGenefile getByShortName(String shortName);

	RdxGenefile getByFileName(String fileName);

	/**
	 * listGeneFiles is overloaded; the Pageable form further down carries the page number and
	 * size.
	 */
	List<RdxGenefile> listGeneFiles();

	List<RdxGenes> listGeneByGeneFile(Integer fileid);

	List<RdxGenes> getGeneByGeneNameandMutationID(String geneName,
			String geneMutation);

	List<RdxGenes> getGenesByGeneNames(List<String> geneNames);
	
	List<RdxGenes> getRdxGenesWithAssayId(Integer assayId);
	
	List<RdxGenefile> getFileByFileName(String name);
	
	RdxGenefile getRdxGenefileById(Integer geneFileId);
	
	List<RdxGenefile> getFilesLikeFileName(String fileName);
	
	public List<RdxGenefile> listInvalidGeneFilesByFileName(String fileName);

	public List<RdxGenefile> listValideGeneFiles();

	public List<RdxGenefile> listGeneFiles(Pageable pageable);
	
	List<RdxGenes> getGenesListByGeneFile(Integer id, int start, int end,
			String sortString, String sortString2);

	long getGenesCountByGeneFile(Integer id);

	public long getCountlistGeneFiles();
}
