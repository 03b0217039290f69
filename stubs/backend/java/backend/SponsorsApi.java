package backend;

/**
 * Part of the backend stand-in (see Backend).
 */
class SponsorsApi {

    static void register(Backend b) {
    }
}
