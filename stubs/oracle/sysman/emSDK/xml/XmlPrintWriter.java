/*
 * Stand-in for the SDK's XML writer: a PrintWriter over a stream that writes indents, escaped
 * attributes and end tags for the elements' printXml methods.
 */
package oracle.sysman.emSDK.xml;

import java.io.OutputStream;
import java.io.PrintWriter;

public class XmlPrintWriter extends PrintWriter
{
  private static final String INDENT = "  ";

  public XmlPrintWriter(OutputStream out)
  {
    super(out);
  }

  public void printIndent()
  {
    print(INDENT);
  }

  /** Writes ' name="value"' with the value escaped; a null value writes nothing. */
  public void printAttr(String name, String value)
  {
    if (value == null)
      return;
    print(' ');
    print(name);
    print("=\"");
    print(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
               .replace("\"", "&quot;"));
    print('"');
  }

  public void printAttr(String name, int value)
  {
    printAttr(name, String.valueOf(value));
  }

  public void printAttr(String name, boolean value)
  {
    printAttr(name, String.valueOf(value));
  }

  public void endTag(String name)
  {
    print("</");
    print(name);
    println('>');
  }
}
