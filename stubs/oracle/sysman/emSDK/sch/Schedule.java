/*
 * Stand-in for the SDK's job schedule: the time the job starts, null meaning at once.
 */
package oracle.sysman.emSDK.sch;

import java.sql.Timestamp;

public class Schedule
{
  private Timestamp m_startTime = null;

  public Schedule(Timestamp startTime)
  {
    m_startTime = startTime;
  }

  public Timestamp getStartTime()
  {
    return m_startTime;
  }
}
