/*
 * Stand-in for the repository's job engine: stores a job in the repository stand-in with its
 * targets (each SCHEDULED), parameters, schedule, notify states and credentials. JobManager's
 * calls store through storeJob too.
 */
package oracle.sysman.emdrep.jobs;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emdrep.repos.RepositoryServer;

public class JobEngine
{
  private static final JobEngine s_instance = new JobEngine();

  public static JobEngine instance()
  {
    return s_instance;
  }

  public String[] scheduleJob(Connection conn, String name, String jobType, String description,
                              String targetType, Target[] targets, Parameter[] params,
                              Schedule schedule, JobCredRecord[] creds, int[] statesToNotify,
                              int systemJobType) throws SQLException
  {
    return storeJob(conn, name, jobType, description, targetType, targets, params, schedule,
                    creds, statesToNotify, false, systemJobType);
  }

  /** Stores the job, owned by the connection's user; returns the new job id first. */
  public String[] storeJob(Connection conn, String name, String jobType, String description,
                           String targetType, Target[] targets, Parameter[] params,
                           Schedule schedule, JobCredRecord[] creds, int[] statesToNotify,
                           boolean library, int systemJobType) throws SQLException
  {
    String jobId = RepositoryServer.newId();
    String notify = null;
    if (statesToNotify != null)
    {
      StringBuilder states = new StringBuilder();
      for (int state : statesToNotify)
        states.append(states.length() == 0 ? "" : ",").append(state);
      notify = states.toString();
    }
    RepositoryServer.update(conn, "INSERT INTO MGMT_JOB VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
      jobId, name, jobType, description, conn.getMetaData().getUserName(), targetType,
      (schedule == null) ? null : schedule.getStartTime(), notify, library, systemJobType);

    for (Target target : targets)
      RepositoryServer.update(conn, "INSERT INTO MGMT_JOB_TARGET VALUES (?, ?, ?, ?)",
                              jobId, target.getName(), target.getType(), "SCHEDULED");
    for (Parameter param : params)
      RepositoryServer.update(conn, "INSERT INTO MGMT_JOB_PARAMETER VALUES (?, ?, ?, ?, ?)",
                              jobId, param.getName(), param.getType(), param.getValue(),
                              param.getValues());
    if (creds != null)
      CredentialManager.getInstance().setCredentials(conn, jobId, creds);
    return new String[] { jobId };
  }
}
