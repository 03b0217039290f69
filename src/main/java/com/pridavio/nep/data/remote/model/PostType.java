/*
 * Two audiences for a post; Gson maps them by constant name.
 */
package com.pridavio.nep.data.remote.model;

public enum PostType {
    Public,
    MembersOnly
}
