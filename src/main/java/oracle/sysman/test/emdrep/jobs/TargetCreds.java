/*
 * The targetCreds step: stores its credSets as the credentials of a target.
 */
package oracle.sysman.test.emdrep.jobs;

public class TargetCreds extends CredSetList
{
	public static final String TAGNAME = "targetCreds";

	public TargetCreds()
	{
		super(TAGNAME);
	}
}
