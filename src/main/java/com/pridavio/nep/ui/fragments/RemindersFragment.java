/*
 * Shows the user's reminders in a list, with toolbar search and navigation to a detail screen.
 * `onCreate` injects the repository and session, passes them to a RemindersViewModel, and requests
 * calendar read and write permissions. `onCreateView` builds the list and its adapter. `onResume`
 * calls `loadReminders`, which observes the view model's reminders and error LiveData. Toolbar
 * search text filters the loaded reminders by note body and hands the matches to the adapter.
 * `loadReminders` uses the progress bar, adapter and view model, so `onCreate` and `onCreateView`
 * must both have run first.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepError;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.NotesRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepNote;
import com.pridavio.nep.ui.adapter.RemindersAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.RemindersViewModel;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RemindersFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {

    /**
     * Made visible only when the latest delivered reminder list is null or empty.
     */
    private View emptyListTextView;
    private ProgressBar loadingProgressBar;

    private RemindersAdapter remindersAdapter;

    /**
     * Holds the last list delivered by the view model, with null replaced by an empty list. Every
     * search filters from this full list, so successive searches do not narrow each other.
     */
    private List<NepNote> allReminders = new ArrayList<>();
    /**
     * A buffer reused on each search: it is cleared and refilled rather than replaced.
     */
    private List<NepNote> filteredReminders = new ArrayList<>();

    @Inject
    NotesRepository notesRepository;

    @Inject
    UserSession userSession;

    private RemindersViewModel remindersViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment has no activity, injection is skipped and both injected fields stay
        // null for the view model call below.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        // The view model is scoped to this fragment through ViewModelProviders.
        // `setRemindersViewModelData` gives it the context, repository and session it loads with.
        remindersViewModel = ViewModelProviders.of(this).get(RemindersViewModel.class);
        remindersViewModel.setRemindersViewModelData(getContext(), notesRepository, userSession);

        // The result goes to `permissionListener`: a grant does nothing, and a denial shows a
        // toast listing the denied permissions.
        TedPermission.with(getContext())
                .setPermissionListener(permissionListener)
                .setDeniedMessage("Please enable calendar permissions for this app.")
                .setPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .check();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so reminders are re-requested each time the user comes back, for
        // example from the details screen.
        loadReminders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_reminders, container, false);

        // `toolbar` comes from BaseFragment; `initToolbarData` skips all setup when it is null.
        initToolbarData();

        emptyListTextView = view.findViewById(R.id.emptyListTextView);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        Button newReminder = view.findViewById(R.id.newReminderButton);
        newReminder.setOnClickListener(view1 -> addNewReminderClicked());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with the empty `allReminders` list and receives new lists through
        // `setReminders`.
        remindersAdapter = new RemindersAdapter(getActivity(), allReminders);
        remindersAdapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(remindersAdapter);

        return view;
    }

    /**************************************************************************************
     * Private
     *************************************************************************************/

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.reminders_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.addSearchTextListener(this);
        }
    }

    private void loadReminders() {
        loadingProgressBar.setVisibility(View.VISIBLE);

        LiveData<List<NepNote>> remindersData = remindersViewModel.getReminders();
        // Observers from a previous resume are removed before new ones are added. Without this,
        // each resume would stack another observer, and one error would raise several alerts.
        remindersData.removeObservers(this);
        remindersViewModel.getNepError().removeObservers(this);
        remindersData.observe(this, (List<NepNote> reminders) -> {
            loadingProgressBar.setVisibility(View.GONE);
            // A null delivery becomes an empty list, so `filterReminders` can always iterate
            // `allReminders`.
            allReminders = reminders != null ? reminders : new ArrayList<>();
            remindersAdapter.setReminders(reminders);

            if (allReminders == null || allReminders.isEmpty()) {
                emptyListTextView.setVisibility(View.VISIBLE);
            } else {
                emptyListTextView.setVisibility(View.GONE);
            }
        });

        remindersViewModel.getNepError().observe(this, (NepError error) -> {
            NepUtils.showErrorAlert(getContext(), error, null);
        });
    }

    /**
     * Opens the details screen with a null note, unlike item clicks, which pass the clicked note.
     */
    private void addNewReminderClicked() {
        navigator.navigateToReminderDetails(getContext(), null);
    }

    private RemindersAdapter.OnItemClickListener getOnItemClickListener() {
        return note -> navigator.navigateToReminderDetails(getContext(), note);
    }

    /**
     * Case-insensitive substring match on each note's body. For example, search text "Dentist"
     * becomes "dentist" and matches the body "Call dentist at 3". Empty text copies every
     * reminder.
     */
    private void filterReminders(String searchText) {
        filteredReminders.clear();

        String filter = searchText.toLowerCase();
        if (filter.isEmpty()) {
            filteredReminders.addAll(allReminders);
        }
        else {
            for (NepNote reminder : allReminders) {
                if (reminder.getBody().toLowerCase().contains(filter)) {
                    filteredReminders.add(reminder);
                }
            }
        }

        remindersAdapter.setReminders(filteredReminders);
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Input is trimmed, so "  milk " searches for "milk" and whitespace-only text shows the
        // full list.
        filterReminders(text.trim());
    }

    @Override
    protected int getTitleResource() {
        return R.string.reminders_title;
    }

    /**************************************************************************************
     * Permissions
     *************************************************************************************/

    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };
}
