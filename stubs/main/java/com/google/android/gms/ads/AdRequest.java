/* Stand-in for Google Mobile Ads, which no registry here serves (see README): an ad that loads at once and closes when shown. */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
