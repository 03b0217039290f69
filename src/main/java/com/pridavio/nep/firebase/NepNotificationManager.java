/*
 * Holds the data map of the latest received notification in a lazily created, process-wide
 * instance. The messaging service sets the map, and hasCurrentData, getCurrentData and
 * clearCurrentData let other code check it, read it and drop it.
 */
package com.pridavio.nep.firebase;

import java.util.Map;

@Deprecated
public class NepNotificationManager {
    private static NepNotificationManager instance;
    private Map<String, String> currentData;

    private NepNotificationManager(){}

    public static NepNotificationManager getInstance() {
        if (instance == null)
            instance = new NepNotificationManager();
        return instance;
    }

    public boolean hasCurrentData() {
        return currentData != null;
    }

    public void setCurrentData(Map<String, String> data) {
        this.currentData = data;
    }
    public Map<String, String> getCurrentData(){
        return currentData;
    }

    public void clearCurrentData() {currentData = null;}
}
