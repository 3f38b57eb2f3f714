/*
 * Decorates chat text messages using a JSON extra attached to each TextMessage. bindView may first
 * mark the current user's own sent message as read once it is over 30 seconds old. It then calls
 * applyExtras, which reads the extra and, for each key present, colors matching text, adds a
 * video-call or audio-cancel icon, or appends a thumbnail. Every helper edits the same
 * SpannableStringBuilder taken from the UIMessage, so later steps see the text and spans added by
 * earlier ones. getContentSummary separately builds the short preview text shown outside the
 * bubble.
 */
package cn.pelderix.meetoftuhao.module.message.richcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.BitmapLoader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the renderer for TextMessage content, with read state shown.
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class HighlightTextMessageProvider extends TextMessageItemProvider {
    /**
     * Used only as the log tag when thumbnail loading fails.
     */
    private static final String TAG = HighlightTextMessageProvider.class.getSimpleName();

    @Override
    public void bindView(View v, int position, TextMessage content, UIMessage message) {
        boolean isReadReceiptMessage = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        // Milliseconds since sending; a message sent 45000 ms ago gives 45000, which passes the
        // 30000 threshold below.
        long elapsedTime = System.currentTimeMillis() - message.getSentTime();
        // The empty-string concatenation turns the current user id into a string so it can be
        // compared with the sender id.
        boolean isReadReceiptConditionFulfilled = isReadReceiptMessage && message.getSentStatus() == Message.SentStatus.SENT &&
                TextUtils.equals(message.getSenderUserId(), "" + MyApplication.getCurrentUserId()) && elapsedTime > 30000;
        if (isReadReceiptConditionFulfilled) {
            // The status is changed on the UIMessage before the superclass binds, so the bound
            // view reflects the read state.
            message.setSentStatus(Message.SentStatus.READ);
        }

        // Decorations go onto the message's builder before the superclass binds the view.
        applyExtras(v, content, message);

        super.bindView(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        // A null message yields a null summary.
        if (data == null) {
            return null;
        }
        if (!TextUtils.isEmpty(data.getContent())) {
            String content;
            // Long bodies are cut to 100 chars, so a 250-char body yields its first 100 chars
            // before emoji handling by AndroidEmoji.ensure.
            if (data.getContent().length() > 100) {
                content = data.getContent().substring(0, 100);
            } else {
                content = data.getContent();
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        } else if (!TextUtils.isEmpty(data.getExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(data.getExtra());
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    return new SpannableString(StringDecoder.decode(""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            return null;
        }
    }

    private void applyExtras(View v, TextMessage content, UIMessage message) {
        // The one try block covers every step, so an exception in one step skips all the steps
        // after it. A bad color string makes Color.parseColor throw IllegalArgumentException,
        // which is caught here.
        if (CommonUtils.isValidJson(content.getExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(content.getExtra());
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    String content1 = jsonObject.optString(StringDecoder.decode(""));
                    // Default color, used when the extra has no color key.
                    String color = StringDecoder.decode("");
                    if (!jsonObject.isNull(StringDecoder.decode(""))) {
                        color = jsonObject.optString(StringDecoder.decode(""));
                    }
                    highlightMatches(content1, color, message);
                }
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    String drawableString = jsonObject.optString(StringDecoder.decode(""));
                    appendVideoCallIcon(drawableString, message, v.getContext());
                }
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    String drawableString = jsonObject.optString(StringDecoder.decode(""));
                    appendAudioCancelIcon(drawableString, message, v.getContext());
                }
                if (!jsonObject.isNull(StringDecoder.decode(""))) {
                    String url = jsonObject.optString(StringDecoder.decode(""));
                    appendThumbnailImage(url, message, v);
                }
            } catch (JSONException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds the start offset of each literal occurrence, then colors each one. For example, "ab
     * ab" with content "ab" gives offsets 0 and 3 and spans [0,2) and [3,5). find() never returns
     * overlapping matches, so "aaa" with "aa" is colored only at 0.
     */
    private void highlightMatches(String content, String color, UIMessage message) {
        SpannableStringBuilder spannable = message.getTextMessageContent();
        String string = spannable.toString();
        if (string.contains(content)) {
            List<Integer> indexes = new ArrayList<Integer>();
            // the text is matched literally, as in the contains() check above
            Matcher matcher = Pattern.compile(Pattern.quote(content)).matcher(string);
            while (matcher.find()) {
                indexes.add(matcher.start());
            }
            if (indexes.size() > 0) {
                for (int i = 0; i < indexes.size(); i++) {
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), indexes.get(i), indexes.get(i) + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Puts the placeholder text in if it is absent: at the end for sent messages, at the start for
     * received ones. An ImageSpan then draws the icon in place of that text. For example, received
     * "Call ended" with content "X" becomes "XCall ended" with the left icon over [0,1). If the
     * text sits mid-string, neither branch adds a span.
     */
    private void appendVideoCallIcon(String content, UIMessage message, Context context) {
        SpannableStringBuilder spannable = message.getTextMessageContent();
        if (!spannable.toString().contains(content)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannable.append(content);
            } else {
                spannable.insert(0, content);
            }
        }
        String string = spannable.toString();
        if (string.startsWith(content)) {
            spannable.setSpan(new ImageSpan(context, R.drawable.icon_video_call_left), 0, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (string.endsWith(content)) {
            spannable.setSpan(new ImageSpan(context, R.drawable.icon_video_call_right), string.length() - content.length(),
                    string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Works like the video-call case, but a tab separates the placeholder from the body. The same
     * drawable is used whether the text sits at the start or the end.
     */
    private void appendAudioCancelIcon(String content, UIMessage message, Context context) {
        SpannableStringBuilder spannable = message.getTextMessageContent();
        if (!spannable.toString().contains(content)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannable.append("\t" + content);
            } else {
                spannable.insert(0, content + "\t");
            }
        }
        String string = spannable.toString();
        if (string.startsWith(content)) {
            spannable.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), 0, content.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (string.endsWith(content)) {
            spannable.setSpan(new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel), string.length() - content.length(),
                    string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Runs only when the message body is empty. It appends a direction-specific label, then tries
     * three sources for a bitmap: a resource named after the URL's last path segment, the 150x150
     * cache, and then a fixed fallback resource. If all three give nothing, no image is added.
     */
    private void appendThumbnailImage(String content, UIMessage message, View v) {
        SpannableStringBuilder spannable = message.getTextMessageContent();
        if (TextUtils.isEmpty(spannable)) {
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                spannable.append(StringDecoder.decode(""));
            } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                spannable.append(StringDecoder.decode(""));
            }
            Bitmap bitmap = null;
            // v must be a TextView; its text size in pixels bounds the image size.
            int maxWidthAndHeight = (int) ((TextView) v).getTextSize();
            try {
                if (!TextUtils.isEmpty(content)) {
                    Uri uri = Uri.parse(content);
                    List<String> path = uri.getPathSegments();
                    // The last path segment is cut at a delimiter. If indexOf returns -1,
                    // substring throws; the catch logs it and leaves bitmap null, so the cache
                    // lookup runs next.
                    String segment = path.get(path.size() - 1);
                    segment = segment.substring(0, segment.indexOf(StringDecoder.decode("")));
                    bitmap = BitmapLoader.decodeResourceByName(segment, v.getContext());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            if (bitmap == null) {
                bitmap = BitmapLoader.getCachedBitmap(content, 150, 150);
            }
            if (bitmap == null) {
                try {
                    bitmap = BitmapLoader.decodeResourceByName(StringDecoder.decode(""), v.getContext());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (bitmap != null) {
                Drawable logo = new BitmapDrawable(bitmap);
                int intrinsicWidth = logo.getIntrinsicWidth(); // 取 drawable
                // 的长宽
                int intrinsicHeight = logo.getIntrinsicHeight();
                // Only images smaller than the text size in both dimensions are resized; larger
                // ones keep their intrinsic size.
                if (intrinsicWidth < maxWidthAndHeight && intrinsicHeight < maxWidthAndHeight) {
                    float intrinsicHeightScaled = maxWidthAndHeight / intrinsicWidth * 1f;
                    float intrinsicWidthScaled = maxWidthAndHeight / intrinsicHeight * 1f;
                    if (intrinsicHeightScaled < intrinsicWidthScaled) {
                        intrinsicHeight = (int) (intrinsicHeight * intrinsicHeightScaled); // 设置的高度
                        intrinsicWidth = maxWidthAndHeight;
                    } else {
                        intrinsicWidth = (int) (intrinsicWidth * intrinsicHeightScaled); // 设置的宽度
                        intrinsicHeight = maxWidthAndHeight;
                    }
                }
                logo.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                ImageSpan innerSpan = new ImageSpan(logo, ImageSpan.ALIGN_BASELINE);
                // The span covers only the last of the three spaces, so the first two act as a
                // gap. For example, a length of 5 grows to 8 and the image spans [7,8).
                spannable.append("   ");
                spannable.setSpan(innerSpan, spannable.length() - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
