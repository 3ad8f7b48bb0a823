/*
 * Stand-in for the repository's JDBC driver: takes jdbc:oracle:thin:@HOST:PORT:SID and opens the
 * repository stand-in at jdbc:h2:tcp://HOST:PORT/mem:SID with the caller's user and password. The
 * one call form H2 does not take, the anonymous block "BEGIN <call>; END;" given to prepareCall,
 * is rewritten to "CALL <call>"; everything else passes through unchanged.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver
{
  private static final String URL_PREFIX = "jdbc:oracle:thin:@";
  private static final Pattern BLOCK = Pattern.compile("\\s*BEGIN\\s+(.*?)\\s*;\\s*END\\s*;\\s*",
                                         Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url))
      return null;
    String[] desc = url.substring(URL_PREFIX.length()).split(":");
    final Connection conn = DriverManager.getConnection(
      "jdbc:h2:tcp://" + desc[0] + ":" + desc[1] + "/mem:" + desc[2], info);

    return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
      new Class<?>[] { Connection.class }, (proxy, method, args) ->
      {
        if (method.getName().equals("prepareCall"))
          args[0] = toCall((String) args[0]);
        try
        {
          return method.invoke(conn, args);
        }
        catch (InvocationTargetException e)
        {
          throw e.getCause();
        }
      });
  }

  /** "BEGIN pkg.proc(?,?); END;" becomes "CALL pkg.proc(?,?)"; other SQL is left as it is. */
  static String toCall(String sql)
  {
    Matcher m = BLOCK.matcher(sql);
    return m.matches() ? "CALL " + m.group(1) : sql;
  }

  public boolean acceptsURL(String url)
  {
    return url != null && url.startsWith(URL_PREFIX);
  }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
  {
    return new DriverPropertyInfo[0];
  }

  public int getMajorVersion()
  {
    return 1;
  }

  public int getMinorVersion()
  {
    return 0;
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException();
  }
}
