package app.audio;

import app.speech.GroupSplitter;
import app.speech.SpeechClient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fetches audio for the parts of a text, with cancel support.
 * Only one fetch operation is active at a time. Starting a new fetch
 * automatically cancels the previous one.
 */
public class AudioFetcher {

   public interface Callback {
      /**
       * Called when at least one item has to be fetched.
       */
      void onStart();

      /**
       * Called for each item once its audio has been fetched.
       */
      void onItemStart();

      /**
       * Called when all items are handled, or right away when there is nothing to fetch.
       */
      void onComplete();

      /**
       * Called when an error occurs during fetching.
       */
      void onError(Exception e);
   }

   private final Context context;
   private final Handler mainHandler;
   private final ExecutorService executor;
   /**
    * Volatile because it is read on the worker and main threads. 0 means no active request.
    */
   private volatile long currentRequestId = 0;
   private final AtomicLong requestCounter;
   private Future fetchFuture;

   public AudioFetcher(Context context) {
      this.context = context;
      this.executor = Executors.newSingleThreadExecutor();
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.requestCounter = new AtomicLong(0);
   }

   /**
    * Starts fetching audio for the given text.
    * If a previous fetch is in progress, it will be cancelled.
    *
    * @param text        The text to speak, split into parts before fetching
    * @param targetLang  The target language key
    * @param callback    Callback for progress and completion events (may be null)
    */
   public void fetch(String text, String targetLang, Callback callback) {
      // Cancelling first means even empty text stops current playback.
      cancel();

      // 200 is passed as the split limit. An empty result calls onComplete at once on the caller's
      // thread, without onStart.
      List items = GroupSplitter.split(text, 200);
      if (items.isEmpty()) {
         if (callback != null) callback.onComplete();
         return;
      }

      // Ids start at 1, so a live request is never 0.
      long requestId = requestCounter.incrementAndGet();
      currentRequestId = requestId;

      if (callback != null) mainHandler.post(() -> callback.onStart());

      fetchFuture = executor.submit(() -> {
         try {
            fetchItems(items, targetLang, requestId, callback);
         } catch (Exception e) {
            if (isCurrentRequest(requestId) && callback != null)
               mainHandler.post(() -> callback.onError(e));
         }
      });
   }

   private void fetchItems(List items, String targetLang,
                           long requestId, Callback callback) {
      for (int i = 0; i < items.size(); i++) {
         // The id is checked before and after the blocking fetch, so audio fetched across a cancel
         // is dropped.
         if (!isCurrentRequest(requestId)) return;

         String item = (String) items.get(i);
         try {
            byte[] audio = SpeechClient.fetchAudio(targetLang, item);

            if (!isCurrentRequest(requestId)) return;

            // Posted tasks recheck the id because a cancel can land between post and run. The main
            // looper runs them in post order, keeping parts in sequence.
            if (callback != null) mainHandler.post(() -> { if (isCurrentRequest(requestId)) callback.onItemStart(); });

            // The first part replaces whatever plays, and later parts follow it.
            boolean isFirst = (i == 0);
            mainHandler.post(() -> {
               if (isCurrentRequest(requestId)) deliverAudio(audio, isFirst);
            });

         } catch (final Exception e) {
            // An error ends the loop only for a current request with a callback. Otherwise the
            // next part is tried.
            if (isCurrentRequest(requestId) && callback != null) {
               mainHandler.post(() -> callback.onError(e));
               return;
            }
         }
      }

      // Posted after every delivery, so it runs after them.
      if (isCurrentRequest(requestId) && callback != null)
         mainHandler.post(() -> { if (isCurrentRequest(requestId)) callback.onComplete(); });
   }

   private boolean isCurrentRequest(long requestId) {
      return requestId == currentRequestId && requestId != 0;
   }

   /**
    * Delivers audio to AudioPlayer directly.
    * Plays immediately on first chunk, enqueues for sequential playback after.
    */
   private void deliverAudio(byte[] audio, boolean isFirst) {
      try {
         AudioPlayer player = AudioPlayer.getInstance(context);
         if (isFirst) {
            player.playBytes(audio);
         } else if (player.isPlaying()) {
            player.enqueue(audio);
         } else {
            // Previous chunk already finished; play directly
            player.playBytes(audio);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Cancels any in-progress fetch and stops any active playback.
    */
   public void cancel() {
      // The id is reset first so queued tasks drop out. cancel(true) interrupts the worker.
      currentRequestId = 0;
      if (fetchFuture != null && !fetchFuture.isDone()) {
         fetchFuture.cancel(true);
      }
      try {
         AudioPlayer.getInstance(context).release();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Shuts down the executor. Call when the fetcher is no longer needed.
    */
   public void shutdown() {
      cancel();
      // After this, fetch fails with RejectedExecutionException from submit.
      executor.shutdown();
   }
}
