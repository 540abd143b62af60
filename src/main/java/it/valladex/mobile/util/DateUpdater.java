/*
 * Function-style interface that derives a new Date from an old one; picker dialogs hand one out so
 * that the caller can apply the chosen value to a date of its own.
 */
package it.valladex.mobile.util;

import java.util.Date;

import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * Changes a part of a date, such as the time of day or the day.
 *
 **********************************************************************************************************************/
public interface DateUpdater
  {
    @Nonnull
    public Date update (@Nonnull Date date);
  }
