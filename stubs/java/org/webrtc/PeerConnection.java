// Stand-in for org.webrtc.PeerConnection (only its ICE connection states), for running under the JVM/Robolectric.
package org.webrtc;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }
}
