/*
 * Three roles, deprecated; Gson maps constants by their exact names.
 */
package com.pridavio.nep.data.remote.model;

@Deprecated
public enum ApplicationRole {
    Administrator,
    Contributor,
    User
}
