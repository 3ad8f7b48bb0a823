/*
 * Holds one target element of a targetList: the target's name and type.
 */
package oracle.sysman.test.emdrep.jobs;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Target extends JobTestElement
{
	public static final String TAGNAME = "target";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_TYPE = "type";

	/**
	 * Both fields stay null when their attribute is absent and are passed on unchecked.
	 */
	private String m_name = null;
	private String m_type = null;

	public Target()
	{
		super(false);
	}

	public void init(Attributes atts) throws SAXException
	{
		m_name = atts.getValue(ATTR_NAME);
		m_type = atts.getValue(ATTR_TYPE);
	}

	/**
	 * Builds a new SDK target on each call, with the name first and the type second.
	 */
	public oracle.sysman.emSDK.job.dtd.Target getSDKTarget()
	{
		return new oracle.sysman.emSDK.job.dtd.Target(m_name, m_type);
	}

	/**
	 * Written as a self-closing element that carries only name and type.
	 */
	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_NAME, m_name);
		pw.printAttr(ATTR_TYPE, m_type);
		pw.println("/>");
	}
}
