/*
 * Holds the target children of a submitJob and turns them into SDK targets.
 */
package oracle.sysman.test.emdrep.jobs;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

public class TargetList extends JobTestElement
{
	public static final String TAGNAME = "targetList";

	/**
	 * Starts as an empty array, so getSDKTargets and printXml also work for a targetList with no
	 * target children.
	 */
	private Target[] m_targets = new Target[0];

	public TargetList()
	{
		super(false);
	}

	/**
	 * Runs at the end tag, after every target child has been read; getMultiple gives null when
	 * there are none, which leaves the empty array.
	 */
	public void process() throws SAXException
	{
		JobTestElement[] o = getMultiple(Target.TAGNAME);
		if (o != null)
		{
			m_targets = new Target[o.length];
			for (int i = 0; i < o.length; i++)
				m_targets[i] = (Target) o[i];
		}
	}

	/**
	 * One SDK target for each Target, in the order the targets appear in the script.
	 */
	public oracle.sysman.emSDK.job.dtd.Target[] getSDKTargets()
	{
		oracle.sysman.emSDK.job.dtd.Target[] targets =
			new oracle.sysman.emSDK.job.dtd.Target[m_targets.length];
		for (int i = 0; i < m_targets.length; i++)
			targets[i] = m_targets[i].getSDKTarget();
		return targets;
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.println('>');
		for (int i = 0; i < m_targets.length; i++)
			m_targets[i].printXml(pw);
		// endTag closes the element that the println above opened.
		pw.endTag(TAGNAME);
	}
}
