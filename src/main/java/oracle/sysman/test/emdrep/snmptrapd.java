/*
 * Listens for SNMPv1 traps on the UDP port given as the first argument and prints each one to
 * standard output. main builds an SnmpAsyncSession with a fresh handler and calls listen. The
 * session then calls handleSnmpMsg for each decoded PDU. It calls the other handle methods for
 * undecodable packets, for close and for errors. The session lives in a static field so it stays
 * reachable while main sleeps.
 */
package oracle.sysman.test.emdrep;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ListIterator;

import oracle.sysman.snmp.SnmpAsyncSession;
import oracle.sysman.snmp.SnmpGenericPdu;
import oracle.sysman.snmp.SnmpMessageHandler;
import oracle.sysman.snmp.SnmpV1TrapPdu;
import oracle.sysman.snmp.SnmpVarBind;

public class snmptrapd implements SnmpMessageHandler
{
	static SnmpAsyncSession session = null;

	public void handleSnmpMsg(InetAddress addr, int port,
		int version, String community, SnmpGenericPdu inPdu)
	{
		try
		{
			String endl = "\n";
			String res = "PDU type: " + inPdu.getType() +
				" (SNMPv1 Trap)" + endl;
			// The cast assumes every PDU is a v1 trap. Any other PDU type throws
			// ClassCastException, which the catch below turns into a stack trace with nothing else
			// printed.
			SnmpV1TrapPdu v1Trap = (SnmpV1TrapPdu)inPdu;
			res = res + "Enterprise ID: " +
				v1Trap.getEnterprise().toString() + endl;
			res = res + "Agent: " + addr + endl;
			res = res + "Trap type: " + v1Trap.getTrapType() + endl;
			res = res + "Specific trap type: " +
				v1Trap.getSpecificTrapType() + endl;
			res = res + "Timestamp: " + v1Trap.getUpTime() + endl;
		
			// Each variable binding adds one "oid = value" line after the fixed header lines.
			ListIterator bindIter = inPdu.getVarBinds();
			while(bindIter.hasNext())
			{
				SnmpVarBind bind = (SnmpVarBind)bindIter.next();
				res = res + bind.getOid().toString() + " = " +
					bind.getVar().toString() + endl;
			}
			System.out.println(res);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void handleInvalidMsg(DatagramPacket dp)
	{
		System.out.println("Invalid message...");
	}

	public void handleClose()
	{
		System.out.println("Exiting...");
	}

	public void handleException(Exception e)
	{
		System.out.println("Exception...");
		e.printStackTrace();
	}

	
	public static void main(String[] args) throws Exception
	{
		session = new SnmpAsyncSession(Integer.parseInt(args[0]), new snmptrapd());
      session.listen();
			// Keeps main alive for 3,600,000 ms (one hour) after listen returns, and then main
			// ends.
			Thread.sleep(60 * 60 * 1000);
	}
}
