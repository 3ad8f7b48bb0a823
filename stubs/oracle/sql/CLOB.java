/*
 * Stand-in for the driver's CLOB locator: holds a stored text value and writes each putString
 * back to its row through the update statement it was given (the text, then the row's keys).
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emdrep.repos.RepositoryServer;

public class CLOB
{
  private Connection m_conn = null;
  private String m_text = null;
  private String m_updateSql = null;
  private Object[] m_keys = null;

  public CLOB(Connection conn, String text, String updateSql, Object... keys)
  {
    m_conn = conn;
    m_text = (text == null) ? "" : text;
    m_updateSql = updateSql;
    m_keys = keys;
  }

  /** Writes str at the 1-based position pos, over what stands there, and stores the result. */
  public int putString(long pos, String str) throws SQLException
  {
    StringBuilder text = new StringBuilder(m_text);
    int start = (int) pos - 1;
    while (text.length() < start)
      text.append(' ');
    text.replace(start, Math.min(text.length(), start + str.length()), str);
    m_text = text.toString();

    Object[] values = new Object[m_keys.length + 1];
    values[0] = m_text;
    System.arraycopy(m_keys, 0, values, 1, m_keys.length);
    RepositoryServer.update(m_conn, m_updateSql, values);
    return str.length();
  }
}
