/*
 * Stand-in for the template parser's error: a template file that is not well-formed XML. Its
 * arguments are what the parser said and where.
 */
package oracle.sysman.eml.metrics.template.parser;

public class MSParseException extends Exception
{
  private String[] m_args = null;

  public MSParseException(String message, String position)
  {
    super(message);
    m_args = new String[] { message, position };
  }

  public String[] getArgs()
  {
    return m_args;
  }
}
