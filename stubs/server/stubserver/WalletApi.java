package stubserver;

/** Wallet, welfare, collections, recommending and ID checks. */
class WalletApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
