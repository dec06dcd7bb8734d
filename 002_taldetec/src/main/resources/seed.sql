-- Seed rows: only what the code reads by name and cannot run without. Loaded at every start after
-- the schema update; each insert adds only the rows that are not there yet. The folders of the run
-- (data_input_dir, data_output_dir, archive_dir) are added from settings by applicationContext.xml before it.

-- global config (RDX_GLOBALCONFIG)
INSERT INTO RDX_GLOBALCONFIG (name, value)
SELECT v.name, v.value FROM (SELECT 'password_lifetime' AS name, '6' AS value
  UNION ALL SELECT 'password_notification_period', '2'
  UNION ALL SELECT 'session_policies_enabled', 'true'
  UNION ALL SELECT 'session_timeout', '1'
  UNION ALL SELECT 'failed_login_attempts', '3'
  UNION ALL SELECT 'attempt_interval', '00:30:00'
  UNION ALL SELECT 'account_suspension_hours', '1'
  UNION ALL SELECT 'archival_period_months', '6'
  UNION ALL SELECT 'default_archive_dirs', '/,/bin,/boot,/dev,/etc,/lib,/lib64,/proc,/root,/sbin,/sys,/usr,/var'
  UNION ALL SELECT 'keep_raw_data', 'True'
  UNION ALL SELECT 'raw_data_deletion_interval', '24'
  UNION ALL SELECT 'disk_space', '1073741824'
  UNION ALL SELECT 'log_retention_period', '6'
  UNION ALL SELECT 'auto_deletion', 'false'
  UNION ALL SELECT 'is_plugins_enabled', 'false'
  UNION ALL SELECT 'pgm_verification_period', '30'
  UNION ALL SELECT 'ot_verification_period', '30'
  UNION ALL SELECT 'chef_verification_period', '30'
  UNION ALL SELECT 's5_verification_period', '30'
  UNION ALL SELECT 'mobile_verification_period', '30'
  UNION ALL SELECT 'chip_expiry_period', '12'
  UNION ALL SELECT 'records_to_display', '10'
  UNION ALL SELECT 'lab_contact', '{"name":"","email":"","phone":""}'
  UNION ALL SELECT 'it_contact', '{"name":"","email":"","phone":""}'
  UNION ALL SELECT 'default_percent_cellularity', '100'
  UNION ALL SELECT 'minimum_percent_cellularity', '1'
  UNION ALL SELECT 'maximum_percent_cellularity', '100'
  UNION ALL SELECT 'minFlowsLimit', '100'
  UNION ALL SELECT 'maxFlowsLimit', '1500'
  UNION ALL SELECT 'ts_verification_status', 'False'
  UNION ALL SELECT 'ts_dx_version', '5.10'
  UNION ALL SELECT 'ts_dx_suite_version', '5.10.0.0'
  UNION ALL SELECT 'site_name', 'localhost'
  UNION ALL SELECT 'web_root', 'http://localhost'
  UNION ALL SELECT 'default_flow_order', 'TACGTACGTCTGAGCATCGATCGATGTACAGC'
  UNION ALL SELECT 'default_library_key', 'TCAG'
  UNION ALL SELECT '3adapter', 'ATCACCGACTGCCCATAGAGAGGCTGAGAC'
  UNION ALL SELECT 'base_recalibrate', 'false') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_GLOBALCONFIG g WHERE g.name = v.name);

-- application versions (the latest ACTIVE one names the reference folders)
INSERT INTO MG_VERSION (id, versionname, contextname, status)
SELECT v.id, v.versionname, v.contextname, 'ACTIVE' FROM (SELECT '1' AS id, 'IR36' AS versionname, 'ir36' AS contextname
  UNION ALL SELECT '2', 'IR42', 'ir42') v
WHERE NOT EXISTS (SELECT 1 FROM MG_VERSION m WHERE m.versionname = v.versionname);

-- roles looked up by name, and the permissions the services check
INSERT INTO MG_ROLE (id, rolename, rolename_search, description)
SELECT v.id, v.rolename, lower(v.rolename), v.rolename FROM (SELECT '1' AS id, 'ADMINISTRATOR' AS rolename
  UNION ALL SELECT '2', 'MANAGER'
  UNION ALL SELECT '3', 'OPERATOR'
  UNION ALL SELECT '4', 'LAB DIRECTOR'
  UNION ALL SELECT '5', 'LAB TECHNICIAN'
  UNION ALL SELECT '6', 'MEDICAL GENETICIST'
  UNION ALL SELECT '7', 'LT ADMIN') v
WHERE NOT EXISTS (SELECT 1 FROM MG_ROLE r WHERE r.rolename = v.rolename);

INSERT INTO MG_PERMISSION (id, permission)
SELECT v.id, v.permission FROM (SELECT '1' AS id, 'View Draft Assay' AS permission
  UNION ALL SELECT '2', 'Obsolute Assay'
  UNION ALL SELECT '3', 'Export Assay Permission') v
WHERE NOT EXISTS (SELECT 1 FROM MG_PERMISSION p WHERE p.permission = v.permission);

INSERT INTO MG_ROLE_PERMISSION (role_id, permission_id)
SELECT r.id, p.id FROM MG_ROLE r, MG_PERMISSION p
WHERE r.rolename IN ('ADMINISTRATOR', 'MANAGER')
  AND p.permission IN ('View Draft Assay', 'Obsolute Assay', 'Export Assay Permission')
  AND NOT EXISTS (SELECT 1 FROM MG_ROLE_PERMISSION rp WHERE rp.role_id = r.id AND rp.permission_id = p.id);

-- the organisation group, its folder and its password setting (days)
INSERT INTO MG_FOLDER (id, foldername)
SELECT UUID(), 'TaldeTec Ion Torrent Business'
WHERE NOT EXISTS (SELECT 1 FROM MG_FOLDER f WHERE f.foldername = 'TaldeTec Ion Torrent Business');

INSERT INTO MG_USERGROUP (id, name, type, status, isorganization, migrate, default_folder_id)
SELECT '1', 'TaldeTec Ion Torrent Business', 'ORGANIZATION', 'ENABLED', true, false,
       (SELECT min(f.id) FROM MG_FOLDER f WHERE f.foldername = 'TaldeTec Ion Torrent Business')
WHERE NOT EXISTS (SELECT 1 FROM MG_USERGROUP g WHERE g.name = 'TaldeTec Ion Torrent Business');

INSERT INTO MG_USERGROUP_FOLDER (usergroup_id, folder_id)
SELECT g.id, g.default_folder_id FROM MG_USERGROUP g
WHERE g.name = 'TaldeTec Ion Torrent Business'
  AND NOT EXISTS (SELECT 1 FROM MG_USERGROUP_FOLDER gf WHERE gf.usergroup_id = g.id AND gf.folder_id = g.default_folder_id);

INSERT INTO MG_PASSWORD_SETTING (id, passwordexpiryperiod, usergroup_id)
SELECT '1', 183, g.id FROM MG_USERGROUP g
WHERE g.name = 'TaldeTec Ion Torrent Business'
  AND NOT EXISTS (SELECT 1 FROM MG_PASSWORD_SETTING s WHERE s.usergroup_id = g.id);

-- the built-in user iondx1 (password iondx1pw, SHA-256 hex as PasswordUtils.encrypt makes it): it
-- creates the first administrator and is then disabled
INSERT INTO MG_USER (id, username, password, firstname, lastname, emailid, status, status_search, failedattempts,
                     passwordexpired, accepted, createdon, organizationid, usergroup_id, default_folder_id)
SELECT UUID(), 'iondx1', '17a394e5ab5af86dcaf64b6517c85aa8151d348882f0118ba9dcfb04803aafff',
       'Default', 'Administrator', 'iondx1@example.com', 'ENABLED', 'enabled', 0, false, true, now(),
       g.id, g.id, g.default_folder_id
FROM MG_USERGROUP g
WHERE g.name = 'TaldeTec Ion Torrent Business'
  AND NOT EXISTS (SELECT 1 FROM MG_USER u WHERE u.username = 'iondx1');

INSERT INTO MG_USER_ROLE (user_id, role_id)
SELECT u.id, r.id FROM MG_USER u, MG_ROLE r
WHERE u.username = 'iondx1' AND r.rolename = 'ADMINISTRATOR'
  AND NOT EXISTS (SELECT 1 FROM MG_USER_ROLE ur WHERE ur.user_id = u.id);

INSERT INTO RDX_USER (user_id, is_esignature)
SELECT u.id, false FROM MG_USER u
WHERE u.username = 'iondx1' AND NOT EXISTS (SELECT 1 FROM RDX_USER x WHERE x.user_id = u.id);

-- value lists the code names (DxConstants, Constants)
INSERT INTO RDX_ALLOWED_STATE (value, display_value)
SELECT v.value, v.value FROM (SELECT 'Draft' AS value
  UNION ALL SELECT 'Locked'
  UNION ALL SELECT 'Obsolete'
  UNION ALL SELECT 'Temporary') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_ALLOWED_STATE t WHERE t.value = v.value);

INSERT INTO RDX_RUN_STATUS (value, display_value)
SELECT v.value, v.value FROM (SELECT 'Passed' AS value
  UNION ALL SELECT 'Failed') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_RUN_STATUS t WHERE t.value = v.value);

INSERT INTO RDX_TEMPLATE_TYPES (value, display_value)
SELECT v.value, v.value FROM (SELECT 'install_ws' AS value
  UNION ALL SELECT 'install_pgm'
  UNION ALL SELECT 'custom'
  UNION ALL SELECT 'iondx'
  UNION ALL SELECT 'dna_fusion'
  UNION ALL SELECT 'dna_somatic'
  UNION ALL SELECT 'dna_generic'
  UNION ALL SELECT 'fusion'
  UNION ALL SELECT 'rna'
  UNION ALL SELECT 'METAGENOMICS') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_TEMPLATE_TYPES t WHERE t.value = v.value);

INSERT INTO RDX_ALLOWED_QC_TYPES (value, display_value)
SELECT v.value, v.value FROM (SELECT 'Template QC' AS value
  UNION ALL SELECT 'Run QC'
  UNION ALL SELECT 'Sample QC'
  UNION ALL SELECT 'Internal Control QC'
  UNION ALL SELECT 'DNA Control QC'
  UNION ALL SELECT 'DNA Sample QC'
  UNION ALL SELECT 'RNA Control QC'
  UNION ALL SELECT 'RNA Sample QC'
  UNION ALL SELECT 'DNA Control'
  UNION ALL SELECT 'RNA Control'
  UNION ALL SELECT 'DNA NTC'
  UNION ALL SELECT 'RNA NTC'
  UNION ALL SELECT 'Cosmic ID Control'
  UNION ALL SELECT 'Evaluation QC'
  UNION ALL SELECT 'Sequencing Control QC'
  UNION ALL SELECT 'Control QC') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_ALLOWED_QC_TYPES t WHERE t.value = v.value);

INSERT INTO RDX_ALLOWED_KIT_TYPES (value, display_value)
SELECT v.value, v.value FROM (SELECT 'AdapterKit' AS value
  UNION ALL SELECT 'BarcodeKit'
  UNION ALL SELECT 'ChipKit'
  UNION ALL SELECT 'ControlSequenceKit'
  UNION ALL SELECT 'LibraryKit'
  UNION ALL SELECT 'SamplePrepKit'
  UNION ALL SELECT 'SequencingKit'
  UNION ALL SELECT 'TemplatingKit'
  UNION ALL SELECT 'IonChefPrepKit'
  UNION ALL SELECT 'PanelKit'
  UNION ALL SELECT 'ControlKit'
  UNION ALL SELECT 'ExtractionKit') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_ALLOWED_KIT_TYPES t WHERE t.value = v.value);

INSERT INTO RDX_ALLOWED_COSMIC_TYPE (value, display_name)
SELECT v.value, v.value FROM (SELECT 'Driver Genes' AS value
  UNION ALL SELECT 'CNV Amplification'
  UNION ALL SELECT 'Variant Hotspots'
  UNION ALL SELECT 'Wild Type Hotspots'
  UNION ALL SELECT 'Variant Hotspots AF'
  UNION ALL SELECT 'Wild Type Hotspots AF'
  UNION ALL SELECT 'Driver Genes QC') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_ALLOWED_COSMIC_TYPE t WHERE t.value = v.value);

INSERT INTO RDX_RIG_TYPES (value, display_value, availableversion, is_enabled)
SELECT v.value, v.value, '{}', true FROM (SELECT 'PGM' AS value
  UNION ALL SELECT 'OT'
  UNION ALL SELECT 'MOBILE'
  UNION ALL SELECT 'CHEF'
  UNION ALL SELECT 'S5') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_RIG_TYPES t WHERE t.value = v.value);

INSERT INTO RDX_STORAGE_CHOICES (value, display_value)
SELECT 'A', 'All' WHERE NOT EXISTS (SELECT 1 FROM RDX_STORAGE_CHOICES t WHERE t.value = 'A');

INSERT INTO RDX_SPECIMEN_ATTRIBUTEDATATYPES (datatype)
SELECT v.datatype FROM (SELECT 'Text' AS datatype
  UNION ALL SELECT 'Number'
  UNION ALL SELECT 'Date') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_SPECIMEN_ATTRIBUTEDATATYPES t WHERE t.datatype = v.datatype);

-- the default location and report storage of new results
INSERT INTO RDX_LOCATION (name, comments, defaultlocation)
SELECT 'Home', 'Default location', true WHERE NOT EXISTS (SELECT 1 FROM RDX_LOCATION l WHERE l.defaultlocation);

INSERT INTO RDX_REPORTSTORAGE (name, webserverpath, dirpath, isdefault)
SELECT 'Home', '/output', '/results/analysis/output', true WHERE NOT EXISTS (SELECT 1 FROM RDX_REPORTSTORAGE s WHERE s.isdefault);

-- the evaluation QCs of CNV baselines (DxConstants.CnvbaselineQCs), Locked
INSERT INTO RDX_QCTYPE (qcname, unique_name, description, type, state, librarytype, version, data_type,
                        minthreshold, maxthreshold, defaultthreshold, created_datetime, copy_values_in_reanalysis)
SELECT v.qcname, v.qcname, v.qcname, 'Evaluation QC', 'Locked', 'DNA', '1', v.data_type, 0, v.maxthreshold, v.defaultthreshold, now(), false
FROM (SELECT 'Percent Non Zero Amplicons' AS qcname, 'FLOAT' AS data_type, 100.0 AS maxthreshold, 0.0 AS defaultthreshold
  UNION ALL SELECT 'Read Count', 'INT', 1000000000.0, 0.0
  UNION ALL SELECT 'Percent Aligned Read Count', 'FLOAT', 100.0, 0.0) v
WHERE NOT EXISTS (SELECT 1 FROM RDX_QCTYPE q WHERE q.qcname = v.qcname AND q.type = 'Evaluation QC');
-- the run mode of new plans, and the product owner of this installation (AssayServiceImpl reads the one row)
INSERT INTO RDX_ALLOWED_RUN_MODES (value, display_value)
SELECT 'pe', 'pe' WHERE NOT EXISTS (SELECT 1 FROM RDX_ALLOWED_RUN_MODES t WHERE t.value = 'pe');
INSERT INTO RDX_PRODUCT_OWNER (productowner, ownercode, oemowner, oemownercode, allowedimport)
SELECT 'TaldeTec', 'TALDETEC', 'TaldeTec', 'TALDETEC-DX', 0 WHERE NOT EXISTS (SELECT 1 FROM RDX_PRODUCT_OWNER);

-- the built-in specimen attributes (DxConstants.SAMPLE_ATTRIBUTES): the specimen template columns and upload headers
INSERT INTO RDX_SPECIMEN_ATTRIBUTES (attribute_datatype_id, attribute_name, is_mandatory, is_custom, created_by, created_on)
SELECT d.attribute_datatype_id, v.name, v.name = 'Sample ID', false, 'iondx1', now()
FROM (SELECT 'Sample ID' AS name, 'Text' AS datatype
  UNION ALL SELECT 'Sample Source', 'Text'
  UNION ALL SELECT 'Sample Condition', 'Text'
  UNION ALL SELECT 'Sample Type', 'Text'
  UNION ALL SELECT 'Collection Date', 'Date'
  UNION ALL SELECT 'Patient ID', 'Text'
  UNION ALL SELECT 'Gender', 'Text'
  UNION ALL SELECT 'Date Of Birth', 'Date'
  UNION ALL SELECT 'Ordering Physician', 'Text'
  UNION ALL SELECT 'Receive Time', 'Date'
  UNION ALL SELECT 'Reference Interval', 'Text'
  UNION ALL SELECT '%Cellularity', 'Number'
  UNION ALL SELECT '%Necrosis', 'Number') v
JOIN RDX_SPECIMEN_ATTRIBUTEDATATYPES d ON d.datatype = v.datatype
WHERE NOT EXISTS (SELECT 1 FROM RDX_SPECIMEN_ATTRIBUTES a WHERE a.attribute_name = v.name);

-- the vocabularies SampleAttributeService reads by name; genders as DxConstants.SpecimenGender
INSERT INTO RDX_VOCABULARY (name)
SELECT v.name FROM (SELECT 'Gender' AS name
  UNION ALL SELECT 'Sample Type') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_VOCABULARY t WHERE t.name = v.name);
INSERT INTO RDX_VOCABULARY_DETAILS (vocabulary_id, field_value)
SELECT t.id, v.value FROM RDX_VOCABULARY t, (SELECT 'Male' AS value
  UNION ALL SELECT 'Female'
  UNION ALL SELECT 'Unknown') v
WHERE t.name = 'Gender' AND NOT EXISTS (SELECT 1 FROM RDX_VOCABULARY_DETAILS d WHERE d.vocabulary_id = t.id AND d.field_value = v.value);

-- e-mail settings (SettingsService.getEmailSetting): every mail the services trigger reads them; the
-- administrator sets the server through the settings
INSERT INTO RDX_GLOBALCONFIG (name, value)
SELECT v.name, v.value FROM (SELECT 'email_host_user' AS name, '' AS value
  UNION ALL SELECT 'email_host_password', ''
  UNION ALL SELECT 'email_host', 'localhost'
  UNION ALL SELECT 'email_port', '25'
  UNION ALL SELECT 'email_use_tls', 'false'
  UNION ALL SELECT 'default_from_email', '') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_GLOBALCONFIG g WHERE g.name = v.name);

-- the settings audit of the security policies (PoliciesService.updatePolicies) and of the archive settings
-- (DataManagementService.saveArchiveSettings): one row a setting, whose details hold the setting's name as
-- "dataobjectid" and its value as "newvalue", which the next update moves to "oldvalue"
INSERT INTO RDX_GLOBALCONFIGAUDIT (object_id, details, action, source, `timestamp`)
SELECT g.name, JSON_OBJECT('dataobjectid', g.name, 'oldvalue', g.value, 'newvalue', g.value), 'Edit', 'System Superuser', now()
FROM RDX_GLOBALCONFIG g
WHERE g.name IN ('password_lifetime', 'password_notification_period', 'session_policies_enabled', 'session_timeout',
                 'failed_login_attempts', 'attempt_interval', 'account_suspension_hours', 'archive_dir', 'archival_period_months')
  AND NOT EXISTS (SELECT 1 FROM RDX_GLOBALCONFIGAUDIT a WHERE a.object_id = g.name);

-- the seeded report templates QcReportService reads by name (DxConstants.REPORT_*_SEEDED_NAME): the germline report and
-- the install-template report take their header from them; not master templates, so not offered for plans
INSERT INTO RDX_REPORTTEMPLATE (name, organization_name, organization_addr, telephone, locale, state, is_master_template, notes, created_by, created_on)
SELECT v.name, '', '', '', 'en', 'Locked', false, false, 'iondx1', now() FROM (SELECT 'Germaline Template' AS name
  UNION ALL SELECT 'Install Template') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_REPORTTEMPLATE t WHERE t.name = v.name);
-- the workflow that creates CNV baselines (CnvBaselineServiceImpl looks it up by name in the latest version)
INSERT INTO IR40_WORKFLOW_APPLICATION_TYPE (id, applicationtype, version_id)
SELECT 'IR42-DNA', 'DNA', v.id FROM MG_VERSION v
WHERE v.versionname = 'IR42' AND NOT EXISTS (SELECT 1 FROM IR40_WORKFLOW_APPLICATION_TYPE t WHERE t.id = 'IR42-DNA');
INSERT INTO IR40_WORKFLOW (id, name, applicationtype, version_id, workflow_application_type_id, factoryprovided, status)
SELECT 'IR42-CNV-BASELINE', 'RDX Cnv Evaluation And Creation Template', 'CNV_BASELINE', v.id, 'IR42-DNA', true, 'LOCKED' FROM MG_VERSION v
WHERE v.versionname = 'IR42' AND NOT EXISTS (SELECT 1 FROM IR40_WORKFLOW w WHERE w.name = 'RDX Cnv Evaluation And Creation Template');
-- the positive controls PlanRunService.getAssayControls lists for every assay (DxConstants.CONTROLS, found by name)
INSERT INTO RDX_INTERNALCONTROL (name, unique_name, version, sequence, icKey, seq_name, comments, isofficial, ic_type, state, created_datetime)
SELECT v.name, v.unique_name, '1', '', '', '', '', true, 'iondx', 'Locked', now()
FROM (SELECT 'DNA Control' AS name, 'DNAControl' AS unique_name
  UNION ALL SELECT 'RNA Control', 'RNAControl') v
WHERE NOT EXISTS (SELECT 1 FROM RDX_INTERNALCONTROL c WHERE c.name = v.name);
