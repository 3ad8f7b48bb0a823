/*
 * Tests of the metric template tools through their main, against the repository stand-in: an
 * import-then-export round trip, then the error paths.
 */
package oracle.sysman.test.emdrep.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import oracle.sysman.test.emdrep.Repository;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Template names differ between the tests (Std, Bad, Old, Unknown) because both tests share one
 * repository.
 */
public class TemplateToolsTest
{
	private static String[] s_conn;

	@BeforeClass
	public static void start() throws Exception
	{
		// The first three colon-separated parts of the connection string become the first three
		// arguments of both tools.
		s_conn = Repository.start().split(":");
	}

	private static File template(String text) throws Exception
	{
		File f = File.createTempFile("template", ".xml");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/**
	 * Writes text to a temp template file, runs TestImportMS with the name and file path, and
	 * returns what it printed.
	 */
	private static String importFile(String name, String text) throws Exception
	{
		File f = template(text);
		return Repository.capture(() -> TestImportMS.main(new String[] { s_conn[0], s_conn[1],
			s_conn[2], Repository.USER, Repository.PASSWORD, name, f.getPath() }));
	}

	private static String export(String name, String targetType) throws Exception
	{
		return Repository.capture(() -> TestExportMS.main(new String[] { s_conn[0], s_conn[1],
			s_conn[2], Repository.USER, Repository.PASSWORD, name, targetType }));
	}

	@Test
	public void exportsWhatWasImported() throws Exception
	{
		String host = "<MetricTemplate targetType=\"host\" version=\"10.2.0.5.0\">\n"
			+ "  <metric name=\"Load\" column=\"cpuUtil\" warning=\"80\"/>\n</MetricTemplate>\n";
		String db = "<MetricTemplate targetType=\"oracle_database\" version=\"10.2.0.5.0\"/>\n";
		// One name imported for two target types keeps both, so an export by type gives back each
		// text exactly.
		importFile("Std", host);
		importFile("Std", db);
		assertEquals(host, export("Std", "host"));
		assertEquals(db, export("Std", "oracle_database"));

		String newer = host.replace("80", "85");
		// Importing the same name and type again replaces the stored template, so the export now
		// shows 85.
		importFile("Std", newer);
		assertEquals(newer, export("Std", "host"));
	}

	@Test
	public void reportsErrors() throws Exception
	{
		String out = importFile("Bad", "<MetricTemplate targetType=\"host\" version=\"10.2.0.5.0\">\n<a>\n");
		assertTrue(out, out.contains("XML document structures must start and end within the same entity.\nline 3, column 1"));

		out = importFile("Old", "<MetricTemplate targetType=\"host\" version=\"9.0.1\"/>");
		assertTrue(out, out.contains("Template verision 9.0.1 does not match oms version 10.2.0.5.0"));
		// Neither failed import leaves a template row behind.
		assertEquals(0, Repository.query("SELECT * FROM MGMT_TEMPLATES WHERE template_name IN ('Bad', 'Old')").size());

		out = export("Unknown", "host");
		assertTrue(out, out.contains("Template Unknown for target type host not found"));
	}
}
