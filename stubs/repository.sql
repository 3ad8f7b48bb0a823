-- Schema of the repository stand-in (H2): the plainest tables that hold what the test tools store
-- and read back, their seed rows, and the stand-in procedures as aliases of RepositoryServer's
-- static methods.
CREATE TABLE MGMT_PARAMETERS (
  parameter_name  VARCHAR(64) PRIMARY KEY,
  parameter_value VARCHAR(256));
INSERT INTO MGMT_PARAMETERS VALUES ('REPOSITORY_VERSION', '10.2.0.5.0');
INSERT INTO MGMT_PARAMETERS VALUES ('EM_KEY', 'A3F1C29B7E5D4608B1C2D3E4F5061728');
-- Seconds that the test clock stands ahead of the real one
INSERT INTO MGMT_PARAMETERS VALUES ('TEST_CLOCK_OFFSET', '0');

CREATE TABLE MGMT_CREDENTIAL_SETS (
  target_type VARCHAR(64),
  set_name    VARCHAR(64),
  set_usage   VARCHAR(32),
  PRIMARY KEY (target_type, set_name));
INSERT INTO MGMT_CREDENTIAL_SETS VALUES ('host', 'HostCredsNormal', 'PREFERRED');
INSERT INTO MGMT_CREDENTIAL_SETS VALUES ('host', 'HostCredsPriv', 'SYSTEM');
INSERT INTO MGMT_CREDENTIAL_SETS VALUES ('host', 'HostCredsMonitoring', 'MONITORING');
INSERT INTO MGMT_CREDENTIAL_SETS VALUES ('oracle_database', 'DBCredsNormal', 'PREFERRED');
INSERT INTO MGMT_CREDENTIAL_SETS VALUES ('oracle_database', 'DBCredsSYSDBA', 'SYSTEM');
INSERT INTO MGMT_CREDENTIAL_SETS VALUES ('oracle_database', 'DBCredsMonitoring', 'MONITORING');

CREATE TABLE MGMT_CREDENTIALS (
  cred_id            VARCHAR(32) PRIMARY KEY,
  cred_kind          VARCHAR(16),
  job_id             VARCHAR(32),
  target_name        VARCHAR(256),
  target_type        VARCHAR(64),
  container_location VARCHAR(1024),
  user_name          VARCHAR(256),
  set_name           VARCHAR(64));
CREATE TABLE MGMT_CREDENTIAL_COLUMNS (
  cred_id      VARCHAR(32),
  is_pdp       BOOLEAN,
  column_name  VARCHAR(64),
  column_value VARCHAR(1024));

CREATE TABLE MGMT_JOB (
  job_id          VARCHAR(32) PRIMARY KEY,
  job_name        VARCHAR(256),
  job_type        VARCHAR(256),
  job_description VARCHAR(1024),
  job_owner       VARCHAR(256),
  target_type     VARCHAR(64),
  start_time      TIMESTAMP,
  notify_states   VARCHAR(256),
  is_library      BOOLEAN,
  system_job      INT);
CREATE TABLE MGMT_JOB_TARGET (
  job_id      VARCHAR(32),
  target_name VARCHAR(256),
  target_type VARCHAR(64),
  status      VARCHAR(16));
CREATE TABLE MGMT_JOB_PARAMETER (
  job_id         VARCHAR(32),
  parameter_name VARCHAR(64),
  parameter_type VARCHAR(8),
  scalar_value   CLOB,
  vector_value   VARCHAR(4000) ARRAY);
CREATE TABLE MGMT_JOB_ACCESS (
  job_id    VARCHAR(32),
  grantee   VARCHAR(256),
  privilege VARCHAR(32));

CREATE TABLE MGMT_TARGET_STATE (
  target_name VARCHAR(256),
  target_type VARCHAR(64),
  state       VARCHAR(8),
  PRIMARY KEY (target_name, target_type));

CREATE TABLE MGMT_TEMPLATES (
  template_name VARCHAR(256),
  target_type   VARCHAR(64),
  template_text CLOB,
  PRIMARY KEY (template_name, target_type));

CREATE SCHEMA MGMT_JOB_TEST;
CREATE SCHEMA MGMT_JOB_ENGINE;
CREATE ALIAS MGMT_JOB_TEST.ADVANCE_CURRENT_DATE FOR 'oracle.sysman.emdrep.repos.RepositoryServer.advanceCurrentDate';
CREATE ALIAS MGMT_JOB_TEST.PROCESS_WAIT_STEP FOR 'oracle.sysman.emdrep.repos.RepositoryServer.processWaitStep';
CREATE ALIAS MGMT_JOB_TEST.SET_TARGET_STATE_DOWN FOR 'oracle.sysman.emdrep.repos.RepositoryServer.setTargetStateDown';
CREATE ALIAS MGMT_JOB_TEST.SET_TARGET_STATE_UP FOR 'oracle.sysman.emdrep.repos.RepositoryServer.setTargetStateUp';
CREATE ALIAS MGMT_JOB_ENGINE.PROCESS_EMD_QUEUE_ENTRIES FOR 'oracle.sysman.emdrep.repos.RepositoryServer.processEmdQueueEntries';
CREATE ALIAS MGMT_JOB_ENGINE.GRANT_JOB_ACCESS FOR 'oracle.sysman.emdrep.repos.RepositoryServer.grantJobAccess';
