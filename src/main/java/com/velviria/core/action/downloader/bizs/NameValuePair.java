/*
 * Immutable pair of strings; DownloadTask keeps its extra request headers as a list of these.
 */
package com.velviria.core.action.downloader.bizs;

public class NameValuePair {
		public final String key;
		public final String value;

		public NameValuePair(String k, String v) {
			key = k;
			value = v;
		}

	}
