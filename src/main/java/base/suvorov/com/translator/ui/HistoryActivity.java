/*
 * Shows either history entries or saved entries from SearchHistoryStore, chosen by the "isHistory"
 * extra. The screen adds name/date sorting, search filtering, multi-selection and a clear-all
 * menu. Sort state lives in sortByName and sortDescending; it is restored from and written back to
 * one preference integer and mapped to the SearchOptions order used by every query. Adapter
 * callbacks drive the selection header, the search text and list refreshes, and the ActionSheet
 * callback starts the clear confirmation. onCreate reads isHistory before bindViews and setupMenu,
 * because the title, empty-state texts and menu mode are chosen from it.
 */
package base.suvorov.com.translator.ui;

import app.audio.ActionSheet;
import app.audio.AppPreferences;
import app.audio.ClipboardUtils;
import app.audio.DialogBuilder;

import app.model.SearchOptions;

import ads.AdsManager;

import app.history.SearchHistoryStore;

import adapter.HistoryAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class HistoryActivity extends AppCompatActivity
        implements HistoryAdapter.Callback, ActionSheet.ActionListener {


    private RecyclerView recyclerView;
    private HistoryAdapter adapter;
    private ImageView sortNameButton;
    private ImageView sortDateButton;
    private ImageView menuButton;
    private LinearLayout selectionHeader;
    private TextView selectionCountText;
    private View emptyView;
    private TextView emptyTitleText;
    private TextView emptySubtitleText;
    private ImageView emptyImage;
    private LinearLayout toolbarLayout;
    private ActionSheet menuDialog;
    private AdsManager adManager;

    /**
     * Current filter text delivered by the adapter's search callback; an empty string queries
     * without a filter.
     */
    private String searchText = "";
    /**
     * Mode flag: true lists history, false lists saved entries. onCreate sets it from the intent
     * before any view setup.
     */
    private boolean isHistory = true;
    private boolean sortByName = true;
    private boolean sortDescending = false;
    /**
     * Turns true once non-blank search text has been seen and stays true until clearHistory resets
     * it. While true, an empty result counts as "no matches" rather than "nothing stored".
     */
    private boolean hasSearch = false;


    /**
     * Resets alpha to 0 and the offset to 50 px on every call, so each call replays the full 300
     * ms fade and slide up.
     */
    private void animateEmptyViewIn() {
        emptyView.setAlpha(0f);
        emptyView.setTranslationY(50f);
        emptyView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Routes the system back action through handleBack, so the first back press leaves selection
     * mode instead of closing the screen.
     */
    private void setupBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
    }

    /**
     * Runs only after the user confirms. An unfiltered query is repeated so that nothing happens
     * when the current mode's list is already empty. Otherwise it clears the history or the
     * favorites, drops the search state, reloads the list and shows a mode-specific toast.
     */
    private void clearHistory() {
        List items = SearchHistoryStore.getInstance(this).search(currentSortOrder(), "", isHistory);
        int count = items == null ? 0 : items.size();
        if (count == 0) return;
        if (isHistory)
            SearchHistoryStore.getInstance(this).clearHistory();
        else
            SearchHistoryStore.getInstance(this).clearFavorites();
        hasSearch = false;
        searchText = "";
        reloadList();
        String msg = isHistory ? getString(StringIds.historyCleared) : getString(StringIds.savedCleared);
        ClipboardUtils.showToast(this, msg);
    }

    /**
     * Builds the toast text for a sort button. If that button's key is active, the label depends
     * on direction; otherwise a hint label is returned. For example, sorting by name ascending
     * with isLeft true gives sortNameDown.
     */
    private String sortLabel(boolean isLeft) {
        if (isLeft) {
            if (sortByName)
                return sortDescending ? getString(StringIds.sortNameUp) : getString(StringIds.sortNameDown);
            else
                return getString(StringIds.sortNameHint);
        } else {
            if (!sortByName)
                return sortDescending ? getString(StringIds.sortDateUp) : getString(StringIds.sortDateDown);
            else
                return getString(StringIds.sortDateHint);
        }
    }

    /**
     * Descending maps to the "Up" variant and ascending to "Down"; for example, date descending
     * yields DateUp.
     */
    private SearchOptions currentSortOrder() {
        if (sortByName)
            return sortDescending ? SearchOptions.NameUp : SearchOptions.NameDown;
        else
            return sortDescending ? SearchOptions.DateUp : SearchOptions.DateDown;
    }

    private void handleBack() {
        if (adapter != null && adapter.isSelectionMode()) {
            adapter.clearSelection();
        } else {
            finish();
        }
    }

    /**
     * Fades alpha from 1 to 0 over 150 ms and only sets GONE when the animation ends, so the
     * header stays laid out during the fade.
     */
    private void hideSelectionHeader() {
        if (selectionHeader != null && selectionHeader.getVisibility() == View.VISIBLE) {
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
                    selectionHeader, "alpha", 1f, 0f
            );
            fadeOut.setDuration(150);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (selectionHeader != null) {
                        selectionHeader.setVisibility(View.GONE);
                    }
                }
            });
            fadeOut.start();
        }
    }

    /**
     * Depends on isHistory already being set, because the title and empty texts are chosen here.
     */
    private void bindViews() {
        recyclerView = findViewById(ViewIds.historyList);
        ImageView back = findViewById(ViewIds.backButton);
        sortNameButton = findViewById(ViewIds.sortNameButton);
        sortDateButton = findViewById(ViewIds.sortDateButton);
        menuButton = findViewById(ViewIds.menuButton);
        emptyView = findViewById(ViewIds.emptyView);
        // These three views are looked up inside emptyView.
        emptyTitleText = emptyView.findViewById(ViewIds.emptyTitle);
        emptySubtitleText = emptyView.findViewById(ViewIds.emptySubtitle);
        emptyImage = emptyView.findViewById(ViewIds.emptyImage);
        toolbarLayout = findViewById(ViewIds.toolbarLayout);

        // Same rule as handleBack: an on-screen back tap first cancels the selection.
        back.setOnClickListener(view -> {
            if (adapter != null && adapter.isSelectionMode()) {
                adapter.clearSelection();
                return;
            }
            finish();
        });
        // The state is cycled before the label is built, so the toast describes the new order.
        sortNameButton.setOnClickListener(v -> {
            cycleNameSort();
            showSortToast(sortNameButton, sortLabel(true));
        });
        sortDateButton.setOnClickListener(v -> {
            cycleDateSort();
            showSortToast(sortDateButton, sortLabel(false));
        });
        menuButton.setOnClickListener(v -> openMenu());
        TextView title = findViewById(ViewIds.titleText);
        if (isHistory) title.setText(getString(StringIds.historyTitle));
        else title.setText(getString(StringIds.savedTitle));

        updateEmptyText();
        setupBackHandler();
    }

    // Stored value: 0/1 sort by name, 2/3 sort by date; 1 and 3 set sortDescending.
    private void loadSortPrefs() {
        int sp = AppPreferences.getInstance(this).getLastSpinnerHistory();
        sortByName = (sp == 0) || (sp == 1);
        sortDescending = (sp == 1) || (sp == 3);
    }

    /**
     * Pressing the active key flips the direction, and pressing the inactive key switches to it in
     * ascending order. The new state is then persisted and the icons repainted, and the selection
     * is cleared before the list is re-queried, because items are about to be replaced.
     */
    public void cycleNameSort() {
        if (sortByName) {
            sortDescending = !sortDescending;
        } else {
            sortByName = true;
            sortDescending = false;
        }
        saveSortPrefs();
        updateSortIcons();
        clearSelection();
        reloadList();
    }

    private void cycleDateSort() {
        if (!sortByName) {
            sortDescending = !sortDescending;
        } else {
            sortByName = false;
            sortDescending = false;
        }
        saveSortPrefs();
        updateSortIcons();
        clearSelection();
        reloadList();
    }

    /**
     * Exact inverse of loadSortPrefs: name uses 0 or 1, date uses 2 or 3, and the odd values mean
     * descending.
     */
    private void saveSortPrefs() {
        int sp;
        if (sortByName) sp = sortDescending ? 1 : 0;
        else sp = sortDescending ? 3 : 2;
        AppPreferences.getInstance(this).setLastSpinnerHistory(sp);
    }

    /**
     * Creates the adapter on the first call and replaces its items on later calls. A null result
     * from the store is treated as an empty list.
     */
    private void reloadList() {
        SearchOptions order = currentSortOrder();
        List items = SearchHistoryStore.getInstance(this).search(order, searchText, isHistory);
        if (items == null) items = new ArrayList<>();
        boolean isEmpty = items.isEmpty();
        // Only sets hasSearch and never clears it; whitespace-only text does not count as a
        // search.
        if (!searchText.trim().isEmpty()) {
            if (!hasSearch) hasSearch = true;
        }
        if (adapter == null) {
            // The third argument is true in saved mode and false in history mode.
            adapter = new HistoryAdapter(items, this, !isHistory);
            adapter.setListener(this);
            adapter.setSearchActive(hasSearch);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setSearchActive(hasSearch);
            adapter.replaceItems(items);
        }
        updateEmptyState(isEmpty);
        onListChanged();
    }

    private void setupAds() {
        FrameLayout adContainer = findViewById(ViewIds.adContainer);
        adManager = new AdsManager(this, adContainer);
    }

    /**
     * The sheet's primary mode follows isHistory; its action arrives back in onAction.
     */
    private void setupMenu() {
        menuDialog = new ActionSheet(this)
                .setPrimaryMode(isHistory)
                .setListener(this);
    }

    private void updateEmptyText() {
        if (isHistory) {
            emptyTitleText.setText(getString(StringIds.historyEmptyTitle));
            emptySubtitleText.setText(getString(StringIds.historyEmptySubtitle));
            emptyImage.setImageResource(DrawableIds.icHistoryEmpty);
        } else {
            emptyTitleText.setText(getString(StringIds.savedEmptyTitle));
            emptySubtitleText.setText(getString(StringIds.savedEmptySubtitle));
            emptyImage.setImageResource(DrawableIds.icSavedEmpty);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(lm);
    }

    /**
     * If any header view is missing, the listeners are skipped and an error is logged.
     * showSelectionHeader and hideSelectionHeader null-check the header for that case. Tapping the
     * card processes the selected items, while tapping the header bar cancels the selection.
     */
    private void setupSelectionHeader() {
        selectionHeader = findViewById(ViewIds.selectionHeader);
        selectionCountText = findViewById(ViewIds.selectionCountText);
        CardView closeCard = findViewById(ViewIds.selectionActionCard);
        if (selectionHeader != null && selectionCountText != null && closeCard != null) {
            closeCard.setOnClickListener(view -> {
                if (adapter != null) adapter.processSelected();
            });
            selectionHeader.setOnClickListener(view -> {
                if (adapter != null) adapter.clearSelection();
            });
        } else {
            Log.e("HistoryActivity", "Не удалось найти элементы selection header!");
        }
    }

    /**
     * Skips the dialog when the current mode's store is empty. Otherwise it shows mode-specific
     * title, message and button text, and runs clearHistory on confirm.
     */
    private void confirmClear() {
        List items = SearchHistoryStore.getInstance(this).search(currentSortOrder(), "", isHistory);
        if (items == null || items.isEmpty()) return;
        String title = isHistory ? getString(StringIds.clearHistoryTitle) : getString(StringIds.clearSavedTitle);
        String mess = isHistory ? getString(StringIds.clearHistoryMessage) : getString(StringIds.clearSavedMessage);
        String posBtn = isHistory ? getString(StringIds.clearHistoryConfirm) : getString(StringIds.clearSavedConfirm);
        DialogBuilder.showConfirm(this, title, mess, posBtn, this::clearHistory);
    }

    private void openMenu() {
        if (menuDialog != null) {
            menuDialog.show();
        }
    }

    /**
     * Made VISIBLE before the alpha animation so the fade can be seen. It is skipped when the
     * header is already visible, so repeated calls do not restart the fade.
     */
    private void showSelectionHeader() {
        if (selectionHeader != null && selectionHeader.getVisibility() != View.VISIBLE) {
            selectionHeader.setVisibility(View.VISIBLE);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
                    selectionHeader, "alpha", 0f, 1f
            );
            fadeIn.setDuration(150);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.start();
        }
    }

    /**
     * Places the toast just below the anchor: the y offset is the anchor's screen top plus its
     * height plus 20 px, so a top of 100 and a height of 48 give 168. CONTEXT_CLICK only exists
     * from API 23, so older devices use VIRTUAL_KEY.
     */
    private void showSortToast(View anchor, String txt) {
        Toast toast = Toast.makeText(this, txt, Toast.LENGTH_SHORT);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        toast.setGravity(
                Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0,
                loc[1] + anchor.getHeight() + 20
        );
        toast.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            anchor.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        } else {
            anchor.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    public void clearSelection() {
        if (adapter != null)
            adapter.clearSelection();
    }

    /**
     * Same query as reloadList, but it never creates the adapter; it only updates one that already
     * exists.
     */
    private void refreshList() {
        SearchOptions order = currentSortOrder();
        List items = SearchHistoryStore.getInstance(this).search(order, searchText, isHistory);
        if (items == null) items = new ArrayList<>();
        boolean isEmpty = items.isEmpty();
        if (!searchText.trim().isEmpty()) {
            if (!hasSearch) hasSearch = true;
        }
        if (adapter != null) {
            adapter.setSearchActive(hasSearch);
            adapter.replaceItems(items);
        }
        updateEmptyState(isEmpty);
        onListChanged();
    }

    /**
     * The active button is tinted with the active color and rotated 180° for ascending or 0° for
     * descending. The inactive button is reset to 0° so it never shows a stale direction.
     */
    private void updateSortIcons() {
        sortNameButton.setSelected(sortByName);
        sortDateButton.setSelected(!sortByName);
        int colorActive = ContextCompat.getColor(this, ColorIds.sortActive);
        int colorInactive = ContextCompat.getColor(this, ColorIds.sortInactive);
        sortNameButton.setColorFilter(sortByName ? colorActive : colorInactive);
        sortDateButton.setColorFilter(sortByName ? colorInactive : colorActive);
        float angle = sortDescending ? 0f : 180f;
        if (sortByName) {
            sortNameButton.setRotation(angle);
            sortDateButton.setRotation(0f);
        } else {
            sortDateButton.setRotation(angle);
            sortNameButton.setRotation(0f);
        }
    }

    /**
     * Nothing stored and no search: only the empty view shows, and the toolbar and menu are
     * hidden. Search with no results: the list, toolbar and menu stay visible, and the empty view
     * switches to search texts. Otherwise the empty view is hidden.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty && !hasSearch) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
            // Restores the mode texts, which the no-results branch may have overwritten.
            updateEmptyText();
            animateEmptyViewIn();
        } else if (isEmpty) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
            emptyTitleText.setText(getString(StringIds.searchEmptyTitle));
            emptySubtitleText.setText(getString(StringIds.searchEmptySubtitle));
            emptyImage.setImageResource(DrawableIds.icSearchEmpty);
            animateEmptyViewIn();
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            toolbarLayout.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    public void onListChanged() {
    }


    /**
     * A count of 0 leaves the previous text in place. A count of 1 gives "1 " plus the singular
     * word, and 3 gives "3 " plus the plural word.
     */
    @Override
    public void onCountChanged(int count) {
        if (selectionCountText == null) return;
        if (count > 0) {
            String item = count == 1 ? getString(StringIds.selectedSingle) : getString(StringIds.selectedPlural);
            String txt = count + " " + item;
            selectionCountText.setText(txt);
        }
    }


    @Override
    public void onModeChanged(boolean selectionMode) {
        if (selectionMode) {
            showSelectionHeader();
        } else {
            hideSelectionHeader();
        }
    }

    @Override
    public void onSearchChanged(String text) {
        searchText = text;
        // refreshList rather than reloadList, because this callback comes from an adapter that
        // already exists.
        refreshList();
    }


    @Override
    public void onAction() {
        confirmClear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityHistory);
        // Without extras the screen stays in history mode; with extras but no key, getBoolean
        // returns false, which is saved mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) isHistory = extras.getBoolean("isHistory");
        bindViews();
        setupRecyclerView();
        setupSelectionHeader();
        // Sort prefs are loaded before reloadList so the first query uses the stored order, and
        // updateSortIcons runs last to paint that state.
        loadSortPrefs();
        setupMenu();
        reloadList();
        setupAds();
        updateSortIcons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.onResume();
        }
    }
}
