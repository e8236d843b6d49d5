// Stand-in for the Egret native runtime's player interface: the callback that script messages reach.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    /** Receives a message the game script sends to native code. */
    interface INativeInterface {
        void callback(String message);
    }
}
