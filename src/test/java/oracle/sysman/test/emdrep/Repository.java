/*
 * Test helper: starts the repository stand-in in-process once, on a free port, and reads it back;
 * also captures what a program prints.
 */
package oracle.sysman.test.emdrep;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.sysman.emdrep.repos.RepositoryServer;

public class Repository
{
	public static final String USER = "SYSMAN";
	public static final String PASSWORD = "sysman";
	public static final String SID = "emrep";

	private static int s_port = 0;

	/** The host:port:sid descriptor of the started stand-in. */
	public static synchronized String start() throws Exception
	{
		if (s_port == 0)
		{
			s_port = freePort();
			RepositoryServer.main(new String[] { String.valueOf(s_port), SID, USER, PASSWORD });
		}
		return "localhost:" + s_port + ":" + SID;
	}

	public static int freePort() throws Exception
	{
		try (ServerSocket s = new ServerSocket(0))
		{
			return s.getLocalPort();
		}
	}

	/** Each row of the query as its columns joined by "|". */
	public static List<String> query(String sql) throws Exception
	{
		List<String> rows = new ArrayList<String>();
		try (Connection conn = DriverManager.getConnection(
				"jdbc:h2:tcp://localhost:" + s_port + "/mem:" + SID, USER, PASSWORD);
			Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql))
		{
			while (rs.next())
			{
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? "|" : "").append(rs.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	public interface Run
	{
		void run() throws Exception;
	}

	/** What the run prints on standard output and standard error, together. */
	public static String capture(Run run) throws Exception
	{
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(buf, true);
		System.setOut(ps);
		System.setErr(ps);
		try
		{
			run.run();
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString();
	}
}
