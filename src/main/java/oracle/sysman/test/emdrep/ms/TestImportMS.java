/*
 * Command-line tool that reads a metric template file and imports it into a repository under a
 * given name over the Oracle thin JDBC driver, committing only after the import returns. log4j is
 * set up with its basic console configuration and the root category at DEBUG. Parse errors and
 * version mismatches get their own messages on standard error.
 */
package oracle.sysman.test.emdrep.ms;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.sysman.eml.metrics.template.parser.ImportMS;
import oracle.sysman.eml.metrics.template.parser.MSParseException;
import oracle.sysman.eml.metrics.template.parser.VersionMismatchException;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class TestImportMS
{	
	public static void main(String[] args)
	{
		
		// Seven positional arguments are required; the last is a file path opened with
		// FileInputStream.
		if(args.length <7)
		{
			System.out.println("Usage <rep host> <port> <sid> <username> <password> <MS Name> <File>");
			System.exit(1);
		}
		
		BasicConfigurator.configure();
		Category rootCategory = Category.getRoot();
		rootCategory.setPriority(Priority.DEBUG);

	   	try
	   	{
			Class.forName("oracle.jdbc.OracleDriver");
		}
	  	catch(ClassNotFoundException e)
	  	{
			System.out.println("Could not load jdbc drivers: exiting ...\n");
			System.exit(1);
		}
		
		// 0 host 1 port 2 sid 3 username 4 password 5 standard name
		// 6 file
		String host = args[0];
		String port = args[1];
		String sid = args[2];
		String username = args[3];
		String password = args[4];
		String stdName = args[5];
		String file = args[6];

		String alias = host + ":" + port + ":" + sid;
		String connectString = "jdbc:oracle:thin:@" + alias;
		
		ImportMS ims = new ImportMS();
		
		Connection conn = null;
		try
		{
 			conn = DriverManager.getConnection(connectString, 
							   username, password);
			// With auto-commit off, an exception from importTemplate skips the commit, so no
			// partial import is committed.
			conn.setAutoCommit(false);
			
			ims.importTemplate(conn, stdName,  new FileInputStream(file));

			conn.commit();
		}
		catch (MSParseException e)
		{
			// The parse exception carries its detail as an argument array, printed one entry per
			// line before the stack trace.
			for(int i=0; i< e.getArgs().length;i++)
			{
				System.err.println(e.getArgs()[i]);
			}
			e.printStackTrace();
			return;
		}
		catch (VersionMismatchException e)
		{
			// Reports both the template's version and the server's version so the mismatch can be
			// seen.
			System.err.println("Template verision "+ e.getTemplateVersion()+" does not match oms version "+e.getOMSVersion() + "\n");
			e.printStackTrace();
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		finally
		{
			// Runs on success and after every caught exception, so the connection is always
			// closed.
			JDBCUtil.close(conn);
		}
	}
	
}
