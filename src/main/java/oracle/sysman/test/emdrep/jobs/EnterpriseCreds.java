/*
 * The enterpriseCreds step: stores its credSets as the credentials for every target of a type.
 */
package oracle.sysman.test.emdrep.jobs;

public class EnterpriseCreds extends CredSetList
{
	public static final String TAGNAME = "enterpriseCreds";

	public EnterpriseCreds()
	{
		super(TAGNAME);
	}
}
