/*
 * Tests the updater by building an update jar in a temporary folder, parsing its info.xml with
 * UpdateHandler and running the project's targets against a fake install directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.nordezo.cwebx.updater.tools.Project;
import com.nordezo.cwebx.updater.tools.UpdateException;
import com.nordezo.cwebx.updater.tools.UpdateHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdaterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The info.xml for the jar: the update target deletes an old jar and an old module directory,
	 * then copies into classes, lib and modules in that order.
	 */
	private static final String INFO = "<project name='afadfa'>"
			+ "<property name='classes.dir' value='/classes'/><property name='lib.dir' value='/lib'/>"
			+ "<property name='modules.dir' value='/modules'/><property name='old.jar' value='/lib/old.jar'/>"
			+ "<property name='old.dir' value='/modules/viejo'/>"
			+ "<target name='update'><delete file='${old.jar}'/><delete dir='${old.dir}'/>"
			+ "<copy todir='${classes.dir}'/><copy todir='${lib.dir}'/><copy todir='${modules.dir}'/></target></project>";

	@Test
	public void appliesTheTargetsOfInfoXml() throws Exception {
		File install = tmp.newFolder("afadfa");
		File oldJar = new File(install, "lib/old.jar");
		File oldPage = new File(install, "modules/viejo/sub/page.vm");
		oldJar.getParentFile().mkdirs();
		oldPage.getParentFile().mkdirs();
		oldJar.createNewFile();
		oldPage.createNewFile();

		update(install);

		// Each entry must land in its own folder and not in the others checked, and info.xml
		// itself must not be copied.
		assertEquals("clase", read(install, "classes/com/nordezo/A.class"));
		assertEquals("jar", read(install, "lib/nuevo.jar"));
		assertEquals("pagina", read(install, "modules/import/page.vm"));
		assertFalse(new File(install, "modules/com/nordezo/A.class").exists());
		assertFalse(new File(install, "classes/import/page.vm").exists());
		assertFalse(new File(install, "modules/info.xml").exists());
		assertFalse(oldJar.exists());
		// The old directory goes together with its nested sub/page.vm.
		assertFalse(new File(install, "modules/viejo").exists());
	}

	@Test
	public void stopsWhenAnUpdatedFileCannotBeWritten() throws Exception {
		File install = tmp.newFolder("afadfa");
		File full = new File(install, "classes/com/nordezo/A.class");
		full.getParentFile().mkdirs();
		// /dev/full falla al escribir, como un disco lleno
		Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
		try {
			update(install);
			fail("la copia fallida no detuvo la actualización");
		} catch (UpdateException e) {
			// lib is copied after classes, so a missing nuevo.jar shows the failed copy stopped
			// the target.
			assertFalse(new File(install, "lib/nuevo.jar").exists());
		}
	}

	private void update(File install) throws Exception {
		// The jar must carry the name Updater.UPDATE_STR, and its INFO_STR entry holds the
		// targets.
		File update = tmp.newFile(Updater.UPDATE_STR);
		JarOutputStream out = new JarOutputStream(new FileOutputStream(update));
		String[][] entries = { { Updater.INFO_STR, INFO }, { "com/nordezo/A.class", "clase" },
				{ "nuevo.jar", "jar" }, { "import/page.vm", "pagina" } };
		for (int i = 0; i < entries.length; i++) {
			out.putNextEntry(new JarEntry(entries[i][0]));
			out.write(entries[i][1].getBytes());
		}
		out.close();

		Project project = new Project();
		// The jar and install path are set before parsing, since the targets run against them.
		project.setJar(new JarFile(update));
		project.setPath(install.getPath());
		Updater.FACTORY.newSAXParser().parse(project.getJar().getInputStream(project.getJar().getEntry(Updater.INFO_STR)),
				new UpdateHandler(project), "");
		// Runs the targets read from info.xml; a failing task's UpdateException propagates to the
		// caller.
		project.executeTargets();
	}

	private static String read(File dir, String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir, path).toPath()));
	}
}
