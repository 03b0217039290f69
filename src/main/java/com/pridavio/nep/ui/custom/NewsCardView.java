/*
 * A card view that shows one news item, with its title, category subtitle, a single-line intro
 * stripped of HTML, and either a remote image or a fallback icon in a circle frame. setData fills
 * it from a NepNews. setNoNewsCell turns it into an empty-state cell by hiding the content and
 * showing a "no news" text. Layout inflation, view lookup, text sizing and skinning happen in the
 * two-argument constructor, which the one-argument constructor also reaches.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pridavio.nep.R;
import com.pridavio.nep.models.NepNews;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepUtils;

public class NewsCardView extends RelativeLayout  {
    // Fields
    View dividerView;


    LinearLayout mLlImageContainer;
    ImageView icon;
    ImageView imageView;
    ImageView circle;
    FrameLayout mFlCircleLayout;
    RelativeLayout notificationLayout;
    RelativeLayout notificationLayoutContainer;
    TextView title;
    TextView text;
    TextView subtitle;
    TextView mTvNoNews;

    // Constructors

    public NewsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsCardView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor for the base setup, then inflates
        // notification_cardview into this view and looks up the child views.
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notification_cardview, this, true);

        title = view.findViewById(R.id.title);
        // TextView.setTextSize(float) works in scaled pixels, so these sizes follow the user's
        // font scale.
        title.setTextSize(18.0f);

        text = view.findViewById(R.id.text);
        text.setTextSize(13.0f);
        text.setMaxLines(1);

        subtitle = view.findViewById(R.id.tvMyNewsSubtitle);
        subtitle.setVisibility(View.VISIBLE);
        mTvNoNews = view.findViewById(R.id.noNewsTextView);

        imageView = view.findViewById(R.id.image_news);
        imageView.setVisibility(View.VISIBLE);

        dividerView = view.findViewById(R.id.dividerView);
        dividerView.setVisibility(View.INVISIBLE);

        mLlImageContainer = view.findViewById(R.id.image_container);

        mFlCircleLayout = view.findViewById(R.id.frame_layout_image);
        mFlCircleLayout.setVisibility(GONE);

        circle = view.findViewById(R.id.circle);
        icon = view.findViewById(R.id.image);

        notificationLayout = view.findViewById(R.id.notification_layout);
        notificationLayout.setVisibility(GONE);

        notificationLayoutContainer = view.findViewById(R.id.notification_layout_container);
        // Padding is given in raw pixels: 0 on the left and 10 on the top, right and bottom.
        notificationLayoutContainer.setPadding(0,10,10,10);

        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public NewsCardView(Context context) {
        this(context, null);
    }


    // Methods
    public void setData(NepNews news) {
        title.setText(news.getTitle());
        // The intro is passed through NepUtils.removeHtmlTags before display, so markup in the
        // news text is not shown literally.
        String intro = NepUtils.removeHtmlTags(news.getIntro());
        subtitle.setText(news.getCategoryTitle());
        text.setText(intro);

        imageView.layout(0, 0, 0, 0);
        // Get the image
        if (news.getImage() != null) {
            imageView.setVisibility(VISIBLE);
            mFlCircleLayout.setVisibility(GONE);
            Glide.with(getContext()).load(news.getImage()).into(imageView);
        } else {
            imageView.setVisibility(GONE);
            mFlCircleLayout.setVisibility(VISIBLE);
            icon.setImageDrawable(getContext().getDrawable(R.drawable.member_news));
        }
    }

    /**
     * setData does not restore the visibilities changed here, so a cell switched to this state
     * keeps its content hidden.
     */
    public void setNoNewsCell() {
        mLlImageContainer.setVisibility(GONE);
        title.setVisibility(GONE);
        text.setVisibility(GONE);
        subtitle.setVisibility(GONE);
        mTvNoNews.setVisibility(VISIBLE);
    }

}
