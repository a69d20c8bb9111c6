package stubserver;

/** Home, optimisation and my tabs, search, messages and chat. */
class HomeApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
