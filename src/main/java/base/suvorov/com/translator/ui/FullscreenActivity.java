/*
 * Full-screen viewer for text passed in the "text" intent extra. onCreate binds the views, wires
 * the listeners, shows the text, applies the saved full-screen text size and then attaches an ad
 * banner. The plus and minus buttons step the size by 2 sp within 8–48 and persist it through
 * AppPreferences. Tapping the text hides or shows all three buttons, and the ad lifecycle
 * callbacks are forwarded to AdsManager.
 */
package base.suvorov.com.translator.ui;

import app.audio.AppPreferences;

import ads.AdsManager;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import res.LayoutIds;
import res.ViewIds;

public class FullscreenActivity extends AppCompatActivity {

    private TextView textView;
    private FloatingActionButton closeButton, increaseButton, decreaseButton;
    private AdsManager adManager;

    private void bindViews() {
        textView = findViewById(ViewIds.fullscreenText);
        closeButton = findViewById(ViewIds.closeButton);
        increaseButton = findViewById(ViewIds.increaseTextButton);
        decreaseButton = findViewById(ViewIds.decreaseTextButton);
    }

    /**
     * Missing extras or a missing "text" key leave the view with whatever text the layout gave it.
     */
    private void showIntentText() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String text = extras.getString("text");
            if (text != null) {
                textView.setText(text);
            }
        }
    }

    private void setupListeners() {
        closeButton.setOnClickListener(v -> {
            finish();
            performHaptic(v);
        });

        increaseButton.setOnClickListener(v -> {
            changeTextSize(2);
            performHaptic(v);
        });

        decreaseButton.setOnClickListener(v -> {
            changeTextSize(-2);
            performHaptic(v);
        });

        // All three buttons share one visibility, decided by the close button's current state.
        textView.setOnClickListener(v -> toggleButtons());
    }

    private void toggleButtons() {
        // If the close button is VISIBLE, all three become GONE; in any other state they all
        // become VISIBLE.
        int visibility = (closeButton.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
        closeButton.setVisibility(visibility);
        increaseButton.setVisibility(visibility);
        decreaseButton.setVisibility(visibility);
    }

    private void performHaptic(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
        } else {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /**
     * The new size is checked before anything is written, so an out-of-range step changes neither
     * the preference nor the view. For example, a stored 48 plus 2 gives 50, which is rejected and
     * leaves 48 in place.
     */
    private void changeTextSize(int delta) {
        int currentSize = AppPreferences.getInstance(this).getTextSizeFullScreen();
        int newSize = currentSize + delta;
        final int MIN_SIZE = 8;
        final int MAX_SIZE = 48;
        if (newSize >= MIN_SIZE && newSize <= MAX_SIZE) {
            AppPreferences.getInstance(this).setTextSizeFullScreen(newSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, newSize);
        }
    }

    private void setupAds() {
        FrameLayout adContainer = findViewById(ViewIds.adContainer);
        adManager = new AdsManager(this, adContainer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFullscreen);
        bindViews();
        setupListeners();
        showIntentText();
        // A delta of 0 reapplies the stored size to the view, provided that size lies within 8–48.
        changeTextSize(0);
        setupAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adManager is only assigned at the end of onCreate, so each lifecycle forward checks it
        // for null.
        if (adManager != null) adManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) adManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) adManager.onResume();
    }
}
