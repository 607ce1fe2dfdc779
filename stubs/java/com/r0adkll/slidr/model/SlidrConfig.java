/*
 * Stand-in for the Slidr library's SlidrConfig (see Slidr).
 */
package com.r0adkll.slidr.model;

public class SlidrConfig {

	public static class Builder {
		public Builder touchSize(float size) {
			return this;
		}

		public SlidrConfig build() {
			return new SlidrConfig();
		}
	}
}
