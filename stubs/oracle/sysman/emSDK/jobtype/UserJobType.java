/*
 * Stand-in for the SDK's user-defined job type: its name, owner and description.
 */
package oracle.sysman.emSDK.jobtype;

import java.io.IOException;

import oracle.sysman.emSDK.job.dtd.JobType;

public class UserJobType
{
  String m_name = null;
  String m_owner = null;
  String m_description = null;

  public void setName(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  public void setOwner(String owner)
  {
    m_owner = owner;
  }

  public void setDescription(String description)
  {
    m_description = description;
  }

  JobType toJobType()
  {
    return new JobType(m_name, m_owner, m_description);
  }

  /** Hands the definition to the writer, which writes it to its file. */
  public void visit(JobTypeWriter writer) throws IOException
  {
    writer.write(toJobType());
  }
}
