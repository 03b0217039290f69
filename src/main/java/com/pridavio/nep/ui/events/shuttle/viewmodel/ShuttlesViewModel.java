/*
 * Loads the shuttle hotels for the current user's application and exposes the outcome through
 * three LiveData streams: the hotel list, a blocked-user flag and an error message. setUser and
 * setShuttlesService must be called before getAllHotels, or no request is sent and nothing is
 * posted. Each load first clears the flag and message, then the asynchronous callback posts
 * exactly one of: blocked, hotel list, or error text.
 */
package com.pridavio.nep.ui.events.shuttle.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.pridavio.nep.data.remote.model.NepSystemUser;
import com.pridavio.nep.data.remote.model.shuttle.NepShuttleScheduleHotel;
import com.pridavio.nep.data.remote.services.ShuttlesService;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShuttlesViewModel extends ViewModel {
    /**
     * The JSON key read from an error response body.
     */
    private static final String ERROR_MESSAGE_KEY = "Message";
    public  void setUser(NepSystemUser user) {
        this.user = user;
    }


    public void setShuttlesService(ShuttlesService shuttlesService) {
        this.shuttlesService = shuttlesService;
    }

    private NepSystemUser user;
    private ShuttlesService shuttlesService;
    private MutableLiveData<List<NepShuttleScheduleHotel>> hotels;
    private MutableLiveData<Boolean> isUserBlocked = new MutableLiveData<>();
    public LiveData<Boolean> getIsUserBlocked() {
        return isUserBlocked;
    }
    private MutableLiveData<String> mErrorMessage = new MutableLiveData<>();
    public LiveData<String> getErrorMessage() { return mErrorMessage; }

    public LiveData<List<NepShuttleScheduleHotel>> getAllHotels() {
        // Each call creates a new LiveData; the callback reads the field when the response
        // arrives, so a response is posted to whichever LiveData the latest call created.
        hotels = new MutableLiveData<>();
        loadAllHotels();
        return hotels;
    }
    private void loadAllHotels() {
        if(user != null && shuttlesService != null) {
            // setValue clears previous state at once, and must run on the main thread; the
            // callbacks use postValue, which works from any thread.
            isUserBlocked.setValue(null);
            mErrorMessage.setValue(null);
            shuttlesService.getShuttleDTOById(user.getApplicationId()).enqueue(new Callback<List<NepShuttleScheduleHotel>>() {
                @Override
                public void onResponse(@NonNull Call<List<NepShuttleScheduleHotel>> call, @NonNull Response<List<NepShuttleScheduleHotel>> response) {

                    // A 401 is reported only as a blocked user; no hotels and no error message are
                    // posted.
                    if(response.code() == 401) {
                        isUserBlocked.postValue(true);
                    } else {

                        // Any other code, success or not, clears the blocked flag.
                        isUserBlocked.postValue(false);

                        if(response.isSuccessful()) {
                            hotels.postValue(response.body());
                        } else {
                            // The error body must be a JSON object with a "Message" key; an
                            // unreadable body or a missing key leaves this empty, and then a
                            // generic error with the response code is posted.
                            String errorMessage = "";
                            try {
                                if(response.errorBody() != null) {
                                    JSONObject error = new JSONObject(response.errorBody().string());
                                    errorMessage =  error.getString(ERROR_MESSAGE_KEY);
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                            // For example, a 500 response with an unreadable body gives "Error
                            // getting hotels: 500".
                            if(errorMessage.equals("")) {
                                errorMessage = "Error getting hotels: " + response.code();
                            }
                            mErrorMessage.postValue(errorMessage);
                        }
                    }


                }

                @Override
                public void onFailure(Call<List<NepShuttleScheduleHotel>> call, Throwable t) {
                    // On a network or conversion failure, the blocked flag stays at the null set
                    // before the request, and only the message is posted.
                    mErrorMessage.postValue("Error getting hotels: " + t.getMessage());
                }
            });
        }
    }
}
