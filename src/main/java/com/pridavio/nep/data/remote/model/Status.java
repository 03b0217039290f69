/*
 * Two lifecycle states; Gson maps them by exact constant name.
 */
package com.pridavio.nep.data.remote.model;

public enum Status {
    Active,
    Retired
}
