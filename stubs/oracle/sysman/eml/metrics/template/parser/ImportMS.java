/*
 * Stand-in for the metric template importer: parses the template, whose root element carries its
 * targetType and version, checks the version against the repository's, and stores the text under
 * its name and target type, replacing an older one.
 */
package oracle.sysman.eml.metrics.template.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.sysman.emdrep.repos.RepositoryServer;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ImportMS
{
  public static final String ATTR_TARGETTYPE = "targetType";
  public static final String ATTR_VERSION = "version";

  public void importTemplate(Connection conn, String name, InputStream in)
    throws IOException, SQLException, ParserConfigurationException, SAXException,
           MSParseException, VersionMismatchException
  {
    byte[] text = in.readAllBytes();
    Element root;
    try
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream(text)).getDocumentElement();
    }
    catch (SAXParseException e)
    {
      throw new MSParseException(e.getMessage(),
        "line " + e.getLineNumber() + ", column " + e.getColumnNumber());
    }

    String version = root.getAttribute(ATTR_VERSION);
    String omsVersion = RepositoryServer.setting(conn, "REPOSITORY_VERSION");
    if (!version.equals(omsVersion))
      throw new VersionMismatchException(version, omsVersion);

    RepositoryServer.update(conn,
      "MERGE INTO MGMT_TEMPLATES KEY (template_name, target_type) VALUES (?, ?, ?)",
      name, root.getAttribute(ATTR_TARGETTYPE), new String(text, StandardCharsets.UTF_8));
  }
}
