package tv.danmaku.ijk.media.player_armv7a;

public final class R {

	public static final class string {
	}
}
