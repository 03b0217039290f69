/*
 * Shows a directory of members as a list with sticky letter headers, a board of directors group on
 * top, a text search and a user group filter. Members arrive from the view model's LiveData and
 * are stripped of hidden and blocked users into allMembers. They are then grouped into
 * membersListWithHeaders, while board members are kept apart in boardOfDirectorsList and placed
 * under their own header at index 0. Searching and category filtering rebuild their own section
 * lists and hand them to the same adapter, and while a category selection is active a search runs
 * over the category result instead of all members. Tapping a member opens a profile only for
 * admins and user managers.
 */
package com.pridavio.nep.ui.fragments;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.HeaderSection;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.local.entity.Section;
import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.SystemUsersRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.activities.ProfileActivity;
import com.pridavio.nep.ui.adapter.MembersAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.dialog.UserGroupsDialog;
import com.pridavio.nep.ui.viewmodels.SystemUsersViewModel;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.UserRoles;
import com.shuhart.stickyheader.StickyHeaderItemDecorator;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Takes input from three places: the toolbar search callback, the search EditText as a
 * TextWatcher, and the group dialog's selection callback. All three end in the filtering methods
 * below.
 */
public class MembersDirectoryFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener, TextWatcher, UserGroupsDialog.OnDataSelectedListener {

    private static final int BOARD_OF_DIRECTORS_ID = 1; // members with a sort order at or above this are listed as board of directors

    private IndexFastScrollRecyclerView membersRecyclerView;
    private ProgressBar loadingProgressBar;

    @Inject
    SystemUsersRepository systemUsersRepository;
    @Inject
    UserSession userSession;

    private SystemUsersViewModel membersDirectoryViewModel;
    private MembersAdapter membersAdapter;

    private List<NepSystemUser> allMembers = new ArrayList<>(); // all members that are neither hidden from the directory nor blocked
    private List<NepSystemUser> filteredMembersByCategory = new ArrayList<>(); // list of members filtered by the selected categories

    private List<Section> filteredSearchMembers = new ArrayList<>(); // members filtered by the search term, and categories if any were selected
    private List<Section> membersListWithHeaders = new ArrayList<>(); // all the members grouped using headers for sticky headers
    private List<Section> boardOfDirectorsList = new ArrayList<>(); // list of board of directors

    /**
     * Groups last chosen in the filter dialog. A non-empty list makes searches run over
     * filteredMembersByCategory instead of allMembers, and clearData empties it on every reload.
     */
    private List<NepApplicationUserGroup> selectedFilterItemList = new ArrayList<>();

    private LinearLayout noResultsFound;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the view model is handed the injected session and
        // repository right after.
        ActivityComponent.component(getActivity()).inject(this);

        // The view model is scoped to this fragment, so the same instance comes back across
        // configuration changes.
        membersDirectoryViewModel = ViewModelProviders.of(this).get(SystemUsersViewModel.class);
        membersDirectoryViewModel.setUserSession(userSession);
        membersDirectoryViewModel.setSystemUsersRepository(systemUsersRepository);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_directory, container, false);
    }

    @Override
    protected int getTitleResource() {
        return R.string.member_directory_title;
    }

    /**
     * The search text is reset before the field is shown, so it starts empty each time the view is
     * created. The right-hand button opens the group filter dialog.
     */
    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.member_directory_title));
            toolbar.showMenuButton();
            toolbar.resetSearchField();
            toolbar.showSearchField();
            toolbar.showCustomRightButton(getResources().getDrawable(R.drawable.ic_filter_list), filterButtonClickListener());
        }
    }

    /**
     * Builds a new dialog on each tap and passes it the current selection. The dialog cannot be
     * cancelled, and its result comes back through userGroupSelectedData.
     */
    private View.OnClickListener filterButtonClickListener() {
        return view -> {
            if (getActivity() == null) {
                return;
            }

            UserGroupsDialog userGroupsDialog = new UserGroupsDialog(getActivity(), selectedFilterItemList);
            if (!userGroupsDialog.isShowing()) {
                userGroupsDialog.setSelectedDataListener(MembersDirectoryFragment.this);
                userGroupsDialog.setCancelable(false);
                userGroupsDialog.show();
                userGroupsDialog.setDialogTitle(getResources().getString(R.string.member_directory_dialog_filter));
            }
        };
    }

    /**
     * Order matters: initViews must find the recycler view before initData uses it, and the
     * toolbar must be set up before initData attaches the text watcher to its search field.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbarData();
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        membersRecyclerView = view.findViewById(R.id.recyclerView);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        noResultsFound = view.findViewById(R.id.no_results_found);
        ImageView imageView = view.findViewById(R.id.info_icon);
        ApplicationSettingsHelper.getInstance().applySkinColorsToImage(getContext(), imageView);
    }

    /**
     * The adapter and sticky header decorator are built around membersListWithHeaders before
     * loadMembers starts observing, because the observer pushes results straight into
     * membersAdapter.
     */
    private void initData() {
        initIndexFastScrollProperties(membersRecyclerView);
        membersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        membersAdapter = new MembersAdapter(membersListWithHeaders);
        membersAdapter.setOnItemClickListener(getOnItemClickListener());
        membersRecyclerView.setAdapter(membersAdapter);

        StickyHeaderItemDecorator decorator = new StickyHeaderItemDecorator(membersAdapter);
        decorator.attachToRecyclerView(membersRecyclerView);

        toolbar.searchEditText.addTextChangedListener(this);
        loadMembers();
    }

    private void initIndexFastScrollProperties(IndexFastScrollRecyclerView recyclerView) {
        recyclerView.setIndexTextSize(14);
        recyclerView.setIndexBarCornerRadius(0);
        recyclerView.setIndexBarTransparentValue(0);
        recyclerView.setIndexbarMargin(getResources().getDimensionPixelSize(R.dimen.index_bar_margin));
        recyclerView.setIndexbarWidth(getResources().getDimensionPixelSize(R.dimen.index_bar_width));
        recyclerView.setPreviewPadding(0);

        int primaryBackgroundColor = ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor();
        // A zero color is skipped and the default stays; a value such as 0xFF3366CC is passed on
        // as "#ff3366cc".
        if (primaryBackgroundColor != 0) {
            recyclerView.setIndexBarTextColor("#" + Integer.toHexString(primaryBackgroundColor));
        }
        // The index bar and its highlight text are turned off here, even though they are styled
        // above.
        recyclerView.setIndexBarVisibility(false);
        recyclerView.setIndexBarHighLateTextVisibility(false);
    }

    /**
     * Only onTextChanged reacts to typing; the other two TextWatcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Filtering runs on every change to the text, but only while the search field is not GONE.
        if ((toolbar != null) && (toolbar.searchEditText.getVisibility() != View.GONE)) {
            filterMembers(charSequence.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private void loadMembers() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The observer is tied to the view's lifecycle, so updates stop once the view is destroyed.
        membersDirectoryViewModel.getSystemUsers().observe(getViewLifecycleOwner(), systemUsers -> {
            loadingProgressBar.setVisibility(View.GONE);
            // A null or empty emission only hides the progress bar; the list and filters already
            // on screen stay as they are.
            if (systemUsers == null || systemUsers.isEmpty()) {
                return;
            }
            // Each non-empty emission rebuilds every list from scratch and drops any category
            // selection, so repeated emissions do not pile up duplicates.
            clearData();
            for (NepSystemUser user : systemUsers) {
                if (!user.isHideFromMemberDirectory() && !user.isBlocked()) {
                    allMembers.add(user);
                }
            }

            if ((allMembers != null) && !allMembers.isEmpty()) {
                addHeadersToMembersList();
                if (!boardOfDirectorsList.isEmpty()) {
                    HeaderSection header = new HeaderSection();
                    header.setLetter(getResources().getString(R.string.board_of_directors));
                    // Board members go on top: their header at index 0, then the board list from
                    // index 1, ahead of the lettered sections.
                    membersListWithHeaders.add(0, header);
                    membersListWithHeaders.addAll(1, boardOfDirectorsList);
                }

                membersAdapter.setMembers(membersListWithHeaders);
            }

        });
    }

    /**
     * filteredSearchMembers is left alone here; filterMembers clears it itself before each search.
     */
    private void clearData() {
        allMembers.clear();
        boardOfDirectorsList.clear();
        filteredMembersByCategory.clear();
        membersListWithHeaders.clear();
        selectedFilterItemList.clear();
    }

    /**
     * Walks allMembers in their given order and adds a new header whenever a member's first letter
     * differs, ignoring case, from the last header's letter. For Anna, alex, Ben the result is A,
     * Anna, alex, B, Ben. Members with a sort order of at least BOARD_OF_DIRECTORS_ID go only to
     * boardOfDirectorsList. Members with a null or empty full name are added under the current
     * header without starting a new one.
     */
    private void addHeadersToMembersList() {
        String letter;
        HeaderSection headerSection = new HeaderSection();
        for (NepSystemUser member : allMembers) {
            if ((member.getFullName() != null) && (!member.getFullName().isEmpty())) {
                if (member.getSortOrder() >= BOARD_OF_DIRECTORS_ID) {
                    boardOfDirectorsList.add(member);
                    continue;
                } else {
                    letter = member.getFullName().substring(0, 1);
                    if ((headerSection.getLetter() == null) || (!headerSection.getLetter().equalsIgnoreCase(letter))) {
                        headerSection = new HeaderSection();
                        headerSection.setLetter(letter.toUpperCase());
                        membersListWithHeaders.add(headerSection);
                    }
                }
            }
            membersListWithHeaders.add(member);
        }
    }

    private MembersAdapter.OnItemClickListener getOnItemClickListener() {
        return user -> {
            // Only admins and user managers open the profile; for any other role a tap does
            // nothing. The result is requested through the host activity, so it arrives in the
            // activity's onActivityResult rather than in this fragment's.
            if (userSession.isAdmin() || UserRoles.USER_MANAGER.equals(userSession.getUserRole())) {
                Intent i = new Intent(getActivity(), ProfileActivity.class);
                i.putExtra(ProfileActivity.SYSTEM_MEMBER_PARAM, user);
                i.putExtra(ProfileActivity.FROM_MEMBER_DIRECTORY, true);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.startActivityForResult(i, ParentActivity.REQUEST_CODE_FROM_USER_DIRECTORY);
                }
            }
        };
    }

    /**
     * iterates over the list of all members and the list of members sorted by category and compares using the provided term
     *
     * @param term
     */
    private void filterMembers(String term) {
        if (getActivity() == null || getContext() == null) {
            return;
        }

        // filterSearchList rebuilds the board list for this search, so it is cleared along with
        // the previous results.
        boardOfDirectorsList.clear();
        filteredSearchMembers.clear();
        // Matching is a case-insensitive prefix test. For example, "  Jo " becomes "jo", which
        // matches a first name John, a last name Jones or a full name Jo Smith. An empty term
        // matches every member who has any non-null name.
        term = term.toLowerCase().trim();
        List<NepSystemUser> membersList = new ArrayList<>();

        if (!selectedFilterItemList.isEmpty()) { // need to compare search term to results from filtered by category
            membersList.addAll(filteredMembersByCategory);
        } else { // search through all members instead
            membersList.addAll(allMembers);
        }

        filterSearchList(membersList, term);

        if (!boardOfDirectorsList.isEmpty()) {
            HeaderSection header = new HeaderSection();
            header.setLetter(getResources().getString(R.string.board_of_directors));
            filteredSearchMembers.add(0, header);
            filteredSearchMembers.addAll(1, boardOfDirectorsList);
        }

        // The no-results view shows only when no board member and no other member matched.
        membersAdapter.setMembers(filteredSearchMembers);
        if (filteredSearchMembers.isEmpty()) {
            noResultsFound.setVisibility(View.VISIBLE);
        } else {
            noResultsFound.setVisibility(View.GONE);
        }
    }

    /**
     * Appends members from membersList that match the term to filteredSearchMembers, using the
     * same letter grouping as addHeadersToMembersList. Matching board members go into
     * boardOfDirectorsList for the caller to place on top. Neither list is cleared here, so
     * callers clear both first.
     */
    public void filterSearchList(List<NepSystemUser> membersList, String term) {
        HeaderSection headerSection = new HeaderSection();
        String letter;
        for (NepSystemUser user : membersList) {
            String firstNameValue = user.getFirstName();
            String lastNameValue = user.getLastName();
            String fullNameValue = user.getFullName();

            if (checkIfTermExists(firstNameValue, term) || (checkIfTermExists(lastNameValue, term) || (checkIfTermExists(fullNameValue, term)))) {
                if (user.getSortOrder() >= BOARD_OF_DIRECTORS_ID) {
                    boardOfDirectorsList.add(user);
                } else {
                    // A member without a full name gets no header of its own and lands under
                    // whichever header came before it.
                    letter = ((fullNameValue == null) || fullNameValue.isEmpty()) ? null : fullNameValue.substring(0, 1);
                    if ((letter != null) && ((headerSection.getLetter() == null) || !headerSection.getLetter().equalsIgnoreCase(letter))) {
                        headerSection = new HeaderSection();
                        headerSection.setLetter(letter.toUpperCase());
                        filteredSearchMembers.add(headerSection);
                    }
                    filteredSearchMembers.add(user);
                }
            }
        }
    }

    private boolean checkIfTermExists(String value, String term) {
        // A null name never matches.
        return (value != null) && (value.toLowerCase().startsWith(term));
    }

    /**
     * Toolbar search callback; runs the same filter as the text watcher.
     */
    @Override
    public void onSearchTextChanged(String s) {
        filterMembers(s);
    }

    /**
     * Clears the search field, then builds a new lettered list of the members who belong to any
     * selected group. It also records them, board members included, in filteredMembersByCategory,
     * so later searches run over this subset.
     */
    public void filterMembersBySelectedCategory(List<NepApplicationUserGroup> filters) { // receives the selected user groups, matched by name
        NepSystemUser systemUser;
        String letter;
        List<Section> filteredMembers = new ArrayList<>();
        filteredMembersByCategory.clear();
        boardOfDirectorsList.clear();
        toolbar.resetSearchField();

        // An empty selection shows a copy of the full list, including the board section that
        // loadMembers built.
        if (filters.isEmpty()) {
            filteredMembers.addAll(membersListWithHeaders);
            membersAdapter.setMembers(filteredMembers);
            if (filteredMembers.isEmpty()) {
                noResultsFound.setVisibility(View.VISIBLE);
            } else {
                noResultsFound.setVisibility(View.GONE);
            }
            return;
        }

        HeaderSection headerSection = new HeaderSection();
        // Every group of every member is checked against every filter, so a member in two selected
        // groups is reached twice. The contains checks keep each member only once in each list.
        for (NepSystemUser user : allMembers) {
            for (NepApplicationUserGroup userGroup : user.getUserGroups()) {
                for (NepApplicationUserGroup filter : filters) {
                    if (userGroup.getName().equalsIgnoreCase(filter.getName())) {
                        systemUser = user;
                        // Board members skip letter grouping here too and are gathered for the top
                        // section.
                        if (systemUser.getSortOrder() >= BOARD_OF_DIRECTORS_ID) {
                            if (!boardOfDirectorsList.contains(systemUser)) {
                                boardOfDirectorsList.add(systemUser);
                            }
                            if (!filteredMembersByCategory.contains(systemUser)) {
                                filteredMembersByCategory.add(systemUser);
                            }
                        } else {

                            letter = ((user.getFullName() == null) || user.getFullName().isEmpty()) ? null : user.getFullName().substring(0, 1);
                            if ((letter != null) && ((headerSection.getLetter() == null) || !headerSection.getLetter().equalsIgnoreCase(letter))) {
                                headerSection = new HeaderSection();
                                headerSection.setLetter(letter.toUpperCase());
                                filteredMembers.add(headerSection);
                            }
                            if (!filteredMembers.contains(systemUser)) {
                                filteredMembers.add(systemUser);
                            }
                            if (!filteredMembersByCategory.contains(systemUser)) {
                                filteredMembersByCategory.add(systemUser);
                            }
                        }
                    }
                }
            }
        }

        if (!boardOfDirectorsList.isEmpty()) {
            HeaderSection boardHeader = new HeaderSection();
            boardHeader.setLetter(getResources().getString(R.string.board_of_directors));
            filteredMembers.add(0, boardHeader);
            filteredMembers.addAll(1, boardOfDirectorsList);
        }

        membersAdapter.setMembers(filteredMembers);
        if (filteredMembers.isEmpty()) {
            noResultsFound.setVisibility(View.VISIBLE);
        } else {
            noResultsFound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * method that is called when user groups are selected in the selection dialog
     *
     * @param data
     */
    @Override
    public void userGroupSelectedData(List<NepApplicationUserGroup> data) {
        // Keeps the dialog's list itself as the current selection; once it is non-empty, later
        // searches run over the category result.
        selectedFilterItemList = data;
        filterMembersBySelectedCategory(data);
    }
}
