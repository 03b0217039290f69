/*
 * Lists organizations in a popup at the full width it is given and passes the tapped organization
 * to OnOrganizationSelected, then dismisses itself. initData copies the supplied list, applies
 * horizontal margins from a dimension resource to the RecyclerView and attaches
 * OrganizationAdapter. It highlights the earlier choice when that choice is still in the list.
 */
package com.pridavio.nep.ui.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.OrganizationResponse;
import com.pridavio.nep.ui.adapter.OrganizationAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrganizationPopup extends PopupWindow implements OrganizationAdapter.OnItemClickListener {
    private Context context;
    private List<OrganizationResponse> organizationList;
    private OnOrganizationSelected listener;

    public OrganizationPopup(@NonNull Context context, OnOrganizationSelected listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        organizationList = new ArrayList<>();
    }

    public void initSize(int width) {
        this.setWidth(width);
    }

    public void initData(List<OrganizationResponse> filteredOrganizationList, OrganizationResponse previousSelection) {
        View layout = LayoutInflater.from(context).inflate(R.layout.recyclerview_popup_layout, null);
        this.setContentView(layout);

        // Add previous Filtered categories back to the list.
        organizationList =  new ArrayList<>(filteredOrganizationList);

        RecyclerView recyclerViewCategories = layout.findViewById(R.id.default_recycler_view);

        // Set margins.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyclerViewCategories.getLayoutParams();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.organizations_popup_margins);
        marginLayoutParams.setMargins(margin, 0, margin, 0);
        recyclerViewCategories.setLayoutParams(marginLayoutParams);

        OrganizationAdapter filterAdapter = new OrganizationAdapter(organizationList,this);
        recyclerViewCategories.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewCategories.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCategories.setAdapter(filterAdapter);
        this.setOutsideTouchable(true);

        // If category is already set.
        if (previousSelection != null && organizationList.contains(previousSelection)) {
            filterAdapter.setSelectionPosition(organizationList.indexOf(previousSelection));
        }
    }

    @Override
    public void onItemClick(OrganizationResponse organization) {
        listener.organizationSelected(organization);
        dismiss();
    }

    public interface OnOrganizationSelected {
        void organizationSelected(OrganizationResponse organization);
    }
}
