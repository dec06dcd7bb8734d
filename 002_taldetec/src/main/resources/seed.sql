-- Seed rows: only what the code reads by name and cannot run without. Loaded at every start after
-- the schema update; each insert adds only the rows that are not there yet. The folders of the run
-- (data_input_dir, data_output_dir, archive_dir) are added from settings by applicationContext.xml.

-- global config (rdx_globalconfig)
INSERT INTO rdx_globalconfig (name, value)
SELECT v.name, v.value FROM (VALUES
  ('password_lifetime', '6'),
  ('password_notification_period', '2'),
  ('session_policies_enabled', 'true'),
  ('session_timeout', '1'),
  ('failed_login_attempts', '3'),
  ('attempt_interval', '00:30:00'),
  ('account_suspension_hours', '1'),
  ('archival_period_months', '6'),
  ('default_archive_dirs', '/,/bin,/boot,/dev,/etc,/lib,/lib64,/proc,/root,/sbin,/sys,/usr,/var'),
  ('keep_raw_data', 'True'),
  ('raw_data_deletion_interval', '24'),
  ('disk_space', '1073741824'),
  ('log_retention_period', '6'),
  ('auto_deletion', 'false'),
  ('is_plugins_enabled', 'false'),
  ('pgm_verification_period', '30'),
  ('ot_verification_period', '30'),
  ('chef_verification_period', '30'),
  ('s5_verification_period', '30'),
  ('mobile_verification_period', '30'),
  ('chip_expiry_period', '12'),
  ('records_to_display', '10'),
  ('lab_contact', '{"name":"","email":"","phone":""}'),
  ('it_contact', '{"name":"","email":"","phone":""}'),
  ('default_percent_cellularity', '100'),
  ('minimum_percent_cellularity', '1'),
  ('maximum_percent_cellularity', '100'),
  ('minFlowsLimit', '100'),
  ('maxFlowsLimit', '1500'),
  ('ts_verification_status', 'False'),
  ('ts_dx_version', '5.10'),
  ('ts_dx_suite_version', '5.10.0.0'),
  ('site_name', 'localhost'),
  ('web_root', 'http://localhost'),
  ('default_flow_order', 'TACGTACGTCTGAGCATCGATCGATGTACAGC'),
  ('default_library_key', 'TCAG'),
  ('3adapter', 'ATCACCGACTGCCCATAGAGAGGCTGAGAC'),
  ('base_recalibrate', 'false')
) AS v(name, value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_globalconfig g WHERE g.name = v.name);

-- application versions (the latest ACTIVE one names the reference folders)
INSERT INTO mg_version (id, versionname, contextname, status)
SELECT v.id, v.versionname, v.contextname, 'ACTIVE' FROM (VALUES ('1', 'IR36', 'ir36'), ('2', 'IR42', 'ir42')) AS v(id, versionname, contextname)
WHERE NOT EXISTS (SELECT 1 FROM mg_version m WHERE m.versionname = v.versionname);

-- roles looked up by name, and the permissions the services check
INSERT INTO mg_role (id, rolename, rolename_search, description)
SELECT v.id, v.rolename, lower(v.rolename), v.rolename FROM (VALUES
  ('1', 'ADMINISTRATOR'), ('2', 'MANAGER'), ('3', 'OPERATOR'), ('4', 'LAB DIRECTOR'),
  ('5', 'LAB TECHNICIAN'), ('6', 'MEDICAL GENETICIST'), ('7', 'LT ADMIN')
) AS v(id, rolename)
WHERE NOT EXISTS (SELECT 1 FROM mg_role r WHERE r.rolename = v.rolename);

INSERT INTO mg_permission (id, permission)
SELECT v.id, v.permission FROM (VALUES ('1', 'View Draft Assay'), ('2', 'Obsolute Assay'), ('3', 'Export Assay Permission')) AS v(id, permission)
WHERE NOT EXISTS (SELECT 1 FROM mg_permission p WHERE p.permission = v.permission);

INSERT INTO mg_role_permission (role_id, permission_id)
SELECT r.id, p.id FROM mg_role r, mg_permission p
WHERE r.rolename IN ('ADMINISTRATOR', 'MANAGER')
  AND p.permission IN ('View Draft Assay', 'Obsolute Assay', 'Export Assay Permission')
  AND NOT EXISTS (SELECT 1 FROM mg_role_permission rp WHERE rp.role_id = r.id AND rp.permission_id = p.id);

-- the organisation group, its folder and its password setting (days)
INSERT INTO mg_folder (id, foldername)
SELECT gen_random_uuid()::text, 'TaldeTec Ion Torrent Business'
WHERE NOT EXISTS (SELECT 1 FROM mg_folder f WHERE f.foldername = 'TaldeTec Ion Torrent Business');

INSERT INTO mg_usergroup (id, name, type, status, isorganization, migrate, default_folder_id)
SELECT '1', 'TaldeTec Ion Torrent Business', 'ORGANIZATION', 'ENABLED', true, false,
       (SELECT min(f.id) FROM mg_folder f WHERE f.foldername = 'TaldeTec Ion Torrent Business')
WHERE NOT EXISTS (SELECT 1 FROM mg_usergroup g WHERE g.name = 'TaldeTec Ion Torrent Business');

INSERT INTO mg_usergroup_folder (usergroup_id, folder_id)
SELECT g.id, g.default_folder_id FROM mg_usergroup g
WHERE g.name = 'TaldeTec Ion Torrent Business'
  AND NOT EXISTS (SELECT 1 FROM mg_usergroup_folder gf WHERE gf.usergroup_id = g.id AND gf.folder_id = g.default_folder_id);

INSERT INTO mg_password_setting (id, passwordexpiryperiod, usergroup_id)
SELECT '1', 183, g.id FROM mg_usergroup g
WHERE g.name = 'TaldeTec Ion Torrent Business'
  AND NOT EXISTS (SELECT 1 FROM mg_password_setting s WHERE s.usergroup_id = g.id);

-- the built-in user iondx1 (password iondx1pw, SHA-256 hex as PasswordUtils.encrypt makes it): it
-- creates the first administrator and is then disabled
INSERT INTO mg_user (id, username, password, firstname, lastname, emailid, status, status_search, failedattempts,
                     passwordexpired, accepted, createdon, organizationid, usergroup_id, default_folder_id)
SELECT gen_random_uuid()::text, 'iondx1', '17a394e5ab5af86dcaf64b6517c85aa8151d348882f0118ba9dcfb04803aafff',
       'Default', 'Administrator', 'iondx1@example.com', 'ENABLED', 'enabled', 0, false, true, now(),
       g.id, g.id, g.default_folder_id
FROM mg_usergroup g
WHERE g.name = 'TaldeTec Ion Torrent Business'
  AND NOT EXISTS (SELECT 1 FROM mg_user u WHERE u.username = 'iondx1');

INSERT INTO mg_user_role (user_id, role_id)
SELECT u.id, r.id FROM mg_user u, mg_role r
WHERE u.username = 'iondx1' AND r.rolename = 'ADMINISTRATOR'
  AND NOT EXISTS (SELECT 1 FROM mg_user_role ur WHERE ur.user_id = u.id);

INSERT INTO rdx_user (user_id, is_esignature)
SELECT u.id, false FROM mg_user u
WHERE u.username = 'iondx1' AND NOT EXISTS (SELECT 1 FROM rdx_user x WHERE x.user_id = u.id);

-- value lists the code names (DxConstants, Constants)
INSERT INTO rdx_allowed_state (value, display_value)
SELECT v.value, v.value FROM (VALUES ('Draft'), ('Locked'), ('Obsolete'), ('Temporary')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_allowed_state t WHERE t.value = v.value);

INSERT INTO rdx_run_status (value, display_value)
SELECT v.value, v.value FROM (VALUES ('Passed'), ('Failed')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_run_status t WHERE t.value = v.value);

INSERT INTO rdx_template_types (value, display_value)
SELECT v.value, v.value FROM (VALUES ('install_ws'), ('install_pgm'), ('custom'), ('iondx'), ('dna_fusion'),
  ('dna_somatic'), ('dna_generic'), ('fusion'), ('rna'), ('METAGENOMICS')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_template_types t WHERE t.value = v.value);

INSERT INTO rdx_allowed_qc_types (value, display_value)
SELECT v.value, v.value FROM (VALUES ('Template QC'), ('Run QC'), ('Sample QC'), ('Internal Control QC'),
  ('DNA Control QC'), ('DNA Sample QC'), ('RNA Control QC'), ('RNA Sample QC'), ('DNA Control'), ('RNA Control'),
  ('DNA NTC'), ('RNA NTC'), ('Cosmic ID Control'), ('Evaluation QC'), ('Sequencing Control QC'), ('Control QC')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_allowed_qc_types t WHERE t.value = v.value);

INSERT INTO rdx_allowed_kit_types (value, display_value)
SELECT v.value, v.value FROM (VALUES ('AdapterKit'), ('BarcodeKit'), ('ChipKit'), ('ControlSequenceKit'), ('LibraryKit'),
  ('SamplePrepKit'), ('SequencingKit'), ('TemplatingKit'), ('IonChefPrepKit'), ('PanelKit'), ('ControlKit'),
  ('ExtractionKit')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_allowed_kit_types t WHERE t.value = v.value);

INSERT INTO rdx_allowed_cosmic_type (value, display_name)
SELECT v.value, v.value FROM (VALUES ('Driver Genes'), ('CNV Amplification'), ('Variant Hotspots'), ('Wild Type Hotspots'),
  ('Variant Hotspots AF'), ('Wild Type Hotspots AF'), ('Driver Genes QC')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_allowed_cosmic_type t WHERE t.value = v.value);

INSERT INTO rdx_rig_types (value, display_value, availableversion, is_enabled)
SELECT v.value, v.value, '{}', true FROM (VALUES ('PGM'), ('OT'), ('MOBILE'), ('CHEF'), ('S5')) AS v(value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_rig_types t WHERE t.value = v.value);

INSERT INTO rdx_storage_choices (value, display_value)
SELECT 'A', 'All' WHERE NOT EXISTS (SELECT 1 FROM rdx_storage_choices t WHERE t.value = 'A');

INSERT INTO rdx_specimen_attributedatatypes (datatype)
SELECT v.datatype FROM (VALUES ('Text'), ('Number'), ('Date')) AS v(datatype)
WHERE NOT EXISTS (SELECT 1 FROM rdx_specimen_attributedatatypes t WHERE t.datatype = v.datatype);

-- the default location and report storage of new results
INSERT INTO rdx_location (name, comments, defaultlocation)
SELECT 'Home', 'Default location', true WHERE NOT EXISTS (SELECT 1 FROM rdx_location l WHERE l.defaultlocation);

INSERT INTO rdx_reportstorage (name, webserverpath, dirpath, isdefault)
SELECT 'Home', '/output', '/results/analysis/output', true WHERE NOT EXISTS (SELECT 1 FROM rdx_reportstorage s WHERE s.isdefault);

-- the evaluation QCs of CNV baselines (DxConstants.CnvbaselineQCs), Locked
INSERT INTO rdx_qctype (qcname, unique_name, description, type, state, librarytype, version, data_type,
                        minthreshold, maxthreshold, defaultthreshold, created_datetime, copy_values_in_reanalysis)
SELECT v.qcname, v.qcname, v.qcname, 'Evaluation QC', 'Locked', 'DNA', '1', v.data_type, 0, v.maxthreshold, v.defaultthreshold, now(), false
FROM (VALUES ('Percent Non Zero Amplicons', 'FLOAT', 100.0, 0.0), ('Read Count', 'INT', 1000000000.0, 0.0),
             ('Percent Aligned Read Count', 'FLOAT', 100.0, 0.0)) AS v(qcname, data_type, maxthreshold, defaultthreshold)
WHERE NOT EXISTS (SELECT 1 FROM rdx_qctype q WHERE q.qcname = v.qcname AND q.type = 'Evaluation QC');
-- the run mode of new plans, and the product owner of this installation (AssayServiceImpl reads the one row)
INSERT INTO rdx_allowed_run_modes (value, display_value)
SELECT 'pe', 'pe' WHERE NOT EXISTS (SELECT 1 FROM rdx_allowed_run_modes t WHERE t.value = 'pe');
INSERT INTO rdx_product_owner (productowner, ownercode, oemowner, oemownercode, allowedimport)
SELECT 'TaldeTec', 'TALDETEC', 'TaldeTec', 'TALDETEC-DX', 0 WHERE NOT EXISTS (SELECT 1 FROM rdx_product_owner);

-- the built-in specimen attributes (DxConstants.SAMPLE_ATTRIBUTES): the specimen template columns and upload headers
INSERT INTO rdx_specimen_attributes (attribute_datatype_id, attribute_name, is_mandatory, is_custom, created_by, created_on)
SELECT d.attribute_datatype_id, v.name, v.name = 'Sample ID', false, 'iondx1', now()
FROM (VALUES ('Sample ID', 'Text'), ('Sample Source', 'Text'), ('Sample Condition', 'Text'), ('Sample Type', 'Text'),
  ('Collection Date', 'Date'), ('Patient ID', 'Text'), ('Gender', 'Text'), ('Date Of Birth', 'Date'),
  ('Ordering Physician', 'Text'), ('Receive Time', 'Date'), ('Reference Interval', 'Text'), ('%Cellularity', 'Number'),
  ('%Necrosis', 'Number')) AS v(name, datatype)
JOIN rdx_specimen_attributedatatypes d ON d.datatype = v.datatype
WHERE NOT EXISTS (SELECT 1 FROM rdx_specimen_attributes a WHERE a.attribute_name = v.name);

-- the vocabularies SampleAttributeService reads by name; genders as DxConstants.SpecimenGender
INSERT INTO rdx_vocabulary (name)
SELECT v.name FROM (VALUES ('Gender'), ('Sample Type')) AS v(name)
WHERE NOT EXISTS (SELECT 1 FROM rdx_vocabulary t WHERE t.name = v.name);
INSERT INTO rdx_vocabulary_details (vocabulary_id, field_value)
SELECT t.id, v.value FROM rdx_vocabulary t, (VALUES ('Male'), ('Female'), ('Unknown')) AS v(value)
WHERE t.name = 'Gender' AND NOT EXISTS (SELECT 1 FROM rdx_vocabulary_details d WHERE d.vocabulary_id = t.id AND d.field_value = v.value);

-- e-mail settings (SettingsService.getEmailSetting): every mail the services trigger reads them; the
-- administrator sets the server through the settings
INSERT INTO rdx_globalconfig (name, value)
SELECT v.name, v.value FROM (VALUES ('email_host_user', ''), ('email_host_password', ''), ('email_host', 'localhost'),
  ('email_port', '25'), ('email_use_tls', 'false'), ('default_from_email', '')) AS v(name, value)
WHERE NOT EXISTS (SELECT 1 FROM rdx_globalconfig g WHERE g.name = v.name);

-- the settings audit of the security policies (PoliciesService.updatePolicies): one row a policy, whose
-- details hold the value as "newvalue", which the next update moves to "oldvalue"
INSERT INTO rdx_globalconfigaudit (object_id, details, action, source, "timestamp")
SELECT g.name, json_build_object('oldvalue', g.value, 'newvalue', g.value)::text, 'Edit', 'System Superuser', now()
FROM rdx_globalconfig g
WHERE g.name IN ('password_lifetime', 'password_notification_period', 'session_policies_enabled', 'session_timeout',
                 'failed_login_attempts', 'attempt_interval', 'account_suspension_hours')
  AND NOT EXISTS (SELECT 1 FROM rdx_globalconfigaudit a WHERE a.object_id = g.name);

-- the seeded report templates QcReportService reads by name (DxConstants.REPORT_*_SEEDED_NAME): the germline report and
-- the install-template report take their header from them; not master templates, so not offered for plans
INSERT INTO rdx_reporttemplate (name, organization_name, organization_addr, locale, state, is_master_template, notes, created_by, created_on)
SELECT v.name, '', '', 'en', 'Locked', false, false, 'iondx1', now() FROM (VALUES ('Germaline Template'), ('Install Template')) AS v(name)
WHERE NOT EXISTS (SELECT 1 FROM rdx_reporttemplate t WHERE t.name = v.name);
-- the workflow that creates CNV baselines (CnvBaselineServiceImpl looks it up by name in the latest version)
INSERT INTO ir40_workflow_application_type (id, applicationtype, version_id)
SELECT 'IR42-DNA', 'DNA', v.id FROM mg_version v
WHERE v.versionname = 'IR42' AND NOT EXISTS (SELECT 1 FROM ir40_workflow_application_type t WHERE t.id = 'IR42-DNA');
INSERT INTO ir40_workflow (id, name, applicationtype, version_id, workflow_application_type_id, factoryprovided, status)
SELECT 'IR42-CNV-BASELINE', 'RDX Cnv Evaluation And Creation Template', 'CNV_BASELINE', v.id, 'IR42-DNA', true, 'LOCKED' FROM mg_version v
WHERE v.versionname = 'IR42' AND NOT EXISTS (SELECT 1 FROM ir40_workflow w WHERE w.name = 'RDX Cnv Evaluation And Creation Template');
