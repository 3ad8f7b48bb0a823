/*
 * Holds one credSetPdpColumn element's name and value attributes and writes them back as a
 * self-closing element. Its static converter turns an array of these columns into SDK
 * CredRowRecords for CredSet.getSDKCreds.
 */
package oracle.sysman.test.emdrep.jobs;

import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  Element credSetPdpColumn.
 */
public class CredSetPdpColumn extends JobTestElement
{
  public static final String TAGNAME               = "credSetPdpColumn";
  private static final String ATTR_NAME            = "name";
  private static final String ATTR_VALUE           = "value";

  private String m_name = null;
  private String m_value = null;

  public CredSetPdpColumn()
  {
    super(false);
  }
  
  public void init(Attributes atts) throws SAXException
  {
    // Missing attributes stay null; init does no validation.
    m_name = atts.getValue(ATTR_NAME);
    m_value = atts.getValue(ATTR_VALUE);
  }

  public String getName()
  {
    return m_name;
  }

  
  public String getValue()
  {
    return m_value;
  }

  public void printXml(XmlPrintWriter pw)
  {
    pw.printIndent();
    pw.print('<'); pw.print(tagName()); 
    pw.printAttr(ATTR_NAME, getName());
    pw.printAttr(ATTR_VALUE, getValue());
    pw.println("/>");
  }
  
  /** The tag this element is written under; CredSetColumn writes its own. */
  String tagName()
  {
    return TAGNAME;
  }

  public static CredRowRecord[] getSDKColumns(CredSetPdpColumn[] cols)
  { 
     // A null array returns null, so a credSet without pdp columns passes null to the record
     // constructors. An empty array gives an empty array.
     if (cols == null)
      return null;
      
    CredRowRecord[] rec = new CredRowRecord[cols.length];
    
    // Output keeps the input order, one CredRowRecord per column built from its name and value.
    for (int i=0; i<cols.length; i++)
      rec[i] = new CredRowRecord(cols[i].getName(), cols[i].getValue());
    
    return rec;
  }
}
