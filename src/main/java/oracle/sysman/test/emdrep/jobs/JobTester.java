/*
 * JobTester opens one JDBC connection to the repository and uses it to submit a fixed set of test
 * jobs through JobManager. main reads hosts, databases, credentials and file paths from a
 * properties file named by the TVMRJA_PROPS_FILE system property, and takes the repository login
 * and an operation name from the command line. The connection is created with autocommit turned
 * off and is shared by every method, so each submit method ends with its own commit. The full
 * testSubmitJob builds the target and parameter arrays, and its shorter overloads pass null for
 * what they omit. A call counter kept on the instance makes consecutive testSubmitJob calls
 * alternate between submitting and scheduling. submitAllJobs sends its jobs in batches separated
 * by 60-second pauses.
 */
package oracle.sysman.test.emdrep.jobs;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.test.emSDK.conf.TestConfigManager;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * This is a utility class to help testing the Job system.
 * It takes the JDBC connect information as input and submits test jobs
 * to the repository through the JobManager interface.
 */
public class JobTester
{
	/**
	 * Set once by the constructor and used by every method afterwards. Autocommit is off on it, so
	 * nothing a method writes is visible to other sessions until that method or a caller commits.
	 */
	private Connection m_conn = null;
	/**
	 * Counts calls to the full testSubmitJob over the life of this instance, including calls made
	 * through its overloads. Its parity picks submit or schedule. For example, the first call
	 * raises it to 1 and submits, and the second raises it to 2 and schedules.
	 */
	private int m_submitCount = 0;

	// log4j logging category
	private static final Category s_log = Category.getInstance("em.jobs");

	/**
	 * The constructor obtains a JDBC connection to the repository, and does the following
	 * work:
	 *   - Load the JDBC driver
	 *   - Obtain the JDBC connection
	 *   - Set the em_key into the test configuration
	 *   - Initializes the credential manager so that credentials can be stored into
	 *     the repository.
	 *   - Set connection autocommit to false, so we can control transaction boundaries
	 *   
	 * @param connDesc is the JDBC connection descriptor (host:port:sid)
	 * @param userName is the repository username
	 * @param password is the password for the repository user
	 * @throws Exception if errors
	 */
	public JobTester(String connDesc, String userName, String password)
	throws Exception
	{
		// Load the JDBC driver
		try
		{
			// Loading the driver class registers it with DriverManager, so that getConnection
			// below can resolve the jdbc:oracle:thin URL built from connDesc.
			Class.forName( "oracle.jdbc.OracleDriver" );
		}
		catch (ClassNotFoundException ex)
		{
			// A missing driver ends the JVM here rather than throwing, so the constructor's caller
			// never receives this failure as an exception.
			System.out.println("Could not load jdbc drivers: exiting ...\n");
			System.exit(1);
		}
		// Obtain the JDBC connection
		m_conn = DriverManager.getConnection("jdbc:oracle:thin:@" + connDesc, userName, password);

		// Obtain and set the EM_KEY into our test utility class
		TestConfigManager.setEmKey(m_conn);
		// Init the credential manager so that we can create credentials and store
		// in repository
		CredentialManager.init(m_conn);
		
		// Set autocommit to off
		m_conn.setAutoCommit(false);
	}
	
	/**
	 * This method submits a single job using the JobManager interface.
	 * Odd calls submit the job, even calls schedule it.
	 * 
	 * @param jobName is the job name
	 * @param jobType is the job type
	 * @throws SQLException
	 */
	public void testSubmitJob(String jobName, String jobType, String targetName, String targetType,  
			String userName, String password, String targetName2, String targetType2, String sourceFile, String destFile)
	throws SQLException
	{
		String[] jobIds;
		
		// Setup targets array, empty if no targetName specified
		int tlen = (targetName==null) ? 0 : (targetName2==null) ? 1 : 2;
		// tlen is 0 when targetName is null, 1 when only targetName is given, and 2 when
		// targetName and targetName2 are both given. The three arrays are sized from it, so with
		// no targets the job still gets zero-length name and type arrays rather than nulls.
		String[] targetNames = new String[tlen];
		String[] targetTypes = new String[tlen];
		// The three arrays are filled in parallel. The Target objects go to JobManager as the
		// job's targets, and the name and type strings go in as array-valued parameters.
		Target[] targets = new Target[tlen];
		if (targetName != null)
		{
			targets[0] = new Target(targetName, targetType);
			targetNames[0] = targetName;
			targetTypes[0] = targetType;
		}
		if (targetName2 != null)
		{
			targets[1] = new Target(targetName2, targetType2);
			targetNames[1] = targetName2;
			targetTypes[1] = targetType2;
		}
		
		// Setup the parameters array based on jobType specified.  (Diff params used for diff job types)
		Parameter[] params = null;
		// The array size depends on which optional slots are filled below. 0 to 12 are common to
		// every job, 13 and 14 hold the first target, and 15 and 16 hold the substitution
		// parameters. A TVMRJA_FileTransferJob call with two hosts therefore gets 17 entries, an
		// OSCommand call with one host gets 15, and a call with no target gets 13.
		if (jobType.equals("TVMRJA_FileTransferJob"))
		{
			params = new Parameter[17];
		}
		else if(tlen!=0)
		{
			params = new Parameter[15];	
		}
		else
		{
			params = new Parameter[13];
		}
		
		// Every job type receives the same common parameters, whether or not the job uses them.
		params[0] = new Parameter("command", "sh");
		params[1] = new Parameter("args", 
			"%emd_root%/sysman/samples/jobs/cmdblk.sh, %emd_root%/sysman/samples/jobs/submitJob.sql");
		params[2] = new Parameter("username", userName);
		params[3] = new Parameter("password", password);
		
		params[4] = new Parameter("dyn_username", userName);
		params[5] = new Parameter("dyn_password", password);
		
		// This is always set to the database target type, even for jobs that run only against
		// hosts.
		params[6] = new Parameter("dyn_target_type", 
				"oracle_database");

		// A null sourceFile or destFile is replaced with a sample file path. This lets the
		// overloads, which always pass null here, still supply both parameters.
		params[7] = new Parameter("sourceFile",
				(sourceFile == null) ? "%emd_root%/sysman/samples/jobs/submitAllJobs.sql" : sourceFile);
		params[8] = new Parameter("destFile",
				(destFile == null) ? "%emd_root%/sysman/samples/jobs/submitAllJobs.sql.transfered" : destFile);

		String[] paths = new String[1];
		paths[0] = "/private/testuser";
		// This is an array-valued parameter with a single element.
		params[9] = new Parameter("container_paths", paths);
				
		params[10] = new Parameter("stepType", "parallelStep");
		
		// Multiple Trg
		params[11] = new Parameter("targetNames",targetNames);
		// With no targets, targetNames and targetTypes are still set, as empty arrays.
		params[12] = new Parameter("targetTypes",targetTypes);
		if(tlen != 0)
		{
			// Only the first target is also exposed as single-valued parameters. The second target
			// appears only inside the targetNames and targetTypes arrays.
			params[13] = new Parameter("targetName",targetName);
			params[14] = new Parameter("targetType",targetType);
		}
		
		if (jobType.equals("TVMRJA_FileTransferJob"))
		{
			// The values are literal strings with %name% and %name%[1] placeholders. One is
			// scalar, and the other is the second element of a two-element array, so that
			// substitution can be exercised on both kinds of parameter.
			params[15] = new Parameter("substValueParam1","Substitute stepType=%stepType%, containerPaths=%container_paths%[1]");
			String[] substValues = new String[2];
			substValues[0] = "no subst value";
			substValues[1] = "Container paths=%container_paths%[1]";
			params[16] = new Parameter("substValueParam2",substValues);
		}

		// Submit or schedule the job, alternating between calls
		m_submitCount += 1;
		// Odd counts submit, and even counts schedule with a null final argument. In submitAllJobs
		// on a fresh tester, TVMRJA_OSCommand is call 1 and is submitted, while TVMRJA_OSCommand2
		// is call 2 and is scheduled.
		if((m_submitCount%2)!=0)
		{
			jobIds = JobManager.instance().submitJob(m_conn, 
				jobName,
				jobType,
				"This is a test job for " + jobType,
				targets,
				params);
		}
		else
		{
			jobIds = JobManager.instance().scheduleJob(m_conn, 
					jobName,
					jobType,
					"This is a test job for " + jobType,
					targets,
					params,
					null);
		}

		// This commit is required because autocommit is off. If submitJob or scheduleJob throws,
		// the method exits before this line and nothing is committed.
		m_conn.commit();
		
		System.out.println("Job " + jobName + ":" + jobType + " submitted successfully"); 
	}
	
	/**
	 * With no target, tlen is 0, so the job gets 13 parameters and an empty targets array.
	 */
	public void testSubmitJob(String jobName, String jobType, String userName, String password)
	throws SQLException
	{
		// No target is specified
		testSubmitJob(jobName, jobType, null, null, userName, password, null, null, null, null);
	}

	/**
	 * With one target, tlen is 1, so the job gets 15 parameters, or 17 for the file transfer type.
	 * Both file parameters fall back to their sample paths.
	 */
	public void testSubmitJob(String jobName, String jobType, String targetName, String targetType, 
			String userName, String password)
	throws SQLException
	{
		// One target is specified
		testSubmitJob(jobName, jobType, targetName, targetType, 
				userName, password, null, null, null, null);
	}

	/**
	 * With two targets, the second one appears only in the Target array and in the targetNames and
	 * targetTypes parameters.
	 */
	public void testSubmitJob(String jobName, String jobType, String targetName1, String targetType1, 
			String userName, String password, String targetName2, String targetType2)
	throws SQLException
	{
		// Two targets are specified
		testSubmitJob(jobName, jobType, targetName1, targetType1, 
				userName, password, targetName2, targetType2, null, null);
	}

	/**
	 * Submits the TVMRJA_OMSROOTTEST job against a single target,
	 * passing only the given credentials as parameters.
	 */
	public void testSubmitOmsRootJob(
			String targetName, String targetType,  
			String userName, String password)
	throws SQLException
	{
		// This method calls JobManager directly, so it always submits and never changes
		// m_submitCount or the submit/schedule alternation.
		Target[] targets = new Target[1];
		targets[0] = new Target(targetName, targetType);
		
		// Only the credentials are passed. None of the common parameters built by testSubmitJob
		// are included here.
		Parameter[] params = new Parameter[2];
		params[0] = new Parameter("username", userName);
		params[1] = new Parameter("password", password);
		
		JobManager.instance().submitJob(m_conn, 
			"TVMRJA_OMSROOTTEST",
			"TVMRJA_OMSROOTTEST",
			"This is a test job for TVMRJA_OMSROOTTEST", 
			targets,
			params);

		m_conn.commit();
		
		System.out.println("Job TVMRJA_OMSROOTTEST:TVMRJA_OMSROOTTEST submitted successfully"); 
	}

	public void testSubmitGetFile(String jobName, String targetName, String targetType,  
			String userName, String password,
			String sourceFile,
			String destType,
			String destFile,
			String destParam)
	throws SQLException
	{
		Target[] targets = new Target[1];
		targets[0] = new Target(targetName, targetType);
		
		// The job type is fixed, while jobName varies, so one job type can run under several names
		// with different destinations.
		Parameter[] params = new Parameter[7];
		params[0] = new Parameter("username", userName);
		params[1] = new Parameter("password", password);
		params[2] = new Parameter("sourceFile", sourceFile);
		params[3] = new Parameter("destType", destType);
		params[4] = new Parameter("destFile", destFile);
		params[5] = new Parameter("destParam", destParam);
		// This parameter is created with a name and no value. The largeParam case in submitAllJobs
		// passes mylargeParam as destParam, which names this parameter.
		params[6] = new Parameter("mylargeParam");
		JobManager.instance().submitJob(m_conn, 
			jobName,
			"TVMRJA_GETFILEJOB1",
			"This is a test job for TVMRJA_GETFILEJOB1", 
			targets,
			params);

		m_conn.commit();
		
		System.out.println("Job TVMRJA_GETFILEJOB1 :" + jobName + " submitted successfully"); 
	}

	public void testSubmitExecAndSuspendJob(String targetName, String targetType,  
			String userName, String password)
	throws SQLException
	{
		// This method uses a single target and always submits, with the fixed job name
		// TVMRJA_EXECANDSUSPEND.
		Target[] targets = new Target[1];
		targets[0] = new Target(targetName, targetType);
		
		Parameter[] params = new Parameter[4];
		params[0] = new Parameter("username", userName);
		params[1] = new Parameter("password", password);
		params[2] = new Parameter("command", "sleep");
		// The command is sleep with the argument 100.
		params[3] = new Parameter("args", "100");
		
		JobManager.instance().submitJob(m_conn, 
			"TVMRJA_EXECANDSUSPEND",
			"TVMRJA_EXECANDSUSPEND",
			"This is a test for TVMRJA_EXECANDSUSPEND", 
			targets,
			params);

		m_conn.commit();
		
		System.out.println("Job TVMRJA_EXECANDSUSPEND:TVMRJA_EXECANDSUSPEND submitted successfully"); 
	}	
	
	/*
	 * Exec and suspend test against two database targets
	 */
	
	public void testSubmitExecAndSuspendJob_DBs( 
			String userName, String password)
	throws SQLException
	{
		// The two database target names are fixed here and do not come from the properties file.
		// The host credentials from the caller are used for them.
		Target[] targets = {
				new Target("database2", "oracle_database"),
				new Target("database3", "oracle_database"),
        };
 
		Parameter[] params = {
				new Parameter("username", userName),
				new Parameter("password", password),
				new Parameter("command", "sleep"),
				new Parameter("args", "100")
        };
		
		JobManager.instance().submitJob(m_conn, 
			"TVMRJA_EXECANDSUSPEND_DB",
			"TVMRJA_EXECANDSUSPEND",
			"Test for multiple targets", 
			targets,
			params);

		m_conn.commit();
		
		System.out.println("Job TVMRJA_EXECANDSUSPEND_DB:TVMRJA_EXECANDSUSPEND submitted successfully"); 
	}

	
	/**
	 * Method to submit multiple jobs for testing.
	 * 
	 * @param hostName1  first host target
	 * @param hostName2  second host target
	 * @param dbName1  first database target
	 * @param dbName2  second database target
	 * @param hostUserName1  username for hostName1
	 * @param hostPassword1  password for hostName1
	 * @param hostUserName2  username for hostName2
	 * @param hostPassword2  password for hostName2
	 * @param dbUserName1  username for dbName1
	 * @param dbPassword1  password for dbName1
	 * @param dbUserName2  username for dbName2
	 * @param dbPassword2  password for dbName2
	 * @param srcFile  source file for the file transfer job
	 * @param destFile  destination file for the file transfer job
	 */
	public void submitAllJobs(String hostName1, String hostName2, 
										String dbName1, String dbName2, 
										String hostUserName1, String hostPassword1, 
										String hostUserName2, String hostPassword2,
										String dbUserName1, String dbPassword1, 
										String dbUserName2, String dbPassword2,
										String srcFile, String destFile)							
		throws SQLException
	{ 
		// OSCommand
		testSubmitJob("TVMRJA_OSCommand", "TVMRJA_OSCommand", 
				hostName2, "host", 
				hostUserName2, hostPassword2);
		
		// OSCommand2
		testSubmitJob("TVMRJA_OSCommand2", "TVMRJA_OSCommand2", 
				hostName1, "host", 
				hostUserName1, hostPassword1);
		
		// MultiStepJob
		testSubmitJob("TVMRJA_MultiStepJob", "TVMRJA_MultiStepJob",
				dbName1, "oracle_database", 
				dbUserName1, dbPassword1);

		//CompositeJob
		testSubmitJob("TVMRJA_CompositeJob", "TVMRJA_CompositeJob", 
				hostName2, "host", 
				hostUserName2, hostPassword2);	
		
		// DoubleNestedJob
		testSubmitJob("TVMRJA_DoubleNestedJob", "TVMRJA_DoubleNestedJob",
				dbName2, "oracle_database",
				dbUserName2, dbPassword2);				

		m_conn.commit();
		
		try
		{
			// This is the first of the 60-second pauses between batches. An InterruptedException
			// is swallowed, so an interrupt only shortens the pause and the run continues.
			Thread.sleep(60000L);
		}
		catch (InterruptedException ignore) {}
		
		// EchoParamsJob
		testSubmitJob("TVMRJA_ParamEchoJob", "TVMRJA_EchoParamsJob", 
				hostName1, "host", 
				hostUserName1, hostPassword1);
		
		// DynamicParamJob
		testSubmitJob("TVMRJA_DynParamJob", "TVMRJA_DynamicParamJob", 
				hostName2, "host",
				hostUserName2, hostPassword2);

		// FileTransferJob
		testSubmitJob("TVMRJA_FileXferJob", "TVMRJA_FileTransferJob", 
				hostName1, "host",
				hostUserName1, hostPassword1, 
				hostName2, "host", 
				srcFile,
				destFile);
		
		//A job with a long name
		testSubmitJob("TVMRJA this is a job with a vurra vurra long naime ha ha ah", "TVMRJA_OSCommand", hostName2, "host", hostUserName2, hostPassword2);
		
		// SwitchSetJob
		testSubmitJob("TVMRJA_SwitchSetJob", "TVMRJA_SwitchSetJob", 
				hostName2, "host",
				hostUserName2, hostPassword2);

		m_conn.commit();

		//Check the serial jobs
		try
		{
			Thread.sleep(60000L);
		}
		catch (InterruptedException ignore) {}
		
		// On a fresh tester, ten testSubmitJob calls have already been made at this point. Serial1
		// is therefore call 11 and is submitted, Serial2 is call 12 and is scheduled, and the
		// pattern continues through Serial5, which is call 15 and is submitted.
		testSubmitJob("TVMRJA_OSCommandSerial1", "TVMRJA_OSCommandSerial",
				hostName1, "host", 
				hostUserName1, hostPassword1);
		
		testSubmitJob("TVMRJA_OSCommandSerial2", "TVMRJA_OSCommandSerial",
				hostName1, "host", 
				hostUserName1, hostPassword1);

		testSubmitJob("TVMRJA_OSCommandSerial3", "TVMRJA_OSCommandSerial",
				hostName2, "host", 
				hostUserName2, hostPassword2);
		
		testSubmitJob("TVMRJA_OSCommandSerial4", "TVMRJA_OSCommandSerial",
				hostName2, "host", 
				hostUserName2, hostPassword2);
		
		testSubmitJob("TVMRJA_OSCommandSerial5", "TVMRJA_OSCommandSerial",
				hostName1, "host", 
				hostUserName1, hostPassword1);
		
		//TVMRJA_Iternestedjob
		testSubmitJob("TVMRJA_Iternestedjob", "TVMRJA_IterNestedJob",
				hostName2, "host", 
				hostUserName2, hostPassword2, hostName1, "host");
		
		m_conn.commit();

		//Check the Two targets job
		try
		{
			Thread.sleep(60000L);
		}
		catch (InterruptedException ignore) {}
		// Two target job
		testSubmitJob("TVMRJA_TwoTargetjob", "TVMRJA_OSCommand3", dbName2, "oracle_database", 
				dbUserName2, dbPassword2, hostName1, "host");
		
		//TVMRJA Escape Char in Args job
		testSubmitJob("TVMRJA_EscapeCharInArgs", "TVMRJA_ESCAPECHARINARGS",
				hostName1, "host", 
				hostUserName1, hostPassword1);
		
		//TVMRJA_ERRORCODE job
		testSubmitJob("TVMRJA_ERRORCODE", "TVMRJA_19",
				hostName1, "host", 
				hostUserName1, hostPassword1);
		
		//TVMRJA_NestedJobGroupTarget job
		testSubmitJob("TVMRJA_NestedJobGroupTarget", "TVMRJA_NestedJobGroupTarget",
				hostUserName1, hostPassword1);

		// NestJobGrpAllTargets
		testSubmitJob("TVMRJA_NestJobGroupAllTargets", "TVMRJA_NestJobGroupAllTargets", "TVMRJA_all_group", "composite", 
				hostUserName1, hostPassword1);

		// NestedJob no flatten
		testSubmitJob("TVMRJA_NestedJobNoFlat", "TVMRJA_NestedJobNoFlat", 
				hostName1, "host", 
				hostUserName1, hostPassword1, 
				hostName2, "host");
		
		// This call bypasses testSubmitJob, so it does not advance the submit/schedule
		// alternation.
		testSubmitOmsRootJob(hostName1, "host",  
				hostUserName1, hostPassword1);
		
		m_conn.commit();

		try
		{
			// This is the final pause before the get-file and exec-and-suspend jobs, all of which
			// are submitted directly rather than alternated.
			Thread.sleep(60000L);
		}
		catch (InterruptedException ignore) {}
		
		//  FileTransfer jobs
		
		// GETFILEJOB successful file exec case
		testSubmitGetFile("TVMRJA_GETFILEJOB1", hostName1, "host", hostUserName1, hostPassword1, "%emd_root%/sysman/samples/jobs/submitAllJobs.sql", 
				"file", "%oms_root%/work/tvmrja24a.txt", "dummy");
		// GETFILEJOB failure case
		testSubmitGetFile("TVMRJA_GETFILEJOBFAIL", hostName1, "host", hostUserName1, hostPassword1, "%emd_root%/sysman/samples/jobs/xxxx.xxxx", 
				"file", "%emd_root%/sysman/samples/jobs/tvmrja24b.txt", "dummy");
		// GETFILEJOB successful param case
		testSubmitGetFile("TVMRJA_GETFILEJOBPARAM", hostName1, "host", hostUserName1, hostPassword1, "%emd_root%/sysman/samples/jobs/submitAllJobs.sql", 
				"param", "dummy", "getfileparam");
		// GETFILEJOB successful largeParam case
		testSubmitGetFile("TVMRJA_GETFILEJOBLARGEPARAM", hostName1, "host", hostUserName1, hostPassword1, "%emd_root%/sysman/samples/jobs/submitAllJobs.sql", 
				"largeParam", "dummy", "mylargeParam");
		// Exec and suspend case
		testSubmitExecAndSuspendJob(hostName1, "host", hostUserName1, hostPassword1);
		// Exec and suspend against two database targets
		testSubmitExecAndSuspendJob_DBs(hostUserName1, hostPassword1);
		// This is the last commit of the run. Each call above has already committed its own job.
		m_conn.commit();
		
	}

	/**
	 * The command-line arguments are, in order, the connect descriptor (host:port:sid), the
	 * repository user, the password, and the operation name. They are read only after the
	 * properties file has been loaded.
	 */
	public static void main(String[] args)
	{
		String propFileName = System.getProperty("TVMRJA_PROPS_FILE");
		System.out.println("Job props file: " + propFileName);
		
		// Load the properties file
		FileInputStream fs = null;
		Properties props = new Properties();		
		try
		{
			fs = new FileInputStream(propFileName);
			props.load(fs);
		}
		catch (IOException e)
		{
			System.out.println("Could not load properties file " + propFileName + ":" + e.getMessage());
			e.printStackTrace();
			System.exit(1);
		}
		finally
		{
			// The stream is closed whether or not loading succeeded. Any failure while closing is
			// ignored.
			if (fs != null) {try{fs.close();}catch(IOException e){};}
		}
		
		// Load the explicitly listed properties
		String hostName1 = ((String) props.get("TVMRJA_TEST_HOST1")).trim();
		// Every key read in this block must be present in the file, because trim is called on each
		// value without a null check.
		String hostName2 = ((String) props.get("TVMRJA_TEST_HOST2")).trim();
		String hostUserName1 = ((String) props.get("TVMRJA_TEST_HOSTNAME1")).trim();
		String hostUserName2 = ((String) props.get("TVMRJA_TEST_HOSTNAME2")).trim();
		String hostPassword1 = ((String) props.get("TVMRJA_TEST_HOSTPWD1")).trim();
		String hostPassword2 = ((String) props.get("TVMRJA_TEST_HOSTPWD2")).trim();
		String dbName1 = ((String) props.get("TVMRJA_TEST_DB1")).trim();
		String dbName2 = ((String) props.get("TVMRJA_TEST_DB2")).trim();
		String dbUserName1 = ((String) props.get("TVMRJA_TEST_DBHOSTNAME1")).trim();
		String dbPassword1 = ((String) props.get("TVMRJA_TEST_DBHOSTPWD1")).trim();
		String dbUserName2 = ((String) props.get("TVMRJA_TEST_DBHOSTNAME2")).trim();
		String dbPassword2 = ((String) props.get("TVMRJA_TEST_DBHOSTPWD2")).trim();
		String srcFile = ((String) props.get("TVMRJA_TEST_SRCFILE")).trim();
		String destFile  = ((String) props.get("TVMRJA_TEST_DESTFILE")).trim();
		System.out.println("hosts " + hostName1 + "," + hostName2);
		System.out.println("dbs " + dbName1 + "," + dbName2);
		// Passwords are masked in the output
		System.out.println("hostcreds1 " + hostUserName1 + ",****");
		System.out.println("hostcreds2 " + hostUserName2 + ",****");
		System.out.println("dbcreds1 " + dbUserName1 + ",****");
		System.out.println("dbcreds2 " + dbUserName2 + ",****");
		System.out.println("srcfile " + srcFile);
		System.out.println("destfile " + destFile);
		
		// At least four arguments are required.
		String connDesc = args[0];
		String userName = args[1];
		String password = args[2];
		String op = args[3];
		
		System.out.println("Connecting to repository as user " + userName);

		JobTester tester = null;
		try
		{
			// Create an instance of the job tester
			tester = new JobTester(connDesc, userName, password);
			
			// Do the submit
			if( op.equals("submitAllJobs"))
			{
				// Only submitAllJobs and submitNestJobGrpTgt are recognised. Any other operation
				// connects to the repository, initialises it, and then returns without submitting
				// anything.
				tester.submitAllJobs(hostName1, hostName2, 
						dbName1, dbName2, 
						hostUserName1, hostPassword1, 
						hostUserName2, hostPassword2,
						dbUserName1, dbPassword1, 
						dbUserName2, dbPassword2,
						srcFile, destFile);
			}
			else if( op.equals("submitNestJobGrpTgt"))
			{
				// This runs the single no-target job that submitAllJobs also includes, using the
				// host 1 credentials.
				tester.testSubmitJob("TVMRJA_NestedJobGroupTarget", "TVMRJA_NestedJobGroupTarget", hostUserName1, hostPassword1);
			}

		}
		catch (Exception e)
		{
			// Any failure, including one from the constructor, is printed, and main then returns
			// normally.
			e.printStackTrace();
		}
		finally
		{
			if (tester != null)
				JDBCUtil.close(tester.m_conn);
		}

	}
}
