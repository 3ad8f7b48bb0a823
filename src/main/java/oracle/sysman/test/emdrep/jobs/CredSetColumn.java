/*
 * Holds one credSetColumn element of a credSet: a column name and its value. It reads, converts
 * and writes as a credSetPdpColumn does, under its own tag.
 */
package oracle.sysman.test.emdrep.jobs;

public class CredSetColumn extends CredSetPdpColumn
{
	public static final String TAGNAME = "credSetColumn";

	String tagName()
	{
		return TAGNAME;
	}
}
