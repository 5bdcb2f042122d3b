/*
 * Stand-in for GiraffePlayer (tcking.github.com.giraffeplayer.GiraffePlayer, an ijkplayer-based video player
 * that Maven Central doesn't serve). It decodes and shows nothing: it keeps the player's state (url, playing,
 * position) so the app's logic runs. The duration comes from MediaMetadataRetriever (0 if unknown, as under
 * Robolectric unless a test sets it); with a known duration, playing to the end runs onComplete and the
 * OnVideoPlayFinishedListener on the main looper.
 */
package tcking.github.com.giraffeplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class GiraffePlayer {

	public interface OnInfoListener {
		void onInfo(int what, int extra);
	}

	public interface OnErrorListener {
		void onError(int what, int extra);
	}

	public interface OnVideoPlayFinishedListener {
		void onFinish();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private int duration;
	private int position;
	private long startedAt;
	private boolean playing;
	private boolean playingBeforePause;
	private Runnable onComplete;
	private OnVideoPlayFinishedListener finishedListener;

	private final Runnable finish = new Runnable() {
		@Override
		public void run() {
			playing = false;
			position = duration;
			if (onComplete != null) {
				onComplete.run();
			}
			if (finishedListener != null) {
				finishedListener.onFinish();
			}
		}
	};

	public GiraffePlayer(Activity activity) {
	}

	public GiraffePlayer onComplete(Runnable callback) {
		onComplete = callback;
		return this;
	}

	/** Nothing is decoded, so there is no info or error to report: the listeners are not kept. */
	public GiraffePlayer onInfo(OnInfoListener listener) {
		return this;
	}

	public GiraffePlayer onError(OnErrorListener listener) {
		return this;
	}

	public void setOnVideoPlayFinishedListener(OnVideoPlayFinishedListener listener) {
		finishedListener = listener;
	}

	public void play(String url) {
		handler.removeCallbacks(finish);
		this.url = url;
		duration = readDuration(url);
		position = 0;
		playing = false;
		start();
	}

	public void start() {
		if (url == null || playing) {
			return;
		}
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		if (duration > 0) {
			handler.postDelayed(finish, Math.max(0, duration - position));
		}
	}

	public void pause() {
		position = currentPosition();
		playing = false;
		handler.removeCallbacks(finish);
	}

	/** @param showControlPanel the real player shows its controls; there are none here */
	public void seekTo(int msec, boolean showControlPanel) {
		boolean wasPlaying = playing;
		pause();
		position = duration > 0 ? Math.min(msec, duration) : msec;
		if (wasPlaying) {
			start();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getDuration() {
		return duration;
	}

	private int currentPosition() {
		if (!playing) {
			return position;
		}
		int now = position + (int) (SystemClock.uptimeMillis() - startedAt);
		return duration > 0 ? Math.min(now, duration) : now;
	}

	public void onPause() {
		playingBeforePause = playing;
		pause();
	}

	public void onResume() {
		if (playingBeforePause) {
			start();
		}
	}

	public void onDestroy() {
		pause();
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/** There is no full screen to leave, so back is never taken here. */
	public boolean onBackPressed() {
		return false;
	}

	private static int readDuration(String url) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(url);
			return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
