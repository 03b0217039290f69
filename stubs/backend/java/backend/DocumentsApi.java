package backend;

/**
 * Part of the backend stand-in (see Backend).
 */
class DocumentsApi {

    static void register(Backend b) {
    }
}
