/*
 * Serves one connection of the test SMTP server: one dummySmtpProtocol per connection, the
 * greeting first, then one reply per line read. An empty reply (a DATA body line) sends nothing,
 * and every reply line ends with CRLF. The session ends after the 221 reply or when the client
 * closes, and the socket is closed.
 */
package oracle.sysman.test.emdrep.dummySmtp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ServerThread extends Thread
{
	private Socket	m_socket	= null;
	private String	m_authMech	= null;

	public ServerThread(Socket socket, String authMech)
	{
		super("ServerThread");
		m_socket = socket;
		m_authMech = authMech;
	}

	public void run()
	{
		try
		{
			Writer out = new OutputStreamWriter(m_socket.getOutputStream(), StandardCharsets.ISO_8859_1);
			BufferedReader in = new BufferedReader(
				new InputStreamReader(m_socket.getInputStream(), StandardCharsets.ISO_8859_1));
			dummySmtpProtocol smtp = new dummySmtpProtocol(m_authMech);

			String outputLine = smtp.processInput("CONNECT");
			send(out, outputLine);
			String inputLine = null;
			while (!outputLine.startsWith("221") && (inputLine = in.readLine()) != null)
			{
				outputLine = smtp.processInput(inputLine);
				send(out, outputLine);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				m_socket.close();
			}
			catch (IOException e) {}
		}
	}

	// A multi-line reply such as the EHLO one holds "\n" between its lines.
	private static void send(Writer out, String reply) throws IOException
	{
		if (reply.length() > 0)
		{
			out.write(reply.replace("\n", "\r\n") + "\r\n");
			out.flush();
		}
	}
}
