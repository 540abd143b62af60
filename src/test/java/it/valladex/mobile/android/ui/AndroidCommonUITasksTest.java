/*
 * Robolectric tests for AndroidCommonUITasks bound to a real CallerActivity. Dialogs are found
 * through the Robolectric shadows after each call and clicked through click(), which idles the
 * main looper so posted work runs. Callbacks bump the yes and no counters. Picker results are
 * collected in events, whose source is an array of the picker and a DateUpdater.
 */
package it.valladex.mobile.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import it.valladex.mobile.ui.ActionEvent;
import it.valladex.mobile.ui.CommonUITasks;
import it.valladex.mobile.util.DateUpdater;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/***********************************************************************************************************************
 *
 * Toasts, alert dialogs and pickers, shown on the caller's activity.
 *
 **********************************************************************************************************************/
@RunWith(RobolectricTestRunner.class)
public class AndroidCommonUITasksTest
  {
    /**
     * The caller's activity, which creates the dialogs that showDialog() asks for.
     */
    public static class CallerActivity extends Activity
      {
        @Override
        protected Dialog onCreateDialog (final int id)
          {
            // The title carries the id, so a test can see which id reached onCreateDialog.
            return new AlertDialog.Builder(this).setTitle("dialog " + id).create();
          }
      }

    private CommonUITasks tasks;

    /**
     * Counts runs of the positive behaviour; AtomicInteger gives a mutable counter usable through
     * a method reference.
     */
    private final AtomicInteger yes = new AtomicInteger();

    private final AtomicInteger no = new AtomicInteger();

    /**
     * Filled by the picker dialogs through events::add.
     */
    private final List<ActionEvent> events = new ArrayList<>();

    @Before
    public void setUp()
      {
        // setup() drives the activity through create, start and resume, so dialogs can be shown on
        // it.
        tasks = new AndroidCommonUITasks(Robolectric.buildActivity(CallerActivity.class).setup().get());
      }

    @Test
    public void showsShortToastWithText()
      {
        tasks.showTemporaryMessage("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
      }

    @Test
    public void alertDialogRunsYesAndItsNoOnlyCloses()
      {
        tasks.alertDialog("Title", "<b>Delete</b> &amp; go?", yes::incrementAndGet);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        // The message is read as HTML: tags are dropped and &amp; becomes &.
        assertEquals("Delete & go?", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, yes.get());

        tasks.alertDialog("Title", "Sure?", yes::incrementAndGet);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no negative behaviour given, No closes the dialog and runs nothing.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(1, yes.get());
      }

    @Test
    public void alertDialogRunsNoBehaviourOnNo()
      {
        tasks.alertDialog("Title", "Sure?", yes::incrementAndGet, no::incrementAndGet);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, yes.get());
        assertEquals(1, no.get());
      }

    @Test
    public void alertDialog2FromAnotherThreadShowsYesAlone()
      throws Exception
      {
        // Called from a worker thread, nothing appears until the main looper runs, which shows
        // that the call posts its work to the main thread.
        final Thread thread = new Thread(() -> tasks.alertDialog2("Title", "Done", yes::incrementAndGet));
        thread.start();
        thread.join();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        // Only Yes is visible for alertDialog2.
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, yes.get());
      }

    @Test
    public void showDialogShowsTheActivityDialogForTheId()
      {
        tasks.showDialog(7);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title proves that the activity's onCreateDialog got id 7.
        assertEquals("dialog 7", shadowOf((AlertDialog)dialog).getTitle().toString());
      }

    @Test
    public void timePickerUpdatesHourAndMinute()
      {
        // Reading the clock before and after creation lets the check pass even if a minute
        // boundary falls in between; the dialog starts at the current time.
        final int before = minuteOfDay(Calendar.getInstance());
        final TimePickerDialog dialog = (TimePickerDialog)tasks.createTimePickerDialog(events::add);
        final int after = minuteOfDay(Calendar.getInstance());
        final ShadowTimePickerDialog shadow = shadowOf(dialog);
        final int shown = shadow.getHourOfDay() * 60 + shadow.getMinute();
        assertTrue((shown == before) || (shown == after));
        // The picker uses the 24-hour view, and the dialog is returned unshown for the caller to
        // show.
        assertTrue(shadow.getIs24HourView());
        assertFalse(dialog.isShowing());

        dialog.updateTime(7, 45);
        // Clicking the positive button fires the listener with one event.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        final Object[] source = (Object[])events.get(0).getSource();
        assertTrue(source[0] instanceof TimePicker);
        // Only hour and minute change: 12:30:15 becomes 7:45:15 on the same day.
        final Date date = new GregorianCalendar(2026, Calendar.MARCH, 10, 12, 30, 15).getTime();
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 10, 7, 45, 15).getTime(),
                     ((DateUpdater)source[1]).update(date));
      }

    @Test
    public void datePickerUpdatesDayKeepingTime()
      {
        final Calendar today = Calendar.getInstance();
        final DatePickerDialog dialog = (DatePickerDialog)tasks.createDatePickerDialog(events::add);
        final DatePicker picker = dialog.getDatePicker();
        // The dialog starts on today's date.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        assertEquals(today.get(Calendar.MONTH), picker.getMonth());
        assertEquals(today.get(Calendar.YEAR), picker.getYear());
        assertFalse(dialog.isShowing());

        dialog.updateDate(2025, Calendar.DECEMBER, 31);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        final Object[] source = (Object[])events.get(0).getSource();
        // The event carries the dialog's own DatePicker.
        assertSame(picker, source[0]);
        // The picked day replaces the day, while 12:30:15 is kept.
        final Date date = new GregorianCalendar(2026, Calendar.MARCH, 10, 12, 30, 15).getTime();
        assertEquals(new GregorianCalendar(2025, Calendar.DECEMBER, 31, 12, 30, 15).getTime(),
                     ((DateUpdater)source[1]).update(date));
      }

    private static void click (@Nonnull final AlertDialog dialog, final int button)
      {
        dialog.getButton(button).performClick();
        // The dialog posts its button handling to the main looper, so idling runs the listener and
        // the dismissal before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
      }

    private static int minuteOfDay (@Nonnull final Calendar calendar)
      {
        // Minutes since midnight, e.g. 7:45 gives 465.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
      }
  }
