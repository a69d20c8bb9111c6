package stubserver;

/** House orders and their payment, after-sale and evaluation. */
class OrderApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
