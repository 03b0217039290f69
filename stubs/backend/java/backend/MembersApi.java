package backend;

/**
 * Part of the backend stand-in (see Backend).
 */
class MembersApi {

    static void register(Backend b) {
    }
}
