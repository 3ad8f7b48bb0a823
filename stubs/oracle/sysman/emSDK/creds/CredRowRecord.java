/*
 * Stand-in for the SDK's credential row: one column of a credential set and its value.
 */
package oracle.sysman.emSDK.creds;

public class CredRowRecord
{
  private String m_column = null;
  private String m_value = null;

  public CredRowRecord(String column, String value)
  {
    m_column = column;
    m_value = value;
  }

  public String getCredentialSetColumn()
  {
    return m_column;
  }

  public String getCredentialValue()
  {
    return m_value;
  }
}
