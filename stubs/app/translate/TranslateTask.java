// Stand-in for the on-device translator's task: it is complete when returned, so a listener added
// later is called at once.
package app.translate;

public class TranslateTask {
    public interface SuccessListener {
        void onSuccess(String result);
    }

    public interface FailureListener {
        void onFailure(Exception e);
    }

    private final String result;
    private final Exception error;

    private TranslateTask(String result, Exception error) {
        this.result = result;
        this.error = error;
    }

    static TranslateTask done(String result) {
        return new TranslateTask(result, null);
    }

    static TranslateTask failed(Exception error) {
        return new TranslateTask(null, error);
    }

    public TranslateTask addOnSuccessListener(SuccessListener listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }

    public TranslateTask addOnFailureListener(FailureListener listener) {
        if (error != null) listener.onFailure(error);
        return this;
    }
}
