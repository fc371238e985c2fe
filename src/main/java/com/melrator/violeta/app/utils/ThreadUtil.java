/*
 * Blocks the caller until the given threads finish. Null lists, null threads and threads no longer
 * alive are skipped. An interrupt is logged and ends only the wait for that one thread.
 */
package com.melrator.violeta.app.utils;

import com.melrator.violeta.app.loginmudule.login.utils.Logger;

import java.util.List;

public class ThreadUtil {

	/**
	 * Currently does nothing.
	 */
	public static void cancelAllThreadsFromThreadGroup(ThreadGroup pThreadGroup) {
	}

	
	public static void joinThread(Thread pThread) {
		try {
			if(pThread != null && pThread.isAlive()){
				pThread.join();
			}
		} catch (final InterruptedException e) {
			Logger.doLogException(e);
		}
	}

	public static void joinThreads(List<Thread> pThreads) {
		int size = 0;
		if(pThreads != null){
			size = pThreads.size();
		}
		for (int i=0; i<size; i++) {
			joinThread(pThreads.get(i));
		}
	}

}
