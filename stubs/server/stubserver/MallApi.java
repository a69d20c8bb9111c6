package stubserver;

/** The goods mall: browse, cart, checkout, mall orders, invoices. */
class MallApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
