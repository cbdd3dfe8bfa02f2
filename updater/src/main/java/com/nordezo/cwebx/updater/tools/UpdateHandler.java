/*
 * Builds a Project from the update descriptor as the SAX parser reports elements. Project and
 * property elements set the name and properties, each target element opens a Target, and copy and
 * delete elements add tasks to the most recently opened one. Directory and file attributes hold
 * ${name} references resolved from properties already stored, so property elements must come
 * before the elements that use them.
 */
package com.nordezo.cwebx.updater.tools;

import com.nordezo.cwebx.updater.tools.taskdefs.Copy;
import com.nordezo.cwebx.updater.tools.taskdefs.Delete;

import java.io.File;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateHandler extends DefaultHandler {
	private Project project;
	private Target target;

	public static final String PROJECT_TAG = "project"; //$NON-NLS-1$
	public static final String PROPERTY_TAG = "property"; //$NON-NLS-1$
	public static final String TARGET_TAG = "target"; //$NON-NLS-1$
	public static final String COPY_TAG = "copy"; //$NON-NLS-1$
	public static final String NAME_ATTR = "name"; //$NON-NLS-1$
	public static final String VALUE_ATTR = "value"; //$NON-NLS-1$
	public static final String DIST_DIR_ATTR = "dist.dir"; //$NON-NLS-1$
	public static final String TO_DIR_ATTR = "todir"; //$NON-NLS-1$

	public UpdateHandler(Project project) {
		this.project = project;
	}

	public void startElement(String namespaceURI, String lName, String qName,
			Attributes attrs) {
		// Local names are filled in because the parser factory in Updater is namespace aware.
		if (lName.equals(PROJECT_TAG)) {
			project.setName(attrs.getValue(NAME_ATTR));
		}
		if (lName.equals(PROPERTY_TAG)) {
			String name = attrs.getValue(NAME_ATTR);
			String value = attrs.getValue(VALUE_ATTR);
			project.setProperty(name, value);
		}
		if (lName.equals(TARGET_TAG)) {
			target = new Target();
		}
		if (lName.equals(COPY_TAG)) {
			Copy copy = new Copy();
			String ref = attrs.getValue(TO_DIR_ATTR);
			// strip the "${" ... "}" around the property name
			String toDir = project.getProperty(ref.substring(2, ref.length() - 1));
			// The property value is joined to the run directory with no separator, so it must
			// start with one: path /opt/app and value /lib give /opt/app/lib.
			copy.setToDir(new File(project.getPath() + toDir));
			copy.createLocation(toDir);
			copy.setProject(project);
			target.addTask(copy);
		}
		if (lName.equals("delete")) {
			Delete delete = new Delete();
			String dir = attrs.getValue("dir");
			if(dir == null) {
				String file = attrs.getValue("file");
				String toFile = project.getProperty(file.substring(2, file.length() - 1));
				delete.setFile(new File(project.getPath() + toFile));
			}
			else {
				String toDir = project.getProperty(dir.substring(2, dir.length() - 1));
				delete.setDir(new File(project.getPath() + toDir));
			}
			delete.setProject(project);
			target.addTask(delete);
		}
	}

	public void endElement(String uri, String localName, String name)  {
		if (localName.equals(TARGET_TAG)) {
			// A target joins the project only when its element closes, so targets run in document
			// order.
			project.addTarget(target);
		}
	}
}
