/*
 * Stand-in for the SDK's credential manager: stores credential records, with their columns, in the
 * repository stand-in, and reads back the job credentials stored with a job.
 */
package oracle.sysman.emSDK.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emdrep.repos.RepositoryServer;
import oracle.sysman.util.jdbc.JDBCUtil;

public class CredentialManager
{
  private static CredentialManager s_instance = null;

  public static void init(Connection conn)
  {
    s_instance = new CredentialManager();
  }

  public static CredentialManager getInstance()
  {
    return s_instance;
  }

  /** Stores the records; jobId is the job they belong to, or null for records of no job. */
  public void setCredentials(Connection conn, String jobId, CredRecord[] records)
    throws SQLException
  {
    for (CredRecord rec : records)
    {
      String credId = RepositoryServer.newId();
      RepositoryServer.update(conn,
        "INSERT INTO MGMT_CREDENTIALS VALUES (?, ?, ?, ?, ?, ?, ?, ?)", credId, rec.getKind(),
        jobId, rec.getTargetName(), rec.getTargetType(), rec.getContainerLocation(),
        rec.getUserName(), rec.getSetName());
      storeColumns(conn, credId, false, rec.getValues());
      storeColumns(conn, credId, true, rec.getPdpValues());
    }
  }

  private static void storeColumns(Connection conn, String credId, boolean pdp,
                                   CredRowRecord[] columns) throws SQLException
  {
    if (columns == null)
      return;
    for (CredRowRecord col : columns)
      RepositoryServer.update(conn, "INSERT INTO MGMT_CREDENTIAL_COLUMNS VALUES (?, ?, ?, ?)",
        credId, pdp, col.getCredentialSetColumn(), col.getCredentialValue());
  }

  /** The job credentials stored with the jobs of that name and owner. */
  public JobCredRecord[] getJobCredentials(Connection conn, String jobName, String owner,
                                           boolean forUpdate) throws SQLException
  {
    final String SQL =
      "SELECT c.cred_id, c.target_name, c.target_type, c.user_name, c.set_name " +
      "FROM MGMT_CREDENTIALS c JOIN MGMT_JOB j ON c.job_id = j.job_id " +
      "WHERE j.job_name = ? AND j.job_owner = ?";
    PreparedStatement stmt = conn.prepareStatement(SQL);
    ResultSet rs = null;
    try
    {
      stmt.setString(1, jobName);
      stmt.setString(2, owner);
      rs = stmt.executeQuery();
      List<JobCredRecord> records = new ArrayList<JobCredRecord>();
      while (rs.next())
        records.add(new JobCredRecord(rs.getString(2), rs.getString(3), rs.getString(4),
          rs.getString(5), readColumns(conn, rs.getString(1), false),
          readColumns(conn, rs.getString(1), true)));
      return records.toArray(new JobCredRecord[0]);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }

  /** The stored columns of one record, or null when it has none. */
  private static CredRowRecord[] readColumns(Connection conn, String credId, boolean pdp)
    throws SQLException
  {
    PreparedStatement stmt = conn.prepareStatement("SELECT column_name, column_value " +
      "FROM MGMT_CREDENTIAL_COLUMNS WHERE cred_id = ? AND is_pdp = ?");
    ResultSet rs = null;
    try
    {
      stmt.setString(1, credId);
      stmt.setBoolean(2, pdp);
      rs = stmt.executeQuery();
      List<CredRowRecord> rows = new ArrayList<CredRowRecord>();
      while (rs.next())
        rows.add(new CredRowRecord(rs.getString(1), rs.getString(2)));
      return rows.isEmpty() ? null : rows.toArray(new CredRowRecord[0]);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  }
}
