/*
 * Stand-in for the SDK's processed job type definition, written out as an XML element.
 */
package oracle.sysman.emSDK.job.dtd;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

public class JobType
{
  public static final String TAGNAME = "jobType";

  private String m_name = null;
  private String m_owner = null;
  private String m_description = null;

  public JobType(String name, String owner, String description)
  {
    m_name = name;
    m_owner = owner;
    m_description = description;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.print('<');
    pw.print(TAGNAME);
    pw.printAttr("name", m_name);
    pw.printAttr("owner", m_owner);
    pw.printAttr("description", m_description);
    pw.println("/>");
  }
}
