// Stand-in for the RongCloud IM SDK (io.rong.message): a command (name and data) that the IM server sends to the
// app. No server runs here, so none arrives.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CommandMessage extends MessageContent {
    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
