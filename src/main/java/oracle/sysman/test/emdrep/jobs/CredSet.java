/*
 * Models a credSet element and turns it into an SDK credential record. init reads the attributes,
 * requires targetType, and uses the parent element's class to choose the credential kind and check
 * the attributes that kind needs. process then gathers the child credSetColumn and
 * credSetPdpColumn elements and reads the set's usage from MGMT_CREDENTIAL_SETS. getSDKCreds
 * builds the matching CredRecord subtype. Calls must come in the order init, process, getSDKCreds,
 * because getSDKCreds reads m_usage, which only process fills.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sysman.emSDK.creds.ContainerCredRecord;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.EnterpriseCredRecord;
import oracle.sysman.emSDK.creds.HostCredRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  Class to represent a credSet.  Note there are two hierarchy of classes.
 *  The JobTestElement class is used as a parent class to represent an xml isomorphic hierarchy so that  
 *  a schema object can be created from a job's xml output.  In the case
 *  of the credSet element, it must be treated differently since it must be used by the API.  This
 *  requires that only certain attributes are stored in a xml containment hierarchy while
 *  the API requires the concept of a container such as a OMS, Agent or Host.
 */
public class CredSet extends JobTestElement
{

  public static final String TAGNAME               = "credSet";
  private static final String ATTR_NAME            = "name";
  private static final String ATTR_TARGETNAME      = "targetName";
  private static final String ATTR_TARGETTYPE      = "targetType";
  private static final String ATTR_HOSTNAME        = "hostName";
  private static final String ATTR_CONTAINERPATH   = "containerPath";
  
  /**
   * Defaults to JOB_CREDS. This value is kept when the parent matches none of the kinds
   * checked in setCredType.
   */
  private int    m_credType     = JOB_CREDS;
  /**
   * Null until getSetUsage runs during process.
   */
  private String m_usage        = null;
  
  private static final int TARGET_CREDS      = 1;
  private static final int CONTAINER_CREDS   = 2;
  private static final int HOST_CREDS        = 3;
  private static final int ENTERPRISE_CREDS  = 4;
  private static final int JOB_CREDS         = 5;
  
  private String        m_name            = null;
  private String        m_targetName         = null;
  private String        m_targetType        = null;
  private String        m_hostName            = null;
  private String        m_containerPath    = null;
  private String        m_userName        = null;

  /**
   * Package-visible; set either by process from child elements or directly through the setters.
   */
  CredSetColumn[]       m_columns         = null;
  CredSetPdpColumn[]    m_pdpColumns         = null;

  public CredSet()
  {
    super(false);
  }
  
  public void setColumns(CredSetColumn[] columns)
  {
    m_columns = columns;
  }  

  public void setPdpColumns(CredSetPdpColumn[] pdpColumns)
  {
    m_pdpColumns = pdpColumns;
  }  


  /** 
   * Sets the credential type of this credential set from its parent element so API operations can be
   * performed.
   */
  private void setCredType() throws SAXException
  {
    // For example, a HostCreds parent with no hostName attribute fails here. A ContainerCreds
    // parent needs targetName, targetType and containerPath.
    JobTestElement e = getParent();
    if (e instanceof JobCreds)
      m_credType = JOB_CREDS;
    else if (e instanceof TargetCreds)
    { 
      m_credType = TARGET_CREDS;
      if (m_targetName == null || m_targetType == null)
        throw new SAXException("Target name or type missing");
    }
    else if (e instanceof ContainerCreds)
    {
      m_credType = CONTAINER_CREDS;
      if (m_targetName == null || m_targetType == null)
        throw new SAXException("Target name or type missing");
      if (m_containerPath == null)
        throw new SAXException("Container path missing");
    }
    else if (e instanceof HostCreds)
    {
      m_credType = HOST_CREDS;
      if (m_hostName == null)
        throw new SAXException("Missing host name");
    }
    else if (e instanceof EnterpriseCreds)
      m_credType = ENTERPRISE_CREDS;
  }

 
  public void init(Attributes atts) throws SAXException
  {
    m_name            = atts.getValue(ATTR_NAME);
    m_targetName      = atts.getValue(ATTR_TARGETNAME);
    m_targetType      = atts.getValue(ATTR_TARGETTYPE);
    m_hostName        = atts.getValue(ATTR_HOSTNAME);
    m_containerPath   = atts.getValue(ATTR_CONTAINERPATH);
   
    // targetType is required for every kind because it keys the usage query and is passed to every
    // record constructor.
    if (m_targetType == null)
      throw new SAXException("Missing targe type");
      
    // Must run after the attributes are read, since its checks test them.
    setCredType();   
  }
  
 /**
 *  Executes a sql query to get the usage of this credential set.
 */ 
  private void getSetUsage() throws SAXException
  {
    Connection conn               = null;
    PreparedStatement stmt        = null;
    ResultSet rs                  = null;
    
    final String SQL = 
      "SELECT set_usage FROM MGMT_CREDENTIAL_SETS " +
      "WHERE  target_type=? AND " +
      "   set_name=? ";
    
    try 
    {
      conn       = JobTestHandler.getInstance().getConnection();
      stmt      = conn.prepareStatement(SQL);
      stmt.setString(1, m_targetType);
      stmt.setString(2, m_name);
      
      rs = stmt.executeQuery();
      
      // No matching row is an error. If several rows match, only the first row's usage is used.
      if (!rs.next())
        throw new SAXException("Credential set " + m_name + " not found");
      
      m_usage = rs.getString(1);
        
    } catch (SQLException e)
    {
      // SQL errors are rethrown as SAXException with only the message kept.
      throw new SAXException(e.getMessage());
    }
    finally
    {
      // Closes the statement and result set; the connection is left open.
      JDBCUtil.close(stmt, rs);
    }
  }
  
  public void process() throws SAXException
  {   
    JobTestElement[] o = getMultiple("credSetColumn");
    m_columns = new CredSetColumn[o.length];
    
    for (int i=0; i<o.length; i++)
      m_columns[i] = (CredSetColumn)o[i];
      
      
    JobTestElement[] o1 = getMultiple("credSetPdpColumn");
    // Pdp columns are optional. A null result leaves m_pdpColumns as it was: null unless
    // setPdpColumns was called.
    if (o1 != null)
    {
      m_pdpColumns = new CredSetPdpColumn[o1.length];
      
      for (int j=0; j<o1.length; j++)
        m_pdpColumns[j] = (CredSetPdpColumn)o1[j];
    }
    // The usage lookup comes last and relies on m_targetType and m_name set in init.
    getSetUsage();
  }

   
  public CredSetColumn[] getColumns()
  {
    return m_columns;
  }
  
  public CredSetPdpColumn[] getPdpColumns()
  {
    return m_pdpColumns;
  }
 
  public CredRecord getSDKCreds()
  {
    CredRowRecord[]       columns  = CredSetColumn.getSDKColumns(m_columns);
    // A null pdp column array converts to null, not to an empty array.
    CredRowRecord[]       pdpColumns  = CredSetPdpColumn.getSDKColumns(m_pdpColumns);

    // The current user is taken from the handler on every call, and for SYSTEM or MONITORING usage
    // it is replaced by null just below.
    m_userName = JobTestHandler.getInstance().getCurrUser();
       
    //  System and monitoring credentials are not tied to the current user.
    if (m_usage.equalsIgnoreCase("SYSTEM") || m_usage.equalsIgnoreCase("MONITORING"))
       m_userName = null;

    try
    {
    
      // Each kind passes different identifiers. HOST_CREDS passes hostName instead of targetName,
      // and ENTERPRISE_CREDS passes neither a target name nor a host.
      if (m_credType == TARGET_CREDS)
        return new TargetCredRecord(m_targetName, m_targetType, m_userName, m_name, columns, pdpColumns);
      else if (m_credType == CONTAINER_CREDS)
        return new ContainerCredRecord(m_targetName, m_targetType, m_containerPath, m_userName, m_name, 
                                     columns,  pdpColumns);
      else if (m_credType == HOST_CREDS)
        return new HostCredRecord(m_hostName, m_targetType, m_userName, m_name, columns, pdpColumns);
      else if (m_credType == ENTERPRISE_CREDS)
        return new EnterpriseCredRecord(m_targetType, m_userName, m_name, columns, pdpColumns);
      else if (m_credType == JOB_CREDS)
        return new JobCredRecord(m_targetName, m_targetType, m_userName, m_name, columns, pdpColumns);
      else 
        return null;
    }
    catch (Exception e)
    {
      // A failing record constructor yields a printed stack trace and a null return, so callers
      // must handle null.
      e.printStackTrace();
      return null;
    }
  }
  
  
  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<'); pw.print(TAGNAME); 
    pw.printAttr(ATTR_NAME, m_name);
    // Optional attributes are written only when set. name and targetType are always written.
    if (m_targetName != null)
      pw.printAttr(ATTR_TARGETNAME, m_targetName);
    pw.printAttr(ATTR_TARGETTYPE, m_targetType);
    if (m_hostName != null)
      pw.printAttr(ATTR_HOSTNAME, m_hostName);
    if (m_containerPath != null)
      pw.printAttr(ATTR_CONTAINERPATH, m_containerPath);
    pw.println('>');
    
    for (int i=0; i<m_columns.length; i++)
      m_columns[i].printXml(pw);
    
    if (m_pdpColumns != null)
    {
      for (int j=0; j<m_pdpColumns.length; j++)
        m_pdpColumns[j].printXml(pw);
    }
      
    pw.endTag(TAGNAME);
  }
}
