package com.taldetec.ionreporter.common.services.model;

/**
 * Media types of the files the server hands out.
 */
public enum MediaType {
    IMAGE_GIF, IMAGE_JPEG, IMAGE_PNG, TEXT_PLAIN, TEXT_HTML, TEXT_CSS, APPLICATION_JAVASCRIPT, APPLICATION_ZIP
}
