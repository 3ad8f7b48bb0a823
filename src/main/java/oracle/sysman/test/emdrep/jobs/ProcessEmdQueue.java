/*
 * ProcessEmdQueue handles the processEmdQueue test-script element. init reads an optional
 * non-negative increment attribute. execute uses the handler's connection to advance the test date
 * by that many seconds and then process the EMD queue entries, committing both steps as one
 * transaction. printXml writes the element back out with its current increment.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.CallableStatement;
import java.sql.Connection;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Advances the test date and processes the EMD queue entries.
 */
public class ProcessEmdQueue extends JobTestElement
{
	public static final String TAGNAME = "processEmdQueue";
	public static final String ATTR_INCREMENT = "increment";

	/**
	 * The default of 1 is used when the attribute is absent or empty.
	 */
	private int m_increment = 1;

	public ProcessEmdQueue()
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
		try
		{
			// A non-numeric value raises NumberFormatException, which is rethrown as a
			// SAXException carrying the same message. A negative value is rejected below, while 0
			// is accepted.
			final String increment = atts.getValue(ATTR_INCREMENT);
			if (increment != null && increment.length() > 0)
				m_increment = Integer.valueOf(increment);
		}
		catch (Exception e)
		{
			throw new SAXException(e.getMessage());
		}

		if (m_increment < 0)
			throw new SAXException("increment must be >= 0");
	}

	/**
	 * Overrides inner element handler to do nothing
	 */
	public void process() throws SAXException
	{
		// Do nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see oracle.sysman.test.emdrep.jobs.JobTestElement#execute()
	 */
	public void execute() throws Exception
	{
		Connection conn = null;
		String SQL1 = "BEGIN MGMT_JOB_TEST.ADVANCE_CURRENT_DATE(?,?); END;";
		String SQL2 = "BEGIN MGMT_JOB_ENGINE.process_emd_queue_entries(); END;";
		CallableStatement stmt1 = null;
		CallableStatement stmt2 = null;
		boolean done = false;
		try
		{
			conn = JobTestHandler.getInstance().getConnection();
			stmt1 = conn.prepareCall(SQL1);
			stmt1.setInt(1, m_increment);
			stmt1.setString(2, "seconds");
			stmt1.execute();

			stmt2 = conn.prepareCall(SQL2);
			stmt2.execute();
			// The date advance and the queue processing are committed together. If either call
			// fails, done stays false and the finally block rolls both back.
			conn.commit();
			done = true;
		}
		finally
		{
			if (!done)
				JDBCUtil.forceTransactionRollback(conn);
			// Only the statements are closed here. The connection is left open.
			JDBCUtil.close(stmt1);
			JDBCUtil.close(stmt2);
		}
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		// The current value is always written, so the default of 1 appears even when the input had
		// no increment attribute.
		pw.printAttr(ATTR_INCREMENT, m_increment);
		pw.println(" />");
	}
}
