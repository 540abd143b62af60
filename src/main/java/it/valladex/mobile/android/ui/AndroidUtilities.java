/*
 * Builds a new Date by merging a picker's fields into an existing date, using a Calendar in the
 * default time zone; the Date passed in is not changed, because only the Calendar is set.
 */
package it.valladex.mobile.android.ui;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * Helpers that read dates from Android widgets.
 *
 **********************************************************************************************************************/
public final class AndroidUtilities
  {
    /**
     * Returns the given date with the hour and minute of the picker.
     */
    @Nonnull
    public static Date getDate (final @Nonnull TimePicker timePicker, final @Nonnull Date date)
      {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only hour and minute change, and seconds and milliseconds come from date: 12:30:15 with
        // the picker at 7:45 gives 7:45:15.
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        calendar.set(Calendar.MINUTE, timePicker.getMinute());
        return calendar.getTime();
      }

    /**
     * Returns the time of day of the given date on the year, month and day of the picker.
     */
    @Nonnull
    public static Date getDate (final @Nonnull DatePicker datePicker, final @Nonnull Date date)
      {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DatePicker months are zero-based like Calendar's, so no shift is needed.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
      }
  }
