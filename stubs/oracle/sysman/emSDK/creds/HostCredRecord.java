/*
 * Stand-in for the SDK's host credential record: the host stands where the target name does.
 */
package oracle.sysman.emSDK.creds;

public class HostCredRecord extends CredRecord
{
  public HostCredRecord(String hostName, String targetType, String userName, String setName,
                        CredRowRecord[] values, CredRowRecord[] pdpValues)
  {
    super("host", hostName, targetType, null, userName, setName, values, pdpValues);
  }
}
