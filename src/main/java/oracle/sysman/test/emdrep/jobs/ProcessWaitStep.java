/*
 * ProcessWaitStep handles the processWaitStep test-script element. init copies the job name, job
 * owner, target name and target type attributes. execute passes those four values to
 * MGMT_JOB_TEST.process_wait_step in a single call and commits through the base class, rolling
 * back if anything fails. printXml writes the same four attributes back out.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.CallableStatement;
import java.sql.Connection;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Processes a wait step of the given job and target.
 */
public class ProcessWaitStep extends JobTestElement
{
	public static final String TAGNAME = "processWaitStep";
	public static final String ATTR_JOB_NAME = "jobName";
	public static final String ATTR_JOB_OWNER = "jobOwner";
	public static final String ATTR_TARGET_NAME = "targetName";
	public static final String ATTR_TARGET_TYPE = "targetType";

	private String m_jobName = null;
	private String m_jobOwner = null;
	private String m_targetName = null;
	private String m_targetType = null;

	public ProcessWaitStep()
	{
		super(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * oracle.sysman.test.emdrep.jobs.JobTestElement#init(org.xml.sax.Attributes
	 * )
	 */
	public void init(Attributes atts) throws SAXException
	{
		// Read attributes
		m_jobName = atts.getValue(ATTR_JOB_NAME);
		// None of the attributes are validated. An absent attribute stays null and is passed as
		// null to the procedure call.
		m_jobOwner = atts.getValue(ATTR_JOB_OWNER);
		m_targetName = atts.getValue(ATTR_TARGET_NAME);
		m_targetType = atts.getValue(ATTR_TARGET_TYPE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.sysman.test.emdrep.jobs.JobTestElement#execute()
	 */
	public void execute() throws Exception
	{
		Connection conn = null;
		String SQL = "BEGIN MGMT_JOB_TEST.process_wait_step(?,?,?,?); END;";
		CallableStatement stmt = null;
		boolean done = false;
		try
		{
			conn = super.getConnection();
			stmt = conn.prepareCall(SQL);
			stmt.setString(1, m_jobName);
			stmt.setString(2, m_jobOwner);
			stmt.setString(3, m_targetName);
			stmt.setString(4, m_targetType);
			stmt.execute();
			// done becomes true only after the commit succeeds. A failure in the call or in the
			// commit therefore leads to a rollback in the finally block.
			super.commit(conn);
			done = true;
		}
		finally
		{
			if (!done)
				JDBCUtil.forceTransactionRollback(conn);
			// Only the statement is closed here. The connection obtained from the base class is
			// left open.
			JDBCUtil.close(stmt);
		}
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		// The attributes are written in the same order in which init reads them.
		pw.printAttr(ATTR_JOB_NAME, m_jobName);
		pw.printAttr(ATTR_JOB_OWNER, m_jobOwner);
		pw.printAttr(ATTR_TARGET_NAME, m_targetName);
		pw.printAttr(ATTR_TARGET_TYPE, m_targetType);
		pw.println("/>");
	}
}
