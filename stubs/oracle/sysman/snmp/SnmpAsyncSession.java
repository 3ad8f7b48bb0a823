/*
 * Stand-in for the SNMP library's asynchronous session: listen() binds a UDP socket on the port
 * and starts a thread that decodes each datagram with SNMP4J's BER decoding (version, community,
 * PDU) and hands it to the handler; a v1 trap goes on as an SnmpV1TrapPdu. The thread is a daemon,
 * so it does not keep the program alive once main ends.
 */
package oracle.sysman.snmp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.ByteBuffer;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

public class SnmpAsyncSession implements Runnable
{
  private static final int MAX_DATAGRAM = 65535;

  private int m_port = 0;
  private SnmpMessageHandler m_handler = null;
  private DatagramSocket m_socket = null;

  public SnmpAsyncSession(int port, SnmpMessageHandler handler)
  {
    m_port = port;
    m_handler = handler;
  }

  public void listen() throws SocketException
  {
    m_socket = new DatagramSocket(m_port);
    Thread receiver = new Thread(this, "SnmpAsyncSession-" + m_port);
    receiver.setDaemon(true);
    receiver.start();
  }

  public void run()
  {
    byte[] buf = new byte[MAX_DATAGRAM];
    while (true)
    {
      DatagramPacket packet = new DatagramPacket(buf, buf.length);
      try
      {
        m_socket.receive(packet);
      }
      catch (IOException e)
      {
        m_handler.handleException(e);
        return;
      }

      Integer32 version = new Integer32();
      OctetString community = new OctetString();
      PDU pdu;
      try
      {
        BERInputStream in = new BERInputStream(
          ByteBuffer.wrap(packet.getData(), packet.getOffset(), packet.getLength()));
        BER.decodeHeader(in, new BER.MutableByte());
        version.decodeBER(in);
        community.decodeBER(in);
        pdu = (version.getValue() == SnmpConstants.version1) ? new PDUv1() : new PDU();
        pdu.decodeBER(in);
      }
      catch (IOException | RuntimeException e)
      {
        m_handler.handleInvalidMsg(packet);
        continue;
      }

      SnmpGenericPdu msg = (pdu.getType() == PDU.V1TRAP) ? new SnmpV1TrapPdu((PDUv1) pdu)
                                                          : new SnmpGenericPdu(pdu);
      m_handler.handleSnmpMsg(packet.getAddress(), packet.getPort(), version.getValue(),
                              community.toString(), msg);
    }
  }
}
