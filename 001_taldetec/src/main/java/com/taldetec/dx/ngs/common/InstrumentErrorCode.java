package com.taldetec.dx.ngs.common;

/**
 * List of instrument error codes used in MGC application.
 *
 */
public enum InstrumentErrorCode {

    //NOCHECKSTYLE-OFF MagicNumber - Error Codes

    /** 21001 - Rig type not supported. */
    RIG_TYPE_NOT_SUPPORTED("21001"),

    /** 21002 - Instrument not found. */
    INSTRUMENT_NOT_FOUND("21002"),

    /** 21003 - Mode missmatched. */
    MODE_MISS_MATCHED("21003"),

    /** 21004 - Default rig not allowed. */
    DEFAULT_RIG_NOT_ALLOWED("21004"),

    /** 21005 - Rig or serial already exists. */
    RIG_OR_SERIAL_ALREADY_EXIST("21005"),

    /** 21006 - Rig not found. */
    RIG_NOT_FOUND("21006"),

    /** 21007 - Authentication failed. */
    AUTHENTICATION_FAILED("21007"),

    /** 21008 - EULA not accepted. */
    EULA_NOT_ACCPETED("21008"),

    /** 21009 - Account suspended. */
    ACCOUNT_SUSPENED("21009");
    //NOCHECKSTYLE-ON MagicNumber - Error Codes

    /**
     * Private attribute for this enumerator.
     */
    private final String value;

    /**
     * Constructor to set private attribute value.
     *
     * @param pvalue string value to set as private attribute.
     */
    InstrumentErrorCode(final String pvalue) {
        // The codes are kept as Strings, so callers compare text such as "21002", not numbers.
        this.value = pvalue;
    }

    /**
     * Returns this enumerator value as String.
     *
     * @return instrument error code as String.
     */
    public String getValue() {
        // Returns the code, not the constant name; the constant names keep their spellings such as
        // ACCOUNT_SUSPENED.
        return this.value;
    }

}
