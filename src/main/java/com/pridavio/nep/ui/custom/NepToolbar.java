/*
 * A custom toolbar that inflates its own layout into itself and switches a set of optional
 * controls on and off: a title, a menu button, a text button, a back arrow, a right image button,
 * a sync or "more" button and an inline search field. Tapping the search button swaps the title
 * for the edit field, and every text change is passed to the registered ToolbarSearchListener
 * objects. The searchEditTextShown flag records whether the edit field is open; toggleSearch flips
 * it, and resetSearchField and resetSearchParameters set it back to false. showSearchField and
 * hideSearchField empty the listener list, so listeners must be added after calling them.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;

import java.util.ArrayList;
import java.util.List;

public class NepToolbar extends Toolbar implements TextWatcher, ClearableEditTextClearInterface {


    // Fields
    private TextView titleTextView;
    private TextView textButton;
    private RelativeLayout leftCustomButtonLayout;
    private RelativeLayout textButtonContainer;
    /**
     * Public, so callers can reach the search field directly, outside the show, hide and reset
     * methods that keep searchEditTextShown in step with it.
     */
    public ClearableEditText searchEditText;
    private LinearLayout menuButtonLayout;
    private LinearLayout searchButtonLayout;
    private ImageView syncButton;
    private ImageView toolbarBackArrow;
    /**
     * True only while the edit field is open in place of the title; decides which branch
     * toggleSearch takes and whether resetSearchParameters hides the keyboard.
     */
    private boolean searchEditTextShown;
    /**
     * Listeners are notified in the order they were added; addSearchTextListener skips any
     * listener already present by equals.
     */
    private List<ToolbarSearchListener> listeners;
    private LinearLayout customRightContainer;
    public ImageView customRightImage;
    private LinearLayout syncContainer;


    // Constructors
    public NepToolbar(Context context) {
        super(context);
        initialize(context);
    }

    public NepToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public NepToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }


    // Methods
    private void initialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater == null ? null : inflater.inflate(R.layout.toolbar, this, true);
        if (view == null) {
            return;
        }

        titleTextView = view.findViewById(R.id.title);
        searchEditText = view.findViewById(R.id.search);
        // The toolbar acts as both the text watcher and the clear-icon handler for this field, so
        // onTextChanged and onClearActionIconSelected run for its edits.
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnClearIconActionPressed(this);
        menuButtonLayout = view.findViewById(R.id.menu_button);
        searchButtonLayout = view.findViewById(R.id.search_button);
        searchButtonLayout.setOnClickListener(view1 -> toggleSearch());
        textButtonContainer = view.findViewById(R.id.text_button_container);
        textButton = view.findViewById(R.id.text_button);
        leftCustomButtonLayout = view.findViewById(R.id.custom_left_button);
        syncContainer = view.findViewById(R.id.sync_container);
        syncButton = view.findViewById(R.id.sync_image);
        toolbarBackArrow = view.findViewById(R.id.toolbar_back_arrow);
        searchEditTextShown = false;
        customRightContainer = view.findViewById(R.id.custom_right_container);
        customRightImage = view.findViewById(R.id.custom_right_image);

        // The search field, search button and back arrow start hidden; showSearchField and
        // showBackArrow reveal them.
        searchEditText.setVisibility(GONE);
        searchButtonLayout.setVisibility(GONE);
        toolbarBackArrow.setVisibility(GONE);


        listeners = new ArrayList<>();
    }

    /**
     * A null string still makes the title visible but keeps whatever text it had before.
     */
    public void setTitle(String titleString) {
        showTitle();
        if (titleString != null) {
            titleTextView.setText(titleString);
        }
    }

    public void setTitleNotAllCaps(String text) {
        showTitle();
        if (text != null) {
            titleTextView.setText(text);
        }
    }

    /**
     * Overrides the Toolbar method so that resource titles go to the custom title view as well.
     */
    @Override
    public void setTitle(int resId) {
        showTitle();
        titleTextView.setText(resId);
    }

    public void showTitle() {
        titleTextView.setVisibility(VISIBLE);
    }

    public void hideTitle() {
        titleTextView.setVisibility(GONE);
    }

    public void showMenuButton() {

        menuButtonLayout.setVisibility(VISIBLE);
    }

    public void hideMenuButton() {
        menuButtonLayout.setVisibility(GONE);
    }

    /**
     * The click listener goes on the container rather than the text view, so the whole container
     * area responds to taps.
     */
    public void showCustomButton(String text, OnClickListener clickListener) {

        textButtonContainer.setVisibility(VISIBLE);
        textButton.setText(text);
        textButtonContainer.setOnClickListener(clickListener);
    }

    public void setCustomButtonText(String text) {
        textButton.setText(text);
    }

    public String getCustomButtonText(){ return textButton.getText().toString(); }

    /**
     * Passing false also removes the listener, so a hidden arrow area no longer reacts to clicks.
     */
    public void showBackArrow(boolean shouldShow,OnClickListener clickListener){
        if (shouldShow){
            leftCustomButtonLayout.setVisibility(VISIBLE);
            toolbarBackArrow.setVisibility(VISIBLE);
            leftCustomButtonLayout.setOnClickListener(clickListener);
        } else {
            leftCustomButtonLayout.setVisibility(GONE);
            toolbarBackArrow.setVisibility(GONE);
            leftCustomButtonLayout.setOnClickListener(null);
        }
    }

    /**
     * The sync image is left as it is; after showTwoButtonsEventDetails has replaced it with the
     * "more" icon, nothing here sets it back.
     */
    public void showTwoButtonsEvents(OnClickListener clickListener) {
        searchButtonLayout.setVisibility(VISIBLE);
        syncContainer.setVisibility(VISIBLE);
        syncContainer.setOnClickListener(clickListener);
    }

    public void showTwoButtonsEventDetails(OnClickListener clickListener) {
        syncContainer.setVisibility(VISIBLE);
        searchButtonLayout.setVisibility(GONE);
        syncButton.setImageResource(R.drawable.icn_more);
        syncContainer.setOnClickListener(clickListener);
    }

    /**
     * The drawable is set as the image view's background, not its image source.
     */
    public void showCustomRightButton(Drawable img, OnClickListener clickListener) {
        customRightContainer.setVisibility(VISIBLE);
        customRightImage.setVisibility(VISIBLE);
        customRightContainer.setOnClickListener(clickListener);
        customRightImage.setBackground(img);
    }

    /**
     * Hides the text button and the right image. The right container keeps its visibility but
     * loses its click listener.
     */
    public void hideCustomButton() {
        textButtonContainer.setVisibility(GONE);
        customRightContainer.setOnClickListener(null);
        customRightImage.setVisibility(GONE);
    }

    public void hideLeftCustomButton(){
        leftCustomButtonLayout.setVisibility(GONE);
    }

    /**
     * Listeners are cleared through resetSearchParameters, so register them after this call.
     */
    public void showSearchField() {
        syncContainer.setVisibility(GONE);
        textButtonContainer.setVisibility(GONE);
        searchButtonLayout.setVisibility(VISIBLE);
        resetSearchParameters();
    }

    public void hideSearchField() {
        syncContainer.setVisibility(GONE);
        searchButtonLayout.setVisibility(GONE);
        searchEditText.setVisibility(GONE);
        resetSearchParameters();
    }

    /**
     * Unlike resetSearchParameters, this keeps the listeners, so setting the text to "" notifies
     * each of them with an empty string.
     */
    public void resetSearchField() {
        searchEditText.setText("");
        searchEditText.setVisibility(GONE);
        searchButtonLayout.setVisibility(VISIBLE);
        searchEditTextShown = false;
        dismissKeyboard();
    }

    private void resetSearchParameters() {
        // Clearing first means the following setText("") reaches no listener, because
        // onTextChanged iterates over the now-empty list.
        listeners.clear();
        searchEditText.setText("");

        if (searchEditTextShown) {
            searchEditTextShown = false;
            dismissKeyboard();
        }
    }

    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Switches between the two search states. When opening, it hides the title and search button,
     * shows and focuses the field, and forces the keyboard up. When closing, it does the reverse
     * and dismisses the keyboard.
     */
    private void toggleSearch() {
        if (searchEditTextShown) {
            titleTextView.setVisibility(VISIBLE);
            searchEditText.clearFocus();
            searchEditText.setVisibility(GONE);
            searchButtonLayout.setVisibility(VISIBLE);
            dismissKeyboard();
        } else {
            titleTextView.setVisibility(GONE);
            searchEditText.setVisibility(VISIBLE);
            searchButtonLayout.setVisibility(GONE);
            searchEditText.requestFocus();
            // requestFocus returns true only when the field actually took focus; the keyboard is
            // forced up only in that case.
            if (searchEditText.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        }
        // The flag is flipped after either branch, so it matches what was just shown.
        searchEditTextShown = !searchEditTextShown;
    }

    public void addSearchTextListener(ToolbarSearchListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSearchTextListener(ToolbarSearchListener listener) {
        // A null listener is ignored rather than passed to remove.
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Iterates over a copy so a listener can add or remove listeners during its callback
        // without modifying the list being looped over.
        List<ToolbarSearchListener> copy = new ArrayList<>(listeners);
        for (ToolbarSearchListener listener : copy) {
            listener.onSearchTextChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClearActionIconSelected() {
        // hideSearchField also hides the search button and drops the listeners, so the button,
        // the title and the listeners are restored afterwards.
        List<ToolbarSearchListener> kept = new ArrayList<>(listeners);
        // Example: with listeners A and B, the snapshot holds [A, B], hideSearchField empties the
        // list, its setText("") then notifies nobody, and addAll restores [A, B]. The listeners
        // are therefore not told that the text was cleared.
        hideSearchField();
        listeners.addAll(kept);
        showTitle();
        searchButtonLayout.setVisibility(VISIBLE);
    }

    /**
     * Receives the field's full current text after each change, not just the changed part.
     */
    public interface ToolbarSearchListener {
        void onSearchTextChanged(String text);
    }
}
