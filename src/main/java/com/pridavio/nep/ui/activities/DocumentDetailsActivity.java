package com.pridavio.nep.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pridavio.nep.R;
import com.pridavio.nep.models.NepDocument;
import com.pridavio.nep.ui.custom.NepToolbar;
import com.pridavio.nep.ui.fragments.WebViewFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

/**
 * Shows a NepDocument in a WebViewFragment. The document is expected as a Serializable extra under
 * PARAM_DOCUMENT.
 */
public class DocumentDetailsActivity extends BaseActivity {
    public static final String PARAM_DOCUMENT  = "DOCUMENT";

    private NepToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_detail);

        toolbar = findViewById(R.id.toolbar);
        toolbar.hideMenuButton();
        toolbar.hideSearchField();
        toolbar.showBackArrow(true, backButtonClickListener());

        setSupportActionBar(toolbar);

        // Check to see if we were passed a document in the extras.
        Bundle extras = getIntent().getExtras();
         // With no extra, or with a null document, the screen shows only the toolbar and no
         // fragment is added.
         if (extras != null && extras.containsKey(PARAM_DOCUMENT)) {
             // Load the document and display it.
            NepDocument document = (NepDocument)extras.getSerializable(PARAM_DOCUMENT);
            loadDocumentDetail(document);
         }

         View rootView = findViewById(R.id.rootView);

         //Set the styles from the ApplicationSettingsHelper
        ApplicationSettingsHelper.getInstance().applySkin(this, rootView);
    }

    private void loadDocumentDetail(NepDocument nepDocument) {
        if (nepDocument == null) {
            return;
        }

        toolbar.setTitleNotAllCaps(nepDocument.getName());

        WebViewFragment webViewFragment = null;

        // Do some work to see what type of file this is.
        String url = nepDocument.getFileUrl();
        String extension = nepDocument.getExtension();

        // getExtension() must be non-null. It is compared with its leading dot and case ignored,
        // so ".PDF" matches but "pdf" does not.
        if (extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".docx")) {
            // In this case we will attempt to pass the document to google docs to display.
            url = "https://docs.google.com/viewer?url=" + nepDocument.getFileUrl() + "&embedded=true" ;
        }

        webViewFragment = WebViewFragment.newInstance(url);

        if (webViewFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, webViewFragment);
            fragmentTransaction.commit();
        }
    }
}
