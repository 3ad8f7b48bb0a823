/*
 * Stand-in for the metric template exporter: writes the stored text of a template, found by name
 * and target type, to the writer.
 */
package oracle.sysman.eml.metrics.template.parser;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emdrep.repos.RepositoryServer;

public class ExportMS
{
  public void exportTemplate(Connection conn, String name, String targetType, Writer out)
    throws SQLException, IOException
  {
    String text = RepositoryServer.queryValue(conn, "SELECT template_text FROM MGMT_TEMPLATES " +
      "WHERE template_name = ? AND target_type = ?", name, targetType);
    if (text == null)
      throw new SQLException("Template " + name + " for target type " + targetType + " not found");
    out.write(text);
  }
}
