/*
 * Runs one translation at a time on a single background thread and reports progress through
 * listener calls posted to the main thread. Each translate() call cancels the previous one and
 * takes a new request id; every piece of work and every posted callback checks that id, so output
 * from a replaced or cancelled request is dropped. Text is split into chunks and looked up in the
 * local dictionary, each hit reported separately; if nothing is found and useOffline is set, the
 * whole text goes to TranslationHelper instead.
 */
package app.audio;

import translation.LocalDictionary;
import translation.TextSplitter;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

public class TranslationRunner {
    private Future pending;
    private final ExecutorService executor;
    /**
     * 0 means no active request; ids come from requestCounter and start at 1.
     */
    private long currentRequestId;
    final Handler mainHandler;
    private final AtomicLong requestCounter;

    public interface TranslationListener {
        void onComplete();
        void onError(Exception error);
        void onResult(String translation);
        void onStart();
    }

    public TranslationRunner() {
        this.currentRequestId = 0L;
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.requestCounter = new AtomicLong(0L);
    }

    final boolean isCurrentRequest(long requestId) {
        // The id 0 check lets cancel() void every request by storing 0.
        return requestId == this.currentRequestId && requestId != 0;
    }

    private void requestOnlineTranslation(String text, String sourceLang, String targetLang, long requestId, TranslationListener listener) {
        if (isCurrentRequest(requestId)) {
            try {
                TranslationHelper.translate(text, sourceLang, targetLang, new ResultCallback(this, requestId, listener));
            } catch (Exception e) {
                this.mainHandler.post(() -> {
                    if (isCurrentRequest(requestId)) {
                        listener.onError(e);
                    }
                });
            }
        }
    }

    /**
     * The listener may get several onResult calls, one for each chunk with a non-empty lookup
     * result.
     */
    private void translateChunks(String text, String sourceLang, String targetLang, boolean useOffline, long requestId, TranslationListener listener) {
        boolean foundResult = false;
        List<String> chunks = TextSplitter.split(text, 2000);
        for (String chunk : chunks) {
            // Checked before and after each lookup, so a cancelled request stops between chunks
            // without posting anything more.
            if (!isCurrentRequest(requestId)) {
                return;
            }
            String result = LocalDictionary.lookup(chunk, targetLang, sourceLang);
            if (!isCurrentRequest(requestId)) {
                return;
            }
            if (!result.isEmpty()) {
                foundResult = true;
                this.mainHandler.post(() -> {
                    if (isCurrentRequest(requestId)) {
                        listener.onResult(result);
                    }
                });
            }
        }
        // если ни один фрагмент не дал результата, запрашиваем перевод через TranslationHelper
        if (!foundResult && useOffline && isCurrentRequest(requestId)) {
            // On this path completion comes from ResultCallback, so no onComplete is posted here.
            requestOnlineTranslation(text, sourceLang, targetLang, requestId, listener);
            return;
        }
        if (isCurrentRequest(requestId)) {
            this.mainHandler.post(() -> {
                if (isCurrentRequest(requestId)) {
                    listener.onComplete();
                }
            });
        }
    }

    public void cancel() {
        this.currentRequestId = 0L;
        // Interrupts the running task as well as voiding its id; the id reset alone already stops
        // any posted callbacks.
        if (this.pending != null && !this.pending.isDone()) {
            this.pending.cancel(true);
        }
    }

    public void shutdown() {
        cancel();
        // After this the executor accepts no new tasks, so translate() must not be called again.
        this.executor.shutdown();
    }

    public void translate(String text, String sourceLang, String targetLang, boolean useOffline, TranslationListener listener) {
        // Cancelling before taking the new id interrupts the old task, and the new id is stored
        // before submit so the worker's first check passes.
        cancel();
        long requestId = this.requestCounter.incrementAndGet();
        this.currentRequestId = requestId;
        // Posted before any work is queued, so onStart reaches the main thread ahead of this
        // request's results.
        this.mainHandler.post(listener::onStart);
        this.pending = this.executor.submit(() -> {
            try {
                translateChunks(text, sourceLang, targetLang, useOffline, requestId, listener);
            } catch (Exception e) {
                if (isCurrentRequest(requestId)) {
                    this.mainHandler.post(() -> listener.onError(e));
                }
            }
        });
    }
}
