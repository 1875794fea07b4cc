/*
 * Runs against a caller's print stream; exposes its code and workspace file.
 */
package de.postfuse.ui;

import java.io.PrintStream;

import org.eclipse.core.resources.IFile;

public interface Script {

	public void run(PrintStream out);

	public String getCode();

	public IFile getFile();
}
