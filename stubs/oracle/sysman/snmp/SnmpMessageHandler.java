/*
 * Stand-in for the SNMP library's message handler: what SnmpAsyncSession calls for each datagram
 * it receives, for one it cannot decode, on close and on an error.
 */
package oracle.sysman.snmp;

import java.net.DatagramPacket;
import java.net.InetAddress;

public interface SnmpMessageHandler
{
  void handleSnmpMsg(InetAddress addr, int port, int version, String community,
                     SnmpGenericPdu pdu);

  void handleInvalidMsg(DatagramPacket packet);

  void handleClose();

  void handleException(Exception e);
}
