/*
 * Settings screen built as a RecyclerView of SettingItem rows: section headers, switch rows and
 * action rows that open an OptionDialog. loadItems rebuilds the shared settingsItems list from
 * AppPreferences and ThemeKt and then redraws the adapter. Switch changes are written straight to
 * preferences under the row's key. Action rows open a dialog whose chosen string value is parsed
 * and saved, then written back into the same item before a full redraw. setupRecyclerView must run
 * before loadItems, because it creates the list and the adapter that loadItems fills.
 */
package base.suvorov.com.translator.ui;

import app.audio.AppPreferences;
import app.audio.ThemeKt;

import app.model.ThemeMode;
import model.SettingItem;

import adapter.SettingsAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

@SuppressLint("NotifyDataSetChanged")
public class SettingsActivity extends AppCompatActivity implements SettingsAdapter.Listener {

    private SettingsAdapter settingsAdapter;
    /**
     * The same list instance is handed to the adapter and mutated in place, so
     * notifyDataSetChanged sees every edit.
     */
    private List<SettingItem> settingsItems;

    private void setupBackHandler() {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    /**
     * Parallel to speedValues by index: "0.5" pairs with the slowest label and "2.0" with the
     * fastest.
     */
    private String[] speedLabels() {
        return new String[]{getString(StringIds.speedSlowest), getString(StringIds.speedSlow), getString(StringIds.speedNormal),
                getString(StringIds.speedFast), getString(StringIds.speedFastest)};
    }

    private String[] speedValues() {
        return new String[]{"0.5", "0.75", "1.0", "1.5", "2.0"};
    }

    /**
     * Uses exact float comparison, so any other speed, such as 1.25, falls back to the Normal
     * label.
     */
    private String speedLabel(float speed) {
        if (speed == 0.5f) return getString(StringIds.speedSlowest);
        if (speed == 0.75f) return getString(StringIds.speedSlow);
        if (speed == 1.0f) return getString(StringIds.speedNormal);
        if (speed == 1.5f) return getString(StringIds.speedFast);
        if (speed == 2.0f) return getString(StringIds.speedFastest);
        return getString(StringIds.speedNormal);
    }

    /**
     * Any size other than 16, 20, 24 or 28, such as 18, is labelled Small.
     */
    private String textSizeLabel(int size) {
        switch (size) {
            case 16:
                return getString(StringIds.textSizeSmall);
            case 20:
                return getString(StringIds.textSizeMedium);
            case 24:
                return getString(StringIds.textSizeLarge);
            case 28:
                return getString(StringIds.textSizeExtraLarge);
        }
        return getString(StringIds.textSizeSmall);
    }

    private String[] textSizeLabels() {
        return new String[]{getString(StringIds.textSizeSmall), getString(StringIds.textSizeMedium), getString(StringIds.textSizeLarge), getString(StringIds.textSizeExtraLarge)};
    }

    private String[] textSizeValues() {
        return new String[]{"16", "20", "24", "28"};
    }

    /**
     * Matches on the mode's string value; any value other than "0", "1" or "2" is labelled System.
     */
    private String themeLabel(ThemeMode theme) {
        String val = theme.getValue();
        switch (val) {
            case "0":
                return getString(StringIds.themeSystem);
            case "1":
                return getString(StringIds.themeLight);
            case "2":
                return getString(StringIds.themeDark);
        }
        return getString(StringIds.themeSystem);
    }

    private String[] themeLabels() {
        return new String[]{getString(StringIds.themeSystem), getString(StringIds.themeLight), getString(StringIds.themeDark)};
    }

    private String[] themeValues() {
        return new String[]{"0", "1", "2"};
    }

    /**
     * Rebuilds the list from preferences. These keys must match the cases in onSwitchChanged and
     * onItemClicked.
     */
    private void loadItems() {
        // Cleared first so that calling loadItems again does not duplicate rows.
        settingsItems.clear();
        settingsItems.add(new SettingItem.SectionHeaderItem(getString(StringIds.sectionAppearance)));
        ThemeMode theme = ThemeKt.loadTheme(this);
        // The last argument stores the current value, which the dialog later uses to preselect an
        // option.
        settingsItems.add(new SettingItem.ActionItem("theme", getString(StringIds.settingTheme), themeLabel(theme), DrawableIds.icTheme, theme.getValue()));

        settingsItems.add(new SettingItem.SectionHeaderItem(getString(StringIds.sectionInput)));

        settingsItems.add(new SettingItem.SwitchItem("showKeyboard", getString(StringIds.settingShowKeyboard), getString(StringIds.settingShowKeyboardSummary), DrawableIds.icKeyboard, AppPreferences.getInstance(this).isShowKeyboard()));
        settingsItems.add(new SettingItem.SwitchItem("translateByEnter", getString(StringIds.settingTranslateByEnter), getString(StringIds.settingTranslateByEnterSummary), DrawableIds.icEnter, AppPreferences.getInstance(this).isTranslateByEnter()));
        int textSize = AppPreferences.getInstance(this).getTextSize();
        // Stored as a string, so 20 becomes "20", which matches an entry in textSizeValues for
        // preselection.
        settingsItems.add(new SettingItem.ActionItem("textSize", getString(StringIds.settingTextSize), textSizeLabel(textSize), DrawableIds.icTextSize, String.valueOf(textSize)));
        settingsItems.add(new SettingItem.SectionHeaderItem(getString(StringIds.sectionOther)));
        settingsItems.add(new SettingItem.SwitchItem("pasteFromClipboard", getString(StringIds.settingPasteFromClipboard), getString(StringIds.settingPasteFromClipboardSummary), DrawableIds.icClipboard, AppPreferences.getInstance(this).isPasteFromClipboard()));
        float playSpeed = AppPreferences.getInstance(this).getPlaySpeed();
        // String.valueOf gives "1.0" for 1.0f and "0.5" for 0.5f, matching the strings in
        // speedValues.
        settingsItems.add(new SettingItem.ActionItem("playSpeed", getString(StringIds.settingPlaySpeed), speedLabel(playSpeed), DrawableIds.icPlaySpeed, String.valueOf(playSpeed)));
        settingsAdapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(ViewIds.settingsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        settingsItems = new ArrayList<>();
        settingsAdapter = new SettingsAdapter(this, settingsItems, this);
        recyclerView.setAdapter(settingsAdapter);
        // Starts transparent and 50 px lower, then fades and slides into place over 400 ms.
        recyclerView.setAlpha(0f);
        recyclerView.setTranslationY(50f);
        recyclerView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(400)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    private void setupBackButton() {
        findViewById(ViewIds.backButton).setOnClickListener(v -> finish());
    }

    /**
     * On selection the value string is parsed to a float and saved. The row's value and summary
     * are then updated in place before a full redraw.
     */
    private void showSpeedDialog(SettingItem.ActionItem item) {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(getString(StringIds.dialogPlaySpeedTitle));
        dialog.setIconRes(DrawableIds.icPlaySpeed);
        dialog.showOptions(speedLabels(), speedValues(), item.getValue());
        dialog.setListener((value, label) -> {
            float speed = Float.parseFloat(value);
            AppPreferences.getInstance(this).setPlaySpeed(speed);
            item.setValue(value);
            item.setSummary(speedLabel(speed));
            settingsAdapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private void showTextSizeDialog(SettingItem.ActionItem item) {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(getString(StringIds.dialogTextSizeTitle));
        dialog.setIconRes(DrawableIds.icTextSize);
        dialog.showOptions(textSizeLabels(), textSizeValues(), item.getValue());
        dialog.setListener((value, label) -> {
            // Integer.parseInt only ever receives one of the textSizeValues strings offered by
            // this dialog.
            int size = Integer.parseInt(value);
            AppPreferences.getInstance(this).setTextSize(size);
            item.setValue(value);
            item.setSummary(textSizeLabel(size));
            settingsAdapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private void showThemeDialog(SettingItem.ActionItem item) {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setTitle(getString(StringIds.dialogThemeTitle));
        dialog.setIconRes(DrawableIds.icTheme);
        dialog.showOptions(themeLabels(), themeValues(), item.getValue());
        dialog.setListener((value, label) -> {
            // The theme is saved through ThemeKt, and the summary reuses the chosen label directly
            // instead of mapping the value again.
            ThemeKt.saveTheme(this, ThemeMode.fromValue(value));
            item.setValue(value);
            item.setSummary(label);
            settingsAdapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    @Override
    public void onSwitchChanged(SettingItem.SwitchItem item, boolean isChecked) {
        AppPreferences prefs = AppPreferences.getInstance(this);
        switch (item.getKey()) {
            case "showKeyboard":
                prefs.putBoolean("showKeyboard", isChecked);
                break;
            case "translateByEnter":
                prefs.putBoolean("translateByEnter", isChecked);
                break;
            case "pasteFromClipboard":
                prefs.putBoolean("pasteFromClipboard", isChecked);
                break;
        }
    }

    @Override
    public void onItemClicked(SettingItem item) {
        // The casts rely on these three keys being used only by the ActionItem rows that loadItems
        // builds.
        switch (item.getKey()) {
            case "theme":
                showThemeDialog((SettingItem.ActionItem) item);
                break;
            case "textSize":
                showTextSizeDialog((SettingItem.ActionItem) item);
                break;
            case "playSpeed":
                showSpeedDialog((SettingItem.ActionItem) item);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activitySettings);
        setupBackButton();
        setupRecyclerView();
        loadItems();
        setupBackHandler();
    }
}
