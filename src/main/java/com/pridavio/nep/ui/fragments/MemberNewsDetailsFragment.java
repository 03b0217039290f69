/*
 * Shows one news item's image, title, date and HTML body. The item has to be passed in with
 * setNews before the view is created. onCreateView finds the views and onViewCreated fills them;
 * if no item was set, they keep their layout defaults.
 */
package com.pridavio.nep.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.utils.NepDateUtils;
import com.pridavio.nep.utils.NepUtils;

public class MemberNewsDetailsFragment extends BaseFragment {

    private ImageView imageView;
    private TextView titleTextView;
    private TextView dateTextView;
    private TextView descriptionTextView;
    private NepNews news;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_member_news_details, container, false);
        imageView = view.findViewById(R.id.image);
        titleTextView = view.findViewById(R.id.title);
        dateTextView = view.findViewById(R.id.date);
        descriptionTextView = view.findViewById(R.id.description);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no item set the method stops here, leaving every view as inflated.
        if (news == null) return;

        // A null image falls back to the local placeholder drawable instead of a Glide load.
        if (news.getImage() != null) {
            Glide.with(getContext()).load(news.getImage()).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.image_placeholder);
        }

        titleTextView.setText(news.getTitle());
        // The stored date string is parsed into a Date and then formatted for the device's local
        // time zone.
        String date = NepUtils.dateToFullStringLocalTimezone(NepDateUtils.getDateFromString(news.getCreatedAtAsDate()));
        dateTextView.setText(date);
        // The body is HTML turned into styled text; the movement method makes links inside it
        // respond to taps.
        descriptionTextView.setText(Html.fromHtml(news.getFullContent()));
        descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setNews(NepNews news) {
        this.news = news;
    }
}
