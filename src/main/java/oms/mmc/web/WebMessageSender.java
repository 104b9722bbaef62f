/*
 * One-method sink that accepts a string message from its caller.
 */
package oms.mmc.web;

public interface WebMessageSender {

	void postMessage(String message);
}
