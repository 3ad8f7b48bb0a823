/*
 * Tests of the test SMTP server, started through dummySmtpServer.main, over a socket: a whole
 * session, then the AUTH rules with the encoded tokens as they stand in dummySmtpProtocol.
 */
package oracle.sysman.test.emdrep.dummySmtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;

import oracle.sysman.test.emdrep.Repository;

import org.junit.Test;

public class DummySmtpServerTest
{
	private static int startServer(final String... mech) throws Exception
	{
		final int port = Repository.freePort();
		// For startServer("PLAIN"), args becomes {port, "PLAIN"}; with no mechanism, only the port
		// is passed.
		String[] args = new String[mech.length + 1];
		args[0] = String.valueOf(port);
		System.arraycopy(mech, 0, args, 1, mech.length);
		// The daemon thread lets the JVM exit with the server still running; startup exceptions
		// are swallowed, so a failed start shows up only as the exception below.
		Thread t = new Thread(() -> { try { dummySmtpServer.main(args); } catch (Exception e) {} });
		t.setDaemon(true);
		t.start();
		// Probes with connects up to 50 times at 100 ms and returns on the first that succeeds;
		// the server serves that probe connection too.
		for (int i = 0; i < 50; i++)
		{
			try (Socket s = new Socket("localhost", port))
			{
				return port;
			}
			catch (ConnectException e)
			{
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("server did not start");
	}

	/**
	 * Sends the lines (CRLF each) and returns all that the server sends until it closes: after
	 * QUIT by itself, else once the client has closed its side.
	 */
	private static String session(int port, String... lines) throws Exception
	{
		try (Socket s = new Socket("localhost", port))
		{
			// Bounds readAllBytes at 5 seconds if the server never closes.
			s.setSoTimeout(5000);
			OutputStream out = s.getOutputStream();
			for (String line : lines)
				out.write((line + "\r\n").getBytes("ISO-8859-1"));
			out.flush();
			if (!lines[lines.length - 1].equals("QUIT"))
				s.shutdownOutput();
			return new String(s.getInputStream().readAllBytes(), "ISO-8859-1");
		}
	}

	@Test
	public void sendsAMessageWithoutAuth() throws Exception
	{
		int port = startServer();
		// The DATA body lines "Subject: test", "" and "body line" get no reply, so nine lines
		// produce seven replies after the greeting.
		String reply = session(port, "EHLO client", "MAIL FROM:<a@example.com>",
			"RCPT TO:<b@example.com>", "DATA", "Subject: test", "", "body line", ".", "QUIT");
		// With no mechanism, EHLO is answered on one line, "250 dummySmtp".
		assertEquals("220 Welcome\r\n250 dummySmtp\r\n250 Ok\r\n250 Ok\r\n"
			+ "354 End data with <CR><LF>.<CR><LF>\r\n250 Ok\r\n221 Bye\r\n", reply);
	}

	@Test
	public void authPlainRules() throws Exception
	{
		int port = startServer("PLAIN");
		// With PLAIN, EHLO answers on two lines (250- then 250); MAIL before AUTH gets 530, and
		// the same MAIL after 235 gets 250.
		assertEquals("220 Welcome\r\n250-dummySmtp\r\n250 AUTH PLAIN\r\n"
			+ "530 Authentication required\r\n235 2.0.0 OK Authenticated\r\n250 Ok\r\n221 Bye\r\n",
			session(port, "EHLO c", "MAIL FROM:<a@b>", "AUTH PLAIN AGVtbWFpbABlbW1haWw=",
				"MAIL FROM:<a@b>", "QUIT"));
		// The token on the next line after 334
		assertEquals("220 Welcome\r\n334 continue\r\n235 2.0.0 OK Authenticated\r\n250 Ok\r\n",
			session(port, "AUTH PLAIN", "ZW1tYWlsAGVtbWFpbABlbW1haWw=", "MAIL FROM:<a@b>"));
		// Each session is a new connection, so the earlier authentication does not carry over; the
		// 535 leaves this session unauthenticated, AUTH LOGIN is refused with 504 on a PLAIN
		// server, and so MAIL gets 530.
		assertEquals("220 Welcome\r\n535 authentication failed (#5.7.1)\r\n"
			+ "504 Unrecognized authentication type\r\n530 Authentication required\r\n",
			session(port, "AUTH PLAIN d3Jvbmc=", "AUTH LOGIN", "MAIL FROM:<a@b>"));
	}

	@Test
	public void authLoginRules() throws Exception
	{
		int port = startServer("LOGIN");
		// LOGIN takes the two tokens one per line, each after a 334 prompt, and only then answers
		// 235.
		assertEquals("220 Welcome\r\n250-dummySmtp\r\n250 AUTH LOGIN\r\n334 VXNlcm5hbWU6\r\n"
			+ "334 UGFzc3dvcmQ6\r\n235 2.0.0 OK Authenticated\r\n250 Ok\r\n",
			session(port, "EHLO c", "AUTH LOGIN", "ZW1tYWls", "ZW1tYWls", "MAIL FROM:<a@b>"));
		// A different second token gets 535, and MAIL then gets 530.
		assertEquals("220 Welcome\r\n334 VXNlcm5hbWU6\r\n334 UGFzc3dvcmQ6\r\n"
			+ "535 authentication failed (#5.7.1)\r\n530 Authentication required\r\n",
			session(port, "AUTH LOGIN", "ZW1tYWls", "d3Jvbmc=", "MAIL FROM:<a@b>"));
	}

	@Test
	public void refusesAnUnsupportedMechanism() throws Exception
	{
		// Runs the server in its own JVM, since it ends its process with a status; the test
		// expects that status to be 255 for the lower-case "login", while upper-case LOGIN is
		// accepted above.
		Process p = new ProcessBuilder(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-cp", System.getProperty("java.class.path"), dummySmtpServer.class.getName(),
			String.valueOf(Repository.freePort()), "login").redirectErrorStream(true).start();
		// With the error stream merged in, the message is found on whichever stream it is printed;
		// the read lasts until the process closes its output.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(255, p.waitFor());
		assertTrue(out, out.contains("Unsupported SMTP-AUTH mechanism: login"));
	}
}
