/*
 * Tests of JobTester's two operations through its main against the repository stand-in, and of a
 * wrong password.
 */
package oracle.sysman.test.emdrep.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.test.emdrep.Repository;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every test shares one repository, started once in start(), so jobs from one test are still there
 * in the next, and JUnit gives the tests no fixed order.
 */
public class JobTesterTest
{
	/**
	 * Connection string from Repository.start, passed to JobTester.main as its first argument.
	 */
	private static String s_conn;

	@BeforeClass
	public static void start() throws Exception
	{
		s_conn = Repository.start();
		// Writes hosts, user names, passwords, databases and source and destination files to a
		// temp file that is removed when the JVM exits. The TVMRJA_PROPS_FILE system property then
		// holds its path.
		File props = File.createTempFile("jobs", ".properties");
		props.deleteOnExit();
		Files.writeString(props.toPath(), "TVMRJA_TEST_HOST1=host1\nTVMRJA_TEST_HOST2=host2\n"
			+ "TVMRJA_TEST_HOSTNAME1=user1\nTVMRJA_TEST_HOSTNAME2=user2\n"
			+ "TVMRJA_TEST_HOSTPWD1=pwd1\nTVMRJA_TEST_HOSTPWD2=pwd2\n"
			+ "TVMRJA_TEST_DB1=db1\nTVMRJA_TEST_DB2=db2\n"
			+ "TVMRJA_TEST_DBHOSTNAME1=dbuser1\nTVMRJA_TEST_DBHOSTPWD1=dbpwd1\n"
			+ "TVMRJA_TEST_DBHOSTNAME2=dbuser2\nTVMRJA_TEST_DBHOSTPWD2=dbpwd2\n"
			+ "TVMRJA_TEST_SRCFILE=/tmp/src.txt\nTVMRJA_TEST_DESTFILE=/tmp/dest.txt\n");
		System.setProperty("TVMRJA_PROPS_FILE", props.getPath());
	}

	/**
	 * Replaces every "?" with a subquery that finds the job's id by name. For example, "WHERE
	 * job_id = ?" with TVMRJA_FileXferJob becomes "WHERE job_id = (SELECT job_id FROM MGMT_JOB
	 * WHERE job_name = 'TVMRJA_FileXferJob')". The name is pasted between quotes, so it must hold
	 * no single quote, and sql must hold no other "?".
	 */
	private static List<String> query(String sql, String jobName) throws Exception
	{
		return Repository.query(sql.replace("?", "(SELECT job_id FROM MGMT_JOB WHERE job_name = '"
			+ jobName + "')"));
	}

	@Test
	public void submitsTheNestedJobGroupTargetJob() throws Exception
	{
		// The captured output of main is also each assertion's message, so a failure prints what
		// JobTester wrote.
		String out = Repository.capture(() -> JobTester.main(
			new String[] { s_conn, Repository.USER, Repository.PASSWORD, "submitNestJobGrpTgt" }));
		assertTrue(out, out.contains("Job TVMRJA_NestedJobGroupTarget:TVMRJA_NestedJobGroupTarget submitted successfully"));
		String job = "TVMRJA_NestedJobGroupTarget";
		assertEquals(Arrays.asList("SYSMAN"), query("SELECT job_owner FROM MGMT_JOB WHERE job_id = ?", job));
		// This job stores no target rows but does store 13 parameters. Its container_paths vector
		// reads back as a single bracketed path.
		assertEquals(0, query("SELECT * FROM MGMT_JOB_TARGET WHERE job_id = ?", job).size());
		assertEquals(13, query("SELECT * FROM MGMT_JOB_PARAMETER WHERE job_id = ?", job).size());
		assertEquals(Arrays.asList("[/private/testuser]"), query("SELECT vector_value FROM "
			+ "MGMT_JOB_PARAMETER WHERE parameter_name = 'container_paths' AND job_id = ?", job));
	}

	@Test
	public void submitsAllJobs() throws Exception
	{
		// main runs on its own thread so the capturing block can watch its state while it runs.
		final Thread run = new Thread(() -> JobTester.main(
			new String[] { s_conn, Repository.USER, Repository.PASSWORD, "submitAllJobs" }));
		String out = Repository.capture(() -> {
			run.start();
			// Cuts the 60-second pauses short: the code swallows the interrupt.
			while (run.isAlive())
			{
				// Polls every 50 ms. Whenever the thread is found in a timed wait it is
				// interrupted, and the loop ends once main has returned.
				if (run.getState() == Thread.State.TIMED_WAITING)
					run.interrupt();
				run.join(50);
			}
		});
		assertTrue(out, out.contains("Job TVMRJA_EXECANDSUSPEND_DB:TVMRJA_EXECANDSUSPEND submitted successfully"));
		// Counts distinct names across all TVMRJA jobs, so it calls Repository.query directly
		// rather than the per-job helper.
		assertEquals(29, Repository.query("SELECT DISTINCT job_name FROM MGMT_JOB WHERE job_name LIKE 'TVMRJA%'").size());
		// Each row comes back as its columns joined by "|". ORDER BY 1 fixes the list order, and
		// host1 and host2 are the values written to the properties file.
		assertEquals(Arrays.asList("host1|host", "host2|host"), query("SELECT target_name, "
			+ "target_type FROM MGMT_JOB_TARGET WHERE job_id = ? ORDER BY 1", "TVMRJA_FileXferJob"));
		assertEquals(2, query("SELECT * FROM MGMT_JOB_TARGET WHERE job_id = ?", "TVMRJA_TwoTargetjob").size());
		assertEquals(17, query("SELECT * FROM MGMT_JOB_PARAMETER WHERE job_id = ?", "TVMRJA_FileXferJob").size());
		// A SQL null reads back as "null". The %stepType% and %container_paths% markers are stored
		// as they are, not substituted.
		assertEquals(Arrays.asList(
			"substValueParam1|Substitute stepType=%stepType%, containerPaths=%container_paths%[1]|null",
			"substValueParam2|null|[no subst value, Container paths=%container_paths%[1]]"),
			query("SELECT parameter_name, scalar_value, vector_value FROM MGMT_JOB_PARAMETER "
				+ "WHERE parameter_name LIKE 'subst%' AND job_id = ? ORDER BY 1", "TVMRJA_FileXferJob"));
		assertEquals(7, query("SELECT * FROM MGMT_JOB_PARAMETER WHERE job_id = ?",
			"TVMRJA_GETFILEJOBLARGEPARAM").size());
		// The large parameter is stored with type "large" and no scalar value.
		assertEquals(Arrays.asList("large|null"), query("SELECT parameter_type, scalar_value FROM "
			+ "MGMT_JOB_PARAMETER WHERE parameter_name = 'mylargeParam' AND job_id = ?",
			"TVMRJA_GETFILEJOBLARGEPARAM"));
	}

	@Test
	public void wrongPasswordSubmitsNothing() throws Exception
	{
		// Counts the jobs already there instead of expecting none, because other tests may have
		// run first against the same repository.
		int jobs = Repository.query("SELECT * FROM MGMT_JOB").size();
		String out = Repository.capture(() -> JobTester.main(
			new String[] { s_conn, Repository.USER, "wrong", "submitNestJobGrpTgt" }));
		assertTrue(out, out.contains("Wrong user name or password"));
		assertEquals(jobs, Repository.query("SELECT * FROM MGMT_JOB").size());
	}
}
