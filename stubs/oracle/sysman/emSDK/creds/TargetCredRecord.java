/*
 * Stand-in for the SDK's target credential record.
 */
package oracle.sysman.emSDK.creds;

public class TargetCredRecord extends CredRecord
{
  public TargetCredRecord(String targetName, String targetType, String userName, String setName,
                          CredRowRecord[] values, CredRowRecord[] pdpValues)
  {
    super("target", targetName, targetType, null, userName, setName, values, pdpValues);
  }
}
