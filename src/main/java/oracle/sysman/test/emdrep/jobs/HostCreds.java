/*
 * The hostCreds step: stores its credSets as the credentials of a host.
 */
package oracle.sysman.test.emdrep.jobs;

public class HostCreds extends CredSetList
{
	public static final String TAGNAME = "hostCreds";

	public HostCreds()
	{
		super(TAGNAME);
	}
}
