// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls.
// A command result; the app reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
