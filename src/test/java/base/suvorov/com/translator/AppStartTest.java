/*
 * Checks that the application is MyApplication and that a freshly started MainActivity shows the
 * input field and a button labelled Translate.
 */
package base.suvorov.com.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import base.suvorov.com.translator.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import res.ViewIds;

public class AppStartTest extends AppTestBase {
    @Test
    public void appStartsOnTheMainScreenWithInputAndTranslateButton() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // setup() takes the activity through create, start and resume, so onCreate and all its
        // startup work run before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = activity.findViewById(ViewIds.inputText);
        TextView translate = activity.findViewById(ViewIds.translateButton);
        assertTrue(input.isShown());
        assertTrue(translate.isShown());
        assertEquals("Translate", translate.getText().toString());
    }
}
