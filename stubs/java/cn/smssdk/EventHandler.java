/*
 * Stand-in for the SMS verification SDK's EventHandler: the SMS sign-in service can't be had here.
 * SMSSDK answers through afterEvent on a new background thread.
 */
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
