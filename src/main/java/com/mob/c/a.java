/*
 * Callback contract: run takes one data object and reports whether it succeeded as a boolean.
 */
package com.mob.c;

public interface a {
	public boolean run(com.mob.tools.f.d_2 data);
}
