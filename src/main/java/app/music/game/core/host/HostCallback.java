package app.music.game.core.host;

/**
 * What a fragment may ask of its host activity.
 */
public interface HostCallback {
}
