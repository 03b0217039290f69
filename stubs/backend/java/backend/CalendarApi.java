package backend;

/**
 * Part of the backend stand-in (see Backend).
 */
class CalendarApi {

    static void register(Backend b) {
    }
}
