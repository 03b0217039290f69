/*
 * Shows the sponsors screen: sponsors loaded through a fragment-scoped view model are filtered to
 * active ones and sorted into a title pager and into free-testing, platinum, gold, silver,
 * recommended and favorites rows. initData creates the lists once per view. The same lists go to
 * the adapters' constructors and later to setSponsors, so populateSponsorLists clears and refills
 * them in place. Tapping a sponsor opens a detail dialog. Its star, or an adapter's favorite
 * callback, sends a mark or remove request whose callback updates the flag, the favorites list and
 * the affected rows.
 */
package com.pridavio.nep.ui.events.sponsors.sponsors_ui;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsCategories;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorPagerAdapter;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsCategoriesAdapter;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsPlatinumGoldAdapter;
import com.pridavio.nep.ui.events.sponsors.adapters.SponsorsRecommendedAdapter;
import com.pridavio.nep.ui.events.sponsors.viewmodel.SponsorsViewModel;
import com.pridavio.nep.ui.fragments.BaseFragment;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.Constants;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the favorite-selection callback on every SponsorsPlatinumGoldAdapter here, so
 * stars tapped inside those rows arrive at selectFavorite. It is also passed into those adapters'
 * constructors and into the pager adapter.
 */
public class SponsorsFragment extends BaseFragment implements SponsorsPlatinumGoldAdapter.OnFavoriteItemSelection {

    /**
     * Filled in onCreate only when an activity is attached. Both injected fields are then handed
     * to the view model and to every platinum-gold adapter, so with no activity those receive
     * null.
     */
    @Inject
    UserSession userSession;
    @Inject
    SponsorsService mSponsorsService;

    /**
     * Scoped to this fragment by ViewModelProviders, so it outlives view re-creation. It supplies
     * the sponsor list and the error message observed in onViewCreated and refreshLists.
     */
    private SponsorsViewModel sponsorsViewModel;
    /**
     * Star of the most recently opened sponsor dialog. It is kept as a field so the mark and
     * unmark callbacks can repaint it when their response arrives, and it is replaced each time a
     * new dialog is shown.
     */
    private ImageView ivStar;

    private ProgressBar loadingProgressBar;

    private NestedScrollView nestedScrollView;

    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private RelativeLayout mRlViewPager;

    private TextView recommendedTitle, freeTestingTitle, platinumTitle, goldTitle, silverTitle;
    /**
     * Holds only active sponsors, filtered from the view model's list; populateSponsorLists
     * partitions it into the lists below.
     */
    private List<NepSponsorsPlatinumGold> allSponsors;
    private ArrayList<NepSponsorsPlatinumGold> recommendedSponsors;
    private ArrayList<NepSponsorsPlatinumGold> freeTestingSponsors;
    private ArrayList<NepSponsorsPlatinumGold> platinumSponsors;
    private ArrayList<NepSponsorsPlatinumGold> goldSponsors;
    private ArrayList<NepSponsorsPlatinumGold> silverSponsors;
    /**
     * Sponsors with package 1. This list backs the pager adapter, and onPageSelected indexes it by
     * page position, so it must match the pager's pages.
     */
    private ArrayList<NepSponsorsPlatinumGold> titleSponsors;
    /**
     * Sponsors whose favored flag is set. The mark, unmark and changeFavoritesList paths change it
     * in place, and populateSponsorLists rebuilds it.
     */
    private ArrayList<NepSponsorsPlatinumGold> favoritesSponsors;

    private SponsorsRecommendedAdapter recommendedAdapter;
    private SponsorsPlatinumGoldAdapter favoritesAdapter;
    private SponsorsPlatinumGoldAdapter freeTestingAdapter;
    private SponsorsPlatinumGoldAdapter platinumAdapter;
    private SponsorsPlatinumGoldAdapter goldAdapter;
    private SponsorsPlatinumGoldAdapter silverAdapter;

    /**
     * Shown in place of the favorites row whenever favoritesSponsors is empty; every path that
     * changes that list checks it again.
     */
    private LinearLayout noFavoritesText;

    private TextView viewPagerTitle;
    private TextView viewPagerSponsoredEventName;
    private LinearLayout titleSponsorEventName;

    /**
     * Found in initViewPager and made visible by populateSponsorLists once sponsors are sorted;
     * tapping it jumps the scroll view back to the top.
     */
    private LinearLayout scrollToTop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the view model setup below, because setUser and
        // setSponsorsService read the injected fields; with no activity they receive null.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        sponsorsViewModel = ViewModelProviders.of(this).get(SponsorsViewModel.class);
        sponsorsViewModel.setUser(userSession);
        sponsorsViewModel.setSponsorsService(mSponsorsService);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsors, container, false);

        // Order matters here. initData must run before initAdapters, which hand those lists to the
        // adapters, and initViews before initViewPager, whose page listener writes to the title
        // views found there.
        initData();
        initViews(view);
        initDisplayCategories(view);
        initAdapters(view);
        initViewPager(view);

        return view;
    }

    /**
     * Creates empty lists each time the view is created, so a re-created view starts from empty
     * lists paired with new adapters.
     */
    private void initData() {
        allSponsors = new ArrayList<>();
        titleSponsors = new ArrayList<>();
        recommendedSponsors = new ArrayList<>();
        freeTestingSponsors = new ArrayList<>();
        platinumSponsors = new ArrayList<>();
        goldSponsors = new ArrayList<>();
        silverSponsors = new ArrayList<>();
        favoritesSponsors = new ArrayList<>();
    }

    private void initViews(View view) {
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        noFavoritesText = view.findViewById(R.id.llNoFavoritesText);
        titleSponsorEventName = view.findViewById(R.id.llTitleSponsorEventName);

        mRlViewPager = view.findViewById(R.id.rlViewPager);
        recommendedTitle = view.findViewById(R.id.tvRecommendedTitle);
        freeTestingTitle = view.findViewById(R.id.tvFreeTestingTitle);
        platinumTitle = view.findViewById(R.id.tvPlatinumTitle);
        goldTitle = view.findViewById(R.id.tvGoldTitle);
        silverTitle = view.findViewById(R.id.tvSilverTitle);
        mViewPager = view.findViewById(R.id.vpSponsors);
        tabLayout = view.findViewById(R.id.tabLayoutSponsors);
        viewPagerTitle = view.findViewById(R.id.tvViewPagerTitle);
        viewPagerSponsoredEventName = view.findViewById(R.id.tvTitleSponsorEventName);

        // Applies the app's skin to the whole inflated layout; the dialog view gets the same call
        // in showSponsorDialog.
        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    /**
     * Fills the category row with six fixed entries, each a localized title and a drawable. It
     * does not depend on any loaded sponsor data.
     */
    private void initDisplayCategories(View view) {
        // init RV categories
        RecyclerView rvSponsorCategories = view.findViewById(R.id.rvSponsorCategories);
        rvSponsorCategories.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so this list moves with the enclosing NestedScrollView instead
        // of scrolling on its own.
        rvSponsorCategories.setNestedScrollingEnabled(false);
        rvSponsorCategories.setFocusable(false);
        ArrayList<NepSponsorsCategories> categories = new ArrayList<>();

        NepSponsorsCategories category1 = new NepSponsorsCategories();
        category1.setTitle(getResources().getString(R.string.sponsors_category_food_and_nutrition));
        category1.setImage(R.drawable.category_food);
        categories.add(category1);

        NepSponsorsCategories category2 = new NepSponsorsCategories();
        category2.setTitle(getResources().getString(R.string.sponsors_category_equipment_and_gear));
        category2.setImage(R.drawable.category_equipment);
        categories.add(category2);

        NepSponsorsCategories category3 = new NepSponsorsCategories();
        category3.setTitle(getResources().getString(R.string.sponsors_category_clothing_and_uniforms));
        category3.setImage(R.drawable.category_clothing);
        categories.add(category3);

        NepSponsorsCategories category4 = new NepSponsorsCategories();
        category4.setTitle(getResources().getString(R.string.sponsors_category_advertising));
        category4.setImage(R.drawable.category_advertising);
        categories.add(category4);

        NepSponsorsCategories category5 = new NepSponsorsCategories();
        category5.setTitle(getResources().getString(R.string.sponsors_category_office));
        category5.setImage(R.drawable.category_office);
        categories.add(category5);

        NepSponsorsCategories category6 = new NepSponsorsCategories();
        category6.setTitle(getResources().getString(R.string.sponsors_category_other));
        category6.setImage(R.drawable.category_other);
        categories.add(category6);

        // Clicks go to getCategoriesOnClickListener, which opens the category list activity with
        // the tapped entry's title.
        SponsorsCategoriesAdapter adapter1 = new SponsorsCategoriesAdapter(getActivity(), categories);
        adapter1.setOnItemClickListener(getCategoriesOnClickListener());
        rvSponsorCategories.setAdapter(adapter1);
    }

    /**
     * Builds six horizontal rows: five SponsorsPlatinumGoldAdapter instances and one
     * SponsorsRecommendedAdapter, each over one of the lists from initData. Every platinum-gold
     * adapter opens the sponsor dialog on click and reports star taps back to selectFavorite.
     */
    private void initAdapters(View view) {
        // init RV free testing
        RecyclerView rvSponsorLikedFreeTesting = view.findViewById(R.id.rvSponsorFreeTesting);
        rvSponsorLikedFreeTesting.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSponsorLikedFreeTesting.setFocusable(false);

        freeTestingAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), freeTestingSponsors, SponsorsFragment.this, userSession, mSponsorsService);
        freeTestingAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        freeTestingAdapter.setOnFavoriteItemSelection(SponsorsFragment.this);
        rvSponsorLikedFreeTesting.setAdapter(freeTestingAdapter);

        // init RV platinum
        RecyclerView rvSponsorLikedPlatinum = view.findViewById(R.id.rvSponsorPlatinum);
        rvSponsorLikedPlatinum.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSponsorLikedPlatinum.setFocusable(false);

        platinumAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), platinumSponsors, SponsorsFragment.this, userSession, mSponsorsService);
        platinumAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        platinumAdapter.setOnFavoriteItemSelection(SponsorsFragment.this);
        rvSponsorLikedPlatinum.setAdapter(platinumAdapter);

        // init RV golds
        RecyclerView rvSponsorLikedGold = view.findViewById(R.id.rvSponsorGold);
        rvSponsorLikedGold.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSponsorLikedGold.setFocusable(false);

        goldAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), goldSponsors, SponsorsFragment.this, userSession, mSponsorsService);
        goldAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        goldAdapter.setOnFavoriteItemSelection(SponsorsFragment.this);
        rvSponsorLikedGold.setAdapter(goldAdapter);

        // init RV silvers
        RecyclerView rvSponsorLikedSilver = view.findViewById(R.id.rvSponsorSilver);
        rvSponsorLikedSilver.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSponsorLikedSilver.setFocusable(false);

        silverAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), silverSponsors, SponsorsFragment.this, userSession, mSponsorsService);
        silverAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        silverAdapter.setOnFavoriteItemSelection(SponsorsFragment.this);
        rvSponsorLikedSilver.setAdapter(silverAdapter);

        // init recommended RV
        RecyclerView rvSponsorRecommended = view.findViewById(R.id.rvSponsorRecommended);
        rvSponsorRecommended.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSponsorRecommended.setFocusable(false);

        // Unlike the other rows, no favorite-selection callback is set here. This adapter is
        // refreshed only by populateSponsorLists and by notifyDataSetChanged in selectFavorite.
        recommendedAdapter = new SponsorsRecommendedAdapter(getActivity(), recommendedSponsors);
        recommendedAdapter.setOnItemClickListener(getRecommendedOnClickListener());
        rvSponsorRecommended.setAdapter(recommendedAdapter);

        // init favorites RV
        RecyclerView rvSponsorFavorites = view.findViewById(R.id.rvSponsorFavorites);
        rvSponsorFavorites.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvSponsorFavorites.setFocusable(false);

        favoritesAdapter = new SponsorsPlatinumGoldAdapter(getActivity(), favoritesSponsors, SponsorsFragment.this, userSession, mSponsorsService);
        favoritesAdapter.setOnItemClickListener(getPlatinumGoldOnClickListener());
        favoritesAdapter.setOnFavoriteItemSelection(SponsorsFragment.this);
        rvSponsorFavorites.setAdapter(favoritesAdapter);
    }

    /**
     * Keeps the header text under the pager in step with the title sponsor on screen, and wires
     * the scroll-to-top control.
     */
    private void initViewPager(View view) {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes titleSponsors directly, which holds because
                // populateSponsorLists builds the pager adapter from that same list. Example:
                // swiping to page 2 shows the organization name of titleSponsors.get(2).
                viewPagerTitle.setText(titleSponsors.get(position).getOrganizationName());
                // A null or empty event name hides the event line with INVISIBLE rather than GONE,
                // so the layout keeps its space.
                if (titleSponsors.get(position).getSponsoredEvent() != null && !titleSponsors.get(position).getSponsoredEvent().equals("")) {
                    titleSponsorEventName.setVisibility(View.VISIBLE);
                    viewPagerSponsoredEventName.setText(titleSponsors.get(position).getSponsoredEvent());
                } else {
                    titleSponsorEventName.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        scrollToTop = view.findViewById(R.id.llScrollToTop);
        // scrollTo jumps without animation straight to the top of the scroll view.
        scrollToTop.setOnClickListener(v -> nestedScrollView.scrollTo(0, 0));
    }

    @Override
    protected int getTitleResource() {
        return R.string.sponsors_title;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar setup waits until the view exists and uses the same title string that
        // getTitleResource returns.
        initToolbar();

        // The spinner stays up until either an error or a non-null sponsor list arrives; each
        // observer hides it.
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Both observers use the view lifecycle owner, so they stop with this view and are added
        // afresh each time the view is created.
        sponsorsViewModel.getErrorMessage().observe(getViewLifecycleOwner(), errorMessage -> {
            // A null message shows no alert but still hides the spinner.
            if (errorMessage != null) {
                NepUtils.showAlert(getActivity(), errorMessage, null);
            }
            loadingProgressBar.setVisibility(View.GONE);
        });

        sponsorsViewModel.getAllSponsors().observe(getViewLifecycleOwner(), sponsorList -> {
            if (sponsorList != null) {
                mRlViewPager.setVisibility(View.VISIBLE);

                // Appends active sponsors to allSponsors, which is not cleared here; refreshLists
                // clears it first. Inactive sponsors never reach any row.
                for (NepSponsorsPlatinumGold sponsor : sponsorList) {
                    if (sponsor.isActive()) {
                        allSponsors.add(sponsor);
                    }
                }
                // populateSponsorLists then settles the pager's visibility, hiding it again when
                // there is no title sponsor.
                populateSponsorLists();
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing when the base fragment has no toolbar.
     */
    private void initToolbar() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.sponsors_title));
            toolbar.showMenuButton();
            toolbar.hideSearchField();
        }
    }

    /**
     * Rebuilds every derived list from allSponsors and pushes them to the adapters. All seven
     * lists are cleared first, so repeated calls do not duplicate entries.
     */
    private void populateSponsorLists() {
        titleSponsors.clear();
        recommendedSponsors.clear();
        freeTestingSponsors.clear();
        platinumSponsors.clear();
        goldSponsors.clear();
        silverSponsors.clear();
        favoritesSponsors.clear();

        // Package codes map to one tier each: 0 free testing, 1 title, 2 platinum, 3 gold, 4
        // silver, and any other value lands in no tier list. Recommended and favorite are separate
        // checks, so one sponsor can appear in three lists. Example: a package 3 sponsor that is
        // recommended and favored goes to gold, recommended and favorites.
        for (NepSponsorsPlatinumGold sponsor : allSponsors) {
            if (sponsor.getSponsorshipPackage() == 0) {
                freeTestingSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 1) {
                titleSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 2) {
                platinumSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 3) {
                goldSponsors.add(sponsor);
            } else if (sponsor.getSponsorshipPackage() == 4) {
                silverSponsors.add(sponsor);
            }

            if (sponsor.isRecommended()) {
                recommendedSponsors.add(sponsor);
            }

            if (sponsor.isFavoredByCurrentUser()) {
                favoritesSponsors.add(sponsor);
            }
        }

        mRlViewPager.setVisibility(View.VISIBLE);
        // A new pager adapter is made on every call, and setupWithViewPager with autoRefresh true
        // rebuilds the tabs from it.
        SponsorPagerAdapter viewPagerAdapter = new SponsorPagerAdapter(getActivity(), titleSponsors, SponsorsFragment.this);
        mViewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager, true);
        // onPageSelected does not fire for the initial page, so page 0's name and event line are
        // set here. With no title sponsors the whole pager block is removed with GONE.
        if (!titleSponsors.isEmpty()) {
            mRlViewPager.setVisibility(View.VISIBLE);
            viewPagerTitle.setText(titleSponsors.get(0).getOrganizationName());
            if(titleSponsors.get(0).getSponsoredEvent() != null && !titleSponsors.get(0).getSponsoredEvent().equals("")) {
                titleSponsorEventName.setVisibility(View.VISIBLE);
                viewPagerSponsoredEventName.setText(titleSponsors.get(0).getSponsoredEvent());
            } else {
                titleSponsorEventName.setVisibility(View.INVISIBLE);
            }
        } else {
            mRlViewPager.setVisibility(View.GONE);
        }

        // Each adapter gets back the list it was built with, now refilled.
        recommendedAdapter.setSponsors(recommendedSponsors);
        freeTestingAdapter.setSponsors(freeTestingSponsors);
        platinumAdapter.setSponsors(platinumSponsors);
        goldAdapter.setSponsors(goldSponsors);
        silverAdapter.setSponsors(silverSponsors);
        favoritesAdapter.setSponsors(favoritesSponsors);

        if (favoritesSponsors.isEmpty()) {
            noFavoritesText.setVisibility(View.VISIBLE);
        } else {
            noFavoritesText.setVisibility(View.GONE);
        }

        // Each tier heading is hidden with GONE when its list is empty, so empty rows take no
        // space; the favorites row shows its empty-state text instead.
        if (recommendedSponsors.isEmpty()) {
            recommendedTitle.setVisibility(View.GONE);
        } else {
            recommendedTitle.setVisibility(View.VISIBLE);
        }

        if (freeTestingSponsors.isEmpty()) {
            freeTestingTitle.setVisibility(View.GONE);
        } else {
            freeTestingTitle.setVisibility(View.VISIBLE);
        }

        if (platinumSponsors.isEmpty()) {
            platinumTitle.setVisibility(View.GONE);
        } else {
            platinumTitle.setVisibility(View.VISIBLE);
        }

        if (goldSponsors.isEmpty()) {
            goldTitle.setVisibility(View.GONE);
        } else {
            goldTitle.setVisibility(View.VISIBLE);
        }

        if (silverSponsors.isEmpty()) {
            silverTitle.setVisibility(View.GONE);
        } else {
            silverTitle.setVisibility(View.VISIBLE);
        }

        scrollToTop.setVisibility(View.VISIBLE);
    }

    /**
     * Adds nothing beyond the base behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The category list (request 5) may have changed favorites there, so every list is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, is ignored.
        if (requestCode == Constants.CATEGORY_LIST_REQUEST && resultCode == Activity.RESULT_OK) {
            refreshLists();
        }
    }

    private SponsorsCategoriesAdapter.OnItemClickListener getCategoriesOnClickListener() {
        return (NepSponsorsCategories category) -> {
            // A click that arrives after the fragment is detached does nothing.
            if (getActivity() == null) {
                return;
            }

            Intent intent = new Intent(getActivity(), SponsorCategoryListActivity.class);
            intent.putExtra(SponsorCategoryListActivity.PARAM_CATEGORY_TYPE, category.getTitle());
            // Started on the activity, so the result for this request goes to the activity's
            // onActivityResult, which hands it on to this fragment.
            getActivity().startActivityForResult(intent, Constants.CATEGORY_LIST_REQUEST);
        };
    }

    /**
     * Both row types open the same dialog through a method reference.
     */
    private SponsorsPlatinumGoldAdapter.OnItemClickListener getPlatinumGoldOnClickListener() {
        return this::showSponsorDialog;
    }

    private SponsorsRecommendedAdapter.OnItemClickListener getRecommendedOnClickListener() {
        return this::showSponsorDialog;
    }

    /**
     * Builds and shows a full-screen dialog for one sponsor: name, type label, favorite star,
     * logo, website, phone and address. Each optional row is hidden when its value is missing.
     * With no attached activity, or a dialog without a window, it returns without showing
     * anything.
     */
    public void showSponsorDialog(final NepSponsorsPlatinumGold sponsor) {
        if (getActivity() == null) {
            return;
        }

        // Cancelable, so the back key closes the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        if (dialog.getWindow() == null) {
            return;
        }
        // -1 is MATCH_PARENT, so the window fills the screen, and the transparent drawable means
        // the window adds no background of its own.
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // requestWindowFeature has to be called before setContentView, which is why it comes ahead
        // of the inflation and setContentView below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_sponsor, null);

        ApplicationSettingsHelper.getInstance().applySkin(dialogView);

        dialog.setContentView(dialogView);

        //link view variables
        LinearLayout llUrl = dialogView.findViewById(R.id.llUrl);
        LinearLayout llPhone = dialogView.findViewById(R.id.llPhone);
        LinearLayout llLocation = dialogView.findViewById(R.id.llLocation);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvSponsorType = dialogView.findViewById(R.id.tvSponsorType);
        TextView tvUrl = dialogView.findViewById(R.id.tvUrl);
        TextView tvPhone = dialogView.findViewById(R.id.tvPhone);
        TextView tvLocation = dialogView.findViewById(R.id.tvLocation);
        ImageView ivImage = dialogView.findViewById(R.id.ivImage);
        // Assigned to the field, not a local, so a later mark or unmark response can repaint this
        // dialog's star.
        ivStar = dialogView.findViewById(R.id.ivStar);
        ImageView ivDetailsArrow = dialogView.findViewById(R.id.ivDetailsArrow);
        ImageView ivTypeOverlay = dialogView.findViewById(R.id.ivTypeOverlay);

        tvTitle.setText(sponsor.getOrganizationName());

        // Recommended takes precedence over the package tier. Example: package 2 and not
        // recommended gives "Platinum Sponsor" with the platinum overlay color. Package 1 hides
        // the overlay, and an unknown package leaves the label unset and also hides the overlay.
        String sponsorType = "";
        if (sponsor.isRecommended()) {
            sponsorType = "Recommended";
            ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_recommended_text)));
        } else {
            if (sponsor.getSponsorshipPackage() == 0) {
                sponsorType = "Free Testing";
                ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(android.R.color.black)));
            } else if (sponsor.getSponsorshipPackage() == 1) {
                sponsorType = "Title";
                ivTypeOverlay.setVisibility(View.GONE);
            } else if (sponsor.getSponsorshipPackage() == 2) {
                sponsorType = "Platinum";
                ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_platinum_text)));
            } else if (sponsor.getSponsorshipPackage() == 3) {
                sponsorType = "Gold";
                ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_gold_text)));
            } else if (sponsor.getSponsorshipPackage() == 4) {
                sponsorType = "Silver";
                ivTypeOverlay.setBackground(new ColorDrawable(getResources().getColor(R.color.sponsors_silver_text)));
            } else {
                ivTypeOverlay.setVisibility(View.GONE);
            }
        }

        // An empty type, which comes from an unknown package, leaves tvSponsorType as the layout
        // defines it.
        if (!sponsorType.equals("")) {
            sponsorType = sponsorType + " Sponsor";
            tvSponsorType.setText(sponsorType);
        }

        if (sponsor.isFavoredByCurrentUser()) {
            ivStar.setImageResource(R.drawable.ic_star_filled);
        } else {
            ivStar.setImageResource(R.drawable.ic_star_grey);
        }

        // With no logo URL the image view is left untouched.
        if (sponsor.getLogoUrl() != null) {
            Glide.with(getActivity())
                    .load(sponsor.getLogoUrl())
                    .into(ivImage);
        }

        // The website row is hidden for a null or empty URL. Otherwise taps go through
        // goToWebLink, which adds a scheme when one is missing.
        if (sponsor.getCompanyWebsiteUrl() == null || sponsor.getCompanyWebsiteUrl().equals("")) {
            llUrl.setVisibility(View.GONE);
        } else {
            tvUrl.setText(sponsor.getCompanyWebsiteUrl());
            tvUrl.setOnClickListener(v -> goToWebLink(sponsor.getCompanyWebsiteUrl()));
        }

        tvPhone.setLinkTextColor(ApplicationSettingsHelper.getInstance().getPrimaryBackgroundColor());
        if (sponsor.getBusinessPhoneNumber() == null || sponsor.getBusinessPhoneNumber().equals("")) {
            llPhone.setVisibility(View.GONE);
        } else {
            tvPhone.setText(sponsor.getBusinessPhoneNumber());

            // Builds non-underlining spans over the phone number's link spans
            if (tvPhone.getText() != null && !tvPhone.getText().toString().isEmpty()) {
                SpannableString spannableString = new SpannableString(tvPhone.getText());
                URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
                for (URLSpan span : spans) {
                    spannableString.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }, spannableString.getSpanStart(span), spannableString.getSpanEnd(span), 0);
                }
            }
        }

        String businessLocation = sponsor.getBusinessLocation();
        String businessSecondLine = sponsor.getBusinessLocationSecondLine();
        String businessCity = sponsor.getBusinessCity();
        String businessState = sponsor.getBusinessState();
        String businessPostalCode = sponsor.getBusinessPostalCode();
        String fullAddress = "";

        // Joins the non-empty parts with ", " and puts the postal code after the state with a
        // space, so a postal code without a state is dropped. Example: "12 Elm St", no second
        // line, city "Springfield", state "IL" and postal "62701" give "12 Elm St, Springfield, IL
        // 62701".
        if (businessLocation != null && !businessLocation.equals("")) {
            fullAddress += businessLocation;
        }
        if (businessSecondLine != null && !businessSecondLine.equals("")) {
            fullAddress += (fullAddress.equals("") ? "" : ", ") + businessSecondLine;
        }
        if (businessCity != null && !businessCity.equals("")) {
            fullAddress += (fullAddress.equals("") ? "" : ", ") + businessCity;
        }
        if (businessState != null && !businessState.equals("")) {
            fullAddress += (fullAddress.equals("") ? "" : ", ") + businessState;
            if (businessPostalCode != null && !businessPostalCode.equals("")) {
                fullAddress += " " + businessPostalCode;
            }
        }
        tvLocation.setText(fullAddress);
        // Every reserved character is escaped, spaces as '+'. "A B, C" becomes query "A+B%2C+C";
        // '#' must be escaped or it would start a URI fragment.
        String geoLocation = "https://www.google.com/maps/search/?api=1&query=";
        geoLocation = geoLocation + Uri.encode(fullAddress).replace("%20", "+");
        // Copied to a final variable because geoLocation is reassigned above, and the lambda may
        // only capture an effectively final value.
        final String geoLocation2 = geoLocation;

        // The listener is attached even for an empty address; in that case the row is hidden just
        // below.
        tvLocation.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoLocation2))));

        if (fullAddress.equals("")) {
            llLocation.setVisibility(View.GONE);
        }

        // Toggles by the current flag: a favored sponsor goes through unmarkSponsorAsFavorite, which
        // sends removeFavorite, and an unfavored one through markSponsorAsFavorite, which sends
        // markFavorite.
        ivStar.setOnClickListener(v -> {
            // The request names the app and user from the session and the sponsor by registrant
            // id; selectFavorite builds the same model.
            SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel = new SponsorsMarkFavoritesModel();
            sponsorsMarkFavoritesModel.setApplicationId(userSession.getApplicationId());
            sponsorsMarkFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
            sponsorsMarkFavoritesModel.setUserId(userSession.getUserId());

            if (sponsor.isFavoredByCurrentUser()) {
                unmarkSponsorAsFavorite(sponsor, sponsorsMarkFavoritesModel);
            } else {
                markSponsorAsFavorite(sponsor, sponsorsMarkFavoritesModel);
            }
        });

        // The dialog is dismissed before the details screen opens, so it is no longer shown when
        // the user comes back from there.
        ivDetailsArrow.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(getActivity(), SponsorDetailsActivity.class);
            intent.putExtra(SponsorDetailsActivity.PARAM_SPONSOR, sponsor);
            getActivity().startActivity(intent);
        });

        dialog.show();
    }

    /**
     * Sends removeFavorite for the sponsor. Only on a successful HTTP status does it clear the
     * flag, grey the star, remove the sponsor from favorites and redraw the tier and favorites
     * rows. A non-success status or a failed call shows a server error alert and leaves the lists
     * unchanged, and the spinner is hidden in every case.
     */
    private void unmarkSponsorAsFavorite(NepSponsorsPlatinumGold sponsor, SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel) {
        loadingProgressBar.setVisibility(View.VISIBLE);

        mSponsorsService.removeFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    // ivStar is null only while no dialog has been opened yet, as when the toggle
                    // came from a row through selectFavorite.
                    if (ivStar != null) {
                        ivStar.setImageResource(R.drawable.ic_star_grey);
                    }

                    sponsor.setFavoredByCurrentUser(false);

                    // List.remove matches by equals, so the sponsor must equal the stored entry;
                    // unlike the mark path, registrant ids are not compared.
                    favoritesSponsors.remove(sponsor);
                    // Only tiers with a row adapter are redrawn, packages 0, 2, 3 and 4. A title
                    // sponsor (package 1) lives in the pager, which is not refreshed here, and
                    // neither is the recommended row.
                    if (sponsor.getSponsorshipPackage() == 0) {
                        freeTestingAdapter.setSponsors(freeTestingSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 2) {
                        platinumAdapter.setSponsors(platinumSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 3) {
                        goldAdapter.setSponsors(goldSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 4) {
                        silverAdapter.setSponsors(silverSponsors);
                    }
                    favoritesAdapter.setSponsors(favoritesSponsors);

                    if (!favoritesSponsors.isEmpty()) {
                        noFavoritesText.setVisibility(View.GONE);
                    } else {
                        noFavoritesText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The context check skips the alert once the fragment is detached, since
                    // getString needs an attached fragment.
                    if (getContext() != null) {
                        NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                    }
                }

                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                if (getContext() != null) {
                    NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                }
            }
        });
    }

    /**
     * Sends markFavorite. On success, sets the flag, adds the sponsor to favorites unless its
     * registrant is there already, and refreshes its tier row.
     */
    private void markSponsorAsFavorite(NepSponsorsPlatinumGold sponsor, SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel) {
        loadingProgressBar.setVisibility(View.VISIBLE);

        mSponsorsService.markFavorite(sponsorsMarkFavoritesModel).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    // A registrant that is already a favorite is not added twice.
                    boolean sponsorExists = checkIfFavoriteSponsorExists(sponsor);

                    if (ivStar != null) {
                        ivStar.setImageResource(R.drawable.ic_star_filled);
                    }

                    sponsor.setFavoredByCurrentUser(true);

                    if (!sponsorExists) {
                        favoritesSponsors.add(sponsor);
                    }
                    // Same tier-to-adapter mapping as the unmark path; the title pager and
                    // recommended row are not redrawn.
                    if (sponsor.getSponsorshipPackage() == 0) {
                        freeTestingAdapter.setSponsors(freeTestingSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 2) {
                        platinumAdapter.setSponsors(platinumSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 3) {
                        goldAdapter.setSponsors(goldSponsors);
                    } else if (sponsor.getSponsorshipPackage() == 4) {
                        silverAdapter.setSponsors(silverSponsors);
                    }
                    favoritesAdapter.setSponsors(favoritesSponsors);

                    if (!favoritesSponsors.isEmpty()) {
                        noFavoritesText.setVisibility(View.GONE);
                    } else {
                        noFavoritesText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getContext() != null) {
                        NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                    }
                }

                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                // On a failed call nothing changes locally: the flag, the star and the lists stay
                // as they were.
                if (getContext() != null) {
                    NepUtils.showAlert(getContext(), getString(R.string.something_wrong_at_server_end), null);
                }
                loadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Linear scan of favoritesSponsors by registrant id that stops at the first match; an empty
     * list gives false.
     */
    private boolean checkIfFavoriteSponsorExists(NepSponsorsPlatinumGold sponsor) {
        boolean sponsorExists = false;
        for (NepSponsorsPlatinumGold favSponsor : favoritesSponsors) {
            if (favSponsor.getRegistrantId() == sponsor.getRegistrantId()) {
                sponsorExists = true;
                break;
            }
        }
        return sponsorExists;
    }

    /**
     * Updates the favorites and tier rows from the sponsor's current flag, with no network
     * request. When the flag is set the sponsor is appended with no duplicate check, so an entry
     * already present is added again. When the flag is cleared, removal matches by equals.
     */
    public void changeFavoritesList(NepSponsorsPlatinumGold sponsor) {
        if (sponsor.isFavoredByCurrentUser()) {
            favoritesSponsors.add(sponsor);
        } else {
            favoritesSponsors.remove(sponsor);
        }
        favoritesAdapter.setSponsors(favoritesSponsors);

        // Same tier-to-adapter mapping as the mark and unmark callbacks.
        if (sponsor.getSponsorshipPackage() == 0) {
            freeTestingAdapter.setSponsors(freeTestingSponsors);
        } else if (sponsor.getSponsorshipPackage() == 2) {
            platinumAdapter.setSponsors(platinumSponsors);
        } else if (sponsor.getSponsorshipPackage() == 3) {
            goldAdapter.setSponsors(goldSponsors);
        } else if (sponsor.getSponsorshipPackage() == 4) {
            silverAdapter.setSponsors(silverSponsors);
        }

        // Re-checks the empty-state text after every change to favorites.
        if (!favoritesSponsors.isEmpty()) {
            noFavoritesText.setVisibility(View.GONE);
        } else {
            noFavoritesText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-observes the view model's sponsor data with the fragment, not its view, as lifecycle
     * owner. Each non-null list delivered clears allSponsors, keeps the active entries and
     * rebuilds every row. Each call registers a further observer.
     */
    public void refreshLists() {
        sponsorsViewModel.getAllSponsors().observe(this, sponsorList -> {
            if (sponsorList != null) {
                allSponsors.clear();
                for (NepSponsorsPlatinumGold sponsor : sponsorList) {
                    if (sponsor.isActive()) {
                        allSponsors.add(sponsor);
                    }
                }
                populateSponsorLists();
            }
        });
    }

    private void goToWebLink(String url) {
        String websiteUrl = url;

        if (!(websiteUrl.toLowerCase().startsWith("http://") || websiteUrl.toLowerCase().startsWith("https://"))) {
            websiteUrl = "http://" + websiteUrl;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(websiteUrl));
        startActivity(intent);
    }

    /**
     * Called by the platinum-gold adapters when a star in a row is tapped. It builds the same
     * request model as the dialog's star and toggles on the current flag.
     */
    @Override
    public void selectFavorite(NepSponsorsPlatinumGold sponsor) {
        SponsorsMarkFavoritesModel sponsorsMarkFavoritesModel = new SponsorsMarkFavoritesModel();
        sponsorsMarkFavoritesModel.setApplicationId(userSession.getApplicationId());
        sponsorsMarkFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
        sponsorsMarkFavoritesModel.setUserId(userSession.getUserId());

        if (sponsor.isFavoredByCurrentUser()) {
            unmarkSponsorAsFavorite(sponsor, sponsorsMarkFavoritesModel);
        } else {
            markSponsorAsFavorite(sponsor, sponsorsMarkFavoritesModel);
        }

        // These redraws run right after the request is enqueued, before its response arrives, so
        // they show the state from before the toggle. The network callback redraws the affected
        // rows again when it completes.
        recommendedAdapter.notifyDataSetChanged();
        freeTestingAdapter.notifyDataSetChanged();
        platinumAdapter.notifyDataSetChanged();
        goldAdapter.notifyDataSetChanged();
        silverAdapter.notifyDataSetChanged();
        favoritesAdapter.notifyDataSetChanged();
    }
}
