/*
 * Shows one sponsor's details in a fragment. A caller hands in the sponsor through setSponsor,
 * onCreateView inflates the layout and looks up each view to be filled, and onViewCreated then
 * calls loadSponsorDetails to populate them. That method fills the logo, name, sponsorship label,
 * website, phone, address and sponsored event, and hides a row when its value is null or empty.
 * Taps on the website or the address start ACTION_VIEW intents; the address opens a maps search
 * URL built from the joined address parts.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;

public class SponsorDetailsFragment extends BaseFragment {

    /**
     * Query prefix for the maps search link; the URL-encoded address is appended to it to form the
     * link opened when the address is tapped.
     */
    private static final String LOCATION_URL_PREFIX = "https://www.google.com/maps/search/?api=1&query=";

    /**
     * Sponsor shown by this fragment. It must be set through setSponsor before the view is
     * created, because it is read in onViewCreated and again when the website is tapped.
     */
    private NepSponsorsPlatinumGold sponsor;

    private RelativeLayout mRlUrl;
    private RelativeLayout mRlPhone;
    private RelativeLayout mRlLocation;
    private RelativeLayout mRlSponsoredEvent;
    private ImageView mIvImage;
    private View mViewSponsorType;
    private TextView mTvTitle;
    private TextView mTvSponsorType;
    private TextView mTvUrl;
    private TextView mTvPhone;
    private TextView mTvLocation;
    private TextView mTvSponsoredEventName;
    private TextView mTvDetails;

    public SponsorDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sponsor_details, container, false);

        // These lookups must happen before onViewCreated, since loadSponsorDetails writes to every
        // one of these fields.
        mRlUrl = view.findViewById(R.id.rlUrlLayout);
        mRlPhone = view.findViewById(R.id.rlPhoneLayout);
        mRlLocation = view.findViewById(R.id.rlLocationLayout);
        mRlSponsoredEvent = view.findViewById(R.id.rlSponsoredEventNameLayout);
        mIvImage = view.findViewById(R.id.ivImage);
        mViewSponsorType = view.findViewById(R.id.viewSponsorType);
        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvSponsorType = view.findViewById(R.id.tvSponsorType);
        mTvPhone = view.findViewById(R.id.tvPhone);
        mTvLocation = view.findViewById(R.id.tvLocation);
        mTvUrl = view.findViewById(R.id.tvUrl);

        mTvDetails = view.findViewById(R.id.tvDetails);
        mTvSponsoredEventName = view.findViewById(R.id.tvSponsoredEventName);

        // Apply application settings to top level view
        ApplicationSettingsHelper.getInstance().applySkin(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has returned, so all view fields are set by now; a sponsor set
        // after this point is not shown until the view is created again.
        loadSponsorDetails();
    }

    // Pass object between fragments
    public void setSponsor(NepSponsorsPlatinumGold sponsor) {
        // Only stores the reference; nothing is displayed until onViewCreated runs
        // loadSponsorDetails.
        this.sponsor = sponsor;
    }

    // Load sponsor details
    private void loadSponsorDetails() {
        // With no sponsor, every view keeps what the layout gives it and no row is hidden.
        if (this.sponsor != null) {
            // Sponsor logo
            if (getActivity() != null) {
                if (this.sponsor.getLogoUrl() != null) {
                    // Glide is given the application context rather than the activity. With no
                    // logo URL, the image view keeps what the layout set.
                    Glide.with(getActivity().getApplicationContext())
                            .load(this.sponsor.getLogoUrl())
                            .into(mIvImage);
                }
            }

            // Title
            mTvTitle.setText(this.sponsor.getOrganizationName());

            // Sponsor type (0 is free testing sponsor, 1 is title sponsor, 2 is platinum, 3 is gold, 4 is silver sponsor)
            // Display text with color
            // Hide/show views
            if (this.sponsor.getSponsorshipPackage() == 0) {
                // Package 0 keeps the label text and paints the colour bar black, and packages 2
                // to 4 use their own colour resources. Package 1 keeps the text but makes the bar
                // INVISIBLE, which unlike GONE still takes up its space.
                mTvSponsorType.setText(R.string.sponsors_free_testing_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(android.R.color.black)));
            } else if (this.sponsor.getSponsorshipPackage() == 1) {
                mTvSponsorType.setText(R.string.sponsors_title_sponsor);
                mViewSponsorType.setVisibility(View.INVISIBLE);
            } else if (this.sponsor.getSponsorshipPackage() == 2) {
                mTvSponsorType.setText(R.string.sponsors_platinum_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.sponsors_platinum_text)));
            } else if (this.sponsor.getSponsorshipPackage() == 3) {
                mTvSponsorType.setText(R.string.sponsors_gold_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.sponsors_gold_text)));
            } else if (this.sponsor.getSponsorshipPackage() == 4) {
                mTvSponsorType.setText(R.string.sponsors_silver_sponsor);
                mViewSponsorType.setBackground(new ColorDrawable(getActivity().getResources().getColor(R.color.sponsors_silver_text)));
            } else { // If sponsor package is not assigned, Do not display sponsorship label
                // Any other value, for example 5 or a negative number, hides both the label and
                // the bar but keeps their space.
                mTvSponsorType.setVisibility(View.INVISIBLE);
                mViewSponsorType.setVisibility(View.INVISIBLE);
            }

            // Company website url
            // Open url
            String webUrl = sponsor.getCompanyWebsiteUrl();
            // The check is against null and "" only, so a string of spaces still counts as a
            // website and is shown.
            if (webUrl != null && !webUrl.equals("")) {
                mTvUrl.setText(webUrl);

                // The click listener is set only when a website is present, and this is the only
                // caller of goToWebLink.
                mTvUrl.setOnClickListener(v -> goToWebLink());
            } else {
                mRlUrl.setVisibility(View.GONE);
            }

            // Business phone number
            mTvPhone.setLinkTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());

            String businessPhoneNumber = sponsor.getBusinessPhoneNumber();
            if (businessPhoneNumber != null && !businessPhoneNumber.equals("")) {
                // The SPANNABLE buffer type lets the text be cast to Spannable below and changed
                // in place.
                mTvPhone.setText(businessPhoneNumber, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable)mTvPhone.getText();
                // Collects every URLSpan present on the phone text after it is set; this method
                // adds none itself, so with none present the loop does nothing.
                URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                for (URLSpan span: spans) {
                    UnderlineSpan clickableSpan;
                    int start = spannable.getSpanStart(span);
                    int end =  spannable.getSpanEnd(span);

                    // Over each link range an extra span is laid whose drawing step clears the
                    // underline flag on the paint; the URLSpan itself is not removed.
                    clickableSpan = new UnderlineSpan() {
                        @Override
                        public void updateDrawState(TextPaint textPaint) {
                            textPaint.setUnderlineText(false);
                        }
                    };

                    // The new span covers exactly the link's start and end, with no flags set.
                    spannable.setSpan(clickableSpan, start, end, 0);
                }
            } else {
                mRlPhone.setVisibility(View.GONE);
            }

            // Business location address
            // Build address
            // Open location in Google Maps
            String businessLocationFirstLine = sponsor.getBusinessLocation();
            String businessLocationSecondLine = sponsor.getBusinessLocationSecondLine();
            String businessLocationCity = sponsor.getBusinessCity();
            String businessLocationState = sponsor.getBusinessState();
            String businessLocationPostalCode = sponsor.getBusinessPostalCode();

            String businessLocationAddress = "";

            // Parts are joined with ", " only once something has been added, so a missing first
            // line leaves no leading comma. For example, first line "12 Main St", no second line,
            // city "Springfield", state "IL" and postal code "62701" give "12 Main St,
            // Springfield, IL 62701".
            if (businessLocationFirstLine != null && !businessLocationFirstLine.equals("")) {
                businessLocationAddress += businessLocationFirstLine;
            }

            if (businessLocationSecondLine != null && !businessLocationSecondLine.equals("")) {
                businessLocationAddress += (businessLocationAddress.equals("") ? "" : ", ") + businessLocationSecondLine;
            }

            if (businessLocationCity != null && !businessLocationCity.equals("")) {
                businessLocationAddress += (businessLocationAddress.equals("") ? "" : ", ") + businessLocationCity;
            }
            if (businessLocationState != null && !businessLocationState.equals("")) {
                businessLocationAddress += (businessLocationAddress.equals("") ? "" : ", ") + businessLocationState;

                // The postal code is added after a space, and only when a state was added; with no
                // state it is dropped even if it is set.
                if (businessLocationPostalCode != null && !businessLocationPostalCode.equals("")) {
                    businessLocationAddress += " " + businessLocationPostalCode;
                }
            }

            mTvLocation.setText(businessLocationAddress);

            String googleMapsApiLocationQuery = businessLocationAddress;
            // Every reserved character is encoded, spaces as '+'. For example, "12 Main St,
            // Springfield" becomes "12+Main+St%2C+Springfield".
            googleMapsApiLocationQuery = Uri.encode(googleMapsApiLocationQuery).replace("%20", "+");

            // For the example above, locationUrl is the prefix followed by
            // "12+Main+St%2C+Springfield%2C+IL+62701".
            String locationUrl = LOCATION_URL_PREFIX + googleMapsApiLocationQuery;

            // The lambda captures locationUrl, so that local must stay effectively final.
            mTvLocation.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(locationUrl));
                startActivity(intent);
            });

            // An empty address hides the whole location row, so its click listener cannot be
            // reached.
            if (businessLocationAddress.equals("")) {
                mRlLocation.setVisibility(View.GONE);
            }

            // Sponsored event name
            // Hide view(s)
            mTvSponsoredEventName.setText(sponsor.getSponsoredEvent());
            // The row is hidden for a null or empty event name; the text set just above then has
            // no visible effect.
            if (sponsor.getSponsoredEvent() == null || sponsor.getSponsoredEvent().equals("")) {
                mRlSponsoredEvent.setVisibility(View.GONE);
            }

            // Details
            mTvDetails.setText(this.sponsor.getDetails());
        }

    }

    // Opens URL using browser or app (if installed)
    private void goToWebLink() {
        // The URL is read again from the sponsor at tap time rather than from the text on screen.
        String companyUrl = this.sponsor.getCompanyWebsiteUrl();

        if (!companyUrl.toLowerCase().startsWith("http://") && !companyUrl.toLowerCase().startsWith("https://"))
            companyUrl = "http://" + companyUrl;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(companyUrl).normalizeScheme());
        startActivity(intent);
    }

}
