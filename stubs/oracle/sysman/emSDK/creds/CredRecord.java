/*
 * Stand-in for the SDK's credential record: the credentials of one credential set, for a target, a
 * container, a host, the enterprise or a job, as the subclass says. CredentialManager stores and
 * reads them.
 */
package oracle.sysman.emSDK.creds;

public abstract class CredRecord
{
  private String m_kind = null;
  private String m_targetName = null;
  private String m_targetType = null;
  private String m_containerLocation = null;
  private String m_userName = null;
  private String m_setName = null;
  private CredRowRecord[] m_values = null;
  private CredRowRecord[] m_pdpValues = null;

  protected CredRecord(String kind, String targetName, String targetType, String containerLocation,
                       String userName, String setName, CredRowRecord[] values,
                       CredRowRecord[] pdpValues)
  {
    m_kind = kind;
    m_targetName = targetName;
    m_targetType = targetType;
    m_containerLocation = containerLocation;
    m_userName = userName;
    m_setName = setName;
    m_values = values;
    m_pdpValues = pdpValues;
  }

  public String getKind()
  {
    return m_kind;
  }

  public String getTargetName()
  {
    return m_targetName;
  }

  public String getTargetType()
  {
    return m_targetType;
  }

  public String getContainerLocation()
  {
    return m_containerLocation;
  }

  public String getUserName()
  {
    return m_userName;
  }

  public String getSetName()
  {
    return m_setName;
  }

  public CredRowRecord[] getValues()
  {
    return m_values;
  }

  public CredRowRecord[] getPdpValues()
  {
    return m_pdpValues;
  }
}
