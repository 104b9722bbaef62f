/*
 * Global switch that turns on debug logging in the UIT classes; it is off by default and can be
 * changed at runtime.
 */
package com.velviria.core.uit;

/**
 * UIT configuration.
 */
public class UITConfig {

    public static boolean DEBUG = false;
}
