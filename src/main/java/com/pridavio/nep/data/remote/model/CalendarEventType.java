/*
 * A deprecated private or public choice; ordinals follow declaration order, Private first.
 */
package com.pridavio.nep.data.remote.model;

@Deprecated
public enum CalendarEventType {
    Private,
    Public
}
