/*
 * Stand-in for the Slidr library's SlidrInterface (see Slidr).
 */
package com.r0adkll.slidr.model;

public interface SlidrInterface {
}
