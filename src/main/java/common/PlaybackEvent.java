/*
 * Empty final class with no fields, handled by PlaybackHandler.
 */
package common;

public final class PlaybackEvent {
}
