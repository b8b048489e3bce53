/*
 * Carries one translation request's outcome from the helper back to the main thread through its
 * runner's handler, and drops it if that request is no longer current. A success delivers the text
 * and then the completion signal; an error delivers only the error.
 */
package app.audio;

class ResultCallback implements TranslationHelper.TranslationCallback {
    final TranslationRunner runner;
    final long requestId;
    final TranslationRunner.TranslationListener listener;

    ResultCallback(TranslationRunner runner, long requestId, TranslationRunner.TranslationListener listener) {
        this.runner = runner;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String translation) {
        this.runner.mainHandler.post(() -> {
            // Checked on the main thread at delivery time, so a result that lands after a cancel()
            // or a newer translate() is dropped.
            if (this.runner.isCurrentRequest(this.requestId)) {
                this.listener.onResult(translation);
                this.listener.onComplete();
            }
        });
    }

    @Override
    public void onError(Exception e) {
        this.runner.mainHandler.post(() -> {
            if (this.runner.isCurrentRequest(this.requestId)) {
                this.listener.onError(e);
            }
        });
    }
}
