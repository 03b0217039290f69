/*
 * Shows a modal progress spinner on a transparent window. Inflating the layout, skinning the
 * spinner's container and clearing the background all happen in onCreate. showIndicator is a
 * guarded way to put it on screen.
 */
package com.pridavio.nep.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pridavio.nep.R;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

/**
 * A dialog widget that shows a loading indicator.
 */
public class LoadingIndicatorDialog extends Dialog {

    /**
     * Bound in init() during onCreate, so it stays null until the dialog has been created.
     */
    private ProgressBar progressIndicator;
    private RelativeLayout progressContainer;

    public LoadingIndicatorDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingIndicatorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingIndicatorDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_indicator_dialog_layout);
        init();

        if(getWindow()!=null){
            // Removes the window's default frame, so only the layout's own container is visible;
            // init() applies the skin to that container.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


    private void init(){
        progressIndicator = (ProgressBar) findViewById(R.id.loadingProgressBar);
        progressContainer = (RelativeLayout) findViewById(R.id.progress_container);

        // The skin goes on the container rather than on the spinner, so the container sets the
        // visible shape and color around the indicator.
        ApplicationSettingsHelper.getInstance().applySkin(progressContainer);
    }

    /**
     * Shows the loading indicator.
     */
    public void showIndicator(){
        // Repeated calls are harmless: if the dialog is already up, this returns without calling
        // show() again.
        if(isShowing()){
            return;
        }
        this.show();
    }
}
