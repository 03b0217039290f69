/*
 * Shows members-only news as a banner with the newest post above a list of the others. onCreate
 * injects dependencies and passes them to the view model, and onViewCreated starts the load and
 * observes the result. Each result is a list of categories, flattened into allNews with only posts
 * whose visibility value is 1. setBannerDetails then picks the newest post by creation time,
 * removes it from allNews and shows it in the banner. The adapter shares allNews, so notifying it
 * shows the rest.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.data.repository.PostsRepository;
import com.pridavio.nep.internal.di.components.ActivityComponent;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.models.NepNewsCategory;
import com.pridavio.nep.ui.adapter.NewsAdapter;
import com.pridavio.nep.ui.viewmodels.MemberNewsViewModel;
import com.pridavio.nep.utils.NepUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class MemberNewsFragment extends BaseFragment {

    @Inject
    PostsRepository postsRepository;
    @Inject
    UserSession userSession;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<NepNews> allNews = new ArrayList<>();
    private List<NepNewsCategory> allNewsCategories = new ArrayList<>();
    private MemberNewsViewModel viewModel;
    private NewsAdapter adapter;
    private ImageView bannerImv;
    private TextView newsCategoryTxv;
    private TextView newsTitleTxv;
    private TextView newsTextTxv;
    private RelativeLayout bannerLayout;
    private ProgressBar loadingProgressBar;
    private LinearLayout noDataLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity, injection is skipped and the view model below receives null
        // repository and session.
        if (getActivity() != null) {
            ActivityComponent.component(getActivity()).inject(this);
        }

        viewModel = ViewModelProviders.of(this).get(MemberNewsViewModel.class);
        viewModel.setUserSession(userSession);
        viewModel.setPostsRepository(postsRepository);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_member_news, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.memberNewsRecyclerView);

        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        noDataLayout = view.findViewById(R.id.no_data_layout);
        initViews(view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NewsAdapter(getActivity().getApplicationContext(), allNews);
        adapter.setOnItemClickListener(getOnItemClickListener());
        recyclerView.setAdapter(adapter);

        return view;
    }

    public void initViews(View v) {

        bannerImv = v.findViewById(R.id.news_banner_imv);
        newsCategoryTxv = v.findViewById(R.id.news_category_txv);
        newsTitleTxv = v.findViewById(R.id.news_title_txv);
        newsTextTxv = v.findViewById(R.id.news_text_txv);
        bannerLayout = v.findViewById(R.id.news_banner_layout);
    }

    public void setBannerDetails() {

        // A null or empty list does nothing, so the banner keeps its visibility from the layout.
        if (allNews != null && !allNews.isEmpty()) {
            bannerLayout.setVisibility(View.VISIBLE);
            final NepNews mostRecentNews = getRecentNews(allNews);

            // Removes the first element equal to the banner post so it is not listed again below
            // the banner.
            allNews.remove(mostRecentNews);

            Glide.with(this)
                    .load(mostRecentNews.getImage())
                    .centerCrop()
                    .into(bannerImv);

            newsCategoryTxv.setText(mostRecentNews.getCategoryTitle());
            newsTitleTxv.setText(mostRecentNews.getTitle());
            newsTextTxv.setText(NepUtils.removeHtmlTags(mostRecentNews.getIntro()));

            // The listener captures the chosen post, so a tap opens that post.
            bannerLayout.setOnClickListener(view -> {
                navigator.navigateToNewsDetails(getContext(), mostRecentNews);
            });
        }
    }

    /**
     * Scans from the first element and keeps a later post only if its parse-able time is strictly
     * greater, so ties keep the earlier one. The list must not be empty. A post whose time fails
     * to parse is logged and skipped.
     */
    public NepNews getRecentNews(List<NepNews> newsList) {

        // The pattern has no zone field, so times are read in the default time zone.
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        NepNews mostRecentNews = newsList.get(0);

        for (int i = 1; i < newsList.size(); i++) {
            try {
                Date date1 = f.parse(newsList.get(i).getCreatedAt());
                Date date2 = f.parse(mostRecentNews.getCreatedAt());
                long newDate = date1.getTime();
                long oldDate = date2.getTime();
                if (newDate > oldDate) {
                    mostRecentNews = newsList.get(i);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return mostRecentNews;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbarData();
        loadNews();
    }

    private void initToolbarData() {
        if (toolbar != null) {
            toolbar.setTitle(getResources().getString(R.string.member_news_title));
            toolbar.showMenuButton();
            toolbar.showSearchField();
            toolbar.hideSearchField();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.member_news_title;
    }

    private NewsAdapter.OnItemClickListener getOnItemClickListener() {
        return news -> navigator.navigateToNewsDetails(getContext(), news);
    }

    private void loadNews() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        viewModel.loadMembersOnlyNews();

        // Dropping earlier observers for this owner first keeps repeated calls from stacking
        // several observers on the same LiveData.
        viewModel.getMemberOnlyNews().removeObservers(this);
        viewModel.getMemberOnlyNews().observe(this, news -> {
            loadingProgressBar.setVisibility(View.GONE);
            allNewsCategories = news;

            // A null or empty result shows the no-data layout and leaves allNews, the banner and
            // the list unchanged.
            if (allNewsCategories == null || allNewsCategories.isEmpty()) {
                noDataLayout.setVisibility(View.VISIBLE);
                return;
            }

            allNews.clear();
            for (NepNewsCategory newsCategory : allNewsCategories) {
                List<NepNews> posts = newsCategory.getPosts();
                // Only posts whose visibility value is 1 are kept. allNews is cleared before
                // posts are added.
                for (NepNews post : posts) {
                    if (post.getPostVisibility() == 1) allNews.add(post);
                }
            }
            // The banner is set before the adapter is notified, so the post moved to the banner is
            // already gone from the list it draws.
            setBannerDetails();
            adapter.notifyDataSetChanged();
        });
    }
}
