/*
 * Test step that fetches the credentials of a named job and owner through CredentialManager and
 * prints them sorted by content, not in the order returned. execute gets a connection and hands
 * the records to printExecResult. printExecResult sorts them with JobCredRecordComparator. That
 * comparator flattens each record into strings through createStringArray, which first orders the
 * record's credential rows with JobCredRowRecordComparator. SQL errors are passed to
 * JobTestHandler.handleAPIErrors under this element's tag.
 */
package oracle.sysman.test.emdrep.jobs;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.JobCredRecord;
import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetJobCreds extends JobTestElement
{
  public static final String TAGNAME = "getJobCreds";
  public static final String ATTR_NAME = "name";
  public static final String ATTR_OWNER = "owner";

  private String m_name = null;   
  private String m_owner = null;

  
  public GetJobCreds()
  {
    super(false);
  }
  
  public void init(Attributes atts) throws SAXException
  {
    
    m_name = atts.getValue(ATTR_NAME);
    m_owner = atts.getValue(ATTR_OWNER);
   
  } 
  
  public void execute() throws Exception
  {
       
    Connection conn = null;
    JobCredRecord jobCredRecords[];
    
    try 
    {
      conn  = super.getConnection();
      jobCredRecords    = CredentialManager.getInstance().getJobCredentials(conn, m_name, m_owner, false);
      
      printExecResult(jobCredRecords);
	    
    } catch (SQLException e)
    {
		    // Only SQLException is routed to the handler. Other exceptions propagate out of
		    // execute.
		    JobTestHandler.handleAPIErrors(e, TAGNAME);
    }  
  }
  
  /**
	 * Sorts and prints the job credential records.
	 **/ 
   
  static void printExecResult(JobCredRecord[] jobCredRecords)
  { 
    
		// A null array and an empty array both print the same single line.
		if ((jobCredRecords == null) || (jobCredRecords.length == 0))
		{
           System.out.println("No Job Cred Records");
		}
		else
	  {
      	//sorting
        Arrays.sort(jobCredRecords, new JobCredRecordComparator());
    	  
        // The array was sorted in place above, so the caller's array order changes too.
        for (int j = 0; j < jobCredRecords.length; j++)
        {  
        	JobCredRecord jobCredRecord = jobCredRecords[j];
            System.out.println("************CredRecord**************");
			System.out.println("Target Name :  " + jobCredRecord.getTargetName());
			System.out.println("Target Type :  " + jobCredRecord.getTargetType());
			System.out.println("Container Location  :  " + jobCredRecord.getContainerLocation());
			System.out.println("SetName :  " + jobCredRecord.getSetName());
			System.out.println("UserName :  " + jobCredRecord.getUserName());
			
						
			// A record without rows prints "Cred Rows:  null".
			if (jobCredRecord.getValues() == null)
			{
			   System.out.println("Cred Rows:  " +  jobCredRecord.getValues());
			}
			else
			{   
				CredRowRecord[] rows = jobCredRecord.getValues();
			
				    
				for (int i = 0; i < rows.length; i++)
				{
					CredRowRecord row = rows[i];
					System.out.println("Cred Row :  " + row.getCredentialSetColumn() + " = " + 
												row.getCredentialValue());
					
				}				
			}			
	  	}
	  }
  }
    
  /**
	 * Orders job credential records by their string values.
	** */
  static class JobCredRecordComparator implements Comparator
  {
      public int compare(Object o1, Object o2)
      {
            JobCredRecord jcr1 = (JobCredRecord)o1;
            JobCredRecord jcr2 = (JobCredRecord)o2;

            // Convert all "real" objects to string arrays for comparison
            String[] jcr1StringArray = createStringArray(jcr1);
            String[] jcr2StringArray = createStringArray(jcr2);
            
            // Only the shorter length is compared. For example, arrays of 7 and 9 strings are
            // compared on 7 positions, so records that differ only in extra trailing entries
            // compare as 0.
            int length = (jcr1StringArray.length-jcr2StringArray.length < 0) ? jcr1StringArray.length:jcr2StringArray.length;
            // Position by position: null sorts before non-null, two nulls are skipped, and the
            // first pair of differing strings decides through compareTo.
            for(int i=0;i<length;i++)
            {
                // One or both entries null case
                if(jcr1StringArray[i] == null && jcr2StringArray[i] !=null )
                    return -1;
                    else if (jcr1StringArray[i] !=null && jcr2StringArray[i] == null )
                        return 1;
      	        // do nothing, both strings are null.
                else if(jcr1StringArray[i] != null || jcr2StringArray[i] != null)
                    {
                          int j = jcr1StringArray[i].compareTo(jcr2StringArray[i]);
                    	  if(j==0) // keep look as long as equal
                          	continue;
                    	  else
                     		return(j);
                    }
              }

              // By this point equals is true
              return 0; 
      }    
  }

  
	// Helper class to compare JobCredRowRecords
	static class JobCredRowRecordComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			CredRowRecord crr1 = (CredRowRecord)o1;
			CredRowRecord crr2 = (CredRowRecord)o2;

			int i = 0;

			// Rows are ordered by column name, and then by value when the names are equal.
			i = crr1.getCredentialSetColumn().compareTo(crr2.getCredentialSetColumn());

			if (i == 0)
				i = crr1.getCredentialValue().compareTo(crr2.getCredentialValue());

			return i;
		}
	}
  
	private static String[] createStringArray(JobCredRecord jobCredRecord)
	{
		List jcrList = new ArrayList();
		    
		// The order of the fields sets the sort priority: target name first, then type, container
		// location, user name and set name.
		jcrList.add(jobCredRecord.getTargetName());
		jcrList.add(jobCredRecord.getTargetType());
		jcrList.add(jobCredRecord.getContainerLocation());
	    jcrList.add(jobCredRecord.getUserName());
		jcrList.add(jobCredRecord.getSetName());
			
			    // Add credential rows if present.
		CredRowRecord[] credRowRecords = jobCredRecord.getValues();
		if (credRowRecords != null)
		{
		// Rows are sorted before being appended, so two records with the same rows in different
		// order flatten to the same strings.
		Arrays.sort(credRowRecords, new GetJobCreds.JobCredRowRecordComparator());
			
		for (int i = 0; i < credRowRecords.length; i++)
        {
		    CredRowRecord credRowRecord = credRowRecords[i];
			jcrList.add(credRowRecord.getCredentialSetColumn());
			jcrList.add(credRowRecord.getCredentialValue());   
        }
		}
				
		// Passing a presized String array makes toArray return a String[] instead of Object[].
		String[] stringArray = new String[jcrList.size()];
		stringArray = (String[]) jcrList.toArray(stringArray);
		return stringArray;
	}
  
  
  /**
   * Writes a self-closing element with the name and owner attributes.
   */
  public void printXml(XmlPrintWriter pw)
  { 
	pw.printIndent();
    pw.print('<'); pw.print(TAGNAME);
    pw.printAttr(ATTR_NAME, m_name);
    pw.printAttr(ATTR_OWNER, m_owner);
    pw.println("/>");
  } 
}
