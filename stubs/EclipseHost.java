import de.g222.plugin.G222Plugin;
import de.g222.plugin.scripts.AbstractScript;
import de.g222.scripts.ruby.RubyScriptFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.launch.Framework;

/**
 * Stand-in for Eclipse, the host that loads the plug-in: starts an OSGi framework and the plug-in,
 * then runs one script to System.out. Usage: TYPE LABEL CODE|@FILE [ENVIRONMENT_URL...]
 */
public class EclipseHost {

	public static void main(String[] args) throws Exception {
		Framework framework = new EquinoxFactory().newFramework(Map.of("osgi.configuration.area", "target/osgi"));
		framework.start();
		try {
			new G222Plugin().start(framework.getBundleContext());
			RubyScriptFactory factory = new RubyScriptFactory();
			AbstractScript script = (AbstractScript) (args[2].startsWith("@")
					? factory.getScript(args[0], args[1], file(args[2].substring(1)))
					: factory.getScript(args[0], args[1], args[2]));
			if (script == null) {
				System.out.println("No script for type " + args[0]);
			} else {
				for (int i = 3; i < args.length; i++) {
					script.getEnvironment().add(new URL(args[i]));
				}
				script.run(System.out);
			}
		} finally {
			framework.stop();
		}
	}

	/** A workspace file over a local file; only getContents() is called. */
	static IFile file(String path) {
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class[] { IFile.class }, (proxy, method, a) -> {
			try {
				return new FileInputStream(path);
			} catch (IOException e) {
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Resource does not exist: " + path, e));
			}
		});
	}
}
