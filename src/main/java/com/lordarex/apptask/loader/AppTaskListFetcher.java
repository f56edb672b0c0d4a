/*
 * Starts the app-task list load with an empty URL or a given one.
 */
package com.lordarex.apptask.loader;

public abstract class AppTaskListFetcher extends AppTaskListLoader {
	public void fetchAppTasks() {
		super.execute("");
	}

	public void fetchAppTasks(String url) {
		super.execute(url);
	}
}
