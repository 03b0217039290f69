/*
 * A card view that shows one notification: its subject, message, category name, and date and time
 * read from its creation timestamp. setData chooses the read or unread styling and then a critical
 * (red card, white text, warning icon) or normal (white card, dark text, bell icon) style. Read
 * styling is applied only when showReadCheckMark was set to true beforehand, so
 * setShowReadCheckMark must be called before setData to take effect. setAsRead switches the title
 * and bullet to the read look without touching the data.
 */
package com.pridavio.nep.ui.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.utils.ApplicationSettingsHelper;
import com.pridavio.nep.utils.NepDateUtils;

import java.util.Date;
import java.util.List;

public class NotificationCardView extends RelativeLayout {
    // Fields
    private CardView rootView;
    private TextView notificationTitle;
    private TextView notificationType;
    private TextView notificationDescription;
    private TextView notificationDate;
    private TextView notificationTime;
    private ImageView notificationDateIcon;
    private ImageView notificationTimeIcon;
    private ImageView notificationIcon;
    private ImageView notificationIconBackground;
    private View unreadBullet;
    /**
     * Defaults to false, so unless a caller enables it every notification is drawn as unread,
     * whatever its isRead value.
     */
    private boolean showReadCheckMark;

    // Constructors
    public NotificationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chains to the three-argument constructor for the base setup, then inflates
     * notification_item, looks up the child views and applies the skin.
     */
    public NotificationCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notification_item, this, true);
        rootView = view.findViewById(R.id.root_card_view);
        notificationTitle = view.findViewById(R.id.notification_title);
        notificationType = view.findViewById(R.id.notification_type);
        notificationDescription = view.findViewById(R.id.notification_description);
        notificationDate = view.findViewById(R.id.notification_timestamp_date_txv);
        notificationTime = view.findViewById(R.id.notification_timestamp_time_txv);
        notificationDateIcon = view.findViewById(R.id.notification_date_icon_imv);
        notificationTimeIcon = view.findViewById(R.id.notification_time_icon_imv);
        notificationIcon = view.findViewById(R.id.notification_icon);
        notificationIconBackground = view.findViewById(R.id.notification_icon_background);
        unreadBullet = view.findViewById(R.id.unread_notification_bullet);
        showReadCheckMark = false;
        ApplicationSettingsHelper.getInstance().applySkin(view);

    }

    public NotificationCardView(Context context) {
        this(context, null);
    }


    // Methods
    public boolean isShowReadCheckMark() {
        return showReadCheckMark;
    }

    public void setShowReadCheckMark(boolean showReadCheckMark) {
        this.showReadCheckMark = showReadCheckMark;
    }

    public void setData(String userId, NepNotification notification, List<NotificationCategory> notificationCategories) {
        notificationTitle.setText(notification.getSubject());
        notificationDescription.setText(notification.getMessage());

        // The creation timestamp string becomes a Date in the default time zone, and both the
        // month-day text and the time text are formatted from that same Date.
        Date date = NepDateUtils.getDateFromStringDefaultTimezone(notification.getCreatedAt());
        String str = NepDateUtils.getMonthDayDefaultTimezone(date);
        this.notificationDate.setText(str);
        this.notificationTime.setText(NepDateUtils.getTimeDefaultTimezone(date));
        notificationTimeIcon.setVisibility(VISIBLE);
        notificationDateIcon.setVisibility(VISIBLE);

        // All three conditions must hold for the read look. userId is only checked for null, and
        // any other case gets a bold title and a visible bullet.
        if (isShowReadCheckMark() && userId!=null &&  notification.isRead()) {
            unreadBullet.setVisibility(GONE);
            notificationTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            notificationTitle.setTypeface(null, Typeface.BOLD);
            unreadBullet.setVisibility(VISIBLE);
        }

        // The critical branch runs after the read check and hides the bullet again, so a critical
        // notification never shows the unread bullet, even when unread.
        if (notification.isCritical()){
            notificationTitle.setTextColor(getResources().getColor(R.color.white));
            notificationType.setTextColor(getResources().getColor(R.color.white));
            notificationDescription.setTextColor(getResources().getColor(R.color.white));
            notificationDate.setTextColor(getResources().getColor(R.color.white));
            notificationTime.setTextColor(getResources().getColor(R.color.white));

            rootView.setCardBackgroundColor(getResources().getColor(R.color.critical_red));
            notificationType.setText(getResources().getString(R.string.citical));
            notificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_warning));
            notificationIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.critical_red), PorterDuff.Mode.SRC_ATOP);
            notificationDateIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            notificationTimeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
            notificationIconBackground.setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);

            unreadBullet.setVisibility(GONE);

        } else {

            // Both branches set every text color and the card background, so a view that last
            // showed a critical notification gets dark text and a white card again.
            notificationTitle.setTextColor(getResources().getColor(R.color.black));
            notificationType.setTextColor(getResources().getColor(R.color.black));
            notificationDate.setTextColor(getResources().getColor(R.color.black));
            notificationTime.setTextColor(getResources().getColor(R.color.black));
            notificationDescription.setTextColor(getResources().getColor(R.color.nepDarkGrey_2));

            rootView.setCardBackgroundColor(getResources().getColor(R.color.white));

            notificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_notifications));
            // The bell icon takes its tint from the application skin instead of a fixed color.
            ApplicationSettingsHelper.getInstance().applySkin(notificationIcon);
            notificationDateIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            notificationTimeIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.black), PorterDuff.Mode.SRC_ATOP);
            // When the notification has no category, the type label is set to an empty string.
            String type = notification.getNotificationCategory() != null ? notification.getNotificationCategory().getName() : "";
            notificationType.setText(type);
        }
    }

    /**
     * Changes only the title weight and the bullet; it does not alter the notification object or
     * showReadCheckMark.
     */
    public void setAsRead(){
        notificationTitle.setTypeface(null, Typeface.NORMAL);
        unreadBullet.setVisibility(GONE);
    }
}
