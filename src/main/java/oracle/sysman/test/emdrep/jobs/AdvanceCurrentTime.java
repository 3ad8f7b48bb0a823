/*
 * Test step for the advanceCurrentTime element. init reads increment and units from the XML
 * attributes. execute passes them to the PL/SQL procedure MGMT_JOB_TEST.advance_current_date and
 * commits on success. printXml writes the element back out.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.CallableStatement;
import java.sql.Connection;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AdvanceCurrentTime extends JobTestElement
{

  public static final String TAGNAME               = "advanceCurrentTime";
  public static final String ATTR_INCREMENT        = "increment";
  public static final String ATTR_UNITS            = "units";
      
  /**
   * Defaults used when the attributes are absent or empty: 0 minutes.
   */
  private String    m_units = "minutes";
  private int       m_increment = 0;

  public AdvanceCurrentTime()
  {
    super(false);
  }
  
  public void init(Attributes atts) throws SAXException
  {
    try
    {
      // A non-numeric increment such as "abc" makes Integer.valueOf throw, and the error is
      // rethrown as a SAXException carrying that message.
      String increment = atts.getValue(ATTR_INCREMENT);
    
      if ((increment != null) && (increment.length() > 0))
        m_increment = Integer.valueOf(increment);
    }
    catch (Exception e)
    {
          throw new SAXException(e.getMessage());
    }
    
    String units = atts.getValue(ATTR_UNITS);
    
    if ((units != null) && (units.length() > 0))
      m_units = units;
  }

  public void process() throws SAXException
  {
  }
  
  public void execute() throws Exception
  {
    System.out.println("executing advanceCurrentDate(" + m_increment + " " + m_units + ")");
    
    Connection conn = null;
    final String SQL = "BEGIN MGMT_JOB_TEST.advance_current_date(?,?); END;";
    CallableStatement stmt = null;
    // done stays false if prepareCall, execute or commit throws, so the finally block rolls back.
    // The statement is closed in every case, and the connection itself is not closed here.
    boolean done = false;
        
    try 
    {
      conn   = JobTestHandler.getInstance().getConnection();
      stmt   = conn.prepareCall(SQL);
      
      stmt.setInt(1,    m_increment);
      stmt.setString(2, m_units);          

      stmt.execute();
      
      conn.commit();
      done = true;
    }
    finally
    {
      if (!done) 
        JDBCUtil.forceTransactionRollback(conn);

      JDBCUtil.close(stmt);
    }
  }
  
  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<'); pw.print(TAGNAME);
    pw.printAttr(ATTR_INCREMENT, m_increment);
    pw.printAttr(ATTR_UNITS, m_units);
    pw.print('>');
    pw.print("</"); pw.print(TAGNAME); pw.println(">");
  }

}
