/*
 * Calls the EclipseHost entry point with command-line arguments, captures what it prints to
 * System.out, and checks that output for a file script, for environment scripts and for load
 * errors.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class EclipseHostTest {

	static String host(String... args) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.out is restored in finally, so a main that throws does not leave later tests
		// printing into this buffer.
		System.setOut(new PrintStream(buffer, true));
		try {
			EclipseHost.main(args);
		} finally {
			System.setOut(stdout);
		}
		return buffer.toString();
	}

	static File ruby(String code) throws Exception {
		File file = File.createTempFile("script", ".rb");
		file.deleteOnExit();
		Files.writeString(file.toPath(), code);
		return file;
	}

	@Test
	public void aWorkspaceFileRuns() throws Exception {
		// The @ prefix makes the host read the code from the temporary file instead of taking the
		// argument as code.
		assertEquals("RubyScript \"f\" is running\n3\n", host("rb", "f", "@" + ruby("puts 1 + 2")));
	}

	@Test
	public void environmentScriptsRunInOrderBeforeTheScript() throws Exception {
		String first = ruby("def greet(n) \"hello #{n}\" end").toURI().toString();
		String second = ruby("$who = greet('env')").toURI().toString();
		// The second script calls greet, which only the first defines, so "hello env" shows that
		// both ran in the listed order before the script.
		assertEquals("RubyScript \"e\" is running\nhello env\n", host("ruby", "e", "puts $who", first, second));
	}

	@Test
	public void loadErrorsAreLoggedAndTheScriptDoesNotRun() throws Exception {
		String missing = new File("target/missing.rb").toURI().toString();
		// A missing environment URL and a missing @ file must each log the error status and keep
		// the script's own line from printing.
		for (String[] args : new String[][] { { "ruby", "u", "puts :script_ran", missing }, { "rb", "f", "@target/missing.rb" } }) {
			String out = host(args);
			assertTrue(out, out.contains("Status ERROR: de.g222.plugin code=-1 There was an error while loading the script"));
			assertFalse(out, out.contains("script_ran"));
		}
	}
}
