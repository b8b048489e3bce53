/*
 * Static helpers for Android UI work: converting dp to pixels, copying text to and reading text
 * from the system clipboard, showing or hiding the soft keyboard, and showing a short centered
 * toast, plus two small int helpers. Copying confirms success through showToast. Reading takes the
 * primary clip's first item and hands it to readClipText, which turns the item into text by trying
 * its text, then a content URI, then an intent.
 */
package app.audio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.res.StringIds;

public abstract class ClipboardUtils {
    public static float dpToPx(float dp, Context context){
        // Scale is densityDpi / DENSITY_DEFAULT (160); the float cast keeps the fraction, so 240
        // dpi gives 1.5 rather than 1. For example, 10 dp at 480 dpi gives 10 * 3.0 = 30 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi /
                DisplayMetrics.DENSITY_DEFAULT);
    }

    public static void copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label and the toast message use the same string resource.
            ClipData clip = ClipData.newPlainText(context.getResources().getString(StringIds.copied_to_clipboard), text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
                // The toast appears only when the clipboard service exists; any exception is
                // printed and swallowed, so no toast is shown then.
                showToast(context, context.getResources().getString(StringIds.copied_to_clipboard));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int invert(int value) {
        // Maps 0 to 1 and every other value, negatives included, to 0.
        return (value == 0) ? 1 : 0;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean alwaysTrue(int value) {
        // Ignores its argument.
        return true;
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data;
        CharSequence text;

        // Returns "" when there is no clipboard service or no primary clip; otherwise only the
        // first item is read.
        data = (clipboard != null ? clipboard.getPrimaryClip() : null);
        if (data != null) {
            text = readClipText(context, data.getItemAt(0));
            return text.toString();
        } else return "";
    }

    /**
     * The order of preference is the item's own text, then the content at its URI, then its intent
     * as a URI string, and finally "".
     */
    private static CharSequence readClipText(Context context, ClipData.Item item) {
        CharSequence text;
        String result;
        text = item.getText();
        if (text != null) return text;

        Uri uri = item.getUri();
        if (uri != null) {
            try {
                // Asks the content provider for any text MIME type; a null descriptor falls back
                // to the URI's string form.
                AssetFileDescriptor descr = context.getContentResolver().openTypedAssetFileDescriptor(
                        uri, "text/*", null);
                if (descr == null) {
                    return uri.toString();
                }
                try {
                    // The content is decoded as UTF-8 and appended in chunks of up to 8192 chars
                    // until read returns -1.
                    try (FileInputStream stream = descr.createInputStream();
                         InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                        StringBuilder builder = new StringBuilder(128);
                        char[] buffer = new char[8192];
                        int len;
                        while ((len = reader.read(buffer)) > 0) {
                            builder.append(buffer, 0, len);
                        }
                        result = builder.toString();
                    }
                } catch (Throwable t) {
                    descr.close();
                    throw t;
                }
                descr.close();
                return result;
            } catch (FileNotFoundException e) {
                return uri.toString();
            } catch (IOException e) {
                Log.w("ClippedData", "Failure loading text", e);
                return e.toString();
            }
        }

        Intent intent = item.getIntent();
        if (intent != null) {
            // An intent-only item becomes an intent: scheme URI string.
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }

        return "";
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
