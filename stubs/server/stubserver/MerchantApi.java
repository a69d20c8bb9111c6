package stubserver;

/** Merchant side: sign-in, shops, shop info, staff, applicants, admins. */
class MerchantApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
