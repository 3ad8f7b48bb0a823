/*
 * Stand-in for the SDK's multi-task job: a job whose type is a user job type, with its targets and
 * schedule; JobManager stores it.
 */
package oracle.sysman.emSDK.job;

import java.util.List;

import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.emSDK.sch.Schedule;

public class MultiTaskJob
{
  String m_name = null;
  String m_owner = null;
  String m_description = null;
  UserJobType m_jobType = null;
  List<Target> m_targets = null;
  Schedule m_schedule = null;

  public MultiTaskJob(String name, String owner, String description)
  {
    m_name = name;
    m_owner = owner;
    m_description = description;
  }

  public void setJobType(UserJobType jobType)
  {
    m_jobType = jobType;
  }

  public void setJobTargets(List<Target> targets)
  {
    m_targets = targets;
  }

  public void setSchedule(Schedule schedule)
  {
    m_schedule = schedule;
  }
}
