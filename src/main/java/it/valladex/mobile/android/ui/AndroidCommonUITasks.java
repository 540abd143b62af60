/*
 * Carries out common UI requests against one Activity: short toast messages, yes/no alert dialogs,
 * numbered managed dialogs, and time and date pickers. The three public alert methods switch to
 * the UI thread and share doAlertDialog. They differ only in which behaviours they pass and in
 * whether a bare cancel button is allowed. The pickers open at the current clock time or date. On
 * confirmation they pass the listener an event that carries the picker together with a
 * DateUpdater, which applies the chosen value to whatever Date the listener supplies later.
 */
package it.valladex.mobile.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import it.valladex.mobile.ui.ActionEvent;
import it.valladex.mobile.ui.ActionListener;
import it.valladex.mobile.ui.CommonUITasks;
import it.valladex.mobile.util.DateUpdater;

import java.util.Calendar;
import java.util.Date;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * This is an implementation of {@link CommonUITasks} for Android applications.
 *
 **********************************************************************************************************************/
public class AndroidCommonUITasks implements CommonUITasks
  {
    /**
     * Every toast, dialog and picker is built on this Activity.
     */
    @Nonnull
    private final Activity activity;

    public AndroidCommonUITasks (final @Nonnull Activity activity)
      {
        this.activity = activity;
      }

    @Override
    public void showTemporaryMessage (final @Nonnull String message)
      {
        // Unlike the alert methods, this does not switch to the UI thread, so callers are expected
        // to already be on it.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
      }

    @Override
    public void alertDialog (final @Nonnull String title, final @Nonnull String message, final @Nonnull Runnable positiveBehaviour)
      {
        // runOnUiThread runs the task at once when called on the UI thread, and otherwise posts it
        // there.
        activity.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
              {
                // With canShowCancel true and a non-null positive behaviour, the dialog gets a
                // "no" button that only closes it.
                doAlertDialog(title, message, positiveBehaviour, null, true);
              }
          });
      }

    @Override
    public void alertDialog (final @Nonnull String title, final @Nonnull String message,
                             final @Nonnull Runnable positiveBehaviour, final @Nonnull Runnable negativeBehaviour)
      {
        activity.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
              {
                // The given negative behaviour makes the "no" button appear and run it.
                doAlertDialog(title, message, positiveBehaviour, negativeBehaviour, true);
              }
          });
      }

    @Override
    public void alertDialog2 (final @Nonnull String title, final @Nonnull String message, final @Nonnull Runnable positiveBehaviour)
      {
        activity.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
              {
                // Passing false and no negative behaviour means the dialog shows only the "yes"
                // button.
                doAlertDialog(title, message, positiveBehaviour, null, false);
              }
          });
      }

    /**
     * Builds AlertDialogs, so it must run on the UI thread; every caller here reaches it through
     * runOnUiThread.
     */
    private void doAlertDialog (final @Nonnull String title, final @Nonnull String message,
                                final @CheckForNull Runnable positiveBehaviour,
                                final @CheckForNull Runnable negativeBehaviour,
                                final boolean canShowCancel)
      {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The message is parsed as HTML, so tags such as <b> are rendered and a literal "<" in
        // plain text must be escaped.
        builder.setIcon(android.R.drawable.ic_dialog_alert)
               .setTitle(title)
               .setMessage(Html.fromHtml(message))
               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick (final @Nonnull DialogInterface dialog, final int which)
              {
                if (positiveBehaviour != null)
                  {
                    positiveBehaviour.run();
                  }
              }
        });

        // A negative button is shown when explicitly given, or when allowed alongside a positive behaviour
        if ((canShowCancel && (positiveBehaviour != null)) || (negativeBehaviour != null))
          {
            // Tracing alertDialog2, (false && ...) is false and the negative behaviour is null, so
            // this branch is skipped.
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick (final @Nonnull DialogInterface dialog, final int which)
                  {
                    // This is null when the button came only from canShowCancel; the click then
                    // just dismisses the dialog.
                    if (negativeBehaviour != null)
                      {
                        negativeBehaviour.run();
                      }
                  }
              });
          }
          
        // Returns at once; the behaviours run later, when a button is clicked.
        builder.show();
      }

    @Override
    public void showDialog (final int id)
      {
        // Uses the Activity's managed-dialog mechanism, which calls onCreateDialog(id) the first
        // time this id is shown.
        activity.showDialog(id);
      }

    /**
     * Declared as Object for the interface; the object returned is a TimePickerDialog.
     */
    @Override @Nonnull
    public Object createTimePickerDialog (final @Nonnull ActionListener listener)
      {
        // Captured when the dialog is created, so the picker starts at that moment's time, not at
        // the time it is shown.
        final Calendar calendar = Calendar.getInstance();
        // The final true selects the 24-hour view.
        return new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener()
          {
            @Override
            public void onTimeSet (final @Nonnull TimePicker timePicker, final int hourOfDay, final int minute)
              {
                final DateUpdater timeUpdater = new DateUpdater()
                  {
                    @Override @Nonnull
                    public Date update (final @Nonnull Date date)
                      {
                        return AndroidUtilities.getDate(timePicker, date);
                      }
                  };

                // Listeners read the event source as an array: index 0 is the picker and index 1
                // is the updater.
                listener.actionPerformed(new ActionEvent(new Object[] { timePicker, timeUpdater}));
              }
          }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
      }

    @Override @Nonnull
    public Object createDatePickerDialog (final @Nonnull ActionListener listener)
      {
        // Calendar.MONTH is zero-based, like DatePickerDialog's month, so March is 2 on both
        // sides.
        final Calendar calendar = Calendar.getInstance();
          return new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener()
            {
              @Override
              public void onDateSet (final @Nonnull DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth)
                {
                  final DateUpdater dateUpdater = new DateUpdater()
                    {
                      @Override @Nonnull
                      public Date update (final @Nonnull Date date)
                        {
                          return AndroidUtilities.getDate(datePicker, date);
                        }
                    };

                    // Uses the same array layout as the time event: picker first, updater second.
                    listener.actionPerformed(new ActionEvent(new Object[] { datePicker, dateUpdater}));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
      }
  }
