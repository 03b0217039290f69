/*
 * Lists notifications as card views built in code, one card per notification, each filled with the
 * current session's user id and the shared category list. The session must be given through
 * setUserSession before any row is bound, because binding reads the user id from it. Tapping a
 * card first reports its notification to the optional listener and then marks the card read.
 */
package com.pridavio.nep.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pridavio.nep.data.remote.model.NepNotification;
import com.pridavio.nep.data.remote.model.NotificationCategory;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.ui.custom.NotificationCardView;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.BaseViewHolder> {

    private List<NepNotification> notifications;
    private List<NotificationCategory> categories;
    private OnItemClickListener listener;
    private UserSession userSession;
    private Context context;

    public NotificationsAdapter(Context context, List<NepNotification> notifications, List<NotificationCategory> categories) {
        this.notifications = notifications;
        this.context = context;
        this.categories = categories;
    }

    /**
     * Replaces the list and rebinds every row; the list must not be null, since the item count
     * reads its size.
     */
    public void setNotifications(List<NepNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the first bind, which calls getUserId on this session without a null
     * check.
     */
    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The card is built with the parent's context, so it keeps the activity theme.
        NotificationCardView cardView = new NotificationCardView(parent.getContext());
        return new ItemViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Only ItemViewHolder is ever created by this adapter, so this check always passes for its
        // own holders.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = ((ItemViewHolder) holder);
            NepNotification notification = notifications.get(position);
            viewHolder.setData(userSession.getUserId(), notification);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so all rows share one view type and cards are reused across
        // positions.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public interface OnItemClickListener {
        void onItemClick(NepNotification notification);
    }

    public class ItemViewHolder extends BaseViewHolder {
        private NepNotification notification;
        private NotificationCardView notificationCardView;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The card is created without a parent, so it is given list layout params here: full
            // width, and a height that wraps its content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            notificationCardView = (NotificationCardView) itemView;
            notificationCardView.setShowReadCheckMark(true);
            // The listener is told before the card is marked read, and it receives the
            // notification most recently bound to this holder.
            itemView.setOnClickListener(v -> {
                onItemClick();
                notificationCardView.setAsRead();
            });

        }

        private void onItemClick() {
            // A listener is optional; with none set, a tap only marks the card read.
            if (listener != null) {
                listener.onItemClick(notification);
            }
        }

        public void setData(String userId, NepNotification notification) {
            this.notification = notification;
            notificationCardView.setData(userId, notification, categories);
        }

    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
