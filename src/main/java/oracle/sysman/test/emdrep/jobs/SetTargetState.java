/*
 * Runs a job test step, read from a setTargetState XML element, that marks a repository target
 * down or up. init keeps the name, type and state attributes, and execute passes the name and type
 * to the MGMT_JOB_TEST procedure that the state selects, then commits. printXml writes the same
 * element back as a self-closing tag. process does nothing because the element has no children.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.CallableStatement;
import java.sql.Connection;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetTargetState extends JobTestElement
{
	public static final String TAGNAME = "setTargetState";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_TYPE = "type";
	public static final String ATTR_STATE = "state";
		
	private String m_name = null;
	private String m_type = null;
	private String m_state = null;

	public SetTargetState()
	{
		super(false);
	}
	
	public void init(Attributes atts) throws SAXException
	{
		m_name = atts.getValue(ATTR_NAME);
		m_type = atts.getValue(ATTR_TYPE);
		m_state = atts.getValue(ATTR_STATE);
	}

	public void process() throws SAXException
	{

	}
	
	public void execute() throws Exception
	{
		Connection conn = null;
		// Only "down", in any letter case, selects the down procedure; any other value, including
		// a missing attribute (null), selects up.
		String procToCall = "down".equalsIgnoreCase(m_state) ? "set_target_state_down"
				: "set_target_state_up";
		final String SQL = "BEGIN MGMT_JOB_TEST." + procToCall + "(?,?); END;";

		CallableStatement  stmt = null;
		boolean done = false;

		try
		{
			conn = JobTestHandler.getInstance().getConnection();
			stmt = conn.prepareCall(SQL);
			stmt.setString(1 , m_name );
			stmt.setString(2 , m_type );
			stmt.execute();
			conn.commit();
			done = true;
		} finally {
			// done becomes true only after the commit, so a failure in prepareCall, execute or
			// commit rolls the transaction back; only the statement is closed here.
			if (!done) {
				JDBCUtil.forceTransactionRollback(conn);
			}

			JDBCUtil.close(stmt);
		}
	}
	
	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_NAME, m_name);
		pw.printAttr(ATTR_TYPE, m_type);
		pw.printAttr(ATTR_STATE, m_state);
		pw.println(" />");
	}
}
