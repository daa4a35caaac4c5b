/* Stand-in for the Facebook SDK: Facebook cannot be had here (see README). */
package com.facebook.share.widget;

import java.util.List;

public class GameRequestDialog {

	/** A sent request and its recipients. */
	public static final class Result {
		private final String requestId;
		private final List<String> recipients;

		public Result(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}
}
