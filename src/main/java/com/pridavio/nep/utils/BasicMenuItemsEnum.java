/*
 * Maps each fixed navigation menu entry to its menu item resource id. A lookup checks whether a
 * string names one of these entries.
 */
package com.pridavio.nep.utils;

import com.pridavio.nep.R;

public enum BasicMenuItemsEnum {
    DASHBOARD(R.id.dashboard), CALENDAR(R.id.calendar),
    DOCUMENTS(R.id.documents), CONTACT(R.id.contact), EVENTS(R.id.events), MEMBERDIRECTORY(R.id.member_directory),
    MEMBERNEWS(R.id.member_news), NOTIFICATIONS(R.id.notifications), PROFILE(R.id.profile), REMINDERS(R.id.reminders),
    RESOURCES(R.id.external_links), SETTINGS(R.id.settings), SPONSORS(R.id.sponsors), SHUTTLES(R.id.shuttle_schedule),
    LOGOUT(R.id.logout);

    private final int resId;

    BasicMenuItemsEnum(int id) {
        resId = id;
    }

    public int getResId() {
        return resId;
    }

    /**
     * Exact, case-sensitive match on constant names: "CALENDAR" is found but "Calendar" is not,
     * and null returns false.
     */
    public static boolean contains(String name) {
        for (BasicMenuItemsEnum bmie : BasicMenuItemsEnum.values()) {
            if (bmie.name().equals(name)) {
                return true;
            }
        }

        return false;
    }
}
