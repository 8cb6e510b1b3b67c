/*
 * Lists the years of a MaterialCalendar's constraints, one TextView per year, with position 0 as
 * the start year. Binding a row styles it as today's year, as a year holding a selected day, or as
 * a plain year. Clicking a row moves the calendar to that year in the current month, clamps the
 * result to the constraints and switches back to day selection.
 */
package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnedex.iasreader.R;

import java.util.Calendar;
import java.util.Locale;

public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

    public final MaterialCalendar<?> calendar;

    public YearAdapter(MaterialCalendar<?> materialCalendar) {
        this.calendar = materialCalendar;
    }

    public final View.OnClickListener createYearClickListener(final int year) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the current month number and swaps only the year; clamp then pulls the
                // result back inside the allowed range.
                Month requestedMonth = Month.create(year, calendar.getCurrentMonth().month);
                Month currentMonth = calendar.getCalendarConstraints().clamp(requestedMonth);
                calendar.setCurrentMonth(currentMonth);
                calendar.setSelector(MaterialCalendar.CalendarSelector.DAY);
            }
        };
    }

    /**
     * @return The position for the line representing the given year in {@link
     *     YearAdapter}.
     */
    public int getPositionForYear(int year) {
        // Inverse of getYearForPosition: with start year S, year S + 3 is position 3.
        return year - calendar.getCalendarConstraints().getStart().year;
    }

    /**
     * Returns the year shown at the given adapter position.
     */
    public int getYearForPosition(int position) {
        return calendar.getCalendarConstraints().getStart().year + position;
    }

    @Override
    public void onBindViewHolder(YearViewHolder yearViewHolder, int position) {
        final int year = getYearForPosition(position);
        String yearText = yearViewHolder.yearText.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        yearViewHolder.yearText.setText(String.format(Locale.getDefault(), "%d", year));
        // The string resource serves as a format pattern, with the year as its argument.
        yearViewHolder.yearText.setContentDescription(String.format(yearText, year));
        CalendarStyle styles = calendar.getCalendarStyle();
        // Today's year is compared first because the loop below reuses this Calendar and
        // overwrites its time.
        Calendar yearForCompare = UtcDates.getTodayCalendar();
        // This today-or-plain choice is only a default: any selected day that falls in this year,
        // found in the loop below, overrides it with selectedYear.
        CalendarItemStyle style = yearForCompare.get(Calendar.YEAR) == year
                      ? styles.todayYear
                      : styles.year;

        // Highlight years that contain a selected day
        for(Long item : calendar.getDateSelector().getSelectedDays()){
            yearForCompare.setTimeInMillis(item);
            if (yearForCompare.get(Calendar.YEAR) == year) {
                style = styles.selectedYear;
            }
        }
        style.styleItem(yearViewHolder.yearText);

        yearViewHolder.yearText.setOnClickListener(createYearClickListener(year));
    }

    @Override
    public YearViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflated root is cast to TextView, so mtrl_calendar_year must have a TextView as its
        // root.
        return new YearViewHolder(
            (TextView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.mtrl_calendar_year, viewGroup, false)
        );
    }


    @Override
    public int getItemCount() {
        // One row per year in the constraints' year span, which matches the position arithmetic
        // above.
        return calendar.getCalendarConstraints().getYearSpan();
    }

    /** ViewHolder for displaying years in the {@link RecyclerView} */
    public static class YearViewHolder extends RecyclerView.ViewHolder {
        public final TextView yearText;

        public YearViewHolder(TextView itemView) {
            super(itemView);
            yearText = itemView;
        }
    }
}
