/*
 * Stand-in for the SDK's container credential record: the credentials for a path on a target.
 */
package oracle.sysman.emSDK.creds;

public class ContainerCredRecord extends CredRecord
{
  public ContainerCredRecord(String targetName, String targetType, String containerPath,
                             String userName, String setName, CredRowRecord[] values,
                             CredRowRecord[] pdpValues)
  {
    super("container", targetName, targetType, containerPath, userName, setName, values, pdpValues);
  }
}
