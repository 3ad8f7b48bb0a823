/*
 * Holds the notifyStates element of a submitJob: the comma-separated job status codes to notify
 * on.
 */
package oracle.sysman.test.emdrep.jobs;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NotifyStates extends JobTestElement
{
	public static final String TAGNAME = "notifyStates";
	public static final String ATTR_STATES = "states";

	private String m_states = null;

	public NotifyStates()
	{
		super(false);
	}

	public void init(Attributes atts) throws SAXException
	{
		m_states = atts.getValue(ATTR_STATES);
	}

	public oracle.sysman.emSDK.job.NotifyStates getStates()
	{
		// For "3, 5" the split gives "3" and " 5", and trim makes them 3 and 5. A missing states
		// attribute leaves m_states null, so split throws, and a code that is not a number throws
		// NumberFormatException.
		String[] codes = m_states.split(",");
		int[] states = new int[codes.length];
		for (int i = 0; i < codes.length; i++)
			states[i] = Integer.parseInt(codes[i].trim());
		return new oracle.sysman.emSDK.job.NotifyStates(states);
	}

	/**
	 * Writes the states text exactly as read, not the parsed codes, so "3, 5" comes out with its
	 * space.
	 */
	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_STATES, m_states);
		pw.println("/>");
	}
}
