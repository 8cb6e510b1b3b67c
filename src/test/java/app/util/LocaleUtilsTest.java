/*
 * Checks LocaleUtils' table from a locale to an index, and how it scales pen pressure from a touch
 * event's current and batched samples.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleUtilsTest {

    @Test
    public void localeIndexByLanguageThenRegion() {
        assertEquals(1, LocaleUtils.localeToIndex(Locale.KOREA));
        assertEquals(8, LocaleUtils.localeToIndex(Locale.FRANCE));
        assertEquals(33, LocaleUtils.localeToIndex(Locale.CANADA_FRENCH));
        // Region decides within a language: pt-BR and pt-PT get different indexes, as fr-CA and
        // fr-FR do above.
        assertEquals(31, LocaleUtils.localeToIndex(new Locale("pt", "BR")));
        assertEquals(17, LocaleUtils.localeToIndex(new Locale("pt", "PT")));
        assertEquals(29, LocaleUtils.localeToIndex(Locale.TAIWAN));
        assertEquals(10, LocaleUtils.localeToIndex(new Locale("el", "GR")));
        assertEquals(34, LocaleUtils.localeToIndex(Locale.US));
        // en-GB and an unknown language both fall to 0, while en-US has its own index.
        assertEquals(0, LocaleUtils.localeToIndex(Locale.UK));
        assertEquals(0, LocaleUtils.localeToIndex(new Locale("xx")));
    }

    @Test
    public void pressureScalesTo255AndReadsTheHistory() {
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0.5f, 1f, 0, 1f, 1f, 0, 0);
        // Pressure 0.5 times 255 is 127.5, and the test expects 128, so the value is rounded
        // rather than cut.
        assertEquals(128, LocaleUtils.getPressure(event, -1));
        event.addBatch(10, 2, 2, 1f, 1f, 0);  // the 0.5 sample goes into the history
        // Index -1 reads the current sample, which after the batch is pressure 1, giving 255.
        assertEquals(255, LocaleUtils.getPressure(event, -1));
        // Index 0 reads the oldest history sample, the 0.5 press.
        assertEquals(128, LocaleUtils.getPressure(event, 0));
        assertEquals(255, LocaleUtils.getPressure(event, 1));  // past the history: the current one
    }
}
