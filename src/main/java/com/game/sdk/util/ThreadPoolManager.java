/*
 * Hands Runnables to one lazily created, process-wide cached thread pool, which reuses idle
 * threads and starts new ones without limit when all are busy.
 */
package com.game.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the SDK's background work.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
