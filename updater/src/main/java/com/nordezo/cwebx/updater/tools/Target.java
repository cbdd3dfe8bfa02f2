/*
 * Keeps the tasks in the order they were added and runs each one in that order when executed.
 */
package com.nordezo.cwebx.updater.tools;

import java.util.ArrayList;
import java.util.Iterator;

public class Target {

	private ArrayList tasks = new ArrayList();

	public void addTask(Task task) {
		tasks.add(task);
	}

	public void execute() throws UpdateException {
		Iterator itt = tasks.iterator();
		while (itt.hasNext()) {
			Task task = (Task) itt.next();
			// An UpdateException here skips every remaining task.
			task.execute();
		}
	}

}
