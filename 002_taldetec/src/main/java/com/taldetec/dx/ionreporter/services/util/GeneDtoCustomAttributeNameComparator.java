package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.CustomGeneAttributesDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ngs.common.DxConstants;

import java.util.Comparator;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 *The <code> GeneDtoCustomAttributeNameComparator </code>> custom comparator created just to implement comparing list of gene dto objects by the custom attribute names.
 *Warning:If the custom attribute not present in the list, the gene is placed after genes that have it.
 *
 */
public class GeneDtoCustomAttributeNameComparator implements Comparator<GeneDto> {
    private String columnName;
    private String orderDirection;

    /**
     *
     * @param columnName Custom attribute name
     * @param orderDirection asc/desc
     */
    public GeneDtoCustomAttributeNameComparator(String columnName, String orderDirection) {
        this.columnName = columnName;
        this.orderDirection = orderDirection;
    }

    /**
     *
     * @param geneOne First GeneDto object
     * @param geneTwo Second GeneDto object
     * @return int order
     */
    @Override
    public int compare(GeneDto geneOne, GeneDto geneTwo) {

        // Any null gene or blank column name makes the pair compare as equal, so such genes
        // keep their relative position under a stable sort.
        if(geneOne==null || geneTwo==null || StringUtils.isBlank(columnName)){
            return 0;
        }
        String customValueOne =null;
        // Attribute names match without regard to case, and the first matching entry wins if a
        // gene repeats a name.
        if(!CollectionUtils.isEmpty(geneOne.getCustomAttributeList()))
            for(CustomGeneAttributesDto customGeneAttributesDtoOne : geneOne.getCustomAttributeList()){
                if(columnName.equalsIgnoreCase(customGeneAttributesDtoOne.getAttributeName())){
                    customValueOne =customGeneAttributesDtoOne.getAttributeValue() ;
                    break;
                }
            }
        String customValueTwo=null;
        if(!CollectionUtils.isEmpty(geneTwo.getCustomAttributeList()))
            for(CustomGeneAttributesDto customGeneAttributesDtoTwo : geneTwo.getCustomAttributeList()){
                if(columnName.equalsIgnoreCase(customGeneAttributesDtoTwo.getAttributeName())){
                    customValueTwo = customGeneAttributesDtoTwo.getAttributeValue();
                    break;
                }

            }

        // Genes lacking the attribute compare as equal to each other and sort after genes
        // that have it, whatever the direction.
        if(customValueOne==null || customValueTwo==null){
            return customValueOne==null ? (customValueTwo==null ? 0 : 1) : -1;
        }

        // Only a value equal to the ascending constant (any case) sorts ascending; null or any
        // other text sorts descending.
        if(DxConstants.SortingOrder.ASC.getValue().equalsIgnoreCase(orderDirection)){
            return customValueOne.compareToIgnoreCase(customValueTwo);
        }else{
            return customValueTwo.compareToIgnoreCase(customValueOne);
        }



    }
}
