package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridavio.nep.R;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide buttons with one selected. The selected index starts at 0, and the
 * external listener hears only changes.
 */
public class SegmentedButton extends LinearLayout {
    // Internal reference to drawables.
    // These will be referenced by the Selector based on the state of the button
    private StateListDrawable mBgLeftOn;
    private StateListDrawable mBgRightOn;
    private StateListDrawable mBgCenterOn;
    private StateListDrawable mBgLeftOff;
    private StateListDrawable mBgRightOff;
    private StateListDrawable mBgCenterOff;
    private int mTextStyleOn;
    private int mTextStyleOff;
    private int mBtnPaddingTop;
    private int mBtnPaddingBottom;
    private int mColorOnStart;
    private int mColorOnEnd;
    private int mColorOffStart;
    private int mColorOffEnd;
    private int mColorSelectedStart;
    private int mColorSelectedEnd;
    private int mColorStroke;
    private int mStrokeWidth;
    private int mCornerRadius;

    private int mSelectedButtonIndex = 0;
    private OnClickListenerSegmentedButton mOnClickListenerExternal;
    private List<String> mButtonTitles = new ArrayList<>();
    private int mSkinPrimaryColor;
    private int mSkinSecondaryColor;

    public SegmentedButton(Context context) {
        super(context);
    }

    /**
     * Only this constructor reads attributes and builds the backgrounds. After the one-argument
     * constructor, added buttons get no background drawables.
     */
    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // These are read before the colours below so getSkinColor can recognise the placeholder
        // colours.
        mSkinPrimaryColor = ContextCompat.getColor(context, R.color.app_primary_background);
        mSkinSecondaryColor = ContextCompat.getColor(context, R.color.app_secondary_background);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedButton, 0, 0);

        String leftTitle = a.getString(R.styleable.SegmentedButton_sbBtnText1);
        String rightTitle = a.getString(R.styleable.SegmentedButton_sbBtnText2);
        if (leftTitle != null) mButtonTitles.add(leftTitle);
        if (rightTitle != null) mButtonTitles.add(rightTitle);

        // 0xFF0000 has a zero alpha byte, so an omitted colour attribute gives a transparent fill.
        mColorOnStart = a.getColor(R.styleable.SegmentedButton_sbGradientColorOnStart, 0xFF0000);
        mColorOnEnd = a.getColor(R.styleable.SegmentedButton_sbGradientColorOnEnd, 0xFF0000);
        mColorOffStart = a.getColor(R.styleable.SegmentedButton_sbGradientColorOffStart, 0xFF0000);
        mColorOffEnd = a.getColor(R.styleable.SegmentedButton_sbGradientColorOffEnd, 0xFF0000);
        mColorStroke = a.getColor(R.styleable.SegmentedButton_sbStrokeColor, 0xFF0000);
        mColorSelectedStart = a.getColor(R.styleable.SegmentedButton_sbGradientColorSelectedStart, 0xFF0000);
        mColorSelectedEnd = a.getColor(R.styleable.SegmentedButton_sbGradientColorSelectedEnd, 0xFF0000);

        mStrokeWidth = a.getDimensionPixelSize(R.styleable.SegmentedButton_sbStrokeWidth, 1);
        mCornerRadius = a.getDimensionPixelSize(R.styleable.SegmentedButton_sbCornerRadius, 4);

        mTextStyleOn = a.getResourceId(R.styleable.SegmentedButton_sbTextStyleOn, -1);
        mTextStyleOff = a.getResourceId(R.styleable.SegmentedButton_sbTextStyle, -1);
        mBtnPaddingTop = a.getDimensionPixelSize(R.styleable.SegmentedButton_sbBtnPaddingTop, 0);
        mBtnPaddingBottom = a.getDimensionPixelSize(R.styleable.SegmentedButton_sbBtnPaddingBottom, 0);

        mColorOnStart = getSkinColor(mColorOnStart);
        mColorOnEnd = getSkinColor(mColorOnEnd);
        mColorOffStart = getSkinColor(mColorOffStart);
        mColorOffEnd = getSkinColor(mColorOffEnd);
        mColorStroke = getSkinColor(mColorStroke);
        mColorSelectedEnd = getSkinColor(mColorSelectedEnd);
        mColorSelectedStart = getSkinColor(mColorSelectedStart);

        // Recycle only after every attribute is read; the TypedArray must not be used afterwards.
        a.recycle();

        // Build trigger Statelist
        buildDrawables(mColorOnStart, mColorOnEnd,
                mColorOffStart, mColorOffEnd,
                mColorSelectedStart, mColorSelectedEnd,
                mCornerRadius, mColorStroke, mStrokeWidth);

        // The drawables are built above before any button is added, because _addButtons assigns
        // them as backgrounds.
        if (mButtonTitles.size() > 0) {
            String[] titles = new String[mButtonTitles.size()];
            _addButtons(mButtonTitles.toArray(titles));
        }
    }

    /**
     * A colour exactly equal to the app_primary_background or app_secondary_background resource is
     * swapped for the runtime primary or secondary colour from the settings.
     */
    public int getSkinColor(int mColorPrimary) {
        if (mColorPrimary == mSkinPrimaryColor) {
            mColorPrimary = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();
        } else if (mColorPrimary == mSkinSecondaryColor) {
            mColorPrimary = ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor();
        }
        return mColorPrimary;
    }

    /**
     * mSelectedButtonIndex is reset to 0, matching re-added buttons, which highlight index 0.
     */
    public void clearButtons() {
        removeAllViews();
        mSelectedButtonIndex = 0;
    }

    /**
     * Tags restart at 0 on every call, so adding to a non-empty row gives two buttons the same
     * index. Call clearButtons first.
     */
    public void addButtons(String... titles) {
        _addButtons(titles);
    }

    // Creates one button per title; the first one starts out selected
    private void _addButtons(String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            Button btn = new Button(getContext());
            btn.setText(titles[i]);
            btn.setTag(new Integer(i)); // The Tag will be used to determine which button was clicked
            btn.setAllCaps(false);
            // The same OnClickListener can be used by all buttons
            btn.setOnClickListener(mOnClickListener);

            // Set styles
            if (mTextStyleOff != -1)
                btn.setTextAppearance(getContext(), mTextStyleOff);

            // The first button starts selected, matching the initial mSelectedButtonIndex of 0.
            if (mTextStyleOn != -1 && i == 0)
                btn.setTextAppearance(getContext(), mTextStyleOn);

            // "Off" drawables mark the selected button and "On" drawables the others. For example,
            // three titles give LeftOff, CenterOn, RightOn, and a single title gives LeftOff.
            if (titles.length == 2) {
                if (i == 0) {
                    btn.setBackgroundDrawable(mBgLeftOff);
                } else {
                    btn.setBackgroundDrawable(mBgRightOn);
                }
            } else {
                if (i == 0) {
                    btn.setBackgroundDrawable(mBgLeftOff);
                } else if (i == titles.length - 1) {
                    btn.setBackgroundDrawable(mBgRightOn);
                } else {
                    btn.setBackgroundDrawable(mBgCenterOn);
                }
            }
            // Zero width with weight 1 splits the row evenly between the buttons.
            this.addView(btn, new LayoutParams(
                            0,
                            LayoutParams.WRAP_CONTENT,
                            1));
            // Padding is set after the background, because setting a background resets it.
            btn.setPadding(0, mBtnPaddingTop, 0, mBtnPaddingBottom);
        }
    }

    // The Click listener that will let the SegmentedButton respond to click events
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Button btn = (Button) view;
            int pressedButtonIndex = (Integer) btn.getTag();
            // Tapping the already selected button changes nothing and notifies nobody.
            if (pressedButtonIndex == mSelectedButtonIndex) return;
            // Handle state changes
            handleStateChange(mSelectedButtonIndex, pressedButtonIndex);
            // Broadcast the event outside, including the reference to which
            // button is now selected
            if (mOnClickListenerExternal != null) {
                // handleStateChange has already stored the new index, so the listener receives the
                // pressed button's index.
                mOnClickListenerExternal.onClick(mSelectedButtonIndex);
            }
        }
    };

    /**
     * Builds six state lists. When pressed or focused, all of them use the selected colours.
     * Otherwise the On lists use the on colours and the Off lists use the off colours.
     */
    private void buildDrawables(int colorOnStart, int colorOnEnd,
                                int colorOffStart, int colorOffEnd,
                                int colorPressedStart, int colorPressedEnd,
                                float cornerRadius, int colorStroke, int strokeWidth) {
        // Define corner radii: [ topLeft, topRight, bottomRight, bottomLeft]
        float[] radiiDefLeft = new float[]{
                cornerRadius, cornerRadius,   // top left
                0, 0,   // top right
                0, 0,   // bottom right
                cornerRadius, cornerRadius    // bottom left
        };
        // The right end rounds only its outer corners; each corner takes an x and a y radius.
        float[] radiiDefRight = new float[]{
                0, 0,   // top left
                cornerRadius, cornerRadius,   // top right
                cornerRadius, cornerRadius,   // bottom right
                0, 0    // bottom left
        };
        float[] radiiDefCenter = new float[]{
                0, 0,
                0, 0,
                0, 0,
                0, 0
        };

        // Define left Drawable
        GradientDrawable bgStatePressedLeft = buildGradientDrawable(colorOnStart, colorOnEnd, strokeWidth, colorStroke);
        bgStatePressedLeft.setCornerRadii(radiiDefLeft);
        GradientDrawable bgStateDefLeft = buildGradientDrawable(colorOffStart, colorOffEnd, strokeWidth, colorStroke);
        bgStateDefLeft.setCornerRadii(radiiDefLeft);
        GradientDrawable bgStateActiveLeft = buildGradientDrawable(colorPressedStart, colorPressedEnd, strokeWidth, colorStroke);
        bgStateActiveLeft.setCornerRadii(radiiDefLeft);

        // Define right Drawable
        GradientDrawable bgStatePressedRight = buildGradientDrawable(colorOnStart, colorOnEnd, strokeWidth, colorStroke);
        bgStatePressedRight.setCornerRadii(radiiDefRight);
        GradientDrawable bgStateDefRight = buildGradientDrawable(colorOffStart, colorOffEnd, strokeWidth, colorStroke);
        bgStateDefRight.setCornerRadii(radiiDefRight);
        GradientDrawable bgStateActiveRight = buildGradientDrawable(colorPressedStart, colorPressedEnd, strokeWidth, colorStroke);
        bgStateActiveRight.setCornerRadii(radiiDefRight);

        // Define center Drawable
        GradientDrawable bgStatePressedCenter = buildGradientDrawable(colorOnStart, colorOnEnd, strokeWidth, colorStroke);
        bgStatePressedCenter.setCornerRadii(radiiDefCenter);
        GradientDrawable bgStateDefCenter = buildGradientDrawable(colorOffStart, colorOffEnd, strokeWidth, colorStroke);
        bgStateDefCenter.setCornerRadii(radiiDefCenter);
        GradientDrawable bgStateActiveCenter = buildGradientDrawable(colorPressedStart, colorPressedEnd, strokeWidth, colorStroke);
        bgStateActiveCenter.setCornerRadii(radiiDefCenter);

        // Generate State List for left, center, right
        List<int[]> lstPressedStates = buildOnStates();
        List<int[]> lstReleasedStates = buildOffStates();

        // Apply statelists to the left, right and center bg
        mBgLeftOn = new StateListDrawable();
        mBgRightOn = new StateListDrawable();
        mBgCenterOn = new StateListDrawable();
        mBgLeftOff = new StateListDrawable();
        mBgRightOff = new StateListDrawable();
        mBgCenterOff = new StateListDrawable();
        // Pressed and focused states are added first, because a StateListDrawable uses the first
        // matching entry and the plain enabled entry would also match a pressed button.
        for (int[] arrPressedState : lstPressedStates) {
            mBgLeftOn.addState(arrPressedState, bgStateActiveLeft);
            mBgRightOn.addState(arrPressedState, bgStateActiveRight);
            mBgCenterOn.addState(arrPressedState, bgStateActiveCenter);
            mBgLeftOff.addState(arrPressedState, bgStateActiveLeft);
            mBgRightOff.addState(arrPressedState, bgStateActiveRight);
            mBgCenterOff.addState(arrPressedState, bgStateActiveCenter);
        }
        for (int[] arrReleasedState : lstReleasedStates) {
            mBgLeftOn.addState(arrReleasedState, bgStatePressedLeft);
            mBgRightOn.addState(arrReleasedState, bgStatePressedRight);
            mBgCenterOn.addState(arrReleasedState, bgStatePressedCenter);
            mBgLeftOff.addState(arrReleasedState, bgStateDefLeft);
            mBgRightOff.addState(arrReleasedState, bgStateDefRight);
            mBgCenterOff.addState(arrReleasedState, bgStateDefCenter);
        }
    }

    // Build "On" States (pressed, focused, etc.)
    private List<int[]> buildOnStates() {
        List<int[]> lstStates = new ArrayList<>();
        lstStates.add(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled});
        lstStates.add(new int[]{android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_enabled});
        lstStates.add(new int[]{android.R.attr.state_pressed});
        return lstStates;
    }

    // Build "default" states
    private List<int[]> buildOffStates() {
        List<int[]> lstStates = new ArrayList<>();
        lstStates.add(new int[]{android.R.attr.state_enabled});
        lstStates.add(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled});
        return lstStates;
    }

    private GradientDrawable buildGradientDrawable(int colorGradStart, int colorGradEnd, int strokeWidth, int strokeColor) {
        // Initialize with making a GradientDrawable be the background
        GradientDrawable gdReturn = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorGradStart, colorGradEnd});
        // Make it 'Rectangle', so has rounded corners
        gdReturn.setShape(GradientDrawable.RECTANGLE);
        // ... and border
        gdReturn.setStroke(strokeWidth, strokeColor);
        return gdReturn;
    }

    /**
     * Both indices must be existing child positions, or the cast button is null. Every button's
     * text style is reset, but only the old and new buttons get new backgrounds.
     */
    private void handleStateChange(int currentlySelectedIndex, int newSelectedIndex) {
        // Reset the style of ALL buttons
        int buttonsCount = this.getChildCount();

        // Reset style of the previously selected button and the newly selected button
        Button btnUnselect = (Button) this.getChildAt(currentlySelectedIndex);
        Button btnSelect = (Button) this.getChildAt(newSelectedIndex);

        for (int i = 0; i < buttonsCount; i++) {
            Button b = (Button) getChildAt(i);
            b.setTextAppearance(this.getContext(), mTextStyleOff);
            // The style's text colour goes through getSkinColor, so a style using the placeholder
            // primary colour shows the runtime one.
            b.setTextColor(getSkinColor(b.getTextColors().getDefaultColor()));
        }
        // Make the newly selected style On
        Button btn = (Button) getChildAt(newSelectedIndex);
        btn.setTextAppearance(this.getContext(), mTextStyleOn);

        // With fewer than three buttons, any index other than 0 counts as the right end. For
        // example, with two buttons, selecting 1 gives button 0 LeftOn and button 1 RightOff.
        if (buttonsCount < 3) {
            if (currentlySelectedIndex == 0) {
                btnUnselect.setBackgroundDrawable(mBgLeftOn);
            } else {
                btnUnselect.setBackgroundDrawable(mBgRightOn);
            }

            // When both indices are equal, the selected background is applied last, so the button
            // ends up selected.
            if (newSelectedIndex == 0) {
                btnSelect.setBackgroundDrawable(mBgLeftOff);
            } else {
                btnSelect.setBackgroundDrawable(mBgRightOff);
            }
        } else {
            if (currentlySelectedIndex == 0) {
                btnUnselect.setBackgroundDrawable(mBgLeftOn);
            } else if (currentlySelectedIndex == buttonsCount - 1) {
                btnUnselect.setBackgroundDrawable(mBgRightOn);
            } else {
                btnUnselect.setBackgroundDrawable(mBgCenterOn);
            }

            if (newSelectedIndex == 0) {
                btnSelect.setBackgroundDrawable(mBgLeftOff);
            } else if (newSelectedIndex == buttonsCount - 1) {
                btnSelect.setBackgroundDrawable(mBgRightOff);
            } else {
                btnSelect.setBackgroundDrawable(mBgCenterOff);
            }
        }
        // Restore the padding, which setting a background drawable resets
        btnUnselect.setPadding(0, mBtnPaddingTop, 0, mBtnPaddingBottom);
        btnSelect.setPadding(0, mBtnPaddingTop, 0, mBtnPaddingBottom);

        // Inform the class that a new button is now selected
        mSelectedButtonIndex = newSelectedIndex;
    }

    // Anyone may use this method to find out which button was pushed.
    // The value is handled in the base click event
    public int getSelectedButtonIndex() {
        return mSelectedButtonIndex;
    }

    // Anyone is free to set the pushed state of any desired button
    public void setPushedButtonIndex(int idx) {
        // Unlike a tap, this does not call the external listener. idx must be an existing button.
        handleStateChange(mSelectedButtonIndex, idx);
    }

    /**
     * This takes the segment listener, not a View.OnClickListener; the buttons' own click listener
     * stays in place.
     */
    public void setOnClickListener(OnClickListenerSegmentedButton callback) {
        this.mOnClickListenerExternal = callback;
    }

    public interface OnClickListenerSegmentedButton {
        void onClick(int selectedButtonIndex);
    }

}
