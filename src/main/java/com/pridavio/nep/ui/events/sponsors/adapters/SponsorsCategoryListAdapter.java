/*
 * Lists sponsors in a RecyclerView and lets the user toggle each one as a favorite through a star
 * icon on its card. The adapter copies the sponsors into its own list, so later changes to the
 * caller's list only appear through setSponsors. A row tap goes to an optional listener. A star
 * tap builds a request from the user session and the sponsor's registrant id, then sends it
 * asynchronously through SponsorsService. On success the sponsor's favorite flag flips; on an
 * error response or a failed call an alert is shown and nothing changes.
 */
package com.pridavio.nep.ui.events.sponsors.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pridavio.nep.R;
import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.model.sponsors.SponsorsMarkFavoritesModel;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;
import com.pridavio.nep.ui.events.sponsors.custom.SponsorsCategoryListCardView;
import com.pridavio.nep.utils.NepUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorsCategoryListAdapter extends RecyclerView.Adapter<SponsorsCategoryListAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    /**
     * This is an owned copy of the data. The constructor and setSponsors clear it and add every
     * element, so the caller's list object is not kept.
     */
    List<NepSponsorsPlatinumGold> sponsors = new ArrayList<>();
    private UserSession userSession;
    private SponsorsService sponsorsService;

    public SponsorsCategoryListAdapter(Context context, List<NepSponsorsPlatinumGold> sponsors, UserSession userSession, SponsorsService sponsorsService) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        this.context = context;
        this.userSession = userSession;
        this.sponsorsService = sponsorsService;
    }

    public void setSponsors(List<NepSponsorsPlatinumGold> sponsors) {
        this.sponsors.clear();
        this.sponsors.addAll(sponsors);
        // A whole-list refresh, since the new contents may differ in any row.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public NepSponsorsPlatinumGold getItem(int position) {
        return sponsors.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SponsorsCategoryListCardView sponsorsCategoryListCardView = new SponsorsCategoryListCardView(parent.getContext());

        return new ViewHolder(sponsorsCategoryListCardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(sponsors.get(position));

    }

    @Override
    public int getItemCount() {
        return sponsors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private SponsorsCategoryListCardView sponsorsCategoryListCardView;
        private NepSponsorsPlatinumGold sponsor;
        private ImageView ivStar;

        public ViewHolder(View itemView) {
            super(itemView);
            sponsorsCategoryListCardView = (SponsorsCategoryListCardView) itemView;
            // The star is looked up once per holder and reused on every rebind.
            ivStar = sponsorsCategoryListCardView.findViewById(R.id.ivStar);
            itemView.setOnClickListener((view)
                    -> onItemClick());
            ivStar.setOnClickListener((view) -> {
                // The sponsor bound at tap time is saved here, because the holder may be rebound
                // to another sponsor before the network call returns.
                final NepSponsorsPlatinumGold tappedSponsor = sponsor;
                SponsorsMarkFavoritesModel markFavoritesModel = new SponsorsMarkFavoritesModel();
                markFavoritesModel.setApplicationId(userSession.getApplicationId());
                markFavoritesModel.setRegistrantId(sponsor.getRegistrantId());
                markFavoritesModel.setUserId(userSession.getUserId());
                // The current flag picks the request: a favored sponsor triggers removeFavorite,
                // otherwise markFavorite is sent.
                if (sponsor.isFavoredByCurrentUser()) {
                    sponsorsService.removeFavorite(markFavoritesModel).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                // The star is only repainted if the holder still shows the tapped
                                // sponsor. If the row was scrolled away and rebound to sponsor B
                                // while A's call was in flight, B's icon is left alone. A's flag
                                // is still cleared.
                                if (sponsor == tappedSponsor) {
                                    ivStar.setImageResource(R.drawable.ic_star_empty);
                                }
                                tappedSponsor.setFavoredByCurrentUser(false);
                            } else {
                                // An unsuccessful response leaves the flag and icon unchanged and
                                // shows a generic server-error alert.
                                NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                        }
                    });
                } else {
                    sponsorsService.markFavorite(markFavoritesModel).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                // The same rebinding guard as in the remove path: the filled star
                                // is drawn only if this holder still shows the tapped sponsor.
                                if (sponsor == tappedSponsor) {
                                    ivStar.setImageResource(R.drawable.ic_star_filled);
                                }
                                tappedSponsor.setFavoredByCurrentUser(true);
                            } else {
                                NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            // A network or conversion failure is handled like an unsuccessful
                            // response.
                            NepUtils.showAlert(context, context.getResources().getString(R.string.something_wrong_at_server_end), null);
                        }
                    });
                }
            });
        }

        private void onItemClick() {
            if (listener != null) {
                listener.onItemClick(sponsor);
            }
        }

        public void setData(NepSponsorsPlatinumGold sponsor) {
            // Both the row tap and the star tap read this field, so they act on the sponsor
            // currently bound.
            this.sponsor = sponsor;
            sponsorsCategoryListCardView.setData(context, this.sponsor);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(NepSponsorsPlatinumGold sponsor);
    }
}
