/*
 * Runs a job test script: main connects to the repository as JobTester does and reads the script
 * (root element jobTest) with SAX. Each element is made from its tag and gets its parent, init at
 * its start tag and process at its end tag; a child of the root is executed right after its
 * process, so the steps run in the order they are written.
 */
package oracle.sysman.test.emdrep.jobs;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.test.emSDK.conf.TestConfigManager;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class JobTestHandler extends DefaultHandler
{
	public static final String TAGNAME = "jobTest";

	private static final Class<?>[] ELEMENTS = {
		SubmitJob.class, ParamList.class, Param.class, TargetList.class, Target.class,
		Schedule.class, NotifyStates.class, JobCreds.class, Access.class, CredSet.class,
		CredSetColumn.class, CredSetPdpColumn.class, TargetCreds.class, ContainerCreds.class,
		HostCreds.class, EnterpriseCreds.class, GetJobCreds.class, AdvanceCurrentTime.class,
		ProcessEmdQueue.class, ProcessWaitStep.class, SetTargetState.class };

	private static JobTestHandler s_instance = null;

	private Map<String, Class<?>> m_elements = new HashMap<String, Class<?>>();
	private Connection m_conn = null;
	private String m_currUser = null;
	/** The element whose end tag comes next; null at the root. */
	private JobTestElement m_current = null;

	public JobTestHandler(Connection conn) throws Exception
	{
		m_conn = conn;
		m_currUser = conn.getMetaData().getUserName();
		s_instance = this;
		for (Class<?> c : ELEMENTS)
			m_elements.put((String) c.getField("TAGNAME").get(null), c);
	}

	public static JobTestHandler getInstance()
	{
		return s_instance;
	}

	public Connection getConnection()
	{
		return m_conn;
	}

	public String getCurrUser()
	{
		return m_currUser;
	}

	public static void handleAPIErrors(SQLException e, String tag)
	{
		System.out.println("Error in " + tag + ": " + e.getMessage());
	}

	public void startElement(String uri, String localName, String qName, Attributes atts)
		throws SAXException
	{
		if (qName.equals(TAGNAME) && m_current == null)
			return;
		Class<?> c = m_elements.get(qName);
		if (c == null)
			throw new SAXException("Unknown tag " + qName);
		JobTestElement e;
		try
		{
			e = (JobTestElement) c.getDeclaredConstructor().newInstance();
		}
		catch (Exception ex)
		{
			throw new SAXException(ex);
		}
		e.setParent(qName, m_current);
		e.init(atts);
		m_current = e;
	}

	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		if (m_current == null)
			return;
		JobTestElement e = m_current;
		e.process();
		m_current = e.getParent();
		if (m_current == null)
		{
			try
			{
				runStep(e);
			}
			catch (Exception ex)
			{
				throw new SAXException(ex);
			}
		}
	}

	/** Runs one step of the script: a child of the root, once it is read. */
	void runStep(JobTestElement e) throws Exception
	{
		e.execute();
	}

	/** Arguments: HOST:PORT:SID USER PASSWORD SCRIPT */
	public static void main(String[] args)
	{
		Connection conn = null;
		try
		{
			Class.forName("oracle.jdbc.OracleDriver");
			conn = DriverManager.getConnection("jdbc:oracle:thin:@" + args[0], args[1], args[2]);
			TestConfigManager.setEmKey(conn);
			CredentialManager.init(conn);
			conn.setAutoCommit(false);

			SAXParserFactory.newInstance().newSAXParser().parse(new File(args[3]),
				new JobTestHandler(conn));
			System.out.println("Job test " + args[3] + " done");
		}
		catch (Exception e)
		{
			System.out.println("Job test " + args[3] + " failed: " + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}
}
