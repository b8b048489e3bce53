/*
 * Wraps the app's default SharedPreferences in one shared instance, with typed accessors for each
 * setting key and its default. Text size and play speed are stored as strings and parsed on read,
 * while the full-screen text size, target language and spinner position are stored as ints. Each
 * write uses apply(), so readers see the new value at once while the disk write runs in the
 * background.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

   private static AppPreferences instance;
   private final SharedPreferences prefs;

   private AppPreferences(Context context) {
      this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
   }

   /**
    * The first call fixes the Context used for the preferences; later callers get the same
    * instance, and their Context is not used.
    */
   public static AppPreferences getInstance(Context context) {
      if (instance == null)
         instance = new AppPreferences(context);
      return instance;
   }

   // --- Boolean ---
   public void putBoolean(String key, boolean value) {
      prefs.edit().putBoolean(key, value).apply();
   }

   // --- String ---
   public void putString(String key, String value) {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.apply();
   }

   public String getStringPref(String key, String defaultValue) {
      return prefs.getString(key, defaultValue);
   }

   // --- Integer pref als String ---
      public int getTextSize() {
       // textSize is kept as a string, so it is parsed here. The default "20" gives 20, and a
       // stored value that is not a whole number makes parseInt throw NumberFormatException.
       return Integer.parseInt(prefs.getString("textSize", "20"));
   }

   public float getPlaySpeed() {
      // Stored as text, so 1.5f is saved as "1.5" and parsed back here; the default "1" reads as
      // 1.0.
      return Float.parseFloat(prefs.getString("playSpeed", "1"));
   }

   public void setPlaySpeed(float value) {
      prefs.edit().putString("playSpeed", String.valueOf(value)).apply();
   }

   // --- Integer normaal ---
   public int getTextSizeFullScreen() {
      return prefs.getInt("textSizeFullScreen", 36);
   }

   public void setTextSize(int size) {
      // Written as a string to match getTextSize. The same key written with putInt would make
      // getString throw ClassCastException.
      prefs.edit().putString("textSize", String.valueOf(size)).apply();
   }

   public void setTextSizeFullScreen(int size) {
      prefs.edit().putInt("textSizeFullScreen", size).apply();
   }

   public int getTargetLanguage() {
      return prefs.getInt("taal_naar", 0);
   }

   public void setTargetLanguage(int lang) {
      prefs.edit().putInt("taal_naar", lang).apply();
   }

   // --- Boolean preferences ---
   public boolean isPasteFromClipboard() {
      return prefs.getBoolean("pasteFromClipboard", false);
   }

   public boolean isShowKeyboard() {
      return prefs.getBoolean("showKeyboard", false);
   }

   public boolean isTranslateByEnter() {
      return prefs.getBoolean("translateByEnter", true);
   }

   public boolean isQuestionShowed() {
      return prefs.getBoolean("isQuestionShowed", false);
   }

   public void setQuestionShowed(boolean val) {
      prefs.edit().putBoolean("isQuestionShowed", val).apply();
   }

   public boolean isOfflineFileDownloaded() {
      return prefs.getBoolean("isOfflineFileDownloaded", false);
   }

   public void setOfflineFileDownloaded(boolean val) {
      prefs.edit().putBoolean("isOfflineFileDownloaded", val).apply();
   }

   public int getLastSpinnerHistory() {
      return prefs.getInt("lastSpinnerHistory", 2);
   }

   public void setLastSpinnerHistory(int pos) {
      prefs.edit().putInt("lastSpinnerHistory", pos).apply();
   }
}
