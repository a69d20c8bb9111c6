package stubserver;

/** Merchant side: after-sales, comments, statistics, money, reservations, arrangement, remarks. */
class MerchantMoneyApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
