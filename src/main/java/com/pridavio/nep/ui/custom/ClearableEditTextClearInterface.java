package com.pridavio.nep.ui.custom;

/**
 * Interface for a callback in response to the clear icon (X) being pressed
 *
 */
public interface ClearableEditTextClearInterface {
	/**
	 * Invoked when the clear icon is pressed on a {@link ClearableEditText}
	 */
	void onClearActionIconSelected();
}
