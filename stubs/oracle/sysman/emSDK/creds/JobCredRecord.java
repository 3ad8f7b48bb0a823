/*
 * Stand-in for the SDK's job credential record: credentials stored with one job, overriding the
 * target's own.
 */
package oracle.sysman.emSDK.creds;

public class JobCredRecord extends CredRecord
{
  public JobCredRecord(String targetName, String targetType, String userName, String setName,
                       CredRowRecord[] values, CredRowRecord[] pdpValues)
  {
    super("job", targetName, targetType, null, userName, setName, values, pdpValues);
  }
}
