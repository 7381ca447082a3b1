/*
 * Stand-in for the push client's message type, which no registry serves: the title and content that
 * Gson reads from a message's JSON.
 */
package com.iflytek.pushclient.data;

public class PushMessage {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
