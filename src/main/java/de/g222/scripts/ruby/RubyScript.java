/*
 * Runs a Ruby script in a fresh JRuby runtime, taking the script from a workspace file or from an
 * embedded string. run creates the runtime with its output routed to the given stream and loads
 * Java support. It then exposes an EclipseBinding object as the Ruby global EclipseUI, evaluates
 * each environment script, then the file or the code, and tears the runtime down afterwards.
 * IOException and CoreException raised while loading are logged to the plugin log rather than
 * thrown. The nested accessor converts the bean to a Ruby object on each read and converts
 * assigned Ruby values back to Java.
 */
package de.g222.scripts.ruby;

import de.g222.plugin.G222Plugin;
import de.g222.plugin.scripts.AbstractScript;
import de.g222.plugin.scripts.EclipseBinding;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.jruby.Ruby;
import org.jruby.RubyInstanceConfig;
import org.jruby.javasupport.Java;
import org.jruby.javasupport.JavaObject;
import org.jruby.javasupport.JavaUtil;
import org.jruby.runtime.Block;
import org.jruby.runtime.GlobalVariable;
import org.jruby.runtime.IAccessor;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyScript extends AbstractScript {

	protected IFile file;
	protected String code;
	
	/**
	 * File-backed script: embedded is false and code stays null, so run reads the file contents.
	 */
	public RubyScript(String label,IFile file)
	{
		this.name = label;
		this.embedded = false;
		this.file = file;
	}	
	
	/**
	 * Embedded script: file stays null, so run evaluates code directly.
	 */
	public RubyScript(String label,String code)
	{
		this.name = label;
		this.embedded = true;
		this.code = code;
	}
	
	
	@Override
	public void run(PrintStream out) {
		
		out.println("RubyScript \"" + this.name + "\" is running");
		
		RubyInstanceConfig conf = new RubyInstanceConfig();
		conf.setOutput(new PrintStream(out));
		Ruby r = Ruby.newInstance(conf);
		
		
		// Java support is loaded before any script is evaluated, so every script evaluated
		// afterwards can use it.
		r.getLoadService().require("java");
		
		Object obj = null;
		try {
			//create binding to eclipse workbench
			r.getGlobalVariables().define(GlobalVariable.variableName("EclipseUI"), new BeanGlobalVariable(r, new EclipseBinding(),EclipseBinding.class));
			r.getGlobalVariables().defineReadonly("EclipseUI", new BeanGlobalVariable(r, new EclipseBinding(),EclipseBinding.class));
			
			
			//load the environment scripts
			for (URL url: this.getEnvironment())
			{
				r.evalScript(G222Plugin.streamToString(url.openStream()));
			}
			
			//run the embedded or attached script
			if (file!=null)
			{
				r.evalScript(G222Plugin.streamToString(file.getContents()));
			}
			else if (code!=null)
			{
				r.evalScript(code);
			}
			
			if (obj!=null)
			{
				out.println("Returned: " + obj.toString());
			}
			
		} catch (IOException e) {
			IStatus s = new Status(IStatus.ERROR,"de.g222.plugin",-1,"There was an error while loading the script",e);
			G222Plugin.getDefault().getLog().log(s);
		} catch (CoreException e) {
			IStatus s = new Status(IStatus.ERROR,"de.g222.plugin",-1,"There was an error while loading the script",e);
			G222Plugin.getDefault().getLog().log(s);
		} finally {
			// Teardown happens in finally, so the runtime is released even when loading fails;
			// other exceptions still propagate after it.
			r.tearDown();
		}
		
	}
	
	
	private static class BeanGlobalVariable implements IAccessor {
		private Ruby runtime;
		private Object bean;
		private Class clazz;

		public BeanGlobalVariable(Ruby runtime, Object bean, Class clazz) {
			this.runtime = runtime;
			this.bean = bean;
			this.clazz = clazz;
		}

		/**
		 * The bean is converted on every read, so a value stored by setValue is what scripts see
		 * next; a raw JavaObject result is passed to JavaUtilities.wrap before being returned.
		 */
		public IRubyObject getValue() {
			IRubyObject result = JavaUtil.convertJavaToRuby(runtime, bean, clazz);
			
			// If we convert a java object to JavaObject, wrap it
			
			System.out.println(result);
			
			if (result instanceof JavaObject) {
				return runtime.getModule("JavaUtilities").callMethod(
						runtime.getCurrentContext(), "wrap", result);
			} else {
				return result;
			}
		}

		/**
		 * Converts the Ruby value to Java, coerces it to clazz, stores it as the new bean and
		 * returns the original Ruby value.
		 */
		public IRubyObject setValue(final IRubyObject value) {
			bean = JavaUtil
					.convertArgument(Java.ruby_to_java(runtime.getObject()
							, value, Block.NULL_BLOCK), clazz);
			return value;
		}
	}

	
	@Override
	public String getCode() {
		return code;
	}


	@Override
	public IFile getFile() {
		return file;
	}


}
