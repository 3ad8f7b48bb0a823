/*
 * Stand-in for the SNMP library's PDU: the type code and variable bindings of a PDU that SNMP4J
 * decoded.
 */
package oracle.sysman.snmp;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

public class SnmpGenericPdu
{
  protected PDU m_pdu = null;

  SnmpGenericPdu(PDU pdu)
  {
    m_pdu = pdu;
  }

  public int getType()
  {
    return m_pdu.getType() & 0xFF;
  }

  public ListIterator<SnmpVarBind> getVarBinds()
  {
    List<SnmpVarBind> binds = new ArrayList<SnmpVarBind>();
    for (VariableBinding bind : m_pdu.getVariableBindings())
      binds.add(new SnmpVarBind(bind));
    return binds.listIterator();
  }
}
