package com.pridavio.nep.data.local.entity;

/**
 * Request body of the profile field sync. No caller sets any member, so it goes out as "{}".
 */
public class SyncProfileFields {
}
