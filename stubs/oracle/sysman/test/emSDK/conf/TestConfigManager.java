/*
 * Stand-in for the test configuration: reads the repository key from the repository stand-in and
 * keeps it.
 */
package oracle.sysman.test.emSDK.conf;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sysman.emdrep.repos.RepositoryServer;

public class TestConfigManager
{
  private static String s_emKey = null;

  public static void setEmKey(Connection conn) throws SQLException
  {
    s_emKey = RepositoryServer.setting(conn, "EM_KEY");
  }
}
