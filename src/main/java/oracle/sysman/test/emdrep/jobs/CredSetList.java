/*
 * Base of the elements that hold credSets: jobCreds, targetCreds, containerCreds, hostCreds and
 * enterpriseCreds (CredSet tells its kind from the class of this parent). process gathers the
 * credSets; execute stores their records through the credential manager and commits.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.Connection;

import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.SAXException;

public abstract class CredSetList extends JobTestElement
{
	private String m_tagName = null;
	private CredSet[] m_credSets = new CredSet[0];

	protected CredSetList(String tagName)
	{
		super(false);
		m_tagName = tagName;
	}

	public void process() throws SAXException
	{
		JobTestElement[] o = getMultiple(CredSet.TAGNAME);
		if (o != null)
		{
			m_credSets = new CredSet[o.length];
			for (int i = 0; i < o.length; i++)
				m_credSets[i] = (CredSet) o[i];
		}
	}

	public CredRecord[] getSDKCreds()
	{
		CredRecord[] records = new CredRecord[m_credSets.length];
		for (int i = 0; i < m_credSets.length; i++)
			records[i] = m_credSets[i].getSDKCreds();
		return records;
	}

	public void execute() throws Exception
	{
		CredRecord[] records = getSDKCreds();
		Connection conn = super.getConnection();
		boolean done = false;
		try
		{
			CredentialManager.getInstance().setCredentials(conn, null, records);
			super.commit(conn);
			done = true;
		}
		finally
		{
			if (!done)
				JDBCUtil.forceTransactionRollback(conn);
		}
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(m_tagName);
		pw.println('>');
		for (int i = 0; i < m_credSets.length; i++)
			m_credSets[i].printXml(pw);
		pw.endTag(m_tagName);
	}
}
