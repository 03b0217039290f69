/*
 * Presents the given notification categories as a single-choice list and reports the chosen one
 * through a callback. onCreate sizes the window, binds the header views, wires the close and
 * confirm icons, tints them and fills the RecyclerView, in that order, because later steps use
 * fields set by earlier ones. Clicks in the list only update selectedItem. Nothing reaches the
 * caller until the confirm icon is pressed, which passes selectedItem to the
 * ReceiveNotificationTypeSelection listener and then dismisses. Callers set the listener, and
 * optionally the starting selection, before the dialog is created.
 */
package com.pridavio.nep.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.ui.adapter.NotificationCategoryAdapter;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog widget that shows a list of notification types.
 */
public class NotificationTypeDialog extends Dialog implements View.OnClickListener, NotificationCategoryAdapter.OnItemClickListener{

    private RelativeLayout dialogHeaderRootView;
    private TextView dialogHeaderTitle;
    private ImageView closeAction;
    private ImageView selectAction;
    private RecyclerView notificationTypeRecyclerView;
    /**
     * The constructor replaces this with the caller's list. The adapter and indexOf then use that
     * list directly.
     */
    private List<NotificationCategory> notificationCategoryData = new ArrayList<>();
    private ReceiveNotificationTypeSelection listener;
    /**
     * Starts as whatever currentSelectedItem set and then follows list clicks. The confirm icon
     * reports this value, and it is null if neither path set it.
     */
    private NotificationCategory selectedItem;

    public NotificationTypeDialog(@NonNull Context context, List<NotificationCategory> notificationCategories) {
        super(context);
        this.notificationCategoryData = notificationCategories;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_type_dialog_layout);
        // initViews must run before the event, style and data steps, because they dereference the
        // view fields it assigns.
        initDialogProperties();
        initViews();
        initEvents();
        initStyle();
        initData();
    }

    private void initDialogProperties(){
        if(getWindow()==null){
            return;
        }

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        window.setGravity(Gravity.CENTER);
        // The attributes are copied before setLayout runs. The later setAttributes therefore
        // applies the copied height with the width replaced by the full screen width, e.g. 1080 px
        // on a 1080x1920 display.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = metrics.widthPixels;
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAttributes(layoutParams);
    }

    private void initViews(){
        dialogHeaderRootView = (RelativeLayout) findViewById(R.id.dialog_header_rootview);
        dialogHeaderTitle = (TextView) findViewById(R.id.dialog_header_title);
        closeAction = (ImageView) findViewById(R.id.dialog_action_close);
        selectAction = (ImageView) findViewById(R.id.dialog_action_select);
        notificationTypeRecyclerView = (RecyclerView) findViewById(R.id.notification_type_recyclerView);

        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(dialogHeaderRootView);
    }

    private void initEvents(){
        closeAction.setOnClickListener(this);
        selectAction.setOnClickListener(this);
    }

    private void initStyle(){
        // SRC_ATOP keeps each icon's shape and paints only its opaque pixels white.
        closeAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        selectAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    private void initData(){
        dialogHeaderTitle.setText(getContext().getResources().getString(R.string.notification_type));

        NotificationCategoryAdapter adapter = new NotificationCategoryAdapter(getContext(), notificationCategoryData, NotificationTypeDialog.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        notificationTypeRecyclerView.setLayoutManager(mLayoutManager);
        notificationTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationTypeRecyclerView.setAdapter(adapter);

        // Only has an effect if currentSelectedItem was called before the dialog was created.
        // indexOf matches by equals and yields -1 when the item is not in the list.
        if(selectedItem!=null){
            adapter.setSelectionPosition(notificationCategoryData.indexOf(selectedItem));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_action_close:
                // The close icon dismisses without notifying the listener, so the caller's
                // previous choice stands.
                this.dismiss();
                break;
            case R.id.dialog_action_select:
                // Reports selectedItem as it stands: the last clicked row, else the preset item,
                // else null.
                listener.selectedCategoryType(selectedItem);
                this.dismiss();
                break;
        }
    }

    /**
     * Sets the selection's listener callback.
     * @param listener - instance of the Callback interface.
     */
    public void setSelectionNotificationListener(ReceiveNotificationTypeSelection listener){
        this.listener = listener;
    }

    /**
     * Sets the current selected item on the list.
     * @param item - the current selected item
     */
    public void currentSelectedItem(NotificationCategory item){
        // Read only by initData, so it must be called before the dialog is first created to mark a
        // row.
        this.selectedItem = item;
    }

    /**
     * Implementation of the OnItemClickListener in the NotificationCategoryAdapter.
     * @param item - clicked item
     */
    @Override
    public void onItemClick(NotificationCategory item) {
        // Only records the choice. The listener hears of it when the confirm icon is clicked.
        this.selectedItem = item;
    }

    public interface ReceiveNotificationTypeSelection{
        void selectedCategoryType(NotificationCategory selectedItem);
    }
}
