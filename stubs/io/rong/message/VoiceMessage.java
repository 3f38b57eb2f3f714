// Stand-in for the RongCloud IM SDK (io.rong.message): a voice message (the app only reads its extra data).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }
}
