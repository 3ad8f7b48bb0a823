/*
 * Answers SMTP commands one line at a time for a test mail server: each input line gets one reply
 * string, and no mail is delivered. The field state decides how the first token of a line is read.
 * In NORMAL it is an uppercased command. In DATA every line is swallowed until a lone ".". In
 * PLAIN, LOGIN and LOGIN2 the token is matched against fixed encoded tokens. When authMech is
 * non-empty, EHLO advertises it and MAIL is refused with 530 until authentication succeeds. One
 * instance holds the state of one session.
 */
package oracle.sysman.test.emdrep.dummySmtp;

import java.util.StringTokenizer;

public class dummySmtpProtocol
{
	static final int	DATA		= 1;
	static final int	NORMAL		= 0;
	static final int	PLAIN	= 2;
	static final int	LOGIN = 3;
	static final int	LOGIN2 = 4;
	/**
	 * One of NORMAL, DATA, PLAIN, LOGIN or LOGIN2; it carries what the previous line started into
	 * the next call.
	 */
	int state = NORMAL;
	/**
	 * Set to 1 after a successful AUTH. Nothing in this class sets it back to 0, so RSET does not
	 * clear it.
	 */
	int authenticated = 0;
	String authMech = "";
	
	public dummySmtpProtocol(String auth)
	{
		authMech = auth;
	}
	
	public String processInput(String theInput)
	{
		String theOutput = null;
		// Only the first whitespace-separated token counts. An empty line leaves command as "",
		// which in NORMAL state falls through to "500 What?".
		StringTokenizer st = new StringTokenizer(theInput);
		String		command = "";
		String requestedMech = "";
		
		if(st.hasMoreTokens())
			command = st.nextToken();

		
		// Uppercasing happens only in NORMAL state, so tokens in the auth states are compared
		// case-sensitively.
		if (state == NORMAL)
		{
			command = command.toUpperCase();
		} else if (state == DATA)
		{
			// Message body lines get an empty reply. Only a line whose first token is "." ends the
			// data and returns "250 Ok".
			if (command.equals("."))
			{
				state = NORMAL;
				return "250 Ok";
			} else
			{
				return "";
			}
		} else if (state == PLAIN)  {
			if(command.equals("AGVtbWFpbABlbW1haWw=") || command.equals("ZW1tYWlsAGVtbWFpbABlbW1haWw="))
			{
				state = NORMAL;
				authenticated = 1;
				return "235 2.0.0 OK Authenticated";  
		 	} else {
				state = NORMAL;
				return "535 authentication failed (#5.7.1)";
			}
		} else if (state == LOGIN)  {
			if(command.equals("ZW1tYWls"))
			{
				state = LOGIN2;
				return "334 "+ "UGFzc3dvcmQ6";
			} else {
				state = NORMAL;
				return "530 Authentication required";
			}
		} else if (state == LOGIN2)  {
			if(command.equals("ZW1tYWls"))
			{
				state = NORMAL;
				authenticated = 1;
				return "235 2.0.0 OK Authenticated";  
			} else {
				state = NORMAL;
				return "535 authentication failed (#5.7.1)";
			}
		}
	
		if (command.equals("CONNECT"))
		{
			theOutput = "220 Welcome";
		} else if (command.equals("EHLO"))
		{
			if(authMech.equals("")) {
				theOutput = "250 dummySmtp";
			} else {
				// Two-line EHLO reply: a "250-" continuation line, then for example "250 AUTH
				// PLAIN" as the final line.
				theOutput = "250-dummySmtp\n250 AUTH " + authMech; 
			}
		} else if (command.equals("AUTH"))
		{
			if(st.hasMoreTokens())
			{
				requestedMech = st.nextToken().toUpperCase();
				// The requested mechanism is uppercased but authMech is compared exactly as given.
				// dummySmtpServer only allows "LOGIN" or "PLAIN", so those match.
				if(!requestedMech.equals(authMech))
				{
					theOutput = "504 Unrecognized authentication type";
				} else {
					if(requestedMech.equals("LOGIN"))
					{
						state = LOGIN;
						theOutput = "334 "+ "VXNlcm5hbWU6";
					} else if(requestedMech.equals("PLAIN")) {
						// "AUTH PLAIN <token>" is checked at once. Bare "AUTH PLAIN" replies 334
						// and waits in PLAIN state for the token on the next line.
						if(st.hasMoreTokens())
						{
							String pass = st.nextToken();
							if(pass.equals("AGVtbWFpbABlbW1haWw=") || pass.equals("ZW1tYWlsAGVtbWFpbABlbW1haWw="))
							{
								state = NORMAL;
								authenticated = 1;
								theOutput = "235 2.0.0 OK Authenticated";
							} else {
								state = NORMAL;
								theOutput = "535 authentication failed (#5.7.1)";
							}
						} else {
							state = PLAIN;
							theOutput = "334 continue";
						}
					} else {
						theOutput = "504 Unrecognized authentication type";
					}
				}
			} else {
				theOutput = "504 Unrecognized authentication type";
			}
		} else if (command.equals("HELO"))
		{
			theOutput = "250 Ok";
		} else if (command.equals("MAIL"))
		{
			// For example, with authMech "LOGIN" and no AUTH yet, "MAIL FROM:<x>" gets 530. With
			// authMech "" it always gets 250.
			if(!authMech.equals("")
				 && authenticated == 0)
			{
				theOutput = "530 Authentication required";
			} else {
				theOutput = "250 Ok";
			}
		} else if (command.equals("RCPT"))
		{
			theOutput = "250 Ok";
		} else if (command.equals("RSET"))
		{
			theOutput = "250 Ok";
		} else if (command.equals("DATA"))
		{
			// Later lines go to the DATA branch above until the terminating ".".
			state = DATA;
			theOutput = "354 End data with <CR><LF>.<CR><LF>";
		} else if (command.equals("QUIT"))
		{
			theOutput = "221 Bye";
		} else {
			theOutput = "500 What?";
		}
		return theOutput;
	}
}
