/*
 * Holds one param element of a paramList: its name, value and type. The type defaults to scalar;
 * "large" marks a value that SubmitJob writes into the stored job after submitting it.
 */
package oracle.sysman.test.emdrep.jobs;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Param extends JobTestElement
{
	public static final String TAGNAME = "param";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_VALUE = "value";
	public static final String ATTR_TYPE = "type";

	public static final String TYPE_SCALAR = "scalar";
	public static final String TYPE_LARGE = "large";

	private String m_name = null;
	private String m_value = null;
	private String m_type = TYPE_SCALAR;

	public Param()
	{
		super(false);
	}

	public void init(Attributes atts) throws SAXException
	{
		m_name = atts.getValue(ATTR_NAME);
		m_value = atts.getValue(ATTR_VALUE);
		String type = atts.getValue(ATTR_TYPE);
		if (type != null)
			m_type = type;
	}

	public String getName()
	{
		return m_name;
	}

	public String getValue()
	{
		return m_value;
	}

	public String getType()
	{
		return m_type;
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_NAME, m_name);
		pw.printAttr(ATTR_VALUE, m_value);
		pw.printAttr(ATTR_TYPE, m_type);
		pw.println("/>");
	}
}
