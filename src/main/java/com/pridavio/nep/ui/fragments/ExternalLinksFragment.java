/*
 * Shows a searchable list of links in a RecyclerView, taken either from the view model or from a
 * list handed in earlier through setLinks. The caller picks the source with setIsExternalLinks
 * before the view is created. onViewCreated then either observes the view model's link LiveData or
 * filters the preset list by the admin-only flag. A "Resources" argument narrows the loaded links
 * further and appends pages from ApplicationSettingsHelper. Both paths replace allLinks, which the
 * toolbar search filters by name into filteredExternalLinks and hands to the same adapter.
 */
package com.pridavio.nep.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepLink;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.adapter.ExternalLinksAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.ExternalLinksViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class ExternalLinksFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {

    /**
     * Key of the fragment argument and also the toolbar title in resource mode; only the argument
     * value below switches that mode on.
     */
    private static final String KEY_RESOURCES = "Resources";
    private static final String VALUE_RESOURCES = "isResources";

    @Inject
    ApplicationRepository applicationRepository;
    @Inject
    UserSession userSession;

    /**
     * Source list for search filtering; each load path replaces it, and its value when
     * onCreateView runs becomes the adapter's starting list.
     */
    private List<NepLink> allLinks = new ArrayList<>();
    /**
     * Buffer that is cleared and refilled on every search; the adapter is handed this same list
     * instance each time.
     */
    private List<NepLink> filteredExternalLinks = new ArrayList<>();
    private ExternalLinksAdapter adapter;
    private ExternalLinksViewModel externalLinksViewModel;
    private ProgressBar loadingProgressBar;
    private LinearLayout noDataLayout;

    /**
     * Set by setIsExternalLinks before the view is created; the default false means the preset
     * list from setLinks is shown.
     */
    private boolean isExternalLinks;
    private boolean isResources;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run first, because the view model setup below reads userSession and
        // applicationRepository.
        ActivityComponent.component(getActivity()).inject(this);

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        externalLinksViewModel = ViewModelProviders.of(this).get(ExternalLinksViewModel.class);
        externalLinksViewModel.setApplicationId(userSession.getApplicationId());
        externalLinksViewModel.setApplicationsRepository(applicationRepository);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_filtered_list, container, false);

        // getString returns null for a missing key, hence the check; any value other than
        // "isResources" leaves resource mode off.
        if (getArguments() != null && getArguments().getString(KEY_RESOURCES) != null) {
            if (getArguments().getString(KEY_RESOURCES).equals(VALUE_RESOURCES)) {
                isResources = true;
            }
        }

        // Runs after the argument check so the toolbar title can depend on the resource flag.
        initToolbarData();

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with whatever allLinks holds now, which is the list from setLinks if
        // it was called before this point.
        adapter = new ExternalLinksAdapter(getActivity(), allLinks);
        adapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Does nothing when there is no toolbar; otherwise registers this fragment so typed text
     * reaches onSearchTextChanged.
     */
    private void initToolbarData() {
        if (toolbar != null) {

            if (isResources) {
                toolbar.setTitle(KEY_RESOURCES);
            }

            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.addSearchTextListener(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the preset path updates the empty view here; the loaded path does it inside its
        // observer once data arrives.
        if (isExternalLinks) {
            loadExternalLinks();
        } else {
            internalLinks();
            noDataView();
        }
    }

    private void noDataView() {
        // Uses the adapter's count, so it reflects the last list given to the adapter.
        if (adapter.getItemCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.external_links_title;
    }

    public void setIsExternalLinks(boolean isExternalLinks){
        this.isExternalLinks = isExternalLinks;
    }

    /**
     * Keeps every link that is not admin-only, and admin-only links only for an admin session,
     * then sorts by ascending sort order. Example: orders 3, 1 (admin-only), 2 for a non-admin
     * give 2, 3. A null list from setLinks(null) returns early and leaves the adapter untouched.
     */
    private void internalLinks() {
        if (allLinks == null){
            return;
        }
        List<NepLink> internals = new ArrayList<>();
        for (NepLink link : allLinks){
            if ((!link.isAdminOnly() && (!userSession.isAdmin() || userSession.isAdmin())) || (link.isAdminOnly() &&userSession.isAdmin())){
                internals.add(link);
            }
        }
        // Subtraction comparator, so smaller sort orders come first, e.g. 5 before 7.
        Collections.sort(internals, (u1, u2) -> u1.getSortOrder() - u2.getSortOrder());
        allLinks = internals;
        adapter.setExternalLinks(internals);
    }

    /**
     * Has to be called before onCreateView for the adapter to start with this list; the reference
     * is stored, and internalLinks later swaps it for a filtered list.
     */
    public void setLinks(List<NepLink> links){
        this.allLinks = links;
    }

    private void loadExternalLinks(){
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Bound to the view lifecycle, so the observer goes away with the view; it runs again on
        // every new emission.
        externalLinksViewModel.getExternalLinks().observe(getViewLifecycleOwner(), externalLinks -> {
            loadingProgressBar.setVisibility(View.GONE);

            // A null emission only hides the progress bar, and the list and empty view stay as
            // they were.
            if (externalLinks == null) return;

            // In resource mode a link stays only if it shows on the links page, is available, is
            // not in the navigation menu, has a non-empty URL, and is either not admin-only or
            // viewed by an admin. Other links are removed in place from the emitted list.
            if (isResources){
                Iterator<NepLink> iterator = externalLinks.iterator();
                while (iterator.hasNext()){
                    NepLink el = iterator.next();
                    if(!(el.isShowOnLinksPage() && el.isAvailable() && !el.isShowOnNavigationMenu() &&
                            el.getUrl() != null && !el.getUrl().isEmpty() && (!el.isAdminOnly() || userSession.isAdmin()))){
                        iterator.remove();
                    }
                }
                // Pages are added after the filter, so they skip those checks, but they are still
                // included in the sort below.
                externalLinks.addAll(ApplicationSettingsHelper.getInstance().getPagesForResources(userSession.isAdmin()));
            }

            allLinks = externalLinks;
            // allLinks and externalLinks are the same list, so this sort also orders what the
            // adapter receives next.
            Collections.sort(allLinks, (u1, u2) -> u1.getSortOrder() - u2.getSortOrder());
            adapter.setExternalLinks(externalLinks);
            noDataView();
        });
    }

    /**
     * A link with a page body opens inside the app through the host ParentActivity; any other link
     * is opened by its URL through the navigator.
     */
    private ExternalLinksAdapter.OnItemClickListener getOnItemClickListener() {
        return link -> {
            if (link.getPage() != null && link.getPage().getBody() != null) {
                if (getActivity() != null) {
                    ((ParentActivity) getActivity()).loadWebViewFragment(link, false);
                }
            }else {
                navigator.navigateToExternalLink(getContext(), link.getUrl(), link.getName());
            }
        };
    }

    /**
     * filters links by name according to the given string
     *
     * @param filter - the string used for filtering
     */
    private void filterExternalLinks(final String filter) {
        filteredExternalLinks.clear();
        // An empty query, including whitespace trimmed away by onSearchTextChanged, restores the
        // full list. Otherwise matching is a case-insensitive substring test on the name, e.g.
        // "pay" matches "Payroll".
        String searchQuery = filter.toLowerCase();
        if (searchQuery.isEmpty()) {
            filteredExternalLinks.addAll(allLinks);
        } else {
            for (NepLink item : allLinks) {
                if (item.getName().toLowerCase().contains(searchQuery)) {
                    filteredExternalLinks.add(item);
                }
            }
        }
        adapter.setExternalLinks(filteredExternalLinks);
    }

    @Override
    public void onSearchTextChanged(final String filterText) {
        // Trimming makes whitespace-only input count as an empty query.
        filterExternalLinks(filterText.trim());
    }
}
