package com.pridavio.nep.data.remote.model;

/**
 * Named only by service methods that no code calls; no member is read or written.
 */
public class CalendarDTO {
}
