/*
 * Shows a bottom-sheet dialog holding one tappable card whose title and subtitle come from one of
 * two string pairs, picked by the primary-mode flag. The dialog is built lazily on the first
 * show() and then reused, so the views, the click handler and the entry animation are set up once.
 * A tap plays a short press animation, waits 150 ms, runs the listener if one is set and then
 * dismisses the sheet. The setters return this, so calls can be chained before show().
 */
package app.audio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

public class ActionSheet {
    private final Context context;
    private BottomSheetDialog dialog;
    /**
     * Defaults to the primary string pair; setPrimaryMode can switch it before or after the views
     * exist.
     */
    private boolean primaryMode = true;

    private TextView primaryText;
    private TextView secondaryText;

    private ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    public ActionSheet(Context context) {
        this.context = context;
    }

    /**
     * Shrinks the view to 95% over 75 ms, then restores it over another 75 ms; the 150 ms total
     * matches the delay used by the click handler, so the action runs once the bounce ends.
     */
    private void animatePress(View view) {
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(75).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(75).start()
        ).start();
    }

    private void buildDialog() {
        // Built only once: later show() calls reuse the same dialog, views and click handler.
        if (dialog != null) return;

        dialog = new BottomSheetDialog(context, StyleIds.bottomSheetTheme);

        // Used only as the parent for inflation with attachToRoot false, so the layout's root
        // params resolve against a FrameLayout without the view being added to it.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View contentView = LayoutInflater.from(context).inflate(LayoutIds.actionSheet, container, false);

        CardView layout = contentView.findViewById(ViewIds.actionCard);
        primaryText = contentView.findViewById(ViewIds.actionTitle);
        secondaryText = contentView.findViewById(ViewIds.actionSubtitle);

        // Until this point setPrimaryMode could only store the flag, because the text views were
        // still null.
        updateTexts();

        layout.setOnClickListener(v -> {
            animatePress(layout);
            // The listener field is read when the delayed action runs, so a listener set after
            // show() still fires; dismissal comes after it.
            layout.postDelayed(() -> {
                if (listener != null) {
                    listener.onAction();
                }
                dismiss();
            }, 150);
        });

        dialog.setContentView(contentView);

        // The parent exists only after setContentView; it is the sheet container that
        // BottomSheetBehavior controls, forced open fully instead of stopping at a peek.
        View bottomSheet = (View) contentView.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        animateIn();
    }

    private void animateIn() {
        // Runs on every show: the sheet is reset to alpha 0 and shifted down 100 px, then both
        // animate back over 250 ms. If the sheet view is not found, it simply appears without
        // animation.
        dialog.setOnShowListener(dlg -> {
            View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                sheet.setAlpha(0f);
                sheet.setTranslationY(100f); // на сколько px смещено

                ObjectAnimator alpha = ObjectAnimator.ofFloat(sheet, "alpha", 0f, 1f);
                ObjectAnimator translate = ObjectAnimator.ofFloat(sheet, "translationY", 100f, 0f);

                alpha.setDuration(250);
                translate.setDuration(250);
                translate.setInterpolator(new android.view.animation.DecelerateInterpolator());

                alpha.start();
                translate.start();

            }
        });
    }

    private void updateTexts() {
        // The views are null until buildDialog has run, so mode changes before then just wait for
        // it.
        if (primaryText == null || secondaryText == null) return;

        if (primaryMode) {
            primaryText.setText(context.getString(StringIds.actionTitlePrimary));
            secondaryText.setText(context.getString(StringIds.actionSubtitlePrimary));
        } else {
            primaryText.setText(context.getString(StringIds.actionTitleAlternate));
            secondaryText.setText(context.getString(StringIds.actionSubtitleAlternate));
        }
    }

    public void dismiss() {
        // Calling this before the first show() does nothing.
        if (dialog != null) dialog.dismiss();
    }

    public ActionSheet setPrimaryMode(boolean isPrimary) {
        this.primaryMode = isPrimary;
        updateTexts();
        return this;
    }

    public ActionSheet setListener(ActionListener l) {
        this.listener = l;
        return this;
    }

    public void show() {
        buildDialog();
        if (dialog != null) dialog.show();
    }
}
