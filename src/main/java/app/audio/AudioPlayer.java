package app.audio;

import app.model.Phrase;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A single shared player. Chunks queued while one plays are started one by one from onCompletion.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

   final Context context;
   ImageButton imageButton;

   ProgressBar progressBar;

   private MediaPlayer mediaPlayer;
    /**
     * Created once. Later getInstance calls ignore their context and keep the first one.
     */
    private static AudioPlayer instance;

   private boolean volumeAdjusted = false;

   /**
    * Raw audio chunks in arrival order. They are emptied by release.
    */
   private final ArrayList pendingChunks;

   private AudioPlayer(Context context) {
      this.context = context;
      this.pendingChunks = new ArrayList();
   }

   private void clearPending() {
      this.pendingChunks.clear();
   }

   /**
    * A fresh player is built for each chunk, and the previous one is released. The saved speed is
    * applied once prepared, and only on API 23+ where PlaybackParams exists.
    */
   private void preparePlayer() {
      if (this.mediaPlayer != null) {
         this.mediaPlayer.release();
      }
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setOnPreparedListener(player -> {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = PlaybackParamsFactory.create();
            params.setSpeed(AppPreferences.getInstance(this.context).getPlaySpeed());
            player.setPlaybackParams(params);
         }
      });
      this.mediaPlayer.setOnCompletionListener(this);
      this.mediaPlayer.setOnErrorListener(this);
   }

   public static AudioPlayer getInstance(Context context) {
      if (instance == null) {
         instance = new AudioPlayer(context);
      }
      return instance;
   }

   /**
    * Shows the spinner for the new button and restores the previous pair. Playback is stopped
    * before the fetch thread starts.
    */
   public void playWithSpinner(Phrase phrase, ImageButton imageButton, ProgressBar progressBar) {
      try {
         imageButton.setVisibility(View.GONE);
         progressBar.setVisibility(View.VISIBLE);
         if (this.imageButton != null) {
            this.imageButton.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
         }
         this.imageButton = imageButton;
         this.progressBar = progressBar;
         release();
         new FetchThread(this, phrase).start();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void playBytes(byte[] audio) {
      AudioManager audioManager;
      // ADJUST_SAME with FLAG_SHOW_UI shows the volume UI without changing the level. The flag is
      // set even when the service is null, so this happens at most once.
      if (!this.volumeAdjusted && (audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)) != null) {
         audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
      }
      this.volumeAdjusted = true;
      try {
         // The bytes go through a cache file and are handed over by descriptor; the file is
         // deleted once the player holds it. prepare() blocks, so start follows directly.
         File file = File.createTempFile("voice", "mp3", this.context.getCacheDir());
         file.deleteOnExit();
         FileOutputStream fileOutputStream = new FileOutputStream(file);
         fileOutputStream.write(audio);
         fileOutputStream.close();
         preparePlayer();
         try (FileInputStream fileInputStream = new FileInputStream(file)) {
            this.mediaPlayer.setDataSource(fileInputStream.getFD());
         } finally {
            file.delete();
         }
         this.mediaPlayer.prepare();
         this.mediaPlayer.start();
      } catch (Exception e) {
         e.printStackTrace();
         // A failed chunk is skipped, so the queued ones still play in order.
         onCompletion(this.mediaPlayer);
      }
   }

   public void enqueue(byte[] audio) {
      this.pendingChunks.add(audio);
   }

   public boolean isPlaying() {
      return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
   }

   /**
    * The queue is cleared only when a player exists.
    */
   public void release() {
      if (this.mediaPlayer != null) {
         if (isPlaying()) {
            this.mediaPlayer.stop();
         }
         this.mediaPlayer.release();
         this.mediaPlayer = null;
         clearPending();
      }
   }

   @Override
   public void onCompletion(MediaPlayer mediaPlayer) {
      if (!this.pendingChunks.isEmpty()) {
         byte[] next = (byte[]) this.pendingChunks.get(0);
         this.pendingChunks.remove(0);
         playBytes(next);
      }
   }

   @Override
   public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      // Returning false lets onCompletion follow, so the next chunk still plays.
      if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
         Log.e("PLAYERSMY", "MEDIA ERROR UNKNOWN " + extra);
      } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
         Log.e("PLAYERSMY", "MEDIA ERROR SERVER DIED " + extra);
      } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
         Log.e("PLAYERSMY", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
      }
      return false;
   }
}
