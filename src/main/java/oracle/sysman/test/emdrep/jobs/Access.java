/*
 * Holds the access element of a submitJob: once SubmitJob has the new job's id, execute grants the
 * user the privilege on that job through the repository, inside SubmitJob's transaction.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.CallableStatement;
import java.sql.Connection;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Access extends JobTestElement
{
	public static final String TAGNAME = "access";
	public static final String ATTR_USER = "user";
	public static final String ATTR_PRIVILEGE = "privilege";

	private String m_user = null;
	private String m_privilege = null;
	/**
	 * Stays null until setObject is called, and execute binds it as the job id, so setObject has
	 * to come before execute.
	 */
	private String m_objectId = null;

	public Access()
	{
		super(false);
	}

	public void init(Attributes atts) throws SAXException
	{
		// getValue gives null for an absent attribute; the null is kept and passed on to the
		// procedure and to printXml unchanged.
		m_user = atts.getValue(ATTR_USER);
		m_privilege = atts.getValue(ATTR_PRIVILEGE);
	}

	public void setObject(String objectId)
	{
		m_objectId = objectId;
	}

	public void execute() throws Exception
	{
		final String SQL = "BEGIN MGMT_JOB_ENGINE.grant_job_access(?,?,?); END;";
		CallableStatement stmt = null;
		try
		{
			// This is the handler's one shared connection; execute neither commits nor rolls back,
			// so the grant lives or dies with the surrounding transaction.
			Connection conn = super.getConnection();
			stmt = conn.prepareCall(SQL);
			stmt.setString(1, m_objectId);
			stmt.setString(2, m_user);
			stmt.setString(3, m_privilege);
			stmt.execute();
		}
		finally
		{
			// Runs whether or not the call fails, and any exception from the call still
			// propagates.
			JDBCUtil.close(stmt);
		}
	}

	/**
	 * Only user and privilege are written; the object id is not part of the element.
	 */
	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_USER, m_user);
		pw.printAttr(ATTR_PRIVILEGE, m_privilege);
		pw.println("/>");
	}
}
