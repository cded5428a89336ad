/*
 * Outcome of a task: success and retryable flags plus a message fixed at construction, and an
 * optional payload that stays null until setResult.
 */
package com.mobile.bizo.key;

public class TaskResult {

	private boolean success;
	private boolean retryable;
	private String message;
	
	private Object result;
	
	public TaskResult(boolean success, boolean retryable, String message) {
		this.success = success;
		this.retryable = retryable;
		this.message = message;
	}
	
	public boolean isSuccess() {
		return success;
	}
	public boolean isRetryable() {
		return retryable;
	}

	public Object getResult() 
	{
		return result;
	}

	public void setResult(Object result) 
	{
		this.result = result;
	}
	
	
	
}
