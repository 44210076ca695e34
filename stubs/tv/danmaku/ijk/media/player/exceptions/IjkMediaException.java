// Stand-in for ijkplayer's IjkMediaException (tv.danmaku.ijk.media.player.exceptions, not
// served): the checked exception a player call throws when a source cannot be used.
package tv.danmaku.ijk.media.player.exceptions;

public class IjkMediaException extends Exception {

    public IjkMediaException() {
    }

    public IjkMediaException(String message) {
        super(message);
    }
}
