/*
 * Abstract contract that turns a code and title into a span object and reports the factory's
 * scheme flag.
 */
package oms.mmc.span;

public abstract class SpanFactory {

	public abstract Object getUrlSpan(String code, String title);

	public abstract String getShemeFlag();
}
