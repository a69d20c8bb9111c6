package stubserver;

/** Assistants. */
class AssistantApi {

    static void register(StubServer s) {
        Store st = s.store;
    }
}
