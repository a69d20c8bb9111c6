package stubserver;

/** Housekeeping businesses, booking, and the user's addresses. */
class BusinessApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
