/*
 * Stand-in for the SDK's job parameter: a scalar, an array of values, or a large parameter whose
 * value is filled after the job is stored.
 */
package oracle.sysman.emSDK.job.dtd;

public class Parameter
{
  public static final String SCALAR = "scalar";
  public static final String VECTOR = "vector";
  public static final String LARGE = "large";

  private String m_name = null;
  private String m_type = null;
  private String m_value = null;
  private String[] m_values = null;

  public Parameter(String name, String value)
  {
    m_name = name;
    m_type = SCALAR;
    m_value = value;
  }

  public Parameter(String name, String[] values)
  {
    m_name = name;
    m_type = VECTOR;
    m_values = values;
  }

  /** A large parameter: its value is written later through JobManager.getLargeParameterForUpdate. */
  public Parameter(String name)
  {
    m_name = name;
    m_type = LARGE;
  }

  public String getName()
  {
    return m_name;
  }

  public String getType()
  {
    return m_type;
  }

  public String getValue()
  {
    return m_value;
  }

  public String[] getValues()
  {
    return m_values;
  }
}
