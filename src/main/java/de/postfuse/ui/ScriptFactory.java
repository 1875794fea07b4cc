/*
 * Reports whether it handles a script type, by class or by name, and builds scripts of that type
 * from code or from a workspace file.
 */
package de.postfuse.ui;

import java.util.Collection;

import org.eclipse.core.resources.IFile;

public interface ScriptFactory {

	public boolean canGetScript(Class c);

	public Collection<String> getSupportedScripts();

	public boolean canGetScript(String name);

	public Script getScript(String className, String label, String code);

	public Script getScript(String className, String label, IFile file);
}
