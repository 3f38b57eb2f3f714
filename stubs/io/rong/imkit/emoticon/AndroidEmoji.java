// Stand-in for the RongCloud IM kit (io.rong.imkit): the kit's emoji pictures. The platform draws emoji itself
// here, so the text is handed back as it is.
package io.rong.imkit.emoticon;

import android.text.SpannableString;

public class AndroidEmoji {

    public static CharSequence ensure(String text) {
        return new SpannableString(text);
    }
}
