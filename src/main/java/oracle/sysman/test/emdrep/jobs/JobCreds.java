/*
 * Holds the jobCreds element of a submitJob: credSets that override the job's credentials, handed
 * to the job API as job credential records.
 */
package oracle.sysman.test.emdrep.jobs;

import java.util.Arrays;

import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.JobCredRecord;

public class JobCreds extends CredSetList
{
	public static final String TAGNAME = "jobCreds";

	public JobCreds()
	{
		super(TAGNAME);
	}

	public JobCredRecord[] getSDKCreds()
	{
		CredRecord[] records = super.getSDKCreds();
		return Arrays.copyOf(records, records.length, JobCredRecord[].class);
	}
}
