/*
 * Builds a Material bottom-sheet dialog with two choices, camera and gallery, and reports the
 * chosen one to an OptionListener as an integer code. The constructor does all the building once:
 * it inflates the layout, fills both option rows, installs the content, clears the sheet
 * background, expands the sheet and registers a fade-and-slide entry animation. A tap plays a
 * short press animation, waits 150 ms, passes 1001 for camera or 1002 for gallery to the listener,
 * then dismisses. The listener is read at tap time, so setListener may be called after
 * construction.
 */
package app.audio;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

public class ImagePickerSheet {

    private final Context context;
    private BottomSheetDialog dialog;
    /**
     * Null until setListener is called; a tap with no listener still dismisses the sheet.
     */
    private OptionListener listener;

    public interface OptionListener {
        /**
         * option is 1001 for camera or 1002 for gallery.
         */
        void onOptionSelected(int option);
    }

    public ImagePickerSheet(Context context) {
        this.context = context;
        setupDialog();
    }

    /**
     * Order matters: setContentView must run before the background and behavior steps, because the
     * sheet's parent and the design_bottom_sheet view only exist after the content is installed.
     */
    private void setupDialog() {
        dialog = new BottomSheetDialog(context, StyleIds.bottom_sheet_dialog);

        // The container serves only as the parent that resolves the inflated root's layout params;
        // because attach is false, sheetView is not added to it.
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        View sheetView = LayoutInflater.from(context).inflate(LayoutIds.image_picker_sheet, container, false);

        // The rows are looked up inside sheetView alone, so they can be filled before the content
        // is installed.
        setupCameraItem(sheetView);
        setupGalleryItem(sheetView);

        dialog.setContentView(sheetView);

        setupTransparentBackground();
        setupBehavior(sheetView);
        setupShowAnimation();
    }

    private void setupBehavior(View sheetView) {
        try {
            // The parent is the sheet container that Material wraps the content in;
            // BottomSheetBehavior.from throws when that view has no bottom-sheet behavior, and the
            // exception is logged below.
            View parent = (View) sheetView.getParent();
            if (parent != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
                // An automatic peek height combined with the expanded state opens the sheet at
                // full height instead of part-way.
                behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        } catch (Exception e) {
            Log.w("BottomSheet", "Could not setup behavior", e);
        }
    }

    private void setupTransparentBackground() {
        try {
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                // Clearing the background of Material's sheet container leaves only the inflated
                // layout's own background visible.
                View bottomSheet = window.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setBackgroundResource(android.R.color.transparent);
                }
            }
        } catch (Exception e) {
            Log.w("BottomSheet", "Could not set transparent background", e);
        }
    }

    private void setupCameraItem(View parentView) {
        View cameraItem = parentView.findViewById(ViewIds.camera_item);
        // A missing row is logged and gets no click handler; the other row is set up
        // independently.
        if (cameraItem == null) {
            Log.w("BottomSheet", "Camera item not found in layout");
            return;
        }
        
        // Both rows use the same child ids, so each lookup is scoped to its own row view.
        ImageView icon = cameraItem.findViewById(ViewIds.option_icon);
        if (icon != null) {
            icon.setImageResource(DrawableIds.ic_camera);
        }
        
        TextView title = cameraItem.findViewById(ViewIds.option_title);
        TextView subtitle = cameraItem.findViewById(ViewIds.option_subtitle);
        
        if (title != null) title.setText(StringIds.camera_title);
        if (subtitle != null) subtitle.setText(StringIds.camera_subtitle);
        
        View badge = cameraItem.findViewById(ViewIds.option_badge);
        if (badge != null) badge.setVisibility(View.GONE);
        
        cameraItem.setOnClickListener(v -> {
            animatePress(cameraItem);
            // The 150 ms delay matches the press animation (75 ms down plus 75 ms back), so the
            // animation finishes before the callback and the dismissal.
            cameraItem.postDelayed(() -> {
                if (listener != null) {
                    listener.onOptionSelected(1001);
                }
                dismiss();
            }, 150);
        });
    }

    private void setupGalleryItem(View parentView) {
        View galleryItem = parentView.findViewById(ViewIds.gallery_item);
        if (galleryItem == null) {
            Log.w("BottomSheet", "Gallery item not found in layout");
            return;
        }
        
        ImageView icon = galleryItem.findViewById(ViewIds.option_icon);
        if (icon != null) {
            icon.setImageResource(DrawableIds.ic_gallery);
        }
        
        TextView title = galleryItem.findViewById(ViewIds.option_title);
        TextView subtitle = galleryItem.findViewById(ViewIds.option_subtitle);
        
        if (title != null) title.setText(StringIds.gallery_title);
        if (subtitle != null) subtitle.setText(StringIds.gallery_subtitle);
        
        View badge = galleryItem.findViewById(ViewIds.option_badge);
        if (badge != null) badge.setVisibility(View.GONE);
        
        galleryItem.setOnClickListener(v -> {
            animatePress(galleryItem);
            galleryItem.postDelayed(() -> {
                if (listener != null) {
                    listener.onOptionSelected(1002);
                }
                dismiss();
            }, 150);
        });
    }

    /**
     * Shrinks the view to 95% over 75 ms, then restores it to 100% over another 75 ms from the end
     * action.
     */
    private void animatePress(View view) {
        if (view == null) return;
        
        view.animate()
                .scaleX(0.95f)
                .scaleY(0.95f)
                .setDuration(75)
                .withEndAction(() -> {
                    view.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(75)
                            .start();
                })
                .start();
    }

    private void setupShowAnimation() {
        // The animation is attached on show, when the sheet container is present; the view is
        // first set invisible and 100 px lower so it does not appear in place before the animators
        // start.
        dialog.setOnShowListener(dialogInterface -> {
            try {
                View bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    bottomSheet.setAlpha(0f);
                    bottomSheet.setTranslationY(100f);
                    
                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(bottomSheet, "alpha", 0f, 1f);
                    // Both animators run in parallel for 250 ms; only the slide uses deceleration,
                    // and the fade keeps the default interpolator.
                    ObjectAnimator slideUp = ObjectAnimator.ofFloat(bottomSheet, "translationY", 100f, 0f);
                    
                    fadeIn.setDuration(250);
                    slideUp.setDuration(250);
                    slideUp.setInterpolator(new DecelerateInterpolator());
                    
                    fadeIn.start();
                    slideUp.start();
                }
            } catch (Exception e) {
                Log.w("BottomSheet", "Animation setup failed", e);
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns this so the calls can be chained, as in new
     * ImagePickerSheet(ctx).setListener(l).show().
     */
    public ImagePickerSheet setListener(OptionListener listener) {
        this.listener = listener;
        return this;
    }
}
