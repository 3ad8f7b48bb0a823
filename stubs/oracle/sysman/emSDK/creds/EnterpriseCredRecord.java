/*
 * Stand-in for the SDK's enterprise credential record: credentials for every target of a type.
 */
package oracle.sysman.emSDK.creds;

public class EnterpriseCredRecord extends CredRecord
{
  public EnterpriseCredRecord(String targetType, String userName, String setName,
                              CredRowRecord[] values, CredRowRecord[] pdpValues)
  {
    super("enterprise", null, targetType, null, userName, setName, values, pdpValues);
  }
}
