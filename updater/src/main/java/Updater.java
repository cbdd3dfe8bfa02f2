import com.nordezo.cwebx.updater.tools.Project;
import com.nordezo.cwebx.updater.tools.UpdateHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.SAXParserFactory;

/**
 * Esta clase se encarga de actualizar los directorios cwebx con la versión update.jar
 * y después lanza la ventana de mensaje.
 */

public class Updater {
	public static final SAXParserFactory FACTORY;
	static {
		FACTORY = SAXParserFactory.newInstance();
		FACTORY.setNamespaceAware(true);
	}
	public static final int buff_size = 1024;
	public static final String UPDATE_STR = "update.jar";
	public static final String INFO_STR = "info.xml";

	private static String JAR = "update.jar";
	private static String CLASS = "MessageWindow";
	private static String CLASSPATH = Updater.getSystemClassPath();
	private static String CLASSPATH_TAG = " -classpath ";
	private static String JAVA_HOME = System.getProperty("java.home");
	private static String JAVA_VM = "javaw";
	private static String LIB = "bin";
	private boolean suspend = false; //Cuando es true el proceso de descarga termina.

	protected Updater() {
		try {
			String location = Updater.class.getResource(JAR).getFile();
			String path = new File(new URI(location.substring(0, location.indexOf("!")))).getPath();
			JarFile jarFile = new JarFile(path);
			JarEntry jarEntry = (JarEntry)jarFile.getEntry(JAR);
			jarFile.close();
			File update = loadJar(Updater.class.getResource(JAR));
			jarFile = new JarFile(update);
			InputStream is = jarFile.getInputStream(jarFile.getEntry(INFO_STR));
			Project project = new Project();
			project.setJar(jarFile);
			project.setPath(System.getProperty("user.dir")); //$NON-NLS-1$
			FACTORY.newSAXParser()
			.parse(is, new UpdateHandler(project), ""); //$NON-NLS-1$
			project.executeTargets();
			loadMessageWindow(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create a temporary file named after the file of a given URL.
	 * @param url The URL from where the jar file is read
	 */
	protected File createTempFile(URL url) throws IOException {
		// Compute a more 'sensible' name for the temporary file
		String urlFile = url.getFile();
		String suffix = urlFile.substring(urlFile.lastIndexOf('/') + 1);
		int ext = suffix.lastIndexOf('.');
		if (ext != -1) {
			return File.createTempFile(suffix.substring(0, ext), suffix.substring(ext));
		}
		return File.createTempFile(suffix, null);
	}

	/**
	 * Construye el classpath con los jars predefinidos en classpath.
	 */

	public static String getSystemClassPath() {
		StringBuffer classpath=new StringBuffer();
		String classPath=System.getProperty("java.class.path");
		StringTokenizer tok=new StringTokenizer(classPath, File.pathSeparator );
		while(tok.hasMoreTokens())
			classpath.append('"').append(tok.nextToken()).append('"').append(File.pathSeparator);
		return classpath.toString();
	}

	protected File loadJar(URL jar) throws IOException {
		// Temporary file
		File temp = createTempFile(jar);

		// Read all the jar file into the temporary file
		OutputStream os = new FileOutputStream(temp);
		InputStream is = jar.openStream();
		try {
			int len = 0;
			byte buf[] = new byte[buff_size];

			len = is.read(buf, 0, buf.length);
			while (len != -1 && suspend != true) {
				os.write(buf, 0, len);
				len = is.read(buf, 0, buf.length);
			}
		} finally {
			os.close();
			is.close();
		}
		if (suspend != true)
			return temp;
		temp.delete();
		return null;
	}

	public void loadMessageWindow(String jar) {

		try {
			StringBuffer run = new StringBuffer();
			run.append('"').append(JAVA_HOME).append(File.separator).append(LIB).append(File.separator).append(JAVA_VM).append('"').append(CLASSPATH_TAG);
			run.append(CLASSPATH).append('"').append(jar).append('"').append(" ").append(CLASS);
			Runtime.getRuntime().exec(run.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new Updater();
	}
}
