/*
 * Stand-in for the repository database: creates an in-memory H2 database owned by the given user,
 * loads repository.sql, and serves it over H2's TCP server, where oracle.jdbc.OracleDriver
 * connects. Its static methods are the stand-in procedures of MGMT_JOB_TEST and MGMT_JOB_ENGINE
 * (H2 hands them the caller's connection), and the two statement helpers the other stand-ins use.
 */
package oracle.sysman.emdrep.repos;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.UUID;

import oracle.sysman.util.jdbc.JDBCUtil;

import org.h2.tools.Server;

public class RepositoryServer
{
  private static final String[] UNITS = { "seconds", "minutes", "hours", "days" };
  private static final long[] UNIT_SECONDS = { 1L, 60L, 3600L, 86400L };

  /** Arguments: PORT SID USER PASSWORD */
  public static void main(String[] args) throws SQLException
  {
    Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + args[1] + ";DB_CLOSE_DELAY=-1",
                                                  args[2], args[3]);
    Statement stmt = conn.createStatement();
    stmt.execute("RUNSCRIPT FROM 'classpath:/repository.sql'");
    JDBCUtil.close(stmt);
    JDBCUtil.close(conn);

    // Without -ifNotExists, no client can create a database through the server.
    Server server = Server.createTcpServer("-tcpPort", args[0]).start();
    System.out.println("Repository stand-in listening on port " + server.getPort() +
                       ", connect descriptor localhost:" + server.getPort() + ":" + args[1]);
  }

  /** Runs an INSERT, UPDATE or MERGE with the values as its parameters. */
  public static void update(Connection conn, String sql, Object... values) throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement(sql);
    try
    {
      for (int i = 0; i < values.length; i++)
        stmt.setObject(i + 1, values[i]);
      stmt.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  /** Returns the first column of the query's first row, or null when it has no row. */
  public static String queryValue(Connection conn, String sql, Object... values)
    throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement(sql);
    ResultSet rs = null;
    try
    {
      for (int i = 0; i < values.length; i++)
        stmt.setObject(i + 1, values[i]);
      rs = stmt.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** The value of one repository setting in MGMT_PARAMETERS. */
  public static String setting(Connection conn, String name) throws SQLException
  {
    return queryValue(conn,
      "SELECT parameter_value FROM MGMT_PARAMETERS WHERE parameter_name = ?", name);
  }

  /** A new 32-character id for a stored row. */
  public static String newId()
  {
    return UUID.randomUUID().toString().replace("-", "").toUpperCase();
  }

  /** The test clock: now, plus the offset that advance_current_date has built up. */
  public static Timestamp currentDate(Connection conn) throws SQLException
  {
    String offset = setting(conn, "TEST_CLOCK_OFFSET");
    return new Timestamp(System.currentTimeMillis() + Long.parseLong(offset) * 1000L);
  }

  /** MGMT_JOB_TEST.advance_current_date(increment, units) */
  public static void advanceCurrentDate(Connection conn, int increment, String units)
    throws SQLException
  {
    int unit = Arrays.asList(UNITS).indexOf(units.toLowerCase());
    if (unit < 0)
      throw new SQLException("Unknown time units " + units);
    update(conn, "UPDATE MGMT_PARAMETERS SET parameter_value = " +
                 "CAST(CAST(parameter_value AS BIGINT) + ? AS VARCHAR) WHERE parameter_name = ?",
           increment * UNIT_SECONDS[unit], "TEST_CLOCK_OFFSET");
  }

  /** MGMT_JOB_ENGINE.process_emd_queue_entries(): starts the targets of the jobs that are due. */
  public static void processEmdQueueEntries(Connection conn) throws SQLException
  {
    update(conn, "UPDATE MGMT_JOB_TARGET SET status = ? WHERE status = ? AND job_id IN " +
                 "(SELECT job_id FROM MGMT_JOB WHERE start_time IS NULL OR start_time <= ?)",
           "RUNNING", "SCHEDULED", currentDate(conn));
  }

  /** MGMT_JOB_TEST.process_wait_step(job name, owner, target name, target type) */
  public static void processWaitStep(Connection conn, String jobName, String owner,
                                     String targetName, String targetType) throws SQLException
  {
    update(conn, "UPDATE MGMT_JOB_TARGET SET status = ? WHERE status = ? AND target_name = ? " +
                 "AND target_type = ? AND job_id IN " +
                 "(SELECT job_id FROM MGMT_JOB WHERE job_name = ? AND job_owner = ?)",
           "COMPLETED", "RUNNING", targetName, targetType, jobName, owner);
  }

  /** MGMT_JOB_TEST.set_target_state_down(name, type) */
  public static void setTargetStateDown(Connection conn, String name, String type)
    throws SQLException
  {
    setTargetState(conn, name, type, "DOWN");
  }

  /** MGMT_JOB_TEST.set_target_state_up(name, type) */
  public static void setTargetStateUp(Connection conn, String name, String type)
    throws SQLException
  {
    setTargetState(conn, name, type, "UP");
  }

  private static void setTargetState(Connection conn, String name, String type, String state)
    throws SQLException
  {
    update(conn, "MERGE INTO MGMT_TARGET_STATE KEY (target_name, target_type) VALUES (?, ?, ?)",
           name, type, state);
  }

  /** MGMT_JOB_ENGINE.grant_job_access(job id, grantee, privilege) */
  public static void grantJobAccess(Connection conn, String jobId, String grantee,
                                    String privilege) throws SQLException
  {
    update(conn, "INSERT INTO MGMT_JOB_ACCESS VALUES (?, ?, ?)", jobId, grantee, privilege);
  }
}
