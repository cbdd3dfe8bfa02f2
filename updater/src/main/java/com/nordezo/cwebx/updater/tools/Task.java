/*
 * Base for update steps; execute works on the project set through setProject.
 */
package com.nordezo.cwebx.updater.tools;

public abstract class Task {
	protected Project project;

	public void setProject(Project project) {
		this.project = project;
	}

	public abstract void execute() throws UpdateException;

}
