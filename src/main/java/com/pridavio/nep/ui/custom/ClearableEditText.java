/*
 * Edit text that shows a clear icon on its right edge while focused and turns a touch on that icon
 * into either clearing the text or a listener callback. Focus changes call showClearIcon, which
 * sets the right compound drawable and the mIsClearIconShown flag. onTouchEvent reads that flag
 * and the touch x position through isClearIconTouched, then checks currentInput, which TextView's
 * own onTextChanged hook keeps in step with the text. While the icon is shown, the saved state is
 * wrapped in ClearIconSavedState.
 */
package com.pridavio.nep.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pridavio.nep.R;

/**
 * A clearable {@link android.widget.EditText} that shows a clear icon in a focusable state and
 * allows clients to set a {@link ClearableEditTextClearInterface} to handle the X press callback.
 *
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher {
	@DrawableRes
	private static final int DEFAULT_CLEAR_ICON_RES_ID = R.drawable.ic_clear;
	/**
	 * Custom icon used by showClearIcon; while it is null, the default resource is loaded instead.
	 */
	private Drawable mClearIconDrawable;
	/**
	 * Starts false, so a touch in the right padding counts as a clear-icon touch only once a
	 * focus change has set the drawable.
	 */
	private boolean mIsClearIconShown = false;
	/**
	 * May be null; it is called only for an icon touch while the text is empty.
	 */
	private ClearableEditTextClearInterface clearTextActionListener;
	private CharSequence currentInput;

	public ClearableEditText(Context context) {
		this(context, null);
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Seeds currentInput so the empty check in onTouchEvent works before the first edit.
		currentInput = getText();
	}

	/**
	 * Sets the ClearableEditTextClearInterface to handle the callback when the clear icon (X) is selected.
	 *
	 * @param clearTextActionListener an instance of ClearableEditTextClearInterface to handle the callback
	 */
	public void setOnClearIconActionPressed(ClearableEditTextClearInterface clearTextActionListener) {
		this.clearTextActionListener = clearTextActionListener;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState= super.onSaveInstanceState();
		// The wrapper is used only while the icon is shown, so a restored state can be either
		// type.
		return mIsClearIconShown ? new ClearIconSavedState(superState, true) : superState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if(!(state instanceof ClearIconSavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			ClearIconSavedState savedState = (ClearIconSavedState) state;
			// Unwrapped so the text view receives the same state object it saved.
			super.onRestoreInstanceState(savedState.getSuperState());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// not used
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextView calls this hook itself on every text change, including setText(null) in
		// onTouchEvent.
		currentInput = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// not used
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// The icon is shown on focus gain and hidden on focus loss.
		showClearIcon(focused);

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stays false on an icon touch, so that event is reported as not consumed and is never
		// passed to the base class.
		boolean consumeEvent = false;

		if(isClearIconTouched(event)) {
			// A first icon touch on text such as "abc" empties it; a later icon touch, now on
			// empty text, runs the listener instead.
			if (!TextUtils.isEmpty(currentInput)) {
				setText(null);
				event.setAction(MotionEvent.ACTION_CANCEL);
			} else {
				if (clearTextActionListener != null) {
					clearTextActionListener.onClearActionIconSelected();
				}
			}
		} else {
			consumeEvent = super.onTouchEvent(event);
		}

		return consumeEvent;
	}

	private boolean isClearIconTouched(MotionEvent event) {
		if(!mIsClearIconShown) {
			return false;
		}

		// Example: a width of 400 and a compound padding right of 60 (right padding plus icon
		// width and drawable padding) make any x from 340 up count as an icon touch.
		int rightBuffer = (int) event.getX();
		return rightBuffer >= getWidth() - getCompoundPaddingRight();
	}

	private void showClearIcon(final boolean shouldShow) {
		if(shouldShow) {
			if(mClearIconDrawable != null) {
				setCompoundDrawablesWithIntrinsicBounds(null, null, mClearIconDrawable, null);
			} else {
				setCompoundDrawablesWithIntrinsicBounds(0, 0, DEFAULT_CLEAR_ICON_RES_ID, 0);
			}
		} else {
			// Removes all four compound drawables, not only the right one.
			setCompoundDrawables(null, null, null, null);
		}

		mIsClearIconShown = shouldShow;
	}

	/**
	 * Carries the icon flag after the parent state; writeToParcel and the Parcel constructor must
	 * keep the same order, parent data first and then one byte.
	 */
	protected static class ClearIconSavedState extends BaseSavedState {
		private final boolean mIsClearIconShown;

		private ClearIconSavedState(Parcel in) {
			super(in);
			mIsClearIconShown = (in.readByte() != 0);
		}

		ClearIconSavedState(Parcelable superState, boolean isClearIconShown) {
			super(superState);
			mIsClearIconShown = isClearIconShown;
		}

		boolean isClearIconShown() {
			return mIsClearIconShown;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeByte((byte) (mIsClearIconShown ? 1 : 0));
		}

		/**
		 * The framework rebuilds the state through this CREATOR when reading it back from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<ClearableEditText.ClearIconSavedState> CREATOR = new Parcelable.Creator<ClearableEditText.ClearIconSavedState>() {
			@Override
			public ClearableEditText.ClearIconSavedState createFromParcel(Parcel source) {
				return new ClearableEditText.ClearIconSavedState(source);
			}

			@Override
			public ClearableEditText.ClearIconSavedState[] newArray(int size) {
				return new ClearableEditText.ClearIconSavedState[size];
			}
		};
	}
}
