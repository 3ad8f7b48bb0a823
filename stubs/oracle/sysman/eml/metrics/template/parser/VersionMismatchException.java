/*
 * Stand-in for the template parser's error: a template made for another repository version.
 */
package oracle.sysman.eml.metrics.template.parser;

public class VersionMismatchException extends Exception
{
  private String m_templateVersion = null;
  private String m_omsVersion = null;

  public VersionMismatchException(String templateVersion, String omsVersion)
  {
    super("Template version " + templateVersion + " does not match " + omsVersion);
    m_templateVersion = templateVersion;
    m_omsVersion = omsVersion;
  }

  public String getTemplateVersion()
  {
    return m_templateVersion;
  }

  public String getOMSVersion()
  {
    return m_omsVersion;
  }
}
