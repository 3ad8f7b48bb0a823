/*
 * Stand-in for the SNMP library's SNMPv1 trap PDU: the trap fields of a PDU that SNMP4J decoded.
 */
package oracle.sysman.snmp;

import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;

public class SnmpV1TrapPdu extends SnmpGenericPdu
{
  SnmpV1TrapPdu(PDUv1 pdu)
  {
    super(pdu);
  }

  public OID getEnterprise()
  {
    return ((PDUv1) m_pdu).getEnterprise();
  }

  public int getTrapType()
  {
    return ((PDUv1) m_pdu).getGenericTrap();
  }

  public int getSpecificTrapType()
  {
    return ((PDUv1) m_pdu).getSpecificTrap();
  }

  public long getUpTime()
  {
    return ((PDUv1) m_pdu).getTimestamp();
  }
}
