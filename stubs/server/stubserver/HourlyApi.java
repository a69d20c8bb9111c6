package stubserver;

/** Hourly workers and employers. */
class HourlyApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
