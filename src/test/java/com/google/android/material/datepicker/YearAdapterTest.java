/*
 * Builds a real MaterialCalendar in an activity and checks its YearAdapter. The adapter must show
 * one row per year in the constraints, with plain, today and selected years styled apart. A tap on
 * a year must move the calendar to that year's current month, kept inside the constraints, and
 * switch back to the day view.
 */
package com.google.android.material.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalnedex.iasreader.R;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YearAdapterTest {

    FragmentActivity activity;
    YearAdapter adapter;

    /**
     * Creates a holder in a throwaway parent and binds it at the year's position, so each call
     * gives a fresh view.
     */
    TextView bind(int year) {
        YearAdapter.YearViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, adapter.getPositionForYear(year));
        return holder.yearText;
    }

    // what a year looks like: its text colour and its background's fill and outline
    String look(TextView view) {
        // Unwraps the background as an inset around a ripple whose first layer is the shape. A
        // background built any other way fails this cast.
        MaterialShapeDrawable shape = (MaterialShapeDrawable)
                ((RippleDrawable) ((InsetDrawable) view.getBackground()).getDrawable()).getDrawable(0);
        return view.getCurrentTextColor() + " " + shape.getFillColor().getDefaultColor() + " "
                + shape.getStrokeColor().getDefaultColor() + " " + shape.getStrokeWidth();
    }

    /**
     * Styles a blank TextView with the item style alone, which gives the look a bound year is
     * expected to match.
     */
    String look(CalendarItemStyle style) {
        TextView probe = new TextView(activity);
        style.styleItem(probe);
        return look(probe);
    }

    @Test
    public void listsTheYearsStylesTodayAndSelectedAndATapMovesTheCalendar() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int today = UtcDates.getTodayCalendar().get(Calendar.YEAR);
        // The years run from today-3 to today+1, and the calendar opens in September of today's
        // year.
        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setStart(Month.create(today - 3, Calendar.JANUARY).timeInMillis)
                .setEnd(Month.create(today + 1, Calendar.JUNE).timeInMillis)
                .setOpenAt(Month.create(today, Calendar.SEPTEMBER).timeInMillis).build();
        SingleDateSelector selector = new SingleDateSelector();
        selector.select(Month.create(today - 2, Calendar.MAY).timeInMillis);
        MaterialCalendar<Long> calendar = MaterialCalendar.newInstance(selector,
                R.style.ThemeOverlay_MaterialComponents_MaterialCalendar, constraints);
        // commitNow attaches the fragment before the next line runs, not on a later pass of the
        // main loop.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        calendar.setSelector(MaterialCalendar.CalendarSelector.YEAR);
        adapter = new YearAdapter(calendar);

        // today-3 through today+1, inclusive, is five years.
        assertEquals(5, adapter.getItemCount());
        assertEquals(String.valueOf(today - 3), bind(today - 3).getText().toString());
        CalendarStyle styles = calendar.getCalendarStyle();
        // Guards the checks below: if today looked like a plain year, matching either style would
        // prove nothing.
        assertNotEquals(look(styles.year), look(styles.todayYear));
        assertEquals(look(styles.todayYear), look(bind(today)));
        assertEquals(look(styles.year), look(bind(today - 1)));
        // The selected date is in May of today-2, so that year takes the selected style.
        TextView selectedYear = bind(today - 2);
        assertEquals(look(styles.selectedYear), look(selectedYear));

        selectedYear.performClick();
        // The month stays September, from openAt, and only the year changes to the tapped one.
        assertEquals(Month.create(today - 2, Calendar.SEPTEMBER), calendar.getCurrentMonth());
        View view = calendar.requireView();
        // After a year is picked, the day grid shows and the year list hides.
        assertEquals(View.VISIBLE, view.findViewById(R.id.mtrl_calendar_day_selector_frame).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mtrl_calendar_year_selector_frame).getVisibility());
        bind(today + 1).performClick();     // September is past the end: the calendar stops at June
        assertEquals(Month.create(today + 1, Calendar.JUNE), calendar.getCurrentMonth());
    }
}
