/*
 * Tests of the SNMP trap listener, started through snmptrapd.main on a free port: SNMPv1 traps
 * sent by SNMP4J are printed; a datagram that is not SNMP and a PDU that is not a trap take their
 * own handler paths.
 */
package oracle.sysman.test.emdrep;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmptrapdTest
{
	/**
	 * Collects all output from both standard streams for the whole class; it is never reset, so
	 * waitFor can also match text printed during an earlier test.
	 */
	private static final ByteArrayOutputStream s_printed = new ByteArrayOutputStream();
	private static PrintStream s_out, s_err;
	private static int s_port;
	private static Snmp s_snmp;

	@BeforeClass
	public static void start() throws Exception
	{
		// The real streams are saved so that stop can put them back.
		s_out = System.out;
		s_err = System.err;
		PrintStream ps = new PrintStream(s_printed, true);
		System.setOut(ps);
		System.setErr(ps);
		s_port = Repository.freePort();
		// main runs on its own thread so start can return; its exceptions are swallowed, and the
		// daemon flag lets the JVM exit while the listener is still running.
		Thread t = new Thread(() -> {
			try { snmptrapd.main(new String[] { String.valueOf(s_port) }); } catch (Exception e) {}
		});
		t.setDaemon(true);
		t.start();
		s_snmp = new Snmp(new DefaultUdpTransportMapping());
		// A fixed half second for the listener to bind before the first send; readiness is not
		// checked.
		Thread.sleep(500);
	}

	@AfterClass
	public static void stop() throws Exception
	{
		System.setOut(s_out);
		System.setErr(s_err);
		s_snmp.close();
	}

	/**
	 * Sends to loopback at the listener's port as SNMPv1 with community "public"; the call does
	 * not wait for any reply.
	 */
	private static void send(PDU pdu) throws Exception
	{
		CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(
			new UdpAddress(InetAddress.getLoopbackAddress(), s_port), new OctetString("public"));
		target.setVersion(SnmpConstants.version1);
		s_snmp.send(pdu, target);
	}

	private static void waitFor(String text) throws Exception
	{
		// Polls up to 50 times at 100 ms, so it waits about 5 seconds; the assert message is
		// everything printed so far.
		for (int i = 0; i < 50 && !s_printed.toString().contains(text); i++)
			Thread.sleep(100);
		assertTrue(s_printed.toString(), s_printed.toString().contains(text));
	}

	private static PDUv1 trap(int specific, String value)
	{
		PDUv1 pdu = new PDUv1();
		pdu.setType(PDU.V1TRAP);
		pdu.setEnterprise(new OID("1.3.6.1.4.1.111.15"));
		// With the generic type set to enterprise-specific, the expected output shows "Trap type:
		// 6".
		pdu.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		pdu.setSpecificTrap(specific);
		pdu.setTimestamp(4242);
		// trap(7, "first") yields "1.3.6.1.4.1.111.15.1.1 = first" and "1.3.6.1.4.1.111.15.1.2 =
		// 7".
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.111.15.1.1"), new OctetString(value)));
		pdu.add(new VariableBinding(new OID("1.3.6.1.4.1.111.15.1.2"), new Integer32(specific)));
		return pdu;
	}

	@Test
	public void printsEachTrap() throws Exception
	{
		send(trap(7, "first"));
		send(trap(8, "second"));
		waitFor("Enterprise ID: 1.3.6.1.4.1.111.15\nAgent: /127.0.0.1\nTrap type: 6\n"
			+ "Specific trap type: 7\nTimestamp: 4242\n1.3.6.1.4.1.111.15.1.1 = first\n"
			+ "1.3.6.1.4.1.111.15.1.2 = 7\n");
		// The second trap is matched by its own text, so the order of the two printouts is not
		// assumed.
		waitFor("Specific trap type: 8\nTimestamp: 4242\n1.3.6.1.4.1.111.15.1.1 = second\n");
	}

	@Test
	public void reportsAnInvalidMessage() throws Exception
	{
		try (DatagramSocket s = new DatagramSocket())
		{
			// Plain ASCII bytes that are not an SNMP message.
			byte[] junk = "not snmp".getBytes();
			s.send(new DatagramPacket(junk, junk.length, InetAddress.getLoopbackAddress(), s_port));
		}
		waitFor("Invalid message...");
	}

	@Test
	public void handsAnotherPduOnAsGeneric() throws Exception
	{
		// A GET request rather than a trap; the test expects a ClassCastException trace in the
		// output.
		PDUv1 get = new PDUv1();
		get.setType(PDU.GET);
		get.add(new VariableBinding(new OID("1.3.6.1.2.1.1.1.0")));
		send(get);
		waitFor("java.lang.ClassCastException");
	}
}
