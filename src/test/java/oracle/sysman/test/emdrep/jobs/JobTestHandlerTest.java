/*
 * Tests of the job test script runner through JobTestHandler.main on small scripts against the
 * repository stand-in, then the rules and error paths, and the two calls a caller makes:
 * printXml and SubmitJob.setUserJobType.
 */
package oracle.sysman.test.emdrep.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.test.emdrep.Repository;

import org.junit.BeforeClass;
import org.junit.Test;

public class JobTestHandlerTest
{
	/**
	 * The host:port:sid descriptor given to main as its first argument.
	 */
	private static String s_conn;

	@BeforeClass
	public static void start() throws Exception
	{
		// Starts once per JVM, so all tests share one repository; each test uses its own job and
		// target names to keep the queries apart.
		s_conn = Repository.start();
	}

	private static File script(String steps) throws Exception
	{
		File f = File.createTempFile("jobtest", ".xml");
		f.deleteOnExit();
		// Wraps the steps in the jobTest root element, which the handler skips.
		Files.writeString(f.toPath(), "<jobTest>" + steps + "</jobTest>");
		return f;
	}

	private static String run(String steps) throws Exception
	{
		File f = script(steps);
		// main catches its own exceptions and prints "done" or "failed: ...", so the tests check
		// the captured text rather than expect a throw.
		return Repository.capture(() -> JobTestHandler.main(
			new String[] { s_conn, Repository.USER, Repository.PASSWORD, f.getPath() }));
	}

	private static String job(String name, String atts, String children)
	{
		// Children come before targetList and paramList; job("Q_NOW", "", "<schedule/>") gets one
		// host target Q_NOW_host and the param command=ls.
		return "<submitJob name='" + name + "' jobType='OSCommand' " + atts + ">" + children
			+ "<targetList><target name='" + name + "_host' type='host'/></targetList>"
			+ "<paramList><param name='command' value='ls'/></paramList></submitJob>";
	}

	private static String credSet(String set, String atts, String... columns)
	{
		StringBuilder s = new StringBuilder("<credSet name='" + set + "' " + atts + ">");
		// Columns alternate name and value: credSet("X", "", "a", "b") gives one credSetColumn
		// with name a and value b. An odd count reads past the array end.
		for (int i = 0; i < columns.length; i += 2)
			s.append("<credSetColumn name='" + columns[i] + "' value='" + columns[i + 1] + "'/>");
		return s.append("</credSet>").toString();
	}

	private static List<String> status(String jobName) throws Exception
	{
		// One status row for each target of the named job.
		return Repository.query("SELECT t.status FROM MGMT_JOB_TARGET t JOIN MGMT_JOB j "
			+ "ON t.job_id = j.job_id WHERE j.job_name = '" + jobName + "'");
	}

	@Test
	public void submitJobStoresThroughEachCall() throws Exception
	{
		// Seven jobs, each adding one feature to the plain one; S1 has no targetList, so it has no
		// targets.
		String out = run(
			"<submitJob name='S1_PLAIN' jobType='OSCommand'>"
			+ "<paramList><param name='big' value='a large value' type='large'/></paramList>"
			+ "<access user='OTHER' privilege='VIEW_JOB'/></submitJob>"
			+ job("S2_SCHED", "", "<schedule startTime='2031-01-02 03:04:05'/>")
			+ job("S3_TTYPE", "jobTargetType='host'", "")
			+ job("S4_CREDS", "", "<jobCreds>"
				+ credSet("HostCredsNormal", "targetName='h' targetType='host'", "HostUserName", "u")
				+ "</jobCreds>")
			+ job("S5_NOTIFY", "", "<notifyStates states='3, 5'/>")
			+ job("S6_LIB", "library='true'", "")
			+ job("S7_SYS", "systemJobType='retry'", ""));
		assertTrue(out, out.contains("done"));
		// Columns are name, owner, target type, start, notify states, library, system job and
		// target count. S5's "3, 5" is stored as "3,5" and "retry" as 2. In SQL, the \_ in LIKE
		// matches only a literal underscore.
		assertEquals(Arrays.asList(
			"S1_PLAIN|SYSMAN|null|null|null|FALSE|0|0",
			"S2_SCHED|SYSMAN|null|2031-01-02 03:04:05|null|FALSE|0|1",
			"S3_TTYPE|SYSMAN|host|null|null|FALSE|0|1",
			"S4_CREDS|SYSMAN|null|null|null|FALSE|0|1",
			"S5_NOTIFY|SYSMAN|null|null|3,5|FALSE|0|1",
			"S6_LIB|SYSMAN|null|null|null|TRUE|0|1",
			"S7_SYS|SYSMAN|null|null|null|FALSE|2|1"),
			Repository.query("SELECT job_name, job_owner, target_type, start_time, notify_states, "
				+ "is_library, system_job, (SELECT COUNT(*) FROM MGMT_JOB_TARGET t WHERE t.job_id = "
				+ "j.job_id) FROM MGMT_JOB j WHERE job_name LIKE 'S_\\_%' ORDER BY job_name"));
		// The large param holds its value once the job is stored, and the access grant is in the
		// same row.
		assertEquals(Arrays.asList("large|a large value|OTHER|VIEW_JOB"), Repository.query(
			"SELECT p.parameter_type, p.scalar_value, a.grantee, a.privilege FROM MGMT_JOB j "
			+ "JOIN MGMT_JOB_PARAMETER p ON p.job_id = j.job_id JOIN MGMT_JOB_ACCESS a "
			+ "ON a.job_id = j.job_id WHERE j.job_name = 'S1_PLAIN'"));
		// The job credential is stored as kind job, under the connected user.
		assertEquals(Arrays.asList("job|h|SYSMAN|HostUserName|u"), Repository.query(
			"SELECT c.cred_kind, c.target_name, c.user_name, l.column_name, l.column_value "
			+ "FROM MGMT_JOB j JOIN MGMT_CREDENTIALS c ON c.job_id = j.job_id JOIN "
			+ "MGMT_CREDENTIAL_COLUMNS l ON l.cred_id = c.cred_id WHERE j.job_name = 'S4_CREDS'"));
	}

	@Test
	public void getJobCredsPrintsThemSorted() throws Exception
	{
		// G_NONE matches no job, which gives "No Job Cred Records".
		String out = run(job("G_CREDS", "", "<jobCreds>"
				+ credSet("DBCredsNormal", "targetName='db_b' targetType='oracle_database'",
					"DBUserName", "scott", "DBPassword", "tiger")
				+ credSet("DBCredsSYSDBA", "targetName='db_a' targetType='oracle_database'",
					"DBUserName", "sys")
				+ "</jobCreds>")
			+ "<getJobCreds name='G_CREDS' owner='SYSMAN'/><getJobCreds name='G_NONE' owner='SYSMAN'/>");
		String rec = "************CredRecord**************\nTarget Name :  ";
		// Records are expected ordered by target name (db_a before db_b) and rows by column name
		// (DBPassword before DBUserName); the SYSDBA set has a null user name while the Normal set
		// has SYSMAN.
		assertTrue(out, out.contains(rec + "db_a\nTarget Type :  oracle_database\n"
			+ "Container Location  :  null\nSetName :  DBCredsSYSDBA\nUserName :  null\n"
			+ "Cred Row :  DBUserName = sys\n" + rec + "db_b\nTarget Type :  oracle_database\n"
			+ "Container Location  :  null\nSetName :  DBCredsNormal\nUserName :  SYSMAN\n"
			+ "Cred Row :  DBPassword = tiger\nCred Row :  DBUserName = scott\n"
			+ "No Job Cred Records\n"));
	}

	@Test
	public void credsElementsStoreTheirKind() throws Exception
	{
		run("<targetCreds>" + credSet("DBCredsNormal", "targetName='db1' targetType='oracle_database'",
				"DBUserName", "scott") + "</targetCreds>"
			+ "<containerCreds>" + credSet("HostCredsPriv",
				"targetName='h1' targetType='host' containerPath='/u01'", "HostUserName", "root")
			+ "</containerCreds>"
			+ "<hostCreds>" + credSet("HostCredsMonitoring", "hostName='h2' targetType='host'",
				"HostUserName", "mon") + "</hostCreds>"
			+ "<enterpriseCreds>" + credSet("DBCredsNormal", "targetType='oracle_database'",
				"DBUserName", "any") + "</enterpriseCreds>");
		// ORDER BY 1 sorts by kind, and job_id IS NULL leaves out the job credentials from other
		// tests; the user name is SYSMAN for target and enterprise and null for container and
		// host.
		assertEquals(Arrays.asList(
			"container|h1|host|/u01|null|HostCredsPriv|root",
			"enterprise|null|oracle_database|null|SYSMAN|DBCredsNormal|any",
			"host|h2|host|null|null|HostCredsMonitoring|mon",
			"target|db1|oracle_database|null|SYSMAN|DBCredsNormal|scott"),
			Repository.query("SELECT c.cred_kind, c.target_name, c.target_type, "
				+ "c.container_location, c.user_name, c.set_name, l.column_value FROM "
				+ "MGMT_CREDENTIALS c JOIN MGMT_CREDENTIAL_COLUMNS l ON l.cred_id = c.cred_id "
				+ "WHERE c.job_id IS NULL ORDER BY 1"));

		String out = run("<targetCreds>" + credSet("NoSuchSet", "targetName='x' targetType='host'",
			"a", "b") + "</targetCreds><setTargetState name='after_error' type='host' state='down'/>");
		assertTrue(out, out.contains("Credential set NoSuchSet not found"));
		assertEquals(0, Repository.query("SELECT * FROM MGMT_TARGET_STATE WHERE target_name = 'after_error'").size());

		// A hostCreds set without hostName fails.
		out = run("<hostCreds>" + credSet("HostCredsNormal", "targetType='host'", "a", "b") + "</hostCreds>");
		assertTrue(out, out.contains("Missing host name"));
	}

	@Test
	public void clockQueueWaitStepAndTargetState() throws Exception
	{
		// The repository's test clock offset, in seconds.
		long offset = Long.parseLong(Repository.query("SELECT parameter_value FROM MGMT_PARAMETERS "
			+ "WHERE parameter_name = 'TEST_CLOCK_OFFSET'").get(0));
		// Now plus that offset plus two days (172800 s), in ms, so Q_LATER starts two days ahead
		// on the test clock.
		Timestamp later = new Timestamp(System.currentTimeMillis() + (offset + 2 * 86400) * 1000);
		// replaceAll drops the fraction of the second, leaving the yyyy-mm-dd hh:mm:ss form.
		run(job("Q_NOW", "", "<schedule/>")
			+ job("Q_LATER", "", "<schedule startTime='" + later.toString().replaceAll("\\..*", "") + "'/>")
			+ "<processEmdQueue/>");
		// The empty schedule is due at once, so processing the queue sets it running; Q_LATER is
		// not due yet.
		assertEquals(Arrays.asList("RUNNING"), status("Q_NOW"));
		assertEquals(Arrays.asList("SCHEDULED"), status("Q_LATER"));

		// Advancing three days passes Q_LATER's two-day start; "DOWN" and "down" are both stored
		// as DOWN, and t2's second state replaces the first, leaving one row per target.
		run("<advanceCurrentTime increment='3' units='days'/><processEmdQueue increment='0'/>"
			+ "<processWaitStep jobName='Q_NOW' jobOwner='SYSMAN' targetName='Q_NOW_host' targetType='host'/>"
			+ "<setTargetState name='t1' type='host' state='down'/>"
			+ "<setTargetState name='t2' type='host' state='DOWN'/><setTargetState name='t2' type='host' state='up'/>");
		assertEquals(Arrays.asList("COMPLETED"), status("Q_NOW"));
		assertEquals(Arrays.asList("RUNNING"), status("Q_LATER"));
		assertEquals(Arrays.asList("t1|DOWN", "t2|UP"), Repository.query(
			"SELECT target_name, state FROM MGMT_TARGET_STATE WHERE target_name LIKE 't_' ORDER BY 1"));
	}

	@Test
	public void refusesBadSteps() throws Exception
	{
		String out = run("<bogusStep/>");
		assertTrue(out, out.contains("Unknown tag bogusStep"));
		out = run("<advanceCurrentTime increment='abc'/>");
		assertTrue(out, out.contains("failed: For input string: \"abc\""));
		out = run("<processEmdQueue increment='-1'/>");
		assertTrue(out, out.contains("failed: increment must be >= 0"));
		// A date without a time fails at Timestamp.valueOf during execute, and the state step
		// after it does not run.
		out = run(job("BAD_TIME", "", "<schedule startTime='2031-01-02'/>")
			+ "<setTargetState name='after_bad_time' type='host' state='down'/>");
		assertTrue(out, out.contains("failed: java.lang.IllegalArgumentException: Timestamp format must be"));
		assertEquals(0, Repository.query("SELECT * FROM MGMT_TARGET_STATE WHERE target_name = 'after_bad_time'").size());
	}

	/** Reads a script's steps without running them, for a caller. */
	private static List<JobTestElement> read(String steps) throws Exception
	{
		// Filled in the order the steps end in the script.
		final List<JobTestElement> read = new ArrayList<JobTestElement>();
		Class.forName("oracle.jdbc.OracleDriver");
		Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@" + s_conn,
			Repository.USER, Repository.PASSWORD);
		// Autocommit is turned off as main does it.
		conn.setAutoCommit(false);
		// The anonymous subclass overrides runStep to collect each step instead of executing it,
		// so nothing reaches the repository; this works because runStep is package-private and
		// this test is in the same package.
		SAXParserFactory.newInstance().newSAXParser().parse(script(steps), new JobTestHandler(conn)
		{
			void runStep(JobTestElement e)
			{
				read.add(e);
			}
		});
		return read;
	}

	private static String print(List<JobTestElement> elements)
	{
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// flush has to come before the buffer is read, or the printed text may be incomplete.
		XmlPrintWriter pw = new XmlPrintWriter(buf);
		for (JobTestElement e : elements)
			e.printXml(pw);
		pw.flush();
		return buf.toString();
	}

	@Test
	public void printXmlReadsInAgainTheSame() throws Exception
	{
		// P0 has no children and prints with empty lists; the others use each kind of step.
		String printed = print(read("<submitJob name='P0' jobType='OSCommand'/>" + job("P1", "owner='SYSMAN' description='d &amp; e'",
				"<schedule startTime='2031-01-02 03:04:05'/><access user='U' privilege='FULL_JOB'/>"
				+ "<jobCreds>" + credSet("HostCredsNormal", "targetName='h' targetType='host'",
					"HostUserName", "u") + "</jobCreds>")
			+ "<getJobCreds name='P1' owner='SYSMAN'/><advanceCurrentTime increment='5' units='hours'/>"
			+ "<processEmdQueue increment='2'/><setTargetState name='t' type='host' state='down'/>"
			+ "<processWaitStep jobName='P1' jobOwner='SYSMAN' targetName='h' targetType='host'/>"
			+ "<targetCreds><credSet name='HostCredsNormal' targetName='h' targetType='host'>"
			+ "<credSetColumn name='HostUserName' value='u'/><credSetPdpColumn name='p' value='v'/>"
			+ "</credSet></targetCreds><containerCreds>" + credSet("HostCredsPriv",
				"targetName='h' targetType='host' containerPath='/u01'", "a", "b") + "</containerCreds>"
			+ "<hostCreds>" + credSet("HostCredsPriv", "hostName='h' targetType='host'", "a", "b")
			+ "</hostCreds><enterpriseCreds>" + credSet("HostCredsPriv", "targetType='host'", "a", "b")
			+ "</enterpriseCreds>"));
		// advanceCurrentTime is expected with a separate end tag, not self-closed.
		assertTrue(printed, printed.contains("<advanceCurrentTime increment=\"5\" units=\"hours\">"));
		// &amp; is read as & and escaped again on printing.
		assertTrue(printed, printed.contains("description=\"d &amp; e\""));
		// The printed script, read and printed again, must give the same text.
		assertEquals(printed, print(read(printed)));
	}

	@Test
	public void setUserJobTypeSubmitsAMultiTaskJob() throws Exception
	{
		// Taken from a script that was read but not run, so the job is not yet stored.
		SubmitJob job = (SubmitJob) read(job("MT", "owner='SYSMAN' description='multi'",
			"<schedule/>")).get(0);
		job.setUserJobType(new UserJobType());
		// execute gets its connection from JobTestHandler.getInstance, which is the handler made
		// most recently, the one in read.
		job.execute();
		// The job type becomes the job name plus "_JT", and the schedule leaves it SCHEDULED.
		assertEquals(Arrays.asList("MT_JT|multi|MT_host|SCHEDULED"), Repository.query(
			"SELECT j.job_type, j.job_description, t.target_name, t.status FROM MGMT_JOB j "
			+ "JOIN MGMT_JOB_TARGET t ON t.job_id = j.job_id WHERE j.job_name = 'MT'"));
		// Both files are looked for in the working directory and deleted after the check.
		for (String file : new String[] { "mt_jt.out", "mt_jt.xml" })
		{
			File f = new File(file);
			assertTrue(file, Files.readString(f.toPath()).contains("<jobType name=\"MT_JT\" owner=\"SYSMAN\" description=\"multi\"/>"));
			f.delete();
		}
	}
}
