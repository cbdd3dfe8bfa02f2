/*
 * Update task that deletes the file or directory set by setFile or setDir, children first, since a
 * directory must be empty to be deleted.
 */
package com.nordezo.cwebx.updater.tools.taskdefs;

import com.nordezo.cwebx.updater.tools.Task;
import com.nordezo.cwebx.updater.tools.UpdateException;

import java.io.File;

/**
 * Borra un fichero, o un directorio con todo su contenido.
 */
public class Delete extends Task {
	private File file;

	public void setFile(File file) {
		this.file = file;
	}

	public void setDir(File dir) {
		this.file = dir;
	}

	public void execute() throws UpdateException {
		delete(file);
	}

	private void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		// A path that is already missing is skipped, not an error.
		if (file.exists() && !file.delete())
			throw new UpdateException("No se puede borrar " + file);
	}
}
