package com.dalmerex.threading;

import android.os.Handler;
import android.os.Looper;

import com.dalmerex.logging.NAMLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Work that starts itself: constructing a subclass runs runInBackround on a worker thread, then
 * whenDone on the main thread. The start is posted to the main thread, so it comes after the
 * subclass constructor has set its fields. Work that throws is logged, and its whenDone skipped.
 * A whenDone that throws, such as one that reads getActivity() after its screen has gone, is
 * logged and its result dropped, so the main thread and the screen the user is on go on.
 */
public abstract class NAMBackgroundWork
{
	private static final String TAG = NAMBackgroundWork.class.getName();
	private static final Executor WORKERS = Executors.newCachedThreadPool();

	public NAMBackgroundWork()
	{
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				WORKERS.execute(new Runnable() {
					@Override
					public void run() {
						try {
							runInBackround();
						} catch (RuntimeException e) {
							NAMLog.e(TAG, "Background work failed", e);
							return;
						}
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									whenDone();
								} catch (RuntimeException e) {
									NAMLog.e(TAG, "Finished work dropped", e);
								}
							}
						});
					}
				});
			}
		});
	}

	public abstract void runInBackround();

	public abstract void whenDone();
}
