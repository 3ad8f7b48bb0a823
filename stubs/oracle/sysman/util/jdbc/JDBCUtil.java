/*
 * Stand-in for the repository's JDBC helpers: closes statements, result sets and connections and
 * rolls a transaction back, each taking null and swallowing the SQLException it may raise.
 */
package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtil
{
  public static void close(Statement stmt)
  {
    close(stmt, null);
  }

  public static void close(Statement stmt, ResultSet rs)
  {
    try
    {
      if (rs != null)
        rs.close();
    }
    catch (SQLException ignore) {}
    try
    {
      if (stmt != null)
        stmt.close();
    }
    catch (SQLException ignore) {}
  }

  public static void close(Connection conn)
  {
    try
    {
      if (conn != null)
        conn.close();
    }
    catch (SQLException ignore) {}
  }

  public static void forceTransactionRollback(Connection conn)
  {
    try
    {
      if (conn != null)
        conn.rollback();
    }
    catch (SQLException ignore) {}
  }
}
