/*
 * Tests RubyScriptFactory and RubyScript: which type names and classes the factory accepts, that
 * each run writes to the stream passed in with no globals left from earlier runs, and that
 * $EclipseUI starts as an EclipseBinding bean that a script can replace.
 */
package de.g222.scripts.ruby;

import static org.junit.Assert.*;

import de.postfuse.ui.Script;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

public class RubyScriptTest {

	private static final RubyScriptFactory factory = new RubyScriptFactory();

	static String run(Script script) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		script.run(new PrintStream(buffer, true));
		return buffer.toString();
	}

	@Test
	public void factoryAnswersOnlyForItsTypeNames() {
		for (String type : new String[] { "de.g222.scripts.ruby.RubyScript", "ruby", "rb" }) {
			assertTrue(factory.canGetScript(type));
			assertTrue(factory.getScript(type, "l", "1") instanceof RubyScript);
			assertTrue(factory.getScript(type, "l", (IFile) null) instanceof RubyScript);
		}
		// Type names must match exactly, so "Ruby" is rejected, and for rejected names both
		// getScript overloads return null.
		for (String type : new String[] { "Ruby", "python" }) {
			assertFalse(factory.canGetScript(type));
			assertNull(factory.getScript(type, "l", "1"));
			assertNull(factory.getScript(type, "l", (IFile) null));
		}
		assertTrue(factory.canGetScript(RubyScript.class));
		// The class check accepts RubyScript but not the broader Script interface.
		assertFalse(factory.canGetScript(Script.class));
	}

	@Test
	public void eachRunPrintsToTheCallersStreamInANewRuntime() {
		// $seen prints nil before it is set, and at_exit prints "end" after the last line.
		Script script = factory.getScript("ruby", "hello", "at_exit { puts 'end' }\nputs $seen.inspect\n$seen = 1 + 2\nputs $seen");
		String expected = "RubyScript \"hello\" is running\nnil\n3\nend\n";
		assertEquals(expected, run(script));
		// A second run gives the same output, so $seen has not carried over from the first run.
		assertEquals(expected, run(script));
	}

	@Test
	public void eclipseUIIsTheBindingBeanAndAssignmentReplacesIt() {
		// The first line names the bean's Java class, and false then true shows that assignment
		// swaps in the new bean.
		assertEquals("RubyScript \"ui\" is running\nde.g222.plugin.scripts.EclipseBinding\nfalse\ntrue\n",
				run(factory.getScript("ruby", "ui", "puts $EclipseUI.java_class\n"
						+ "include_class 'de.g222.plugin.scripts.EclipseBinding'\nbean = EclipseBinding.new\n"
						+ "puts $EclipseUI == bean\n$EclipseUI = bean\nputs $EclipseUI == bean")));
	}
}
