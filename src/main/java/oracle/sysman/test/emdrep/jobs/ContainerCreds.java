/*
 * The containerCreds step: stores its credSets as the credentials for a path on a target.
 */
package oracle.sysman.test.emdrep.jobs;

public class ContainerCreds extends CredSetList
{
	public static final String TAGNAME = "containerCreds";

	public ContainerCreds()
	{
		super(TAGNAME);
	}
}
