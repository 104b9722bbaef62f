// Stand-in for the Getui push SDK (com.igexin.sdk), written from the app's calls.
// A pass-through message; the stand-in never delivers one, so its payload is null.
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
