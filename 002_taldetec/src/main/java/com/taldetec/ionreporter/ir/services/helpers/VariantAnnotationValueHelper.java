package com.taldetec.ionreporter.ir.services.helpers;

import org.springframework.stereotype.Component;

/**
 * Helper bean of the variant views for the annotation values of variants. The data service holds
 * it; the views read the annotation values through RdxVariome, so it offers no operations of its
 * own.
 */
@Component("variantAnnotationValueHelper")
public class VariantAnnotationValueHelper {
}
