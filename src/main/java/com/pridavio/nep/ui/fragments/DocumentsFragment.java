/*
 * Shows the signed-in user's document folders as a browsable tree, with search, a detail view and
 * downloads. When the view is created, the user's groups are observed first, and each group
 * emission starts observing the root folder (id 0). setFoldersAndDocumentsList turns a folder into
 * display rows: child folders with a recursive count of visible documents, then only the documents
 * whose visible-for groups share a name with one of the user's groups. Opening a folder records
 * the current one in traversedFolders, and going back looks up the parent there by id. Downloads
 * ask for storage-write permission, save through DownloadViewModel and register the file with the
 * system DownloadManager.
 */
package com.pridavio.nep.ui.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.data.local.entity.NepApplicationUserGroup;
import com.pridavio.nep.data.local.entity.VisibleForUserGroups;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.ApplicationUserRepository;
import com.pridavio.nep.data.repository.DocumentCategoriesRepository;
import com.pridavio.nep.data.repository.DocumentsRepository;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.models.NepFolder;
import com.pridavio.nep.models.NepFolderDocumentDisplay;
import com.pridavio.nep.ui.activities.DocumentDetailsActivity;
import com.pridavio.nep.ui.activities.ParentActivity;
import com.pridavio.nep.ui.adapter.DocumentsAdapter;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.viewmodels.DocumentsViewModel;
import com.pridavio.nep.ui.viewmodels.DownloadViewModel;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DocumentsFragment extends BaseFragment implements NepToolbar.ToolbarSearchListener {
    @Inject
    UserSession userSession;
    @Inject
    DocumentCategoriesRepository documentCategoriesRepository;
    @Inject
    DownloadRepository downloadRepository;
    @Inject
    DocumentsRepository documentsRepository;
    @Inject
    ApplicationUserRepository applicationUserRepository;

    /**
     * Replaced on each navigation by the displayed folder's own documents; clicks and downloads
     * look up documents only here, so nothing outside the current folder can be opened.
     */
    private List<NepDocument> allDocuments = new ArrayList<>();
    /**
     * Folders the user has descended from, added once each by id; back navigation looks up the
     * parent id here, and nothing in this class removes entries.
     */
    private List<NepFolder> traversedFolders = new ArrayList<>();
    /**
     * Unfiltered rows of the displayed folder, handed to the adapter; search filters from this
     * list, so it must stay intact while a query is active.
     */
    private List<NepFolderDocumentDisplay> foldersAndDocuments = new ArrayList<>();
    /**
     * Reused buffer that is cleared and refilled on every search keystroke.
     */
    private List<NepFolderDocumentDisplay> filteredFoldersAndDocuments = new ArrayList<>();
    /**
     * Starts empty, so visibility checks return false until the first group emission replaces it.
     */
    private List<NepApplicationUserGroup> applicationUserGroupList = new ArrayList<>();

    private ProgressBar loadingProgressBar;
    private DocumentsAdapter documentsAdapter;
    private NEPApplication nepApplication;
    private DocumentsViewModel documentsViewModel;

    private NepFolder currentFolder;

    /**
     * Accumulator for the recursive count in getAllFolderChildrenCount; it must be zeroed before
     * each top-level call, or one folder's total leaks into the next.
     */
    private int currentCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // Injection has to happen before the setters below, which pass the injected fields on
            // to the view model.
            ActivityComponent.component(getActivity()).inject(this);
        }
        nepApplication = (NEPApplication) getActivity().getApplication();
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // while the fragment lives.
        documentsViewModel = ViewModelProviders.of(this).get(DocumentsViewModel.class);
        documentsViewModel.setUserSession(userSession);
        documentsViewModel.setDocumentCategoriesRepository(documentCategoriesRepository);
        documentsViewModel.setDocumentsRepository(documentsRepository);
        documentsViewModel.setApplicationUserRepository(applicationUserRepository);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filtered_list, container, false);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the backing list at construction; later updates go through
        // setDocumentsAndFolders.
        documentsAdapter = new DocumentsAdapter(getContext(), foldersAndDocuments);
        documentsAdapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(documentsAdapter);
        return view;
    }

    @Override
    protected int getTitleResource() {
        return R.string.documents_title;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbarData();

        ParentActivity.BackListener backListener = () -> {
            if (currentFolder != null) {
                // Id 0 marks the root, since loadDocuments only displays a folder with id 0, so
                // back from the root leaves the screen.
                if (currentFolder.getId() == 0) {
                    ((ParentActivity)getActivity()).goToDashboard();
                } else {
                    // Loops without break, so if several traversed folders share the parent id,
                    // the last one is displayed.
                    for (NepFolder folder : traversedFolders) {
                        if (folder.getId() == currentFolder.getParentId()) {
                            setFoldersAndDocumentsList(folder);
                        }
                    }
                }
            } else {
                ((ParentActivity)getActivity()).goToDashboard();
            }
        };
        ((ParentActivity)getActivity()).setBackListener(backListener);
        loadApplicationUserGroup();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.documents_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.addSearchTextListener(DocumentsFragment.this);
        }
    }

    /**
     * Loads the current user's groups first; documents are loaded afterwards because their visibility depends on them.
     */
    private void loadApplicationUserGroup() {
        // Clearing earlier observers first keeps a recreated view from registering this owner
        // twice and loading the documents twice.
        documentsViewModel.getApplicationUserGroup().removeObservers(this);
        documentsViewModel.getApplicationUserGroup().observe(this, applicationUserGroups -> {
            if (applicationUserGroups == null) {
                return;
            }
            applicationUserGroupList = new ArrayList<>(applicationUserGroups);
            // Documents are loaded again on each group emission, so visibility is always computed
            // against the latest groups.
            loadDocuments();
        });
    }

    private void loadDocuments() {
        // The spinner is hidden on any emission, including null or non-root results that are then
        // ignored.
        loadingProgressBar.setVisibility(View.VISIBLE);
        documentsViewModel.getRootFolder().removeObservers(this);
        documentsViewModel.getRootFolder().observe(this, folder -> {
            loadingProgressBar.setVisibility(View.GONE);
            // Only a folder with id 0 is treated as the root; other emissions leave the current
            // view unchanged.
            if (folder != null && folder.getId() == 0) {
                setFoldersAndDocumentsList(folder);
            }
        });
    }

    private DocumentsAdapter.OnItemClickListener getOnItemClickListener() {
        return new DocumentsAdapter.OnItemClickListener() {
            @Override
            public void onViewClicked(NepFolderDocumentDisplay item) {
                // Folder rows are resolved among the current folder's children, while document
                // rows are resolved in allDocuments.
                boolean isItemClickedIsFolder = item.getIsFolder();
                Serializable itemDocument = null;
                NepFolder itemFolder = null;
                boolean folderWasVisited = false;
                if (isItemClickedIsFolder) {
                    // Assumes a folder is displayed, since folder rows only come from
                    // currentFolder. The current folder is recorded once by id before descending,
                    // so back navigation can find it again.
                    for (NepFolder folder : currentFolder.getChildren()) {
                        if (folder.getId() == item.getId()) {
                            for (NepFolder itemFolders : traversedFolders) {
                                if (itemFolders.getId() == currentFolder.getId()) {
                                    // Keeps traversedFolders free of duplicate ids when the same
                                    // folder is left more than once.
                                    folderWasVisited = true;
                                }
                            }
                            if (!folderWasVisited) {
                                traversedFolders.add(currentFolder);
                            }
                            itemFolder = folder;
                            // itemDocument doubles as a found flag for folders, so a row id that
                            // matches no child does nothing.
                            itemDocument = itemFolder;
                        }
                    }
                    if (itemDocument != null) {
                        setFoldersAndDocumentsList(itemFolder);
                    }
                } else {
                    for (NepDocument document : allDocuments) {
                        if (document.getId() == item.getId()) {
                            itemDocument = document;
                        }
                    }
                    if (itemDocument != null) {
                        Intent intent = new Intent(getActivity(), DocumentDetailsActivity.class);
                        // The matching NepDocument goes to the detail screen as a Serializable
                        // extra under the key "DOCUMENT".
                        intent.putExtra("DOCUMENT", itemDocument);
                        if (getActivity() != null) {
                            getActivity().startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onDownloadClicked(NepFolderDocumentDisplay item) {
                NepDocument itemDocument = null;
                // Without a break the last document with a matching id wins; a row id not found in
                // the current folder triggers no download.
                for (NepDocument document : allDocuments) {
                    if (document.getId() == item.getId()) {
                        itemDocument = document;
                    }
                }
                if (itemDocument != null) {
                    download(itemDocument, false);
                }
            }
        };
    }

    /**
     * With isDocumentOpened true, the file goes to app-private storage and is opened afterwards;
     * with false, it goes to the public Downloads directory and a snackbar confirms it.
     */
    private void download(NepDocument document, boolean isDocumentOpened) {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                DownloadViewModel downloadViewModel = new DownloadViewModel(nepApplication);
                downloadViewModel.setDownloadRepository(downloadRepository);
                String fileUrl = document.getFileUrl();
                String fileName = document.getName();
                File rootDirectory;
                if (isDocumentOpened) {
                    rootDirectory = getContext().getFilesDir();
                } else {
                    // DIRECTORY_DOWNLOADS = download dir
                    rootDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                }
                // The file name comes from the document's name, so the resolved path is checked
                // against the root directory before anything is written.
                File file = new File(rootDirectory, fileName);
                if (!isInsideDirectory(rootDirectory, file)) {
                    return;
                }

                // Only the open path reuses an existing file; a download to the Downloads
                // directory always fetches again.
                if (file.exists() && isDocumentOpened) {
                    openDocument(file);
                    return;
                }

                loadingProgressBar.setVisibility(View.VISIBLE);
                // The observer runs when the view model emits, whatever pathToFile holds, and
                // always acts on the locally built file.
                downloadViewModel.getDownloadedFileWithUrl(fileUrl, file).observe(DocumentsFragment.this, pathToFile -> {
                    loadingProgressBar.setVisibility(View.GONE);
                    if (isDocumentOpened) {
                        openDocument(file);
                    } else {
                        fileDownloaded();
                    }

                    // The fragment may have been detached while the download ran, in which case
                    // the system registration is skipped.
                    if (getActivity() == null) {
                        return;
                    }

                    DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    if (downloadManager != null)
                        downloadManager.addCompletedDownload(file.getName(), file.getName(), true, getMimeType(file.getAbsolutePath()), file.getAbsolutePath(), file.length(), true);
                });
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // The permission library shows the denied message itself and then calls back into the
        // listener above.
        TedPermission.with(getContext())
                .setPermissionListener(permissionListener)
                .setDeniedMessage("Please enable Write Permission to be able to download the document")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    private void openDocument(File file) {
        // The URI is parsed from a bare filesystem path, so it has no scheme.
        navigator.navigateToOpenDocument(getContext(), Uri.parse(file.getAbsolutePath()));
    }

    private static boolean isInsideDirectory(File directory, File file) {
        try {
            // The trailing separator stops a sibling with a shared prefix from matching: with base
            // "/data/docs", the path "/data/docs2/a.pdf" fails against "/data/docs/". A name such
            // as "../x" resolves outside and fails too.
            String basePath = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the caller skips the download.
            return false;
        }
    }

    private void fileDownloaded() {
        Snackbar snackbar = Snackbar.make(getView(), R.string.document_downloaded, Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.open_downloads_folder, view -> navigator.navigateToViewDocuments(getContext()));
        snackbar.show();
    }

    private void filterDocument(String searchText) {
        filteredFoldersAndDocuments.clear();
        // The match is a case-insensitive substring test on row names: for example, "rep" matches
        // "Annual Report".
        searchText = searchText.toLowerCase();

        if (searchText.isEmpty()) {
            filteredFoldersAndDocuments.addAll(foldersAndDocuments);
        } else {
            for (NepFolderDocumentDisplay folderDocument : foldersAndDocuments) {
                String documentTitle = folderDocument.getName().toLowerCase();
                if (documentTitle.contains(searchText)) {
                    filteredFoldersAndDocuments.add(folderDocument);
                }
            }
        }
        // The adapter shows the filtered list, while foldersAndDocuments stays untouched for the
        // next query.
        documentsAdapter.setDocumentsAndFolders(filteredFoldersAndDocuments);
    }

    private static String getMimeType(String url) {
        String type;
        int dotIndex = url.lastIndexOf(".");
        // The extension keeps its dot and is matched case-sensitively: "/x/a.pdf" gives ".pdf",
        // while "/x/a.PDF" and names without a dot fall through to text/plain.
        String extension = dotIndex >= 0 ? url.substring(dotIndex) : "";

        if (extension.equals(".jpg") || extension.equals(".jpeg")) {
            type = "image/jpeg";
        } else if (extension.equals(".txt")) {
            type = "text/plain";
        } else if (extension.equals(".pdf")) {
            type = "application/pdf";
        } else if (extension.equals(".png")) {
            type = "image/png";
        } else if (extension.equals(".doc")) {
            type = "application/msword";
        } else if (extension.equals(".docx")) {
            type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (extension.equals(".bmp")) {
            type = "image/bmp";
        } else if (extension.equals(".gif")) {
            type = "image/gif";
        } else {
            type = "text/plain";
        }
        return type;
    }

    /**
     * Makes currentFolder the displayed folder. The search field is cleared because the old query
     * no longer matches the new rows. Folders are always listed, even with a count of 0; documents
     * only when visible to the user.
     */
    private void setFoldersAndDocumentsList(NepFolder currentFolder) {
        this.currentFolder = currentFolder;

        // Resetting the search field presumably fires the search listener with empty text, which
        // restores the full list.
        toolbar.resetSearchField();
        if (currentFolder.getId() == 0) {
            toolbar.setTitle(getResources().getString(R.string.documents_title));
            toolbar.showMenuButton();
            toolbar.hideLeftCustomButton();
        } else {
            toolbar.setTitleNotAllCaps(currentFolder.getName());
            toolbar.hideMenuButton();
            // The toolbar back arrow is shown only below the root and uses the same parent lookup
            // as the activity back listener.
            toolbar.showBackArrow(true, backButtonClickListener());
        }

        foldersAndDocuments.clear();
        List<NepFolder> children = currentFolder.getChildren();
        // Rows are built from this folder's lists directly, and both null and empty lists produce
        // no rows.
        allDocuments = currentFolder.getDocuments();
        if (children != null && !children.isEmpty()) {
            for (NepFolder folder : children) {
                int count = 0;
                currentCount = 0;
                // The total is all visible documents in descendant folders plus the folder's own
                // visible documents: with 2 visible documents of its own and one subfolder holding
                // 3, the row shows 5.
                count = count + getAllFolderChildrenCount(folder) + documentCount(folder);
                // Folder rows are added even when their count is 0, and they come before document
                // rows.
                NepFolderDocumentDisplay documentDisplay = new NepFolderDocumentDisplay(folder.getId(), folder.getName(), true, false, count);
                foldersAndDocuments.add(documentDisplay);
            }
        }
        if (allDocuments != null && !allDocuments.isEmpty()) {
            for (NepDocument document : allDocuments) {
                if (isDocumentVisibleForCurrentUser(document)) {
                    NepFolderDocumentDisplay documentDisplay = new NepFolderDocumentDisplay(document.getId(), document.getName(), false, true, 0);
                    foldersAndDocuments.add(documentDisplay);
                }
            }
        }
        documentsAdapter.setDocumentsAndFolders(foldersAndDocuments);
    }

    /**
     * Adds each descendant's visible document count into currentCount, depth first. The recursive
     * call's return value is discarded because it adds to the same field, and the final total
     * comes from the outermost call.
     */
    private int getAllFolderChildrenCount(NepFolder folder) {
        for (NepFolder childFolder : folder.getChildren()) {
            if (childFolder.getChildren() == null || childFolder.getChildren().isEmpty()) {
                int count = documentCount(childFolder);
                currentCount = currentCount + count;
            } else {
                int count = documentCount(childFolder);
                currentCount = currentCount + count;
                getAllFolderChildrenCount(childFolder);
            }
        }
        return currentCount;
    }

    private boolean isDocumentVisibleForCurrentUser(NepDocument nepDocument) {
        // A document is visible when any of its group names equals any of the user's group names,
        // ignoring case; with no user groups, or a document with no groups, the result is false.
        for (NepApplicationUserGroup userGroup : applicationUserGroupList) {
            for (VisibleForUserGroups groups : nepDocument.getVisibleForUserGroups()) {
                if (groups.getName().equalsIgnoreCase(userGroup.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private int documentCount(NepFolder nepFolder) {
        int documentCount = 0;
        // A null folder counts as 0 visible documents.
        if (nepFolder != null && !nepFolder.getDocuments().isEmpty()) {
            for (NepDocument document : nepFolder.getDocuments()) {
                if (isDocumentVisibleForCurrentUser(document)) {
                    documentCount++;
                }
            }
        }
        return documentCount;
    }

    private View.OnClickListener backButtonClickListener() {
        return v -> {
            for (NepFolder folder : traversedFolders) {
                if (folder.getId() == currentFolder.getParentId()) {
                    setFoldersAndDocumentsList(folder);
                }
            }
        };
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Surrounding spaces are dropped, so whitespace-only input shows every row.
        String searchText = text.trim();
        filterDocument(searchText);
    }
}
