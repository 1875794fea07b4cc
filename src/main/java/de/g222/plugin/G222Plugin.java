package de.g222.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in's activator.
 */
public class G222Plugin extends Plugin {

	private static G222Plugin plugin;

	public G222Plugin() {
		plugin = this;
	}

	public static G222Plugin getDefault() {
		return plugin;
	}

	/**
	 * Reads the whole stream into a String and closes it.
	 */
	public static String streamToString(InputStream in) throws IOException {
		try (in) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
