/*
 * Stand-in for the SDK's job type writer: writes a visited job type definition to a file.
 */
package oracle.sysman.emSDK.jobtype;

import java.io.FileOutputStream;
import java.io.IOException;

import oracle.sysman.emSDK.job.dtd.JobType;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

public class JobTypeWriter
{
  private String m_fileName = null;

  public JobTypeWriter(String fileName)
  {
    m_fileName = fileName;
  }

  void write(JobType jobType) throws IOException
  {
    XmlPrintWriter pw = new XmlPrintWriter(new FileOutputStream(m_fileName));
    jobType.printXml(pw);
    pw.close();
  }
}
