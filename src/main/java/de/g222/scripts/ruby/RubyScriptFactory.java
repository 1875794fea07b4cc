/*
 * Maps script type names to RubyScript instances: the fully qualified RubyScript class name plus
 * the short names "ruby" and "rb". Both getScript overloads build an embedded or file-backed
 * script for any of those names and return null for any other name.
 */
package de.g222.scripts.ruby;

import de.postfuse.ui.Script;
import de.postfuse.ui.ScriptFactory;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

public class RubyScriptFactory implements ScriptFactory {

	public boolean canGetScript(Class c) {
		return RubyScript.class.equals(c); 
	}

	public Collection<String> getSupportedScripts() {
		Collection<String> tmp = new ArrayList<String>();
		tmp.add(RubyScript.class.getName());
		tmp.add("ruby"); //short names
		tmp.add("rb");
		return tmp;
	}
	
	/**
	 * The list is rebuilt on each call, and matching is exact and case-sensitive, so "Ruby" or
	 * "RB" is not accepted.
	 */
	public boolean canGetScript(String name) {
		return getSupportedScripts().contains(name);
	}
	
	public Script getScript(String className,String label, String code) {
		if (getSupportedScripts().contains(className))
		{
			return new RubyScript(label,code);
		}
		else
		{
			return null;
		}
	}
	
	public Script getScript(String className,String label, IFile file) {
		if (getSupportedScripts().contains(className))
		{
			return new RubyScript(label,file);
		}
		else
		{
			return null;
		}
	}
}
