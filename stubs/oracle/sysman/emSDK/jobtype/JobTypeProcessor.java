/*
 * Stand-in for the SDK's job type processor: turns a user job type into its job type definition.
 */
package oracle.sysman.emSDK.jobtype;

import java.sql.Connection;

import oracle.sysman.emSDK.job.dtd.JobType;

public class JobTypeProcessor
{
  private UserJobType m_userJobType = null;

  public JobTypeProcessor(Connection conn, UserJobType userJobType)
  {
    m_userJobType = userJobType;
  }

  public JobType getJobType()
  {
    return m_userJobType.toJobType();
  }
}
