/*
 * Base of the job test script elements. JobTestHandler makes one for each tag it reads, gives it
 * its parent, calls init at its start tag and process at its end tag (after its children), and
 * calls execute on each child of the root right after its process. The children are kept in
 * order under the tag they were read with, for getUnique and getMultiple.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class JobTestElement
{
	/**
	 * Whether the element takes the character data inside it; no element does, so the handler
	 * reads none.
	 */
	private boolean m_acceptsText = false;
	private JobTestElement m_parent = null;
	private String m_tag = null;
	private List<JobTestElement> m_children = new ArrayList<JobTestElement>();

	public JobTestElement(boolean acceptsText)
	{
		m_acceptsText = acceptsText;
	}

	/** Called by the handler: this element was read under tag, inside parent (null at the root). */
	void setParent(String tag, JobTestElement parent)
	{
		m_tag = tag;
		m_parent = parent;
		if (parent != null)
			parent.m_children.add(this);
	}

	public JobTestElement getParent()
	{
		return m_parent;
	}

	public void init(Attributes atts) throws SAXException
	{
	}

	public void process() throws SAXException
	{
	}

	public void execute() throws Exception
	{
	}

	public abstract void printXml(XmlPrintWriter pw);

	/** The one child read under tag, or null. */
	public JobTestElement getUnique(String tag)
	{
		JobTestElement[] children = getMultiple(tag);
		return (children == null) ? null : children[0];
	}

	/** The children read under tag in the order read, or null when there are none. */
	public JobTestElement[] getMultiple(String tag)
	{
		List<JobTestElement> found = new ArrayList<JobTestElement>();
		for (JobTestElement child : m_children)
		{
			if (child.m_tag.equals(tag))
				found.add(child);
		}
		return found.isEmpty() ? null : found.toArray(new JobTestElement[0]);
	}

	public Connection getConnection()
	{
		return JobTestHandler.getInstance().getConnection();
	}

	public void commit(Connection conn) throws SQLException
	{
		conn.commit();
	}

	/** "true" or "false" in any case; null keeps the default. */
	public boolean getBoolean(String value, boolean defaultValue)
	{
		return (value == null) ? defaultValue : Boolean.parseBoolean(value);
	}
}
