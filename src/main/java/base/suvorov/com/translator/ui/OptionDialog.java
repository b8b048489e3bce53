/*
 * Builds and shows a selectable option list inside a custom dialog, styled with an accent color
 * and an icon. The constructor inflates the dialog and caches its views, the setters fill those
 * views or store values, and show() applies the icon before displaying. Tapping a row in
 * OptionAdapter moves the check mark, passes the row's value and label to the listener, and then
 * closes the dialog through the same animated dismiss() a caller can use. setIconRes must be
 * called before show() to take effect; the listener is read only at tap time.
 */
package base.suvorov.com.translator.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OptionDialog {

    private final Context context;

    private Dialog dialog;
    private TextView titleView;
    private ImageView iconView;
    private CardView cardView;
    private RecyclerView recyclerView;
    private LinearLayout layout;
    private TextView messageView;

    /**
     * Read by getStyleColor and getDefaultIcon to pick the accent color and the fallback icon, so
     * one value drives both.
     */
    private final DialogStyle style = DialogStyle.INFO;
    /**
     * -1 means no custom icon was set, and applyIcon then uses the style's default drawable.
     */
    private int iconRes = -1;
    private OnOptionSelectedListener listener;

    public enum DialogStyle {
        WARNING,
        DANGER,
        SUCCESS,
        INFO,
        QUESTION
    }

    /**
     * Receives the value and the label from the same row index of the arrays passed to
     * showOptions.
     */
    public interface OnOptionSelectedListener {void onOptionSelected(String value, String label);}
    
    /**
     * The dialog and its views are ready once construction ends, so setters can write into the
     * cached views before show().
     */
    public OptionDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * INFO and any value not listed both resolve to the info color.
     */
    private int getStyleColor() {
        switch (style) {
            case WARNING:
                return androidx.core.content.ContextCompat.getColor(context, res.ColorIds.warning);
            case DANGER:
                return androidx.core.content.ContextCompat.getColor(context, res.ColorIds.danger);
            case SUCCESS:
                return androidx.core.content.ContextCompat.getColor(context, res.ColorIds.success);
            case QUESTION:
                return androidx.core.content.ContextCompat.getColor(context, res.ColorIds.question);
            case INFO:
            default:
                return androidx.core.content.ContextCompat.getColor(context, res.ColorIds.info);
        }
    }

    private int getDefaultIcon() {
        switch (style) {
            case WARNING:
                return res.DrawableIds.ic_warning;
            case DANGER:
                return res.DrawableIds.ic_danger;
            case SUCCESS:
                return res.DrawableIds.ic_success;
            case QUESTION:
                return res.DrawableIds.ic_question;
            case INFO:
            default:
                return res.DrawableIds.ic_info;
        }
    }

    private void initDialog() {
        dialog = new Dialog(context);
        // Has to come before setContentView, because Android refuses window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(res.LayoutIds.dialog_option);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own card shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog spans the screen width, and its height follows the content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        titleView = dialog.findViewById(res.ViewIds.title_text);
        messageView = dialog.findViewById(res.ViewIds.message_text);
        iconView = dialog.findViewById(res.ViewIds.icon_image);
        cardView = dialog.findViewById(res.ViewIds.icon_card);
        layout = dialog.findViewById(res.ViewIds.container_layout);
        recyclerView = dialog.findViewById(res.ViewIds.options_recycler);

        View content = dialog.findViewById(res.ViewIds.dialog_content);
        if (content != null) {
            // Each show starts the content at 80% scale and fully transparent, then grows it to
            // full size over 300 ms with a slight overshoot; dismiss() plays the reverse.
            dialog.setOnShowListener(d -> {
                content.setScaleX(0.8f);
                content.setScaleY(0.8f);
                content.setAlpha(0f);

                content.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(1f)
                        .setDuration(300)
                        .setInterpolator(new OvershootInterpolator(1.1f))
                        .start();
            });
        }
    }

    /**
     * Keeps the index of the checked row. Rows come from labels, and values are matched to them by
     * index.
     */
    private class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
        private final String[] labels;
        private final String[] values;
        private int selectedIndex = -1;

        OptionAdapter(String[] labels, String[] values, String currentValue) {
            this.labels = labels;
            this.values = values;

            // The first value equal to currentValue is checked, so with duplicate values the
            // earlier one wins. With no match, or a null currentValue, selectedIndex stays -1 and
            // no row is checked.
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(currentValue)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(res.LayoutIds.item_option, parent, false);
            return new OptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            holder.bind(labels[position], position == selectedIndex);

            holder.itemView.setOnClickListener(v -> {
                // The live adapter position is read at click time, not the position captured at
                // bind. NO_POSITION means the row is being removed or laid out, so the tap is
                // ignored.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION) return;

                int oldPosition = selectedIndex;
                selectedIndex = clickedPosition;

                // Both the old and the new row are rebound, so the previous highlight is cleared
                // and the new one is drawn. -1 means there was no previous row to refresh.
                if (oldPosition != -1) {
                    notifyItemChanged(oldPosition);
                }
                notifyItemChanged(selectedIndex);

                // Rows are counted from labels, so a row whose index has no matching value is
                // still checked and closes the dialog, but it does not call the listener.
                if (listener != null && clickedPosition < values.length && clickedPosition < labels.length) {
                    listener.onOptionSelected(values[clickedPosition], labels[clickedPosition]);
                }

                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        class OptionViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final ImageView checkIcon;
            final CardView optionCard;

            OptionViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(res.ViewIds.option_text);
                checkIcon = itemView.findViewById(res.ViewIds.check_icon);
                optionCard = itemView.findViewById(res.ViewIds.option_card);
            }

            /**
             * Holders are recycled, so both branches set every color. Without that, a reused row
             * could keep a highlight from its earlier item.
             */
            void bind(String label, boolean isSelected) {
                titleText.setText(label);
                checkIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);

                if (isSelected) {
                    int styleColor = getStyleColor();
                    // & binds tighter than |, so this keeps the RGB of the style color and sets
                    // alpha to 0x20 (about 12% opacity). For example, 0xFF112233 becomes
                    // 0x20112233.
                    optionCard.setCardBackgroundColor(styleColor & 0x00FFFFFF | 0x20000000);
                    titleText.setTextColor(androidx.core.content.ContextCompat.getColor(context, res.ColorIds.option_text));
                    checkIcon.setColorFilter(styleColor);

                    if (checkIcon.getVisibility() == View.VISIBLE) {
                        // Each bind of the checked row pops the check icon from 80% to full size
                        // over 200 ms.
                        checkIcon.setScaleX(0.8f);
                        checkIcon.setScaleY(0.8f);
                        checkIcon.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(200)
                                .start();
                    }
                } else {
                    int cardBackgroundColor = androidx.core.content.ContextCompat.getColor(context, res.ColorIds.option_background);
                    optionCard.setCardBackgroundColor(cardBackgroundColor);
                    titleText.setTextColor(androidx.core.content.ContextCompat.getColor(context, res.ColorIds.option_text));
                }

                optionCard.invalidate();
            }
        }
    }

    /**
     * Called only from show(), so a setIconRes made after show() is not applied until the next
     * show().
     */
    private void applyIcon() {
        if (iconRes != -1) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setImageResource(getDefaultIcon());
        }

        iconView.setVisibility(View.VISIBLE);

        int color = getStyleColor();
        iconView.setColorFilter(color);

        // Style color with a low alpha as the icon card tint
        cardView.setCardBackgroundColor(0x20000000 | (color & 0x00FFFFFF));
    }

    /**
     * Shrinks and fades the content over 200 ms and only then dismisses the window, in the end
     * action. Without the content view it dismisses at once.
     */
    public void dismiss() {
        View content = dialog.findViewById(res.ViewIds.dialog_content);
        if (content != null) {
            content.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction(() -> dialog.dismiss())
                    .start();
        } else {
            dialog.dismiss();
        }
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Each call installs a new layout manager and adapter, replacing any earlier list and its
     * selection.
     */
    public void showOptions(String[] labels, String[] values, String currentValue) {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        OptionAdapter adapter = new OptionAdapter(labels, values, currentValue);
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        // Null, empty or whitespace-only titles hide the title view instead of showing a blank
        // line.
        if (title == null || title.trim().isEmpty()) {
            titleView.setVisibility(View.GONE);
            return;
        }

        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void show() {
        // The icon and its tint are applied just before display, so they reflect the iconRes in
        // effect at show time.
        applyIcon();
        dialog.show();
    }
}
