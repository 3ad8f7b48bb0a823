/*
 * Holds the param children of a submitJob and turns them into SDK parameters. A large param goes
 * in as a parameter without a value; SubmitJob fills it once the job is stored.
 */
package oracle.sysman.test.emdrep.jobs;

import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.SAXException;

public class ParamList extends JobTestElement
{
	public static final String TAGNAME = "paramList";

	private Param[] m_params = new Param[0];

	public ParamList()
	{
		super(false);
	}

	public void process() throws SAXException
	{
		JobTestElement[] o = getMultiple(Param.TAGNAME);
		if (o != null)
		{
			m_params = new Param[o.length];
			for (int i = 0; i < o.length; i++)
				m_params[i] = (Param) o[i];
		}
	}

	public Param[] getParams()
	{
		return m_params;
	}

	public Parameter[] getSDKParams()
	{
		Parameter[] params = new Parameter[m_params.length];
		for (int i = 0; i < m_params.length; i++)
		{
			if (m_params[i].getType().equals(Param.TYPE_LARGE))
				params[i] = new Parameter(m_params[i].getName());
			else
				params[i] = new Parameter(m_params[i].getName(), m_params[i].getValue());
		}
		return params;
	}

	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.println('>');
		for (int i = 0; i < m_params.length; i++)
			m_params[i].printXml(pw);
		pw.endTag(TAGNAME);
	}
}
