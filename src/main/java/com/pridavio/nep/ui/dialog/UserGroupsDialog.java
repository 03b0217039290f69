/*
 * Lets the user tick any number of notification user groups, drawn from the shared NepSharedData
 * list, and hands the result back through OnDataSelectedListener. The caller's list given to the
 * constructor is edited in place as rows are toggled or the select-all button is used. A copy
 * taken at construction serves as the undo point. Confirming reports the edited list; the close
 * icon reports the copy; cancel() (back key or outside tap) writes the copy back into the caller's
 * list. onCreate sizes the window, binds views, wires clicks, tints and loads data in order, since
 * each later step uses fields set earlier.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.models.NepSharedData;
import com.pridavio.nep.ui.adapter.NotificationUserGroupsAdapter;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog widget that shows a list of user groups.
 */
public class UserGroupsDialog extends Dialog implements View.OnClickListener, NotificationUserGroupsAdapter.OnItemClickListener{

    private TextView dialogHeaderTitle;
    private ImageView closeAction;
    private ImageView selectAction;
    private Button selectAllAction;
    /**
     * Only a size comparison between the selection and the full group list, recomputed from the
     * lists before it is used.
     */
    private boolean selectAllActive;
    private RecyclerView userGroupsRecyclerView;
    /**
     * Replaced in initData by a new ArrayList built from the shared group list, so adding or
     * removing here leaves the source list unchanged.
     */
    private List<NepApplicationUserGroup> userGroupsData = new ArrayList<>();
    /**
     * The caller's own list object. Each toggle, select-all and cancel mutates it directly, so the
     * caller's reference changes before any listener call.
     */
    private List<NepApplicationUserGroup> selectedGroupsData;
    /**
     * Snapshot of the caller's selection at construction, used by the close icon and by cancel().
     */
    private List<NepApplicationUserGroup> previousDataSelection;

    private NotificationUserGroupsAdapter adapter;
    public OnDataSelectedListener listener;

    public UserGroupsDialog(@NonNull Context context, List<NepApplicationUserGroup> selectedUserGroups) {
        super(context);
        this.selectedGroupsData = selectedUserGroups;
        // A separate ArrayList is needed because selectedGroupsData is edited in place. Sharing
        // its reference would make the undo point change along with the edits.
        this.previousDataSelection = new ArrayList<>(selectedUserGroups);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_groups_dialog_layout);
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

        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // The height becomes five eighths of the screen, with integer division on each part, e.g.
        // 1920 px gives 960 + 240 = 1200 px. The width is the full screen width.
        int halfHeight = height/2;
        int eighthHeight = height/8;
        halfHeight = halfHeight+eighthHeight;
        layoutParams.width = width;
        layoutParams.height = halfHeight;
        getWindow().setAttributes(layoutParams);
    }

    private void initViews(){
        RelativeLayout titleBarContainer = (RelativeLayout) findViewById(R.id.title_bar_include);
        dialogHeaderTitle = (TextView) findViewById(R.id.dialog_header_title);
        closeAction = (ImageView) findViewById(R.id.dialog_action_close);
        selectAction = (ImageView) findViewById(R.id.dialog_action_select);
        userGroupsRecyclerView = (RecyclerView) findViewById(R.id.user_groups_recyclerView);
        selectAllAction = (Button) findViewById(R.id.dialog_action_select_all);

        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(titleBarContainer);
        ApplicationSettingsHelper.getInstance().setLayoutPrimaryColor(selectAllAction);
    }

    private void initEvents(){
        closeAction.setOnClickListener(this);
        selectAction.setOnClickListener(this);
        selectAllAction.setOnClickListener(this);
    }

    private void initStyle(){
        closeAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        selectAction.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
        selectAllAction.setTextColor(getContext().getResources().getColor(R.color.white));
    }

    private void initData(){
        userGroupsData = new ArrayList<>(NepSharedData.getInstance().getNotificationsUserGroups());
        // Compares counts only, so the label starts as deselect all when the incoming selection
        // has as many entries as there are groups, e.g. 4 of 4.
        selectAllActive = selectedGroupsData.size() == userGroupsData.size();
        // The adapter gets both the full group list and the caller's selection list, and reports
        // each row toggle back through onItemClick.
        adapter = new NotificationUserGroupsAdapter(getContext(), userGroupsData, selectedGroupsData, UserGroupsDialog.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        userGroupsRecyclerView.setLayoutManager(mLayoutManager);
        userGroupsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        userGroupsRecyclerView.setAdapter(adapter);

        if(selectAllActive){
            selectAllAction.setText(getContext().getResources().getString(R.string.deselect_all));
        }else{
            selectAllAction.setText(getContext().getResources().getString(R.string.select_all));
        }
    }

    /**
     * Sets the title of the dialog.
     * @param title - the dialog's text.
     */
    public void setDialogTitle(String title){
        // dialogHeaderTitle is bound in onCreate, so calling this before the dialog has been
        // created dereferences a null field.
        this.dialogHeaderTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialog_action_close:
                // Unlike cancel(), this path leaves selectedGroupsData as edited and only hands
                // the listener the constructor's snapshot.
                listener.userGroupSelectedData(previousDataSelection);
                this.dismiss();
                break;
            case R.id.dialog_action_select:
                listener.userGroupSelectedData(selectedGroupsData);
                this.dismiss();
                break;
            case R.id.dialog_action_select_all:
                // Recomputed from the current sizes, so the toggle reflects row clicks made since
                // the label was last set.
                selectAllActive = selectedGroupsData.size() == userGroupsData.size();
                if(!selectAllActive){
                    selectAllAction();
                }else{
                    deselectAllAction();
                }
                break;
        }
    }

    /**
     * Defines the action to be executed by the selectAll button.
     */
    private void selectAllAction(){
        selectAllAction.setText(getContext().getResources().getString(R.string.deselect_all));
        // Clearing first means every group appears exactly once afterwards, so the selection size
        // then equals userGroupsData's size.
        selectedGroupsData.clear();
        selectedGroupsData.addAll(userGroupsData);
        adapter.updateData(userGroupsData);

    }

    /**
     * Defines the action to be executed by the deselectAll button
     */
    private void deselectAllAction(){
        selectAllAction.setText(getContext().getResources().getString(R.string.select_all));
        // Removes by equals, one occurrence per group. Entries that match no group stay in the
        // list.
        for(NepApplicationUserGroup item:userGroupsData){
            selectedGroupsData.remove(item);
        }
        adapter.updateData(userGroupsData);
    }

    /**
     * Defines the action when an Item is clicked
     * @param item - current item
     * @param selected - the current status
     */
    @Override
    public void onItemClick(NepApplicationUserGroup item, boolean selected) {
        // Each click adds or removes one entry. The label is then reset by the same size
        // comparison, e.g. ticking the 5th of 5 groups switches it to deselect all.
        if(selected){
            selectedGroupsData.add(item);
        }else{
            selectedGroupsData.remove(item);
        }

        if(selectedGroupsData.size()==userGroupsData.size()){
            selectAllAction.setText(getContext().getResources().getString(R.string.deselect_all));
        }else{
            selectAllAction.setText(getContext().getResources().getString(R.string.select_all));
        }
    }

    @Override
    public void cancel() {
        // Back key and outside taps restore the caller's list to the selection from when the
        // dialog opened.
        selectedGroupsData.clear();
        // clear() followed by addAll keeps the same list object the caller holds, so the caller's
        // reference now holds the opening selection again before the dialog closes.
        selectedGroupsData.addAll(previousDataSelection);
        super.cancel();
    }

    /**
     * Sets the listener for processing the dialog's results.
     * @param listener - instance of the interface.
     */
    public void setSelectedDataListener(OnDataSelectedListener listener){
        // Both header icons call this listener, so it must be set before either can be clicked.
        this.listener = listener;
    }

    public interface OnDataSelectedListener{
        void userGroupSelectedData(List<NepApplicationUserGroup> dataSelection);
    }
}
