/*
 * Downloads a document's file into the app's private files directory and shows it in the MuPDF
 * reader. newInstance stores the document as a serializable argument. onViewCreated injects the
 * download repository, reads the argument and starts downloadPdfFile, which checks that the target
 * path stays inside the files directory before observing the download. When the file path arrives,
 * openPdf loads the native library, opens a MuPDFCore and adds a reader view to the layout.
 * onDestroy releases page bitmaps and the core.
 */
package com.pridavio.nep.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.ReaderView;
import com.pridavio.nep.NEPApplication;
import com.pridavio.nep.R;
import com.pridavio.nep.data.repository.DownloadRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.ui.viewmodels.DownloadViewModel;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public class PdfViewerFragment extends BaseFragment {

    private static final String TAG = PdfViewerFragment.class.getName();
    private static final String PARAM_PDF = "PDF_URL";

    private ProgressBar loadingProgressBar;
    private MuPDFReaderView documentReaderView;
    private RelativeLayout mainLayout;
    private NepDocument document;
    /**
     * Owned by this fragment: destroyed and replaced in openPdf and released in onDestroy.
     */
    private MuPDFCore core;

    @Inject
    DownloadRepository downloadRepository;

    public static PdfViewerFragment newInstance(NepDocument document) {
        PdfViewerFragment fragment = new PdfViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_PDF, document);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);

        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loadingProgressBar);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pdf_layout);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection has to happen before downloadPdfFile, which hands downloadRepository to the
        // view model.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        Bundle bundle = getArguments();

        // Without the argument nothing is downloaded and the layout stays empty.
        if (bundle != null && bundle.containsKey(PARAM_PDF)){
            document = (NepDocument) bundle.getSerializable(PARAM_PDF);
            downloadPdfFile();
        }
    }

    private void downloadPdfFile() {
        NEPApplication app = (NEPApplication) getActivity().getApplication();

        DownloadViewModel downloadViewModel = new DownloadViewModel(app);
        downloadViewModel.setDownloadRepository(downloadRepository);

        String url = document.getFileUrl();
        String filename = document.getName();
        File dirFile = getContext().getFilesDir();
        File targetFile = new File(dirFile, filename);

        // The document name becomes the file name, so a name such as "../report.pdf" resolves
        // outside the files directory; it is logged and no download starts.
        if (!isInsideDirectory(dirFile, targetFile)) {
            Log.e(TAG, "Invalid document file name: " + filename);
            return;
        }

        loadingProgressBar.setVisibility(View.VISIBLE);

        // Observed with the fragment itself as lifecycle owner; the progress bar is hidden before
        // the PDF opens, so it disappears even if opening fails.
        downloadViewModel.getDownloadedFileWithUrl(url, targetFile).observe(this, pathToFile -> {
            loadingProgressBar.setVisibility(View.GONE);
            openPdf(pathToFile);
        });
    }

    /**
     * The trailing separator stops sibling paths with a shared prefix from passing: for the
     * directory /a/files, the path /a/files2/x does not start with "/a/files/". The directory
     * itself is also rejected, and an IOException during canonicalisation yields false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String basePath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private void openPdf(String pathToFile) {
        // Any earlier core is destroyed before a new one opens, in case the observer delivers a
        // path more than once.
        if (core != null) {
            core.onDestroy();
            core = null;
        }
        core = openFile(pathToFile);

        // A null core or a document with no pages leaves the layout without a reader view.
        if (core == null || core.countPages() <= 0) {
            // No core returned after file opening.
            // No page found after file opening.
            return;
        }

        // set up the UI with the core
        documentReaderView = new MuPDFReaderView(getContext()) {
            @Override
            protected void onMoveToChild(int i) {
                super.onMoveToChild(i);
            }
        };

        documentReaderView.setAdapter(new MuPDFPageAdapter(getContext(), null, core));

        documentReaderView.setOnExternalLinkClickListener(getOnExternalLinkClickListener());

        mainLayout.addView(documentReaderView);
    }

    private MuPDFReaderView.OnExternalLinkClickListener getOnExternalLinkClickListener() {
        // External link clicks are ignored.
        return (uri) -> {
        };
    }

    /**
     * Both failures return null after a toast: an UnsatisfiedLinkError while loading the native
     * library, or any exception from the MuPDFCore constructor. The core field is set here as well
     * as being returned.
     */
    private MuPDFCore openFile(String path) {
        try {
            System.loadLibrary("mupdf");

            try {
                // If construction throws, the exception is logged, a toast is shown and null is
                // returned.
                core = new MuPDFCore(getContext(), path);
            } catch (Exception e) {
                Log.e(TAG, "Error while opening PDF file", e);
                core = null;
                Toast.makeText(getContext(), "Error while opening PDF file", Toast.LENGTH_LONG).show();
                return null;
            }

            return core;
        } catch (UnsatisfiedLinkError e) {
            Toast.makeText(getContext(), "Error while loading PDF library", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (documentReaderView != null) {
            // Each child is cast to MuPDFView, so the reader may hold only such views; bitmaps are
            // released before the core they came from is destroyed.
            documentReaderView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });

            documentReaderView.destroyDrawingCache();
        }
        if (core != null)
            core.onDestroy();
        core = null;
        documentReaderView = null;
        System.gc();
        super.onDestroy();
    }
}
