/*
 * Update task that copies each file entry of the project's update jar that its Location accepts
 * into toDir, keeping the entry's relative path and creating missing parent directories.
 * createLocation must be called before execute. An IOException ends the loop and becomes an
 * UpdateException, so entries after the failing one are not copied.
 */
package com.nordezo.cwebx.updater.tools.taskdefs;

import com.nordezo.cwebx.updater.location.Location;
import com.nordezo.cwebx.updater.tools.Task;
import com.nordezo.cwebx.updater.tools.UpdateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Copia al directorio destino los ficheros del jar de actualización que acepta su Location.
 */
public class Copy extends Task {
	private File toDir;
	private Location location;

	public void setToDir(File toDir) {
		this.toDir = toDir;
	}

	/**
	 * @param toDir Ruta destino, que indica si es classes, lib o modules.
	 */
	public void createLocation(String toDir) {
		location = new Location(toDir);
	}

	public void execute() throws UpdateException {
		try {
			JarFile jar = project.getJar();
			Enumeration entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				// Directory entries are skipped; their directories come from mkdirs on the files
				// inside them.
				if (entry.isDirectory() || !location.accept(entry.getName()))
					continue;
				File file = new File(toDir, entry.getName());
				file.getParentFile().mkdirs();
				InputStream in = jar.getInputStream(entry);
				OutputStream out = new FileOutputStream(file);
				project.copy(in, out);
				out.close();
				in.close();
			}
		} catch (IOException e) {
			throw new UpdateException(e.toString());
		}
	}
}
