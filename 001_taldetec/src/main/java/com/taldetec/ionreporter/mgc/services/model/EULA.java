package com.taldetec.ionreporter.mgc.services.model;

/**
 * The end user licence agreement, as a file a user may download before accepting it.
 */
public class EULA {
}
