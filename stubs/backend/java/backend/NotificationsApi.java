package backend;

/**
 * Part of the backend stand-in (see Backend).
 */
class NotificationsApi {

    static void register(Backend b) {
    }
}
