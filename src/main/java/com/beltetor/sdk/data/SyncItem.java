/*
 * Holds one report event together with its reward, so sync listeners can reach the event and,
 * through it, the id to mark synced.
 */
package com.beltetor.sdk.data;

import com.beltetor.sdk.comm.ReportEvent;
import com.beltetor.sdk.reports.ExtraReport;
import com.beltetor.sdk.rewards.Reward;

public class SyncItem {
	
	private Reward reward = null;
	private ExtraReport extra = null;
	private ReportEvent event = null;
	
	public SyncItem(ReportEvent event, Reward reward) {
		this.event = event;
		this.reward = reward;
	}
	
	protected ReportEvent getEvent() {
		return this.event;
	}
}
