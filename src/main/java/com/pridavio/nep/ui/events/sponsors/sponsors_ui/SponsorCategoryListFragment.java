/*
 * Shows the sponsors of one category as a list and opens a detail dialog when a sponsor is tapped.
 * onCreate injects the session and service and hands both to a fragment-scoped SponsorsViewModel.
 * onCreateView builds the adapter over the categorySponsors list. onViewCreated observes the view
 * model and keeps only active sponsors, sorted by organization name. setCategoryType must be
 * called before the view is created, because onViewCreated passes mCategoryType to the view model;
 * in the dialog, the star toggles a favorite through SponsorsService and the arrow opens
 * SponsorDetailsActivity.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsCategoryListAdapter;
import com.pridavio.nep.ui.events.sponsors.viewmodel.SponsorsViewModel;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorCategoryListFragment extends BaseFragment{

    /**
     * Created in onCreateView; the favorite callbacks in the dialog also use it to redraw the list
     * after a sponsor's flag changes.
     */
    SponsorsCategoryListAdapter mAdapter;
    private String mCategoryType;
    private SponsorsViewModel mViewModel;
    /**
     * The encoded address built in showSponsorDialog is appended directly as the query value.
     */
    private static final String LOCATION_URL_PREFIX = "https://www.google.com/maps/search/?api=1&query=";

    /**
     * Injected fields are package-private so the members injector in this package can assign them
     * directly.
     */
    @Inject
    SponsorsService sponsorsService;

    /**
     * One list object kept for the fragment's life: the observer clears and refills it in place,
     * and the same object goes to the adapter's constructor and to every setSponsors call.
     */
    List<NepSponsorsPlatinumGold> categorySponsors = new ArrayList<>();

    @Inject
    UserSession userSession;

    public SponsorCategoryListFragment() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to run before the view model setup below, otherwise setUser and
        // setSponsorsService would receive null fields.
        ActivityComponent.component(getActivity()).inject(this);

        // Passing this scopes the view model to the fragment, so the same instance comes back when
        // the fragment is recreated after a configuration change.
        mViewModel = ViewModelProviders.of(this).get(SponsorsViewModel.class);
        mViewModel.setUser(userSession);
        mViewModel.setSponsorsService(sponsorsService);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsor_category_list, container, false);

        RecyclerView rvSponsorCategoryList = (RecyclerView) view.findViewById(R.id.rvSponsorCategoryList);
        rvSponsorCategoryList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Create the adapter with possibly updated list
        mAdapter = new SponsorsCategoryListAdapter(getActivity(), categorySponsors, userSession, sponsorsService);
        mAdapter.setOnItemClickListener(getCategoryListOnClickListener());

        rvSponsorCategoryList.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observing with the view lifecycle owner stops delivery when the view is destroyed, so a
        // recreated view does not stack a second observer; null messages show nothing.
        mViewModel.getErrorMessage().observe(getViewLifecycleOwner(),(errorMessage) -> {
            if (errorMessage != null)
                NepUtils.showAlert(getActivity(), errorMessage, null);
        });

        // A null emission leaves the list and adapter untouched; otherwise inactive sponsors are
        // skipped and active ones replace the list.
        mViewModel.getCategorySponsors(mCategoryType).observe(getViewLifecycleOwner(), (sponsors) -> {
            if (sponsors != null) {
                categorySponsors.clear();
                //
                // Only add active sponsors
                //
                for (NepSponsorsPlatinumGold sponsor : sponsors) {
                    if (sponsor.isActive()) {
                        categorySponsors.add(sponsor);
                    }
                }

                // Sort the list by organization name
                Collections.sort(categorySponsors, (lhs, rhs) -> lhs.getOrganizationName().compareToIgnoreCase(rhs.getOrganizationName()));

                mAdapter.setSponsors(categorySponsors);
            }
        });
    }

    public void setCategoryType(String categoryType) {
        mCategoryType = categoryType;
    }

    /**
     * The adapter invokes this lambda with the sponsor whose row was tapped.
     */
    private SponsorsCategoryListAdapter.OnItemClickListener getCategoryListOnClickListener() {
        return (NepSponsorsPlatinumGold sponsor) -> {
            // Show the details dialogue
            showSponsorDialog(sponsor);
        };
    }

    /**
     * Returns without showing anything when the fragment is detached, because the dialog, the
     * inflater and Glide all need the activity.
     */
    public void showSponsorDialog(NepSponsorsPlatinumGold sponsor) {
        if (getActivity() == null) {
            return;
        }

        Dialog mDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        // The no-title feature has to be requested before setContentView below, since Android
        // rejects window feature requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_sponsor, null);

        ApplicationSettingsHelper.getInstance().applySkin(dialogView);

        mDialog.setContentView(dialogView);

        LinearLayout llUrl = dialogView.findViewById(R.id.llUrl);
        LinearLayout llPhone = dialogView.findViewById(R.id.llPhone);
        LinearLayout llLocation = dialogView.findViewById(R.id.llLocation);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvSponsorType = dialogView.findViewById(R.id.tvSponsorType);
        TextView tvUrl = dialogView.findViewById(R.id.tvUrl);
        TextView tvPhone = dialogView.findViewById(R.id.tvPhone);
        TextView tvLocation = dialogView.findViewById(R.id.tvLocation);
        ImageView ivImage = dialogView.findViewById(R.id.ivImage);
        ImageView ivStar = dialogView.findViewById(R.id.ivStar);
        ImageView ivDetailsArrow = dialogView.findViewById(R.id.ivDetailsArrow);
        ImageView ivTypeOverlay = dialogView.findViewById(R.id.ivTypeOverlay);

        tvTitle.setText(sponsor.getOrganizationName());

        String sponsorTypeText = "";

        // Recommended wins over the package number. For example, a non-recommended sponsor with
        // package 3 gets the gold overlay and the label "Gold Sponsor". Package 1 hides the
        // overlay but still shows "Title Sponsor". Any package outside 0 to 4 hides the overlay
        // and leaves the label empty.
        if (sponsor.isRecommended())
        {
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_recommended_text)));
            sponsorTypeText = "Recommended";
        }
        else if (sponsor.getSponsorshipPackage() == 0) {
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(android.R.color.black)));
            sponsorTypeText = "Free Testing";
        }
        else if (sponsor.getSponsorshipPackage() == 1) {
            ivTypeOverlay.setVisibility(View.GONE);
            sponsorTypeText = "Title";
        }
        else if (sponsor.getSponsorshipPackage() == 2) {
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_platinum_text)));
            sponsorTypeText = "Platinum";
        }
        else if (sponsor.getSponsorshipPackage() == 3) {
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_gold_text)));
            sponsorTypeText = "Gold";
        }
        else if (sponsor.getSponsorshipPackage() == 4) {
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_silver_text)));
            sponsorTypeText = "Silver";
        }
        else {
            ivTypeOverlay.setVisibility(View.GONE);
            sponsorTypeText = "";
        }

        // With no label, tvSponsorType keeps whatever text the layout gives it.
        if (!sponsorTypeText.equals(""))
            tvSponsorType.setText(sponsorTypeText + " Sponsor");

        // The star reflects the flag as it was when the dialog opened; the click handler below
        // keeps it in step afterwards.
        if (sponsor.isFavoredByCurrentUser()) {
            ivStar.setImageResource(R.drawable.ic_star_filled);
        }
        else {
            ivStar.setImageResource(R.drawable.ic_star_grey);
        }

        if (sponsor.getLogoUrl() != null) {
            Glide.with(getActivity()).load(sponsor.getLogoUrl()).into(ivImage);
        }

        // A null or empty website hides the whole row; otherwise tapping the text opens it through
        // goToWebLink.
        if (sponsor.getCompanyWebsiteUrl() == null || sponsor.getCompanyWebsiteUrl().equals("")) {
            llUrl.setVisibility(View.GONE);
        }
        else {
            tvUrl.setText(sponsor.getCompanyWebsiteUrl());
            tvUrl.setOnClickListener(v -> {
                goToWebLink(sponsor.getCompanyWebsiteUrl());
            });
        }

        // The link color is set before the empty check, so it applies only when a number is shown.
        tvPhone.setLinkTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        if (sponsor.getBusinessPhoneNumber() == null || sponsor.getBusinessPhoneNumber().equals("")) {
            llPhone.setVisibility(View.GONE);
        }
        else {
            tvPhone.setText(sponsor.getBusinessPhoneNumber());

            // Every URLSpan found across the full text gets an UnderlineSpan over the same start
            // and end, with flags 0, whose draw state turns underlining off while the link itself
            // stays.
            Spannable spannable = (Spannable) tvPhone.getText();
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

            // Remove the underline from phone links
            for (URLSpan span : spans) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.setSpan(new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                        tp.setUnderlineText(false);
                    }
                }, start, end, 0);
            }
        }

        // Non-empty parts are joined with ", ", and the postal code follows the state after a
        // single space. Street, city, state and code give "street, city, state code". If the state
        // is missing, the postal code is dropped, and if every part is empty the location stays
        // "".
        String location = "";
        String businessLocation = sponsor.getBusinessLocation();
        String businessLocationSecondLine = sponsor.getBusinessLocationSecondLine();
        String businessCity = sponsor.getBusinessCity();
        String businessState = sponsor.getBusinessState();
        String businessPostalCode = sponsor.getBusinessPostalCode();

        if (businessLocation != null && !businessLocation.equals("")) {
            location += businessLocation;
        }

        if (businessLocationSecondLine != null && !businessLocationSecondLine.equals("")) {
            location += (location.equals("") ? "" : ", ") + businessLocationSecondLine;
        }

        if (businessCity != null && !businessCity.equals("")) {
            location += (location.equals("") ? "" : ", ") + businessCity;
        }

        if (businessState != null && !businessState.equals("")) {
            location += (location.equals("") ? "" : ", ") + businessState;
            if (businessPostalCode != null && !businessPostalCode.equals("")) {
                location += " " + businessPostalCode;
            }
        }

        tvLocation.setText(location);
        // Format the string for url search in google maps
        // For the example above, the query becomes 12+Main+St%2C+Austin%2C+TX+78701. Every reserved
        // character is encoded, so "#" is not read as a URL fragment nor "&" as a new parameter.
        location = Uri.encode(location).replace("%20", "+");
        String url = LOCATION_URL_PREFIX + location;
        // The listener is attached even for an empty address; in that case the row is hidden just
        // below.
        tvLocation.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        });

        // This compares the encoded string, and encoding "" still yields "", so an empty address
        // hides the row.
        if (location.equals("")) {
            llLocation.setVisibility(View.GONE);
        }

        // isFavoredByCurrentUser is read at each tap, not when the dialog was built, so after a
        // successful call the next tap sends the opposite request. The icon and flag change only
        // on a successful response; an error status or a network failure leaves them as they were
        // and shows an alert.
        ivStar.setOnClickListener(v -> {
            SponsorsMarkFavoritesModel favModel = new SponsorsMarkFavoritesModel();
            // The request names the application, the sponsor's registrant and the current user.
            favModel.setApplicationId(userSession.getApplicationId());
            favModel.setRegistrantId(sponsor.getRegistrantId());
            favModel.setUserId(userSession.getUserId());

            if (sponsor.isFavoredByCurrentUser()) {
                sponsorsService.removeFavorite(favModel).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            ivStar.setImageResource(R.drawable.ic_star_grey);
                            sponsor.setFavoredByCurrentUser(false);
                            // Passing the list back lets the adapter rows pick up the changed
                            // favorite flag.
                            mAdapter.setSponsors(categorySponsors);
                        }
                        else {
                            // getContext is null once the fragment is detached, and getString
                            // would fail then, so the alert is skipped.
                            if (getContext() != null) {
                                NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (getContext() != null) {
                            NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                        }
                    }
                });
            }
            else {
                sponsorsService.markFavorite(favModel).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            ivStar.setImageResource(R.drawable.ic_star_filled);
                            sponsor.setFavoredByCurrentUser(true);
                            mAdapter.setSponsors(categorySponsors);
                        }
                        else {
                            if (getContext() != null) {
                                NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (getContext() != null) {
                            NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                        }
                    }
                });
            }
        });

        // The dialog is dismissed before leaving, so it is not still over the list when the user
        // comes back. The sponsor travels under PARAM_SPONSOR and is read back with
        // getSerializable.
        ivDetailsArrow.setOnClickListener(v -> {
            mDialog.dismiss();

            // Open the sponsor details screen
            Intent intent = new Intent(getActivity(), SponsorDetailsActivity.class);
            intent.putExtra(SponsorDetailsActivity.PARAM_SPONSOR, sponsor);
            getActivity().startActivity(intent);
        });

        mDialog.show();
    }

    private void goToWebLink(String url) {
        // Only the scheme check ignores case, so a scheme typed in capitals still matches; the
        // path keeps its case.
        String formattedUrl = url;

        // Ensure we start with http if a scheme was not defined
        if (!formattedUrl.toLowerCase().startsWith("http://") && !formattedUrl.toLowerCase().startsWith("https://")) {
            formattedUrl = "http://" + formattedUrl;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl));
        startActivity(intent);
    }
}
