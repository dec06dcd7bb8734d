package com.taldetec.dx.ngs.common;

/**
 * AuditConstants contains constants used for auditing.
 */
public class AuditConstants {

    /**
     * The constructor is private because the class only holds constants and is never instantiated.
     */
    private AuditConstants() {
    }

    /** libraryprepid constant. */
    public static final String libraryprepid = "libraryprepid";

    /** DATAOBJECTNAME constant. */
    public static final String DATAOBJECTNAME = "dataObjectName";

    /** REASONCHANGE constant. */
    public static final String REASONCHANGE = "reasonChange";

    /** ACTIONPERFORMED constant. */
    public static final String ACTIONPERFORMED = "actionPerformed";

    /** NAME constant. */
    public static final String NAME = "name";

    /** TIMESTAMP constant. */
    public static final String TIMESTAMP = "timeStamp";

    /** Notes constant. */
    public static final String Notes = "notes";

    /** SAMPLEID constant. */
    public static final String SAMPLEID = "sampleId";

    /** FFPEPREPKITBARCODE constant. */
    public static final String FFPEPREPKITBARCODE = "ffpePrepKitBarcode";

    /** LIBRARYPREPTYPE constant. */
    public static final String LIBRARYPREPTYPE = "libraryPrepType";

    /** RDXLIBRARIES constant. */
    public static final String RDXLIBRARIES = "rdxLibraries";

    /** LIBRARYNAME constant. */
    public static final String LIBRARYNAME = "LibraryName";

    /** libraryName constant. */
    public static final String libraryName = "libraryName";

    /** DATA_OBJECT_ID constant. */
    public static final String DATA_OBJECT_ID = "dataobjid";

    /** GETREASON constant. */
    public static final String GETREASON = "getReason";

    /** REASON constant. */
    public static final String REASON = "reason";

    /** AUDITMANAGER constant. */
    public static final String AUDITMANAGER = "auditManager";

    /** SPECIMENEID constant. */
    public static final String SPECIMENEID = "specimenId";

    /** USERNAMELABEL constant. */
    public static final String USERNAMELABEL = "userNameLabel";

    /** SAMPLENAMELABEL constant. */
    public static final String SAMPLENAMELABEL = "sampleNameLabel";

    /** APPLICATIONCONTEXTPROVIDERMGC constant. */
    public static final String APPLICATIONCONTEXTPROVIDERMGC = "applicationContextProviderMgc";

    /** ID constant. */
    public static final String ID = "Id";

    /** USER constant. */
    public static final String USER = "User";

    /** NEWVALUE constant. */
    public static final String NEWVALUE = "NewValue";

    /** OLDVALUE constant. */
    public static final String OLDVALUE = "OldValue";

    /** SPECIMEN_OBJECT_NAME constant. */
    public static final String SPECIMEN_OBJECT_NAME = "Specimen";

    /** DATA_OBJECT_NAME constant. */
    public static final String DATA_OBJECT_NAME = "Data Object Name";

    /** LIBRARY_BATCH_OBJECT_NAME constant. */
    public static final String LIBRARY_BATCH_OBJECT_NAME = "Library";

    /** ACTION_PERFORMED constant. */
    public static final String ACTION_PERFORMED = "Action Performed";

    /** TIME_STAMP constant. */
    public static final String TIME_STAMP = "Time Stamp";

    /** Name constant. */
    public static final String Name = "name";

    /** ASSAY_OBJECT_NAME constant. */
    public static final String ASSAY_OBJECT_NAME = "Assay";

    /** PLANNEDRUNS_OBJECT_NAME constant. */
    public static final String PLANNEDRUNS_OBJECT_NAME = "Planned Runs";

    /** USER_OBJECT_NAME constant. */
    public static final String USER_OBJECT_NAME = "User";

    /** REASON_CHANGE constant. */
    public static final String REASON_CHANGE = "Reason For Change";

    /** CREATE constant. */
    public static final String CREATE = "Create";

    /** LIBRARYKITBARCODE constant. */
    public static final String LIBRARYKITBARCODE = "Library Kit Barcode";

    /** LIBRARYBATCHID constant. */
    public static final String LIBRARYBATCHID = "LibraryBatch Id";

    /** PANEL_KIT_BARCODE constant. */
    public static final String PANEL_KIT_BARCODE = "Panel Kit Barcode";

    /** CONTROL_KIT_BARCODE constant. */
    public static final String CONTROL_KIT_BARCODE = "Control Kit Barcode";

    /** NEW_VALUES constant. */
    public static final String NEW_VALUES = "New Value (s)";

    /** OLD_VALUES constant. */
    public static final String OLD_VALUES = "Old Value (s)";

    /** NA constant. */
    public static final String NA = "NA";

    /** SPECIMEN_NAME constant. */
    public static final String SPECIMEN_NAME = "Specimen Name";

    /** SAMPLE_ID constant. */
    public static final String SAMPLE_ID = "Sample Id";

    /** NOTES constant. */
    public static final String NOTES = "Notes";

    /** RDXSPECIMENATTRIBUTES_ATTRIBUTENAME constant. */
    public static final String RDXSPECIMENATTRIBUTES_ATTRIBUTENAME = "rdxSpecimenAttributes.attributeName";

    /** SPECIMENAUDITSERVICE constant. */
    public static final String SPECIMENAUDITSERVICE = "SpecimenAuditService";

    /** DTOPATTERN constant. */
    public static final String DTOPATTERN = "(.*)Dto";

    /** RDXSPECIMEN_CLASS_NAME constant. */
    public static final String RDXSPECIMEN_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxSpecimen";

    /** RDXLIBRARYPREP_CLASS_NAME constant. */
    public static final String RDXLIBRARYPREP_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxLibraryprep";

    /** RDXASSAY_CLASS_NAME constant. */
    public static final String RDXASSAY_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxAssay";

    /** RDXEXPERIMENT_CLASS_NAME constant. */
    public static final String RDXEXPERIMENT_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxExperiment";

    /** RDXINSTRUMENTAUDIT_CLASS_NAME constant. */
    public static final String RDXINSTRUMENTAUDIT_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxInstrumentaudit";

    /** RDXRESULTS_CLASS_NAME constant. */
    // rdx results
    public static final String RDXRESULTS_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxResults";

    /** USER_CLASS_NAME constant. */
    // User 
    public static final String USER_CLASS_NAME = "com.taldetec.dx.ngs.entities.User";

    /** RDXLIBRARY_CLASS_NAME constant. */
    public static final String RDXLIBRARY_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxLibrary";

    /** RDXGLOBALCONFIGAUDIT_CLASS_NAME constant. */
    // RdxGlobalconfigaudit
    public static final String RDXGLOBALCONFIGAUDIT_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit";

    /** RDXLIBRARYBATCH_CLASS_NAME constant. */
    public static final String RDXLIBRARYBATCH_CLASS_NAME = "com.taldetec.dx.ngs.entities.RdxLibraryBatch";

    /** AUDIT_TYPE_CREATE constant. */
    // Audit types.
    public static final String AUDIT_TYPE_CREATE = "Create";

    /** AUDIT_TYPE_EDIT constant. */
    public static final String AUDIT_TYPE_EDIT = "Edit";

    /** AUDIT_TYPE_DELETE constant. */
    public static final String AUDIT_TYPE_DELETE = "Delete";

    /** AUDIT_TYPE_OBSOLETE constant. */
    public static final String AUDIT_TYPE_OBSOLETE = "Obsolete";

    /** SYSTEM_SETUP constant. */
    public static final String SYSTEM_SETUP = "System Setup";

    /** ANONYMOUS_USER constant. */
    public static final String ANONYMOUS_USER = "Anonymous user";

    /** SAMPLE_OBJECT_NAME constant. */
    public static final String SAMPLE_OBJECT_NAME = "Sample";

    /** SAMPLE_NAME constant. */
    public static final String SAMPLE_NAME = "Sample Name";

    /** USER_NAME_LABEL constant. */
    public static final String USER_NAME_LABEL = "User Name";

    /** NETWORK_SETTINGS_OBJECT_NAME constant. */
    public static final String NETWORK_SETTINGS_OBJECT_NAME = "System Setup(Network Settings)";

    /**
     * Log setting audit fields.
     */
    public enum LogSettingsAuditFields {

        /** Attribute value: Retention Period. */
        RETENTION_PERIOD("Retention Period"),

        /** Attribute value: Auto Deletion. */
        AUTO_DELTION("Auto Deletion");

        /** Private attribute for this enumerator. */
        private final String value;

        /**
         * Constructor to set private attribute value.
         *
         * @param val string value to set as private attribute.
         */
        private LogSettingsAuditFields(final String val) {
            // Each enum constant stores the display label passed to it; the constant name and the
            // label can differ, for example AUTO_DELTION maps to "Auto Deletion".
            value = val;
        }

        /**
         * Returns delimited String value.
         *
         * @return delimited String value.
         */
        public String getValue() {
            // Returns the label text, not name(); code that compares against stored audit values
            // must use this method.
            return value;
        }

    }

    /**
     * Customer Support Settings values for Audit.
     *
     */
    public enum CustomerSupportSettingsAuditFields {
        /** Attribute value: Name. */
        NAME("Name"),

        /** Attribute value: Email. */
        EMAIL("Email"),

        /** Attribute value: Phone. */
        PHONE("Phone");

        /** Private attribute for this enumerator. */
        private final String value;

        /**
         * Constructor to set private attribute value.
         *
         * @param val string value to set as private attribute.
         */
        private CustomerSupportSettingsAuditFields(final String val) {
            // Stores the display label used for this customer support audit field.
            value = val;
        }

        /**
         * Returns delimited String value.
         *
         * @return delimited String value.
         */
        public String getValue() {
            // Returns the label given in the constructor.
            return value;
        }

    }

    /**
     * Email Settings values for Audit.
     *
     */
    public enum EmailSettingsAuditFields {
        /** Attribute value: Host. */
        HOST("Server URL"),

        /** Attribute value: Port. */
        PORT("Port"),

        /** Attribute value: Use Transport Layer Security. */
        USE_TLS("TLS"),

        /** Attribute value: Host User. */
        HOST_USER("Username"),

        /** Attribute value: Host Password. */
        HOST_PASSWORD("Password"),

        /** Attribute value: From Email. */
        FROM_EMAIL("Sender Email");

        /** Private attribute for this enumerator. */
        private final String value;

        /**
         * Constructor to set private attribute value.
         *
         * @param val string value to set as private attribute.
         */
        private EmailSettingsAuditFields(final String val) {
            // Several labels differ from the constant names, for example HOST maps to "Server URL"
            // and HOST_USER maps to "Username".
            value = val;
        }

        /**
         * Returns delimited String value.
         *
         * @return delimited String value.
         */
        public String getValue() {
            // Returns the label text; name() would give the Java constant name instead.
            return value;
        }
    }

    /**
     * Network Settings values for Audit.
     *
     */
    public enum NetworkSettingsAuditFields {
        /* Audit Logs for Proxy */
        /** Attribute value PROXY_ADDRESS. */
        PROXY_ADDRESS("Proxy Address"),

        /** Attribute value PROXY_PORT. */
        PROXY_PORT("Proxy Port"),

        /** Attribute value PROXY_USERNAME. */
        PROXY_USERNAME("Proxy Username"),

        /** Attribute value PROXY_PASSWORD. */
        PROXY_PASSWORD("Proxy Password"),

        /* Audit Logs for IP Address */

        /** Attribute value NETWORK_MODE. */
        NETWORK_MODE("Network Mode"),

        /** Attribute value NETWORK_ADDRESS. */
        NETWORK_ADDRESS("IP Address"),

        /** Attribute value NETWORK_SUBNET. */
        NETWORK_SUBNET("Subnet"),

        /** Attribute value NETWORK_GATEWAY. */
        NETWORK_GATEWAY("Gateway"),

        /** Attribute value NETWORK_NAMESERVERS. */
        NETWORK_NAMESERVERS("Name Server");

        /** Private attribute for this enumerator. */
        private final String value;

        /**
         * Constructor to set private attribute value.
         *
         * @param val string value to set as private attribute.
         */
        private NetworkSettingsAuditFields(final String val) {
            // Stores the label; NETWORK_ADDRESS maps to "IP Address" and NETWORK_NAMESERVERS maps
            // to the singular "Name Server".
            value = val;
        }

        /**
         * Returns delimited String value.
         *
         * @return delimited String value.
         */
        public String getValue() {
            // Returns the label given in the constructor.
            return value;
        }
    }

}
