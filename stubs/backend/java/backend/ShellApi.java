package backend;

/**
 * Part of the backend stand-in (see Backend).
 */
class ShellApi {

    static void register(Backend b) {
    }
}
