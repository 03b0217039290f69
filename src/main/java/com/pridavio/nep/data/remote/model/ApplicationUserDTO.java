package com.pridavio.nep.data.remote.model;

import java.io.Serializable;

/**
 * Element of NepApplicationUserGroup's user list. No member is read, so Gson skips every key;
 * it is Serializable because the group travels in Intents.
 */
public class ApplicationUserDTO implements Serializable {
}
