package app.music.game.core.modules;

import app.music.game.core.host.HostCallback;

/**
 * The host callback for activities that don't implement HostCallback: does nothing.
 */
public class NoOpHostCallback implements HostCallback {
    public NoOpHostCallback(Object unused) {
    }
}
