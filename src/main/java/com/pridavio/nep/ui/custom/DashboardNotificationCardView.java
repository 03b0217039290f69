/*
 * Notification list row that inflates notification_cardview into itself, caches its child views,
 * tints the circle background with the skin's secondary background color and applies the skin.
 * setData then fills subject, message, timestamp, read styling and icon from a NepNotification.
 * setAsRead, toggleDividerView and setNoNotificationsCell adjust the row afterwards.
 * setShowReadCheckMark must be called before setData, because setData reads the flag to decide
 * whether read notifications are styled as read.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;

import java.util.Date;

/**
 * A card view used for showing notification item.
 *
 */
public class DashboardNotificationCardView extends RelativeLayout {
    private ImageView circleView;
    private TextView title;
    private TextView text;
    private ImageView imageView;
    private RelativeLayout readLayout;
    private ImageView unreadCircleView;
    private View dividerView;
    private TextView notificationDate;
    private TextView notificationTime;
    private TextView mTvNoNotifications;
    private Drawable circle;
    private LinearLayout mLlImageContainer;
    private ImageView notificationDateIcon;
    private ImageView notificationTimeIcon;
    /**
     * False by default, which makes setData show every notification as unread.
     */
    private boolean showReadCheckMark;

    public DashboardNotificationCardView(Context context) {
        this(context, null);
    }

    /**
     * Only the one- and two-argument constructors inflate the layout; the three-argument one just
     * calls super and leaves every child field null.
     */
    public DashboardNotificationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // The child fields stay null on this path.
            return;
        }

        // With attachToRoot true, the layout is added to this view and inflate returns this view,
        // so the lookups below search its children.
        final View view = inflater.inflate(R.layout.notification_cardview, this, true);

        title = view.findViewById(R.id.title);
        text = view.findViewById(R.id.text);
        imageView = view.findViewById(R.id.image);
        circleView = view.findViewById(R.id.circle);
        readLayout = view.findViewById(R.id.read_check);
        dividerView = view.findViewById(R.id.dividerView);
        unreadCircleView = view.findViewById(R.id.unreadCircle);
        mLlImageContainer = view.findViewById(R.id.image_container);
        mTvNoNotifications = view.findViewById(R.id.noNotificationsTextView);

        notificationDate = view.findViewById(R.id.dashboard_notification_timestamp_date_txv);
        notificationTime = view.findViewById(R.id.dashboard_notification_timestamp_time_txv);

        notificationDateIcon = view.findViewById(R.id.dashboard_notification_date_icon_imv);
        notificationTimeIcon = view.findViewById(R.id.dashboard_notification_time_icon_imv);

        showReadCheckMark = false;

        // The circle's background must be a GradientDrawable for the cast on the next line.
        circle = circleView.getBackground();
        ((GradientDrawable) circle).setColor(ApplicationSettingsHelper.getInstance().getSecondaryBackgroundColor());

        ApplicationSettingsHelper.getInstance().applySkin(view);
    }

    public DashboardNotificationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isShowReadCheckMark() {
        return showReadCheckMark;
    }

    public void setShowReadCheckMark(boolean showReadCheckMark) {
        this.showReadCheckMark = showReadCheckMark;
    }

    public void setData(String userId, NepNotification notification) {
        title.setText(notification.getSubject());
        text.setText(notification.getMessage());

        // With no creation time, the date and time texts and their icons are left unchanged.
        if(notification.getCreatedAt() != null) {
            notificationTimeIcon.setVisibility(VISIBLE);
            notificationDateIcon.setVisibility(VISIBLE);

            // Parsed and formatted in the default time zone, giving a month-day string and a
            // separate time string.
            Date date = NepDateUtils.getDateFromStringDefaultTimezone(notification.getCreatedAt());
            String dateString = NepDateUtils.getMonthDayDefaultTimezone(date);
            notificationDate.setText(dateString);
            notificationTime.setText(NepDateUtils.getTimeDefaultTimezone(date));


        }

        // Read styling applies only when the flag is set and userId is non-null. For example, flag
        // true, a userId and isRead true hide the unread marker and give a normal title; any other
        // combination shows the marker with a bold title.
        if (isShowReadCheckMark() &&
                userId != null) {
            if (notification.isRead())  {
                // mark read
                readLayout.setVisibility(INVISIBLE);
                title.setTypeface(null, Typeface.NORMAL);
            }
            else {
                // mark unread
                readLayout.setVisibility(VISIBLE);
                title.setTypeface(null, Typeface.BOLD);
            }
        }
        else {
            // mark unread
            readLayout.setVisibility(VISIBLE);
            title.setTypeface(null, Typeface.BOLD);
        }

        // Type 7 hides the read marker whatever the branch above chose and shows the events
        // drawable; every other type gets the notifications drawable.
        if (notification.getNotificationType() == 7) {
            readLayout.setVisibility(INVISIBLE);
            imageView.setImageDrawable(getContext().getDrawable(R.drawable.events));
        } else {
            imageView.setImageDrawable(getContext().getDrawable(R.drawable.notifications));
        }
    }

    /**
     * Same styling as the read branch of setData, for marking a row without rebinding it.
     */
    public void setAsRead() {
        readLayout.setVisibility(INVISIBLE);
        title.setTypeface(null, Typeface.NORMAL);
    }

    public void toggleDividerView(boolean show) {
        if(show){
            dividerView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so the row height does not change.
            dividerView.setVisibility(INVISIBLE);
        }
    }

    /**
     * GONE collapses the image, texts and read marker; the timestamp views and divider are not
     * changed.
     */
    public void setNoNotificationsCell() {
        mLlImageContainer.setVisibility(GONE);
        title.setVisibility(GONE);
        text.setVisibility(GONE);
        readLayout.setVisibility(GONE);

        mTvNoNotifications.setVisibility(VISIBLE);
    }
}
