/*
 * Holds the schedule element of a submitJob: the start time, as yyyy-mm-dd hh:mm:ss on the
 * repository's test clock; without one the job is due at once.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.Timestamp;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Schedule extends JobTestElement
{
	public static final String TAGNAME = "schedule";
	public static final String ATTR_STARTTIME = "startTime";

	private String m_startTime = null;

	public Schedule()
	{
		super(false);
	}

	public void init(Attributes atts) throws SAXException
	{
		m_startTime = atts.getValue(ATTR_STARTTIME);
	}

	public oracle.sysman.emSDK.sch.Schedule getSDKSchedule()
	{
		return new oracle.sysman.emSDK.sch.Schedule(
			(m_startTime == null) ? null : Timestamp.valueOf(m_startTime));
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_STARTTIME, m_startTime);
		pw.println("/>");
	}
}
