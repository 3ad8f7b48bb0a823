/*
 * Stand-in for the SDK's notification states: the job status codes to notify on.
 */
package oracle.sysman.emSDK.job;

public class NotifyStates
{
  private int[] m_states = null;

  public NotifyStates(int[] states)
  {
    m_states = states;
  }

  public int[] getStatesToNotify()
  {
    return m_states;
  }
}
