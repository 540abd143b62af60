/*
 * Carries the outcome of a user action to an ActionListener as the event source, whose type each
 * producer defines.
 */
package it.valladex.mobile.ui;

import java.util.EventObject;

import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * The event passed to an {@link ActionListener}; {@link #getSource()} returns what the action produced.
 *
 **********************************************************************************************************************/
public class ActionEvent extends EventObject
  {
    /**
     * EventObject rejects a null source with IllegalArgumentException.
     */
    public ActionEvent (final @Nonnull Object source)
      {
        super(source);
      }
  }
