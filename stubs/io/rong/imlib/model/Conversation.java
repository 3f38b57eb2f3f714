// Stand-in for the RongCloud IM SDK (io.rong.imlib): a conversation's kind, as the app names it.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, CUSTOMER_SERVICE;

        /** The lower-case name used in the conversation screen's URI path. */
        public String getName() {
            return name().toLowerCase();
        }
    }
}
