/*
 * Builds and submits a job to the repository from a submitJob XML element and its child elements.
 * init reads the attributes, and process pulls in the child parameter, target, schedule,
 * credential, access and notification elements. execute converts them to SDK objects and picks one
 * job API call by a fixed precedence: library or scheduled, multi-task or not, system job type,
 * notification states, target type, then credentials and schedule. After the call it fills any
 * "large" parameters, applies access rules to the new job id and commits once. printXml writes the
 * element and its children back out.
 */
package oracle.sysman.test.emdrep.jobs;

import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

import oracle.sql.CLOB;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.MultiTaskJob;
import oracle.sysman.emSDK.job.dtd.JobType;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.jobtype.JobTypeProcessor;
import oracle.sysman.emSDK.jobtype.JobTypeWriter;
import oracle.sysman.emSDK.jobtype.UserJobType;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emdrep.jobs.JobEngine;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SubmitJob extends JobTestElement
{
	public static final String TAGNAME = "submitJob";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_OWNER = "owner";
	public static final String ATTR_DESCRIPTION = "description";
	public static final String ATTR_JOBTYPE = "jobType";
	public static final String ATTR_JOBTARGETTYPE = "jobTargetType";
	public static final String ATTR_LIBRARY = "library";
	public static final String ATTR_SYSTEM	= "systemJobType";

	public static final String SYSTEMJOB_NONE	= "none"	;
	public static final String SYSTEMJOB_SYSTEM	= "system"	;
	public static final String SYSTEMJOB_RETRY	= "retry"	;
	public static final String SYSTEMJOB_SESSION= "session"	;
	
	private String m_name = null;
	private String m_owner = null;
	private String m_description = null;
	private String m_jobType = null;
	private String m_jobTargetType = null;
	private boolean m_library = false;
	/**
	 * Holds the raw attribute text; it stays "none" unless the attribute is present, so it is
	 * never null when mapped by getSystemJobType.
	 */
	private String m_systemJobType = SYSTEMJOB_NONE;
	/**
	 * Set from outside through setUserJobType; when non-null, execute builds a multi-task job
	 * instead of using the attribute-based calls.
	 */
	private UserJobType m_userJobType = null;

	private ParamList m_params = null;
	private TargetList m_targets = null;
	private Schedule m_schedule = null;
	private JobCreds m_overriddenCreds = null;
	private Access m_access = null;
	private NotifyStates m_notifyStates = null;

	public SubmitJob()
	{
		super(false);
	}
	
	public void init(Attributes atts) throws SAXException
	{
		m_name = atts.getValue(ATTR_NAME);
		m_owner = atts.getValue(ATTR_OWNER);
		m_description = atts.getValue(ATTR_DESCRIPTION);
		m_jobType = atts.getValue(ATTR_JOBTYPE);
		m_jobTargetType = atts.getValue(ATTR_JOBTARGETTYPE);
		m_library = getBoolean(atts.getValue(ATTR_LIBRARY),m_library );
		
		// An absent attribute keeps the "none" default rather than storing null.
		String systemJobType = atts.getValue(ATTR_SYSTEM);
		if (systemJobType != null)
			m_systemJobType = systemJobType;
	}
	
	// Maps the system job type attribute to the job engine's numeric code
	private static final int getSystemJobType(String typeString)
	{
		// Unrecognized strings map to 0, the same as "none", so a misspelled value silently
		// produces an ordinary job.
		if (typeString.equalsIgnoreCase(SYSTEMJOB_NONE))
			return 0 ;
		else if (typeString.equalsIgnoreCase(SYSTEMJOB_SYSTEM))
			return 1 ;
		else if (typeString.equalsIgnoreCase(SYSTEMJOB_RETRY))
			return 2;
		else if (typeString.equalsIgnoreCase(SYSTEMJOB_SESSION))
			return 3;
		else
			return 0 ;
	}

	public void execute() throws Exception
	{
		Connection conn = null;
		boolean done = false;

		try {
			conn = super.getConnection();

			JobManager jm = JobManager.instance();

			oracle.sysman.emSDK.sch.Schedule schedule = null;
			if (m_schedule != null)
				schedule = m_schedule.getSDKSchedule();
	
			JobCredRecord[] creds = null;
			if (m_overriddenCreds != null)
				creds = m_overriddenCreds.getSDKCreds();
	
			String[] ret = null;
	
			// Targets and params start as empty arrays, so the API calls below receive empty
			// arrays rather than null when those child elements are absent.
			oracle.sysman.emSDK.job.dtd.Target[] targets = new oracle.sysman.emSDK.job.dtd.Target[0];
	
			Parameter[] params = new Parameter[0];
	
			if (m_targets != null)
				targets = m_targets.getSDKTargets();

			oracle.sysman.emSDK.job.NotifyStates notifyStates = (m_notifyStates == null)
					? null
					: m_notifyStates.getStates();
	
			if (m_params != null)
				params = m_params.getSDKParams();

			MultiTaskJob mtJob = null;

			// The job type takes its name from the job, so a job "backup" gets type "backup_JT",
			// whose definition is written to "backup_jt.out" and whose processed form goes to
			// "backup_jt.xml" in the working directory.
			if (m_userJobType != null)
			{
				m_userJobType.setName(m_name + "_JT");
				m_userJobType.setOwner(m_owner);
				m_userJobType.setDescription(m_description);

				// Write out the job type definition
				JobTypeWriter jtwriter = new JobTypeWriter(
					m_userJobType.getName().toLowerCase() + ".out");
				m_userJobType.visit(jtwriter);
				
				JobTypeProcessor jtprocessor = new JobTypeProcessor(
					conn, m_userJobType);

				// Print out the processed job type as an Xml document
				JobType jobType = jtprocessor.getJobType();
				XmlPrintWriter xpw = new XmlPrintWriter(
				   new FileOutputStream(
				      m_userJobType.getName().toLowerCase() + ".xml"));
				jobType.printXml(xpw);
				xpw.flush();
				xpw.close();
				
				
				mtJob = new MultiTaskJob(m_name, m_owner, m_description);
				mtJob.setJobType(m_userJobType);
				if (targets != null)
				{
					mtJob.setJobTargets(Arrays.asList(targets));
				}

				mtJob.setSchedule(schedule);
			}

			// Library jobs store a single returned id in a one-element array so that both branches
			// leave the job id in ret[0].
			if (m_library)
			{
				// Precedence here: multi-task job first, then notification states, then the call
				// without a target type, and finally the call with a target type.
				ret = new String[1];
	
				if (mtJob != null)
				{
					ret[0] = jm.createLibraryJob(conn, mtJob);
				}
				else if (notifyStates != null)
				{
					ret[0] = jm.createLibraryJob(conn,
								   m_name,
		
								   m_jobType,
								   "Test Job " + m_name,
		
								   m_jobTargetType,
								   targets,
								   params,
		
								   schedule,
								   creds,
								   notifyStates);
				}
				else if (m_jobTargetType == null)
				{
					ret[0] = jm.createLibraryJob(conn,
								   m_name,
		
								   m_jobType,
								   "Test Job " + m_name,
								   targets,
								   params,
		
								   schedule,
								   creds);
				}
				else
				{
					ret[0] = jm.createLibraryJob(conn,
								   m_name,
		
								   m_jobType,
								   "Test Job " + m_name,
		
								   m_jobTargetType,
								   targets,
								   params,
		
								   schedule,
								   creds);
				}
			}
			else
			{
				// Precedence here: multi-task job, then a non-zero system job type, then
				// notification states, then an explicit target type, then calls without overridden
				// creds, and last the schedule-with-creds call.
				if (mtJob != null)
				{
					ret = jm.scheduleJob(conn, mtJob);
				} 
				else if (0 != getSystemJobType(m_systemJobType))
				{
					int[] statesToNotify = null;
					if (notifyStates != null)
						statesToNotify = notifyStates.getStatesToNotify();
					
					ret = JobEngine.instance().scheduleJob(conn,
							m_name,
		
							m_jobType,
							"Test Job " + m_name,							
		
							m_jobTargetType,
							targets,
							params,
		
							schedule,
							creds,
							statesToNotify,
							getSystemJobType(m_systemJobType));
				}
				else if (m_notifyStates != null)
				{
					ret = jm.scheduleJob(conn,
									   m_name,
			
									   m_jobType,
									   "Test Job " + m_name,
			
									   m_jobTargetType,
									   targets,
									   params,
			
									   schedule,
									   creds,
									   notifyStates);
				}
				else if (m_jobTargetType != null)
				{
					ret = jm.scheduleJob(conn,
									   m_name,
			
									   m_jobType,
									   "Test Job " + m_name,
			
									   m_jobTargetType,
									   targets,
									   params,
			
									   schedule,
									   creds);
				}
				else if (m_overriddenCreds == null)
				{
					// submitJob is used only when neither a schedule nor overridden creds nor a
					// target type is given.
					if (schedule == null)
					{
						ret = jm.submitJob(conn,
										   m_name,
				
										   m_jobType,
										   "Test Job " + m_name,
				
										   targets,
										   params);
					}
					else
					{
						ret = jm.scheduleJob(conn,
										   m_name,
				
										   m_jobType,
										   "Test Job " + m_name,
				
										   targets,
										   params,
				
										   schedule);
					}
				}
	
				else
				{
					ret = jm.scheduleJob(conn,
									   m_name,
			
									   m_jobType,
									   "Test Job " + m_name,
			
									   targets,
									   params,
			
									   schedule, creds);
				}
			}

			// The first returned element is taken as the job id for the steps below.
			String jobId = ret[0];
			
			Param[] p = null;
			if (m_params != null)
				p = m_params.getParams();

			if (p != null)
			{
				for (int i = 0; i < p.length ; i++)
				{
					// Large parameter values are written afterwards into the CLOB fetched for
					// update for that job, within the same uncommitted transaction, so they are
					// committed together with the job.
					if (p[i].getType().equals("large"))
					{
						CLOB largeParam = JobManager.instance().getLargeParameterForUpdate(conn,
									jobId, null, p[i].getName());
						largeParam.putString(1, p[i].getValue());
					}
				}
			}

			// Access settings are applied to the new job id before the single commit below.
			if (m_access != null)
			{
				m_access.setObject(ret[0]);
				m_access.execute();
			}

			super.commit(conn);
			done = true;
		} catch (SQLException e) {	
			System.out.println("Error in submiting job "+m_name); 
			JobTestHandler.handleAPIErrors(e, "submitJob");
			return;
		} catch (Exception e) {
			System.out.println("Error in submiting job "+m_name);
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			if (!done) {
				JDBCUtil.forceTransactionRollback(conn);
			}
		}
	}
	
	public void process() throws SAXException
	{
		// Each child element is fetched by tag name and cast to its element type; execute reads
		// these fields, so this must run before execute.
		m_params = (ParamList) getUnique("paramList");
		m_targets = (TargetList) getUnique("targetList");
		m_schedule = (Schedule) getUnique("schedule");
		m_overriddenCreds = (JobCreds) getUnique("jobCreds");
		m_access = (Access) getUnique("access");
		m_notifyStates = (NotifyStates) getUnique("notifyStates");	
	}

	public void setUserJobType(UserJobType userJobType)
	{
		m_userJobType = userJobType;
	}
	
	
	
	/**
	 * Each child element is written only when set, and the target type attribute only when given.
	 */
	public void printXml(XmlPrintWriter pw)
	{
		pw.printIndent();
		pw.print('<');
		pw.print(TAGNAME);
		pw.printAttr(ATTR_NAME,	m_name);
		pw.printAttr(ATTR_OWNER, m_owner);
		pw.printAttr(ATTR_DESCRIPTION, m_description);
		pw.printAttr(ATTR_JOBTYPE, m_jobType);
		if (m_jobTargetType != null)
			pw.printAttr(ATTR_JOBTARGETTYPE, m_jobTargetType);
		pw.printAttr(ATTR_LIBRARY, m_library);
		pw.printAttr(ATTR_SYSTEM, m_systemJobType);
		pw.println('>');
		
		if (m_schedule != null)
			m_schedule.printXml(pw);
		if (m_targets != null)
			m_targets.printXml(pw);
		if (m_params != null)
			m_params.printXml(pw);
		
		if (m_access != null)
			m_access.printXml(pw);
		
		if (m_overriddenCreds != null)
			m_overriddenCreds.printXml(pw);
		
		if (m_notifyStates != null)
			m_notifyStates.printXml(pw);
		
		pw.endTag(TAGNAME);
	}
}
