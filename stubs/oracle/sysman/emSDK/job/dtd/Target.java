/*
 * Stand-in for the SDK's job target: a target name and type.
 */
package oracle.sysman.emSDK.job.dtd;

public class Target
{
  private String m_name = null;
  private String m_type = null;

  public Target(String name, String type)
  {
    m_name = name;
    m_type = type;
  }

  public String getName()
  {
    return m_name;
  }

  public String getType()
  {
    return m_type;
  }
}
