/*
 * Loads sponsor lists over Retrofit and hands the results to observers through LiveData. setUser
 * and setSponsorsService must both be called first; without either, the get methods still return a
 * LiveData, but no request is made. getAllSponsors and getCategorySponsors each create a fresh
 * list LiveData, clear the shared blocked and error values, and enqueue a call. That call's
 * callback posts the list, a blocked flag on 401, or an error message. Both loads post to the same
 * blocked and error LiveData, so observers see the outcome of whichever request answers last.
 */
package com.pridavio.nep.ui.events.sponsors.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pridavio.nep.data.remote.model.sponsors.NepSponsorsPlatinumGold;
import com.pridavio.nep.data.remote.services.SponsorsService;
import com.pridavio.nep.data.remote.session.UserSession;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorsViewModel extends ViewModel {

    /**
     * Key read from a JSON error body to get the error message posted to observers.
     */
    private final static String ERROR_MESSAGE_KEY = "Message";

    private UserSession userSession;
    private SponsorsService sponsorsService;

    private MutableLiveData<List<NepSponsorsPlatinumGold>> sponsors;
    private MutableLiveData<List<NepSponsorsPlatinumGold>> categorySponsors;

    /**
     * Has three states: null before any request or while one is pending, true after a 401, and
     * false after any other HTTP response; a network failure leaves it null.
     */
    private MutableLiveData<Boolean> isUserBlocked = new MutableLiveData<>();
    private MutableLiveData<String> mErrorMessage = new MutableLiveData<>();

    /**
     * One flag per category; getCategorySponsors sets at most one of them, and all six are sent as
     * request parameters.
     */
    private boolean categoryFood = false;
    private boolean categoryEquipment = false;
    private boolean categoryClothing = false;
    private boolean categoryAdvertising = false;
    private boolean categoryOffice = false;
    private boolean categoryOther = false;

    public SponsorsViewModel() {}

    public void setUser(UserSession userSession) {
        this.userSession = userSession;
    }

    public void setSponsorsService(SponsorsService sponsorsService) {
        this.sponsorsService = sponsorsService;
    }

    public LiveData<Boolean> getIsUserBlocked() {
        return isUserBlocked;
    }

    public LiveData<String> getErrorMessage() {
        return mErrorMessage;
    }

    public LiveData<List<NepSponsorsPlatinumGold>> getAllSponsors() {
        // A new LiveData is made on every call, so an observer of an earlier return value receives
        // nothing from later loads.
        sponsors = new MutableLiveData<>();
        loadAllSponsors();

        return sponsors;
    }

    public LiveData<List<NepSponsorsPlatinumGold>> getCategorySponsors(String category) {
        // All flags are cleared first so a category from an earlier call does not carry over.
        categoryFood = false;
        categoryEquipment = false;
        categoryClothing = false;
        categoryAdvertising = false;
        categoryOffice = false;
        categoryOther = false;

        // Matching is by case-sensitive prefix, in this order: "Food and Drink" sets categoryFood,
        // while "food" or an unknown name leaves all six false and is still sent. category must
        // not be null, since startsWith is called on it.
        if (category.startsWith("Food")) {
            categoryFood = true;
        } else if (category.startsWith("Equipment")) {
            categoryEquipment = true;
        } else if (category.startsWith("Clothing")) {
            categoryClothing = true;
        } else if (category.startsWith("Advertising")) {
            categoryAdvertising = true;
        } else if (category.startsWith("Office")) {
            categoryOffice = true;
        } else if (category.startsWith("Other")) {
            categoryOther = true;
        }

        categorySponsors = new MutableLiveData<>();
        loadCategorySponsors();

        return categorySponsors;
    }

    // Gets all sponsors
    private void loadAllSponsors() {
        if (userSession != null && sponsorsService != null) {
            // setValue makes the reset take effect at once, and LiveData requires it to be called
            // on the main thread; the callbacks use postValue, which may be called from any
            // thread.
            isUserBlocked.setValue(null);
            mErrorMessage.setValue(null);

            Call<List<NepSponsorsPlatinumGold>> call = sponsorsService.getSponsorDTOById(userSession.getApplicationId(), userSession.getUserId());
            call.enqueue(new Callback<List<NepSponsorsPlatinumGold>>() {
                @Override
                public void onResponse(Call<List<NepSponsorsPlatinumGold>> call, Response<List<NepSponsorsPlatinumGold>> response) {
                    // Code 401 indicates user is denied resource. Notify observer.
                    if (response.code() == 401) {
                        isUserBlocked.postValue(true);
                    } else {
                        isUserBlocked.postValue(false);

                        if (response.isSuccessful()) {
                            // The body is posted as is, so observers may get null if the response
                            // had none.
                            sponsors.postValue(response.body());
                        } else {
                            String errorMessage = "";
                            try {
                                if (response.errorBody() != null) {
                                    // Expects a JSON object error body with a "Message" key. An
                                    // unreadable body, invalid JSON or a missing key leaves the
                                    // message empty, and then a generic message with the code is posted.
                                    errorMessage = (new JSONObject(response.errorBody().string())).getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            if (!errorMessage.equals("")){
                                mErrorMessage.postValue(errorMessage);
                            } else {
                                // For example, a 500 with no usable message posts "Error getting
                                // sponsors: 500".
                                mErrorMessage.postValue("Error getting sponsors: " + response.code());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<NepSponsorsPlatinumGold>> call, Throwable t) {
                    // Failures without an HTTP response end here; only the error message is
                    // posted, and the blocked flag stays null from the reset.
                    mErrorMessage.postValue("Error getting sponsors: " + t.getMessage());
                }
            });
        }
    }

    // Gets sponsors with checked categories
    private void loadCategorySponsors() {
        if (userSession != null && sponsorsService != null) {
            isUserBlocked.setValue(null);
            mErrorMessage.setValue(null);

            // The six flags are passed in a fixed order that must match the service method's
            // parameters.
            Call<List<NepSponsorsPlatinumGold>> call = sponsorsService.getSponsorDTOByCategory(
                    userSession.getApplicationId(),
                    userSession.getUserId(),
                    categoryFood,
                    categoryEquipment,
                    categoryClothing,
                    categoryAdvertising,
                    categoryOffice,
                    categoryOther
            );

            call.enqueue(new Callback<List<NepSponsorsPlatinumGold>>() {
                @Override
                public void onResponse(Call<List<NepSponsorsPlatinumGold>> call, Response<List<NepSponsorsPlatinumGold>> response) {
                    // Code 401 indicates user is denied resource. Notify observer.
                    if (response.code() == 401) {
                        isUserBlocked.postValue(true);
                    } else {
                        isUserBlocked.postValue(false);

                        if (response.isSuccessful()) {
                            categorySponsors.postValue(response.body());
                        } else {
                            // Error handling mirrors loadAllSponsors and posts into the same error
                            // LiveData.
                            String errorMessage = "";
                            try {
                                if (response.errorBody() != null) {
                                    errorMessage = (new JSONObject(response.errorBody().string())).getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            if (!errorMessage.equals("")){
                                mErrorMessage.postValue(errorMessage);
                            } else {
                                mErrorMessage.postValue("Error getting sponsors: " + response.code());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<NepSponsorsPlatinumGold>> call, Throwable t) {
                    mErrorMessage.postValue("Error getting sponsors: " + t.getMessage());
                }
            });
        }
    }

}
