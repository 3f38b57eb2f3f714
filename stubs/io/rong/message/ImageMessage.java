// Stand-in for the RongCloud IM SDK (io.rong.message): a picture message (the app only reads its extra data).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }
}
