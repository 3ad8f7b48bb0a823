/*
 * Stand-in for the SDK's job manager: each submit, schedule and library call stores the job through
 * JobEngine.storeJob and returns its id; getLargeParameterForUpdate hands out a locator that writes
 * into a stored large parameter.
 */
package oracle.sysman.emSDK.job;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.emdrep.repos.RepositoryServer;

public class JobManager
{
  private static final JobManager s_instance = new JobManager();

  public static JobManager instance()
  {
    return s_instance;
  }

  public String[] submitJob(Connection conn, String name, String jobType, String description,
                            Target[] targets, Parameter[] params) throws SQLException
  {
    return scheduleJob(conn, name, jobType, description, targets, params, null);
  }

  public String[] scheduleJob(Connection conn, String name, String jobType, String description,
                              Target[] targets, Parameter[] params, Schedule schedule)
    throws SQLException
  {
    return scheduleJob(conn, name, jobType, description, targets, params, schedule, null);
  }

  public String[] scheduleJob(Connection conn, String name, String jobType, String description,
                              Target[] targets, Parameter[] params, Schedule schedule,
                              JobCredRecord[] creds) throws SQLException
  {
    return scheduleJob(conn, name, jobType, description, null, targets, params, schedule, creds);
  }

  public String[] scheduleJob(Connection conn, String name, String jobType, String description,
                              String targetType, Target[] targets, Parameter[] params,
                              Schedule schedule, JobCredRecord[] creds) throws SQLException
  {
    return scheduleJob(conn, name, jobType, description, targetType, targets, params, schedule,
                       creds, null);
  }

  public String[] scheduleJob(Connection conn, String name, String jobType, String description,
                              String targetType, Target[] targets, Parameter[] params,
                              Schedule schedule, JobCredRecord[] creds, NotifyStates notifyStates)
    throws SQLException
  {
    return store(conn, name, jobType, description, targetType, targets, params, schedule, creds,
                 notifyStates, false);
  }

  public String[] scheduleJob(Connection conn, MultiTaskJob job) throws SQLException
  {
    return storeMultiTaskJob(conn, job, false);
  }

  public String createLibraryJob(Connection conn, MultiTaskJob job) throws SQLException
  {
    return storeMultiTaskJob(conn, job, true)[0];
  }

  public String createLibraryJob(Connection conn, String name, String jobType, String description,
                                 Target[] targets, Parameter[] params, Schedule schedule,
                                 JobCredRecord[] creds) throws SQLException
  {
    return createLibraryJob(conn, name, jobType, description, null, targets, params, schedule,
                            creds);
  }

  public String createLibraryJob(Connection conn, String name, String jobType, String description,
                                 String targetType, Target[] targets, Parameter[] params,
                                 Schedule schedule, JobCredRecord[] creds) throws SQLException
  {
    return createLibraryJob(conn, name, jobType, description, targetType, targets, params,
                            schedule, creds, null);
  }

  public String createLibraryJob(Connection conn, String name, String jobType, String description,
                                 String targetType, Target[] targets, Parameter[] params,
                                 Schedule schedule, JobCredRecord[] creds,
                                 NotifyStates notifyStates) throws SQLException
  {
    return store(conn, name, jobType, description, targetType, targets, params, schedule, creds,
                 notifyStates, true)[0];
  }

  private String[] store(Connection conn, String name, String jobType, String description,
                         String targetType, Target[] targets, Parameter[] params,
                         Schedule schedule, JobCredRecord[] creds, NotifyStates notifyStates,
                         boolean library) throws SQLException
  {
    return JobEngine.instance().storeJob(conn, name, jobType, description, targetType, targets,
      params, schedule, creds, (notifyStates == null) ? null : notifyStates.getStatesToNotify(),
      library, 0);
  }

  private String[] storeMultiTaskJob(Connection conn, MultiTaskJob job, boolean library)
    throws SQLException
  {
    Target[] targets = (job.m_targets == null) ? new Target[0]
                                               : job.m_targets.toArray(new Target[0]);
    return JobEngine.instance().storeJob(conn, job.m_name, job.m_jobType.getName(),
      job.m_description, null, targets, new Parameter[0], job.m_schedule, null, null, library, 0);
  }

  /** The stored large parameter name of the job, as a locator whose putString writes into it. */
  public CLOB getLargeParameterForUpdate(Connection conn, String jobId, String executionId,
                                         String name) throws SQLException
  {
    final String WHERE = " WHERE job_id = ? AND parameter_name = ?";
    return new CLOB(conn, RepositoryServer.queryValue(conn,
      "SELECT scalar_value FROM MGMT_JOB_PARAMETER" + WHERE, jobId, name),
      "UPDATE MGMT_JOB_PARAMETER SET scalar_value = ?" + WHERE, jobId, name);
  }
}
