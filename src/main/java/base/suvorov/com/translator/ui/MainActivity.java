/*
 * Runs the translate screen. onCreate reads the preferences and the languages array, wires up the
 * buttons, and shows either a translation passed in from the history screen or an empty result.
 * The translation direction is one stored index into languages: the target is that index and the
 * source is its inverted index, so a swap flips one value and both language methods follow it.
 * TranslationRunner streams phrases into results, which the adapter displays. Once a run
 * completes, the joined text is saved to history and feeds the favourite button, speech, copying
 * and the fullscreen view. shownSource and results are the state every action reads.
 */
package base.suvorov.com.translator.ui;

import adapter.DownloadListAdapter;

import ads.AdsManager;

import app.audio.AppPreferences;
import app.audio.AudioFetcher;
import app.audio.BannerScheduler;
import app.audio.ClipboardUtils;
import app.audio.DialogBuilder;
import app.audio.RatingPrompt;
import app.audio.TranslationRunner;
import app.history.SearchHistoryStore;
import app.model.HistoryEntry;
import app.model.LangText;
import app.model.Phrase;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import res.ArrayIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Main screen: translates the input between the two languages, shows each result phrase, and
 * speaks, copies, saves or enlarges the translation.
 */
public class MainActivity extends AppCompatActivity {

    private AppPreferences prefs;
    /**
     * Language names from ArrayIds.languages. The stored target preference is an index into this
     * array, so the array must be loaded before either language method runs.
     */
    private String[] languages;
    private EditText input;
    private TextView sourceLabel;
    private TextView targetLabel;
    private ProgressBar progress;
    private Button favoriteButton;
    /**
     * The shown result phrases, handed to resultAdapter in onCreate. Every change here is followed
     * by a notify call on that adapter so the list redraws.
     */
    private final List<Phrase> results = new ArrayList<>();
    private DownloadListAdapter resultAdapter;
    /** The source text and its language of the shown translation. */
    private LangText shownSource;
    private TranslationRunner runner;
    private AudioFetcher audioFetcher;
    private RatingPrompt ratingPrompt;
    private AdsManager adManager;

    /**
     * Reads the stored index on each call, so it reflects a swap, or a direction set from history
     * extras, straight away.
     */
    private String targetLanguage() {
        return languages[prefs.getTargetLanguage()];
    }

    private String sourceLanguage() {
        return languages[ClipboardUtils.invert(prefs.getTargetLanguage())];
    }

    private void updateLanguageLabels() {
        sourceLabel.setText(sourceLanguage().toUpperCase());
        targetLabel.setText(targetLanguage().toUpperCase());
    }

    /** The shown translation: the result phrases joined by spaces. */
    private String translation() {
        StringBuilder text = new StringBuilder();
        for (Phrase phrase : results) {
            if (text.length() > 0) text.append(' ');
            text.append(phrase.getText());
        }
        return text.toString();
    }

    /**
     * Builds the pair saved to history or favourites, with id 0. The target language comes from
     * the first phrase; with no phrases it falls back to the current target. The text joins all
     * phrases, so the phrases "Hi" and "there" are stored as "Hi there".
     */
    private HistoryEntry shownEntry() {
        String target = results.isEmpty() ? targetLanguage() : results.get(0).getLanguage();
        return new HistoryEntry(0, shownSource, new LangText(translation(), target));
    }

    private void updateFavoriteButton() {
        // With no results the button shows the unsaved state and the store is not queried. With
        // results, it shows saved only if the store holds this source text and this joined
        // translation as a favourite pair. It reads shownSource, so that must be set first.
        boolean saved = !results.isEmpty()
                && SearchHistoryStore.getInstance(this).isFavoritePair(shownSource.getText(), translation());
        favoriteButton.setSelected(saved);
        favoriteButton.setText(saved ? StringIds.saved : StringIds.save);
    }

    /**
     * Replaces the shown pair. A null or empty text leaves the list empty, which translate uses to
     * clear the old result before new phrases arrive.
     */
    private void showResult(String source, String sourceLang, String text, String targetLang) {
        shownSource = new LangText(source, sourceLang);
        results.clear();
        if (text != null && !text.isEmpty()) results.add(new Phrase(text, targetLang));
        resultAdapter.notifyDataSetChanged();
        updateFavoriteButton();
    }

    private void translate() {
        String text = input.getText().toString().trim();
        // Blank input does nothing: the keyboard is not hidden, the result is not cleared and no
        // request is sent.
        if (text.isEmpty()) return;
        ClipboardUtils.hideKeyboard(this, input);
        // The languages are captured now, so the phrases of this request keep their target even if
        // the direction is swapped while the request runs.
        String source = sourceLanguage();
        String target = targetLanguage();
        showResult(text, source, null, target);
        adManager.recordUserAction();
        runner.translate(text, source, target, prefs.isOfflineFileDownloaded(), new TranslationRunner.TranslationListener() {
            @Override
            public void onStart() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(String translation) {
                // Each result becomes its own phrase. The joined text is what gets copied, spoken
                // and saved.
                results.add(new Phrase(translation, target));
                resultAdapter.notifyItemInserted(results.size() - 1);
            }

            @Override
            public void onComplete() {
                progress.setVisibility(View.GONE);
                // A run that produced no phrase shows the no-translation message and is neither
                // saved to history nor counted for the rating prompt.
                if (results.isEmpty()) {
                    ClipboardUtils.showToast(MainActivity.this, getString(StringIds.noTranslation));
                    return;
                }
                SearchHistoryStore.getInstance(MainActivity.this).addHistory(shownEntry());
                ratingPrompt.incrementTranslationCount();
                updateFavoriteButton();
            }

            @Override
            public void onError(Exception error) {
                progress.setVisibility(View.GONE);
                // String.valueOf turns a null message into "null" rather than passing null to the
                // toast. Phrases that arrived before the error stay on screen and are not saved.
                ClipboardUtils.showToast(MainActivity.this, String.valueOf(error.getMessage()));
            }
        });
    }

    private void speak() {
        // Speaks the joined translation in the shown entry's target language, which is the current
        // target when there are no phrases.
        audioFetcher.fetch(translation(), shownEntry().getTarget().getLanguage(), new AudioFetcher.Callback() {
            @Override
            public void onStart() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemStart() {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progress.setVisibility(View.GONE);
                ClipboardUtils.showToast(MainActivity.this, String.valueOf(e.getMessage()));
            }
        });
    }

    private void toggleFavorite() {
        if (results.isEmpty()) return;
        SearchHistoryStore.getInstance(this).toggleFavorite(shownEntry());
        updateFavoriteButton();
    }

    private void openHistory(boolean isHistory) {
        // The history button passes true in the isHistory extra, and the saved button passes
        // false.
        startActivity(new Intent(this, HistoryActivity.class).putExtra("isHistory", isHistory));
    }

    private void setupInput() {
        // The text size is applied on every creation. Enter handling is set only when that
        // preference is on.
        float textSize = prefs.getTextSize();
        input.setTextSize(textSize);
        if (prefs.isTranslateByEnter()) {
            // A single-line input turns Enter into the done action, which translates.
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            // With horizontal scrolling off, long input wraps onto up to six lines instead of
            // scrolling sideways.
            input.setHorizontallyScrolling(false);
            input.setMaxLines(6);
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input.setOnEditorActionListener((v, actionId, event) -> {
                translate();
                return true;
            });
        }
    }

    /** Extras from the history screen fill the input, the direction and the result. */
    private void showIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // Without a text1 extra this is a normal start, and the clipboard text is pasted only when
        // that preference is on.
        if (extras == null || extras.getString("text1") == null) {
            if (prefs.isPasteFromClipboard()) input.setText(ClipboardUtils.getClipboardText(this));
            return;
        }
        String source = extras.getString("taal", sourceLanguage());
        // Makes the target the other language: a source equal to languages[0] stores target index
        // 1, and any other source stores 0. targetLanguage() on the next lines already reads the
        // new index.
        prefs.setTargetLanguage(source.equals(languages[0]) ? 1 : 0);
        input.setText(extras.getString("text1"));
        // Shows the stored text2 as the result without translating again. A missing text2 gives an
        // empty result.
        showResult(extras.getString("text1"), source, extras.getString("text2"), targetLanguage());
    }

    /** Asked once: whether the on-device translator takes over when the server gives nothing. */
    private void askOfflineQuestion() {
        if (prefs.isQuestionShowed()) return;
        // Both buttons mark the question as shown, so it is not asked again. Only the confirm
        // button sets the offline flag that translate passes to the runner.
        new DialogBuilder(this)
                .setTitle(getString(StringIds.offlineTitle))
                .setMessage(getString(StringIds.offlineMessage))
                .setSeverity(DialogBuilder.Severity.QUESTION)
                .setConfirmButton(getString(StringIds.offlineYes), () -> {
                    prefs.setOfflineFileDownloaded(true);
                    prefs.setQuestionShowed(true);
                })
                .setCancelButton(getString(StringIds.offlineNo), () -> prefs.setQuestionShowed(true))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);
        // The preferences and the languages array are loaded first, because the language methods
        // used below read both.
        prefs = AppPreferences.getInstance(this);
        languages = getResources().getStringArray(ArrayIds.languages);
        runner = new TranslationRunner();
        audioFetcher = new AudioFetcher(this);

        input = findViewById(ViewIds.inputText);
        sourceLabel = findViewById(ViewIds.sourceLanguage);
        targetLabel = findViewById(ViewIds.targetLanguage);
        progress = findViewById(ViewIds.translateProgress);
        favoriteButton = findViewById(ViewIds.favoriteButton);
        RecyclerView resultList = findViewById(ViewIds.resultList);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new DownloadListAdapter(results, true, this);
        resultList.setAdapter(resultAdapter);

        findViewById(ViewIds.translateButton).setOnClickListener(v -> translate());
        findViewById(ViewIds.swapButton).setOnClickListener(v -> {
            // A swap flips only the stored index and the labels. The shown result and the input
            // text stay as they are.
            prefs.setTargetLanguage(ClipboardUtils.invert(prefs.getTargetLanguage()));
            updateLanguageLabels();
        });
        findViewById(ViewIds.speakButton).setOnClickListener(v -> speak());
        findViewById(ViewIds.copyButton).setOnClickListener(v -> {
            if (!results.isEmpty()) ClipboardUtils.copyToClipboard(this, translation());
        });
        favoriteButton.setOnClickListener(v -> toggleFavorite());
        findViewById(ViewIds.fullscreenButton).setOnClickListener(v ->
                startActivity(new Intent(this, FullscreenActivity.class).putExtra("text", translation())));
        findViewById(ViewIds.historyButton).setOnClickListener(v -> openHistory(true));
        findViewById(ViewIds.savedButton).setOnClickListener(v -> openHistory(false));
        findViewById(ViewIds.settingsButton).setOnClickListener(v ->
                startActivity(new Intent(this, SettingsActivity.class)));

        setupInput();
        // shownSource must be non-null before showIntentExtras and updateFavoriteButton read it.
        // This pair has empty text and the current source language.
        shownSource = new LangText("", sourceLanguage());
        showIntentExtras();
        // The labels are set after showIntentExtras, because it may change the direction.
        updateLanguageLabels();
        updateFavoriteButton();
        if (prefs.isShowKeyboard()) {
            input.requestFocus();
            // The keyboard request is posted to the input's queue, so it runs after onCreate
            // returns.
            input.post(() -> ClipboardUtils.showKeyboard(this, input));
        }

        adManager = new AdsManager(this, findViewById(ViewIds.adContainer));
        ratingPrompt = new RatingPrompt(this);
        // The launch is counted before maybePrompt runs, so this launch is included.
        ratingPrompt.incrementLaunchCount();
        ratingPrompt.maybePrompt();
        new BannerScheduler(this);
        askOfflineQuestion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        runner.shutdown();
        audioFetcher.shutdown();
        adManager.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResume();
    }
}
