/*
 * Runs the test SMTP server on the port given as the first argument. An optional second argument,
 * LOGIN or PLAIN, sets the AUTH mechanism. Each accepted connection goes to its own ServerThread
 * along with that mechanism.
 */
package oracle.sysman.test.emdrep.dummySmtp;

import java.io.IOException;
import java.net.ServerSocket;

public class dummySmtpServer
{
	public static void main(String[] args) throws IOException
	{
		ServerSocket	serverSocket		= null;
		boolean		listening	= true;	
		String authMech="";
		
		try {
			serverSocket = new ServerSocket(Integer.parseInt(args[0]));
		}
		catch (IOException e)
		{
			System.err.println("Could not listen on port: " + args[0]);
			System.exit(-1);
		}
		
		if(args.length>1)
		{
			authMech = args[1];
			// The check is case-sensitive, so "login" is rejected.
			if(!authMech.equals("LOGIN") && !authMech.equals("PLAIN"))
			{
				System.err.println("Unsupported SMTP-AUTH mechanism: " + authMech);
				System.exit(-1);
			}
		}
		System.out.println("dummmySmtp listening on " + serverSocket);

		// accept blocks until a client connects, and each connection gets a new thread.
		while (listening)
			new ServerThread(serverSocket.accept(), authMech).start();
		serverSocket.close();
	}
}
