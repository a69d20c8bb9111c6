package stubserver;

/** Shop entry, joining a shop and the staff side. */
class StaffApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
