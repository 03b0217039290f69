/*
 * Five attendance states; Gson reads and writes them by constant name.
 */
package com.pridavio.nep.data.remote.model;

public enum CalendarEventAttendanceType {
    Attending,
    Maybe,
    Declined,
    Interested,
    Invited
}
