/*
 * Thread placed in a RestoreThreadGroup so the restore task's uncaught exceptions reach that
 * group.
 */
package com.mobile.bizo.billing;

class RestoreThread extends Thread {
	public RestoreThread(ThreadGroup group, Runnable target) 
	{
		super(group, target);
	}
}
