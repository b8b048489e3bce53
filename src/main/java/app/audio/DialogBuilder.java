/*
 * Builds a custom card-style alert dialog from fluent settings: title, message, an icon and accent
 * colour derived from a severity level, and up to two buttons. buildDialog inflates the layout,
 * fills in texts and visibility first, and only then tunes padding and margins from what ended up
 * visible and how long the texts are. Each button runs its listener, if any, and then dismisses
 * the dialog; the card scales and fades in on show. showConfirm is a shortcut for a danger-styled
 * dialog with a confirm action and a plain cancel button.
 */
package app.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import res.ColorIds;
import res.LayoutIds;
import res.ViewIds;
import res.DrawableIds;

public class DialogBuilder {

    public enum Severity {
        WARNING, DANGER, SUCCESS, INFO, QUESTION
    }

    public interface ButtonListener {
        void onClick();
    }

    private final Context context;
    private String title;
    private String message;

    private String cancelText;
    private String confirmText;

    private Severity severity = Severity.INFO;
    /**
     * -1 means no explicit icon; buildDialog then falls back to the icon that matches the
     * severity.
     */
    private int iconRes = -1;

    private ButtonListener cancelListener;
    private ButtonListener confirmListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setSeverity(Severity severity) {
        this.severity = severity;
        return this;
    }

    public DialogBuilder setIcon(int resId) {
        this.iconRes = resId;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setCancelText(String text) {
        this.cancelText = text;
        // Clears any earlier listener, so the cancel button only dismisses the dialog.
        this.cancelListener = null;
        return this;
    }

    public DialogBuilder setCancelButton(String text, ButtonListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public DialogBuilder setConfirmButton(String text, ButtonListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialog show() {
        // Each call inflates and shows a new dialog; the builder can be reused.
        AlertDialog dialog = buildDialog();
        dialog.show();
        return dialog;
    }

    private int getIconRes() {
        // Any value not matched above falls through to the info icon, as in applyColors.
        switch (severity) {
            case WARNING: return DrawableIds.warningIcon;
            case DANGER: return DrawableIds.dangerIcon;
            case SUCCESS: return DrawableIds.successIcon;
            case QUESTION: return DrawableIds.questionIcon;
            case INFO:
            default: return DrawableIds.infoIcon;
        }
    }

    private void applyColors(ImageView icon, CardView button) {
        // The icon's parent must be a CardView; this cast fails otherwise.
        CardView iconContainer = (CardView) icon.getParent();
        
        //цвета для разных типов
        int severityColor;
        switch (severity) {
            case WARNING:
                severityColor = ContextCompat.getColor(context, ColorIds.warningColor);
                break;
            case DANGER:
                severityColor = ContextCompat.getColor(context, ColorIds.dangerColor);
                break;
            case SUCCESS:
                severityColor = ContextCompat.getColor(context, ColorIds.successColor);
                break;
            case QUESTION:
                severityColor = ContextCompat.getColor(context, ColorIds.questionColor);
                break;
            case INFO:
            default:
                severityColor = ContextCompat.getColor(context, ColorIds.infoColor);
                break;
        }

        int iconBgAlpha = 0x20000000;
        // Keeps the severity colour's RGB and replaces its alpha with 0x20, giving a faint tint:
        // 0xFF336699 becomes 0x20336699.
        int iconBgColor = (severityColor & 0xFFFFFF) | iconBgAlpha;

        icon.setColorFilter(severityColor);
        button.setCardBackgroundColor(severityColor);
        iconContainer.setCardBackgroundColor(iconBgColor);
    }

    private void applyLayout(View root, String title, String message) {
        LinearLayout dialogLayout = findContentLayout(root);
        // If the expected card, scroll view and linear layout nesting is not found, all size
        // tuning is skipped and the layout's own values remain.
        if (dialogLayout == null) return;

        CardView iconContainer = findIconCard(dialogLayout);
        TextView titleView = dialogLayout.findViewById(ViewIds.dialogTitle);
        TextView messageView = dialogLayout.findViewById(ViewIds.dialogMessage);
        LinearLayout buttonContainer = dialogLayout.findViewById(ViewIds.dialogButtons);
        CardView cancelButton = dialogLayout.findViewById(ViewIds.dialogCancelButton);
        CardView confirmButton = dialogLayout.findViewById(ViewIds.dialogConfirmButton);

        float density = context.getResources().getDisplayMetrics().density;

        // паддинги
        int paddingPx = computePadding(title, message, density);
        // The same padding goes on all four sides.
        dialogLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        // отступ снизу для иконки
        if (iconContainer != null) {
            // Runs after visibility is set in buildDialog, because the text and button helpers
            // read it.
            adjustIconMargin(iconContainer, message, density);
        }

        // отступы для заголовка и сообщения
        adjustTextMargins(titleView, messageView, density);

        // отступы для кнопок
        adjustMargins(buttonContainer, confirmButton, cancelButton);
    }


    private CardView findIconCard(LinearLayout dialogLayout) {
        ImageView image = dialogLayout.findViewById(ViewIds.dialogIcon);
        if (image != null && image.getParent() instanceof CardView) {
            return (CardView) image.getParent();
        }
        return null;
    }

    private LinearLayout findContentLayout(View root) {
        CardView materialCard = root.findViewById(ViewIds.dialogCard);
        // Expects the card's first child to be a ScrollView whose first child is the LinearLayout
        // holding the content; any mismatch returns null.
        if (materialCard == null || materialCard.getChildCount() <= 0) return null;

        View host = materialCard.getChildAt(0);
        if (!(host instanceof ScrollView)) return null;

        ScrollView scrollView = (ScrollView) host;
        if (scrollView.getChildCount() <= 0) return null;

        View inner = scrollView.getChildAt(0);
        if (inner instanceof LinearLayout) {
            return (LinearLayout) inner;
        }
        return null;
    }

    private int computePadding(String title, String message, float density) {
        boolean hasTitle = title != null && !title.trim().isEmpty();
        boolean hasMessage = message != null && !message.trim().isEmpty();
        // Blank checks trim, but the length used below is the untrimmed one.
        int messageLength = hasMessage ? message.length() : 0;

        // Example: no title and a 30-character message give 24 dp; a title with no message gives
        // 28 dp; a title with a 60-character message gives 30 dp; a title with 120 characters, or
        // no title with 60, falls through to 32 dp. On a density of 2.0, 24 dp becomes 48 px.
        if (!hasTitle && hasMessage && messageLength < 50) {
            return (int) (24 * density);
        } else if (hasTitle && !hasMessage) {
            return (int) (28 * density);
        } else if (hasTitle && messageLength < 80) {
            return (int) (30 * density);
        } else {
            return (int) (32 * density);
        }
    }

    private void adjustIconMargin(CardView iconContainer, String message, float density) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
        int defaultMargin = (int) (24 * density);
        int smallMargin = (int) (16 * density);

        // A null message keeps the 24 dp gap, while an empty or short one (under 50 characters)
        // uses 16 dp.
        if (message != null && message.length() < 50) {
            params.bottomMargin = smallMargin;
        } else {
            params.bottomMargin = defaultMargin;
        }

        iconContainer.setLayoutParams(params);
    }

    private void adjustTextMargins(TextView titleView, TextView messageView, float density) {
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            // A message counts as absent only when GONE; an INVISIBLE one still keeps the title's
            // gap at 16 dp.
            boolean noMessage = messageView == null || messageView.getVisibility() == View.GONE;

            if (noMessage) {
                titleParams.bottomMargin = (int) (24 * density);
            } else {
                titleParams.bottomMargin = (int) (16 * density);
            }
            titleView.setLayoutParams(titleParams);
        }

        if (messageView != null && messageView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams messageParams = (LinearLayout.LayoutParams) messageView.getLayoutParams();
            // Measured from the text already set on the view, so it matches what buildDialog put
            // there.
            int length = messageView.getText().toString().length();

            if (length < 50) {
                messageParams.bottomMargin = (int) (24 * density);
            } else {
                messageParams.bottomMargin = (int) (32 * density);
            }
            messageView.setLayoutParams(messageParams);
        }
    }

    private void adjustMargins(LinearLayout buttonContainer, CardView confirmButton, CardView cancelButton) {
        // Any missing view skips the adjustment.
        if (buttonContainer == null || confirmButton == null || cancelButton == null) return;

        boolean isCancelVisible = cancelButton.getVisibility() == View.VISIBLE;
        int orientation = context.getResources().getConfiguration().orientation;

        // Only a lone confirm button is changed: in landscape its side margins are cleared, in
        // portrait its bottom margin; with both buttons visible the layout's margins stay.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isCancelVisible) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;
                confirmButton.setLayoutParams(params);
            }
        } else {
            if (!isCancelVisible) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
                params.bottomMargin = 0;
                confirmButton.setLayoutParams(params);
            }
        }
    }

    public AlertDialog buildDialog() {
        // Inflated without a parent because the dialog window becomes its parent later through
        // setView.
        View root = LayoutInflater.from(context).inflate(LayoutIds.customDialog, null);

        CardView materialCard = root.findViewById(ViewIds.dialogCard);
        ImageView icon = root.findViewById(ViewIds.dialogIcon);
        TextView titleView = root.findViewById(ViewIds.dialogTitle);
        TextView messageView = root.findViewById(ViewIds.dialogMessage);
        CardView confirmButton = root.findViewById(ViewIds.dialogConfirmButton);
        CardView cancelButton = root.findViewById(ViewIds.dialogCancelButton);
        TextView confirmTextView = root.findViewById(ViewIds.dialogConfirmText);
        TextView cancelTextView = root.findViewById(ViewIds.dialogCancelText);

        // Colours are applied before the icon image; neither depends on the other.
        applyColors(icon, confirmButton);

        // An explicit setIcon value wins over the severity icon, but the colour still comes from
        // the severity.
        int resolvedIcon = (iconRes != -1) ? iconRes : getIconRes();
        icon.setImageResource(resolvedIcon);

        // заголовок
        if (title == null || title.trim().isEmpty()) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        // сообщение
        if (message == null || message.trim().isEmpty()) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        // With no confirm text, the label from the layout stays as it is.
        if (confirmText != null) {
            confirmTextView.setText(confirmText);
            confirmTextView.setSingleLine(true);
        }
        if (cancelText != null) {
            cancelTextView.setText(cancelText);
            cancelTextView.setSingleLine(true);
        } else {
            // Must happen before applyLayout, since adjustMargins reads this visibility.
            cancelButton.setVisibility(View.GONE);
        }

        applyLayout(root, title, message);

        // Cancelable, so back or an outside touch closes it without running either listener.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setCancelable(true)
                .create();

        if (dialog.getWindow() != null) {
            // Transparent window so only the rounded card is drawn, not the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The listener runs before dismissal, so it can still use the open dialog or open another
        // one.
        confirmButton.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onClick();
            dialog.dismiss();
        });

        cancelButton.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick();
            dialog.dismiss();
        });

        dialog.setOnShowListener(d -> {
            // Starts at 80% size and invisible, then grows to full size with a slight overshoot
            // over 300 ms.
            materialCard.setScaleX(0.8f);
            materialCard.setScaleY(0.8f);
            materialCard.setAlpha(0f);

            materialCard.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(300)
                    .setInterpolator(new OvershootInterpolator(1.1f))
                    .start();
        });

        return dialog;
    }

    /**
     * Danger severity, the given confirm action, and a cancel button labelled with the platform's
     * cancel string that only dismisses.
     */
    public static AlertDialog showConfirm(Context context, String title, String message, String confirmText, DialogBuilder.ButtonListener confirmListener) {
        return new DialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setSeverity(DialogBuilder.Severity.DANGER)
                .setConfirmButton(confirmText, confirmListener)
                .setCancelText(context.getString(android.R.string.cancel))
                .show();
    }
}
