/*
 * Command-line tool that connects to a repository over the Oracle thin JDBC driver and prints one
 * metric template, identified by name and target type, exported to a string, on standard output.
 * log4j output goes to the console with a thread/priority/category pattern.
 */
package oracle.sysman.test.emdrep.ms;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import oracle.sysman.eml.metrics.template.parser.ExportMS;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;

public class TestExportMS
{	
	public static void main(String[] args)
	{
		// All seven positional arguments are required; fewer prints the usage line and exits with
		// status 1.
		if(args.length <7)
		{
			System.out.println("Usage <rep host> <port> <sid> <username> <password> <MS Name> <Tgt Type>");
			System.exit(1);
		}
		
	    Layout layout = new PatternLayout("%t %-5p %c %x - %m%n");
	    Appender appender = new ConsoleAppender(layout);
       	BasicConfigurator.configure(appender);
	    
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
		// 6 target type
		String host = args[0];
		String port = args[1];
		String sid = args[2];
		String username = args[3];
		String password = args[4];
		String stdName = args[5];
		String tgtType = args[6];

		// For example, host "db1", port "1521" and sid "orcl" give
		// "jdbc:oracle:thin:@db1:1521:orcl".
		String alias = host + ":" + port + ":" + sid;
		String connectString = "jdbc:oracle:thin:@" + alias;
		
		ExportMS ems = new ExportMS();
		
		Connection conn = null;
		try
		{
			conn = DriverManager.getConnection(connectString, 
							   username, password);
			// Auto-commit is off, so work done by the export is committed only if exportTemplate
			// returns.
			conn.setAutoCommit(false);
			
			StringWriter outString = new StringWriter();
			ems.exportTemplate(conn, stdName, tgtType, outString);
			System.out.print(outString.toString());
			conn.commit();
		}
		catch (Exception e)
		{
			// Any failure is printed and main returns; the finally block still closes the
			// connection.
			e.printStackTrace();
			return;
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}
}
