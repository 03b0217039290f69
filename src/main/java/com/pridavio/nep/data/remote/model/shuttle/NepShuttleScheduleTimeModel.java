/*
 * Holds one shuttle schedule entry: the date text read from the ScheduleDate key and two flags the
 * client sets through setters.
 */
package com.pridavio.nep.data.remote.model.shuttle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NepShuttleScheduleTimeModel implements Serializable {

    @SerializedName("ScheduleDate")
    private String scheduleDate;

    /**
     * The two flags have no SerializedName, so under Gson's default naming only keys spelled like
     * the fields would fill them.
     */
    private boolean isAvailable;

    private boolean isScheduled;

    public String getScheduleDate() {
        return scheduleDate;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }
}
