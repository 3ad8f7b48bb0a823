/*
 * Stand-in for the SNMP library's variable binding: an OID and its value, from SNMP4J.
 */
package oracle.sysman.snmp;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpVarBind
{
  private VariableBinding m_bind = null;

  SnmpVarBind(VariableBinding bind)
  {
    m_bind = bind;
  }

  public OID getOid()
  {
    return m_bind.getOid();
  }

  public Variable getVar()
  {
    return m_bind.getVariable();
  }
}
