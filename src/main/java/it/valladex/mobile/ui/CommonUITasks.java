/*
 * Lets platform-independent code ask for toasts, confirmation dialogs and picker dialogs; results
 * come back through Runnable callbacks or an ActionListener.
 */
package it.valladex.mobile.ui;

import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * The user interface tasks that are common to every platform: messages, dialogs, time and date pickers.
 *
 **********************************************************************************************************************/
public interface CommonUITasks
  {
    public void showTemporaryMessage (@Nonnull String message);

    /**
     * In the Android implementation the message may hold HTML, and No only closes the dialog.
     */
    public void alertDialog (@Nonnull String title, @Nonnull String message, @Nonnull Runnable positiveBehaviour);

    public void alertDialog (@Nonnull String title, @Nonnull String message,
                             @Nonnull Runnable positiveBehaviour, @Nonnull Runnable negativeBehaviour);

    /**
     * In the Android implementation this shows Yes alone and may be called off the main thread.
     */
    public void alertDialog2 (@Nonnull String title, @Nonnull String message, @Nonnull Runnable positiveBehaviour);

    public void showDialog (int id);

    /**
     * The listener gets an {@link ActionEvent} whose source is { picker, {@link it.valladex.mobile.util.DateUpdater} }.
     */
    @Nonnull
    public Object createTimePickerDialog (@Nonnull ActionListener listener);

    /**
     * Same event shape as the time picker; its updater replaces year, month and day and keeps the
     * time of day.
     */
    @Nonnull
    public Object createDatePickerDialog (@Nonnull ActionListener listener);
  }
