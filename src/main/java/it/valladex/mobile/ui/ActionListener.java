/*
 * Callback through which UI tasks hand their results back to the caller, wrapped in an
 * ActionEvent.
 */
package it.valladex.mobile.ui;

import javax.annotation.Nonnull;

/***********************************************************************************************************************
 *
 * Notified when the user completes an action.
 *
 **********************************************************************************************************************/
public interface ActionListener
  {
    public void actionPerformed (@Nonnull ActionEvent event);
  }
