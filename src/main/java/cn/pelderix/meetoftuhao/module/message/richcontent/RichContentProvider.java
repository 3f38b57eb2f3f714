/*
 * Renders RichContentMessage items in the chat list as one of five variants, chosen from a JSON
 * string in the message's extra field. newView inflates a single layout holding all five variants
 * and caches their views in a RichContentHolder stored as the view's tag. bindRichContent reads
 * that tag and parses the extra. parseContentType maps its type string to 1 through 4, and
 * bindRichContent shows the matching variant and hides the other four. A missing, null or
 * unparsable extra, or an unknown type, falls back to the common variant. Tapping an item sends an
 * in-app intent carrying the content URL, and the conversation summary is a fixed string resource.
 */
package cn.pelderix.meetoftuhao.module.message.richcontent;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.manager.AudioController;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag binds this provider to RichContentMessage and asks the kit to show read state for these
 * items.
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    /**
     * Created once per inflated view and reused on every rebind, so each variant's views are
     * looked up only once. The five container layouts are what bindRichContent toggles; the other
     * fields are filled only for their own variant.
     */
    private static class RichContentHolder {

        /**约会消息*/
        AsyncImageView dateImage;
        TextView dateTitle;
        RatingBar dateRating;
        TextView dateEnd;
        TextView dateCondition;
        ImageView dateLogo;
        TextView dateTips;
        RelativeLayout dateLayout;

        /**语音聊天消息*/
        TextView voiceCallDialBack;
        RelativeLayout voiceCallLayout;

        /**棋子消息*/
        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;
        RelativeLayout chessLayout;

        /**书城消息*/
        TextView bookstoreTitle;
        TextView bookstoreContent;
        LinearLayout bookstoreBtn;
        RelativeLayout bookstoreLayout;

        /**通用消息*/
        AsyncImageView commonImage;
        TextView commonTitle;
        TextView commonContent;
        RelativeLayout commonLayout;
    }

    /**
     * These three overrides only delegate to the public methods further down.
     */
    @Override
    public void bindView(View view, int position, RichContentMessage richContentMessage, UIMessage uiMessage) {
        RichContentProvider.this.bindRichContent(view, position, richContentMessage, uiMessage);
    }

    @Override
    public Spannable getContentSummary(RichContentMessage richContentMessage) {
        return RichContentProvider.this.buildSummary(richContentMessage);
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage uiMessage) {
        RichContentProvider.this.openRichContent(view, position, content, uiMessage);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied
        // by this call.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        RichContentHolder richContentHolder = new RichContentHolder();

        //bind约会消息
        richContentHolder.dateTitle = view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        richContentHolder.dateImage = view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        richContentHolder.dateRating = view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        richContentHolder.dateEnd = view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        richContentHolder.dateCondition = view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        richContentHolder.dateLogo = view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        richContentHolder.dateTips = view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        richContentHolder.dateLayout = view.findViewById(R.id.rc_item_rich_content_date_layout);

        //bind语音聊天消息
        richContentHolder.voiceCallDialBack = view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        richContentHolder.voiceCallLayout = view.findViewById(R.id.rc_item_rich_content_voice_call_layout);

        //bind棋子消息
        richContentHolder.chessHead = view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        richContentHolder.chessTitle = view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        richContentHolder.chessContent = view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        richContentHolder.chessImage = view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        richContentHolder.chessLayout = view.findViewById(R.id.rc_item_rich_content_chess_layout);

        //bind书城消息
        richContentHolder.bookstoreTitle = view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        richContentHolder.bookstoreContent = view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        richContentHolder.bookstoreBtn = view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        richContentHolder.bookstoreLayout = view.findViewById(R.id.rc_item_rich_content_bookstore_layout);


        //bind通用消息
        richContentHolder.commonTitle = view.findViewById(R.id.rc_title);
        richContentHolder.commonContent = view.findViewById(R.id.rc_content);
        richContentHolder.commonImage = view.findViewById(R.id.rc_img);
        richContentHolder.commonLayout = view.findViewById(R.id.rc_layout);

        // bindRichContent takes the holder back from this tag instead of searching the view again.
        view.setTag(richContentHolder);
        return view;
    }

    public void openRichContent(View v, final int position, final RichContentMessage content, final UIMessage message) {
        // Starts an activity through an implicit intent whose action and extra key are decoded
        // strings, carrying content.getUrl(). NEW_TASK is added so startActivity also works from a
        // non-Activity context.
        String action = StringDecoder.decode("");
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringDecoder.decode(""), content.getUrl());
        // setPackage limits resolution to this app's own components.
        intent.setPackage(v.getContext().getPackageName());
        v.getContext().startActivity(intent);
    }

    /**
     * Returns 1 (date), 2 (voice call), 3 (chess) or 4 (bookstore). Anything else gives 0: a null
     * object, a missing or JSON-null key, or a string equal to none of the four constants. The
     * checks run in order, so the first equal constant wins.
     */
    private int parseContentType(JSONObject infoJson){
        int type = 0;
        if(infoJson != null){
            if(!infoJson.isNull(StringDecoder.decode(""))){
                String infoType = infoJson.optString(StringDecoder.decode(""));
                if(TextUtils.equals(infoType, StringDecoder.decode(""))){   //约会消息
                    type = 1;
                }else if(TextUtils.equals(infoType, StringDecoder.decode(""))){   //语音聊天消息
                    type = 2;
                }else if(TextUtils.equals(infoType, StringDecoder.decode(""))){   //棋子消息
                    type = 3;
                }else if(TextUtils.equals(infoType, StringDecoder.decode(""))){   //书城消息
                    type = 4;
                }
            }
        }else{
            type = 0;
        }
        return type;
    }

    public void bindRichContent(View view, int position, final RichContentMessage content, final UIMessage message) {
        RichContentHolder richContentHolder = (RichContentHolder) view.getTag();

        JSONObject infoJson = null;

        // A null extra and invalid JSON both leave infoJson null, which parseContentType turns
        // into 0. So cases 1 to 4 always have a non-null infoJson to read from.
        if (content.getExtra() != null) {
            try {
                infoJson = new JSONObject(content.getExtra());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every case sets all five container visibilities because the holder's views are reused
        // for other messages. Leaving one out would keep a previous variant showing.
        switch (parseContentType(infoJson)){
            case 1: {
                richContentHolder.dateLayout.setVisibility(View.VISIBLE);
                richContentHolder.voiceCallLayout.setVisibility(View.GONE);
                richContentHolder.chessLayout.setVisibility(View.GONE);
                richContentHolder.bookstoreLayout.setVisibility(View.GONE);
                richContentHolder.commonLayout.setVisibility(View.GONE);

                richContentHolder.dateTitle.setText(content.getTitle());
                // With an image URL, the image is 55 dp square. Without one, it shows the category
                // icon for the extra's category id at 35 dp; optInt gives 0 when that key is
                // missing.
                if(!TextUtils.isEmpty(content.getImgUrl())) {
                    richContentHolder.dateImage.setResource(content.getImgUrl(), 0);
                    richContentHolder.dateImage.getLayoutParams().width = richContentHolder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(55);
                }else{
                    int categoryId = infoJson.optInt(StringDecoder.decode(""));
                    richContentHolder.dateImage.setResource("", MyApplication.categoryIcons.get(categoryId));
                    richContentHolder.dateImage.getLayoutParams().width = richContentHolder.dateImage.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(35);
                }

                int score = infoJson.optInt(StringDecoder.decode(""));
                // The rating is at least 1: a missing key or a score of 0 or below shows 1, and a
                // score of 4 shows 4.
                richContentHolder.dateRating.setRating(score > 0 ? (float)score : 1);

                richContentHolder.dateEnd.setText(infoJson.optString(StringDecoder.decode("")));

                richContentHolder.dateCondition.setText(infoJson.optString(StringDecoder.decode("")));

                // Shows the app's own launcher icon.
                richContentHolder.dateLogo.setImageResource(view.getContext().getApplicationInfo().icon);

                // Sent messages get the right-side bubble and one tips text; received ones get the
                // left bubble and the other text.
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    richContentHolder.dateTips.setText(StringDecoder.decode(""));
                    richContentHolder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    richContentHolder.dateTips.setText(StringDecoder.decode(""));
                    richContentHolder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            }

            case 2:{
                richContentHolder.dateLayout.setVisibility(View.GONE);
                richContentHolder.voiceCallLayout.setVisibility(View.VISIBLE);
                richContentHolder.chessLayout.setVisibility(View.GONE);
                richContentHolder.bookstoreLayout.setVisibility(View.GONE);
                richContentHolder.commonLayout.setVisibility(View.GONE);

                // The user is parsed at bind time and captured by a new listener on each rebind.
                // Dialing back happens only for a non-null id above 10000: 10000 does nothing and
                // 10001 starts the call.
                final User user = JsonParser.parseUser(infoJson);
                richContentHolder.voiceCallDialBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getUserId() != null && user.getUserId() > 10000L) {
                            AudioController.getInstance().startCall(user);
                        }
                    }
                });

                break;
            }

            case 3: {
                richContentHolder.dateLayout.setVisibility(View.GONE);
                richContentHolder.voiceCallLayout.setVisibility(View.GONE);
                richContentHolder.chessLayout.setVisibility(View.VISIBLE);
                richContentHolder.bookstoreLayout.setVisibility(View.GONE);
                richContentHolder.commonLayout.setVisibility(View.GONE);

                // The chess head and the chess picture are each loaded only when their URL is
                // non-empty.
                String iconUrl = infoJson.optString(StringDecoder.decode(""));
                if(!TextUtils.isEmpty(iconUrl)) {
                    richContentHolder.chessHead.setResource(iconUrl, 0);
                }
                richContentHolder.chessTitle.setText(content.getTitle());
                richContentHolder.chessContent.setText(content.getContent());
                if(!TextUtils.isEmpty(content.getImgUrl())) {
                    richContentHolder.chessImage.setResource(content.getImgUrl(), 0);
                }

                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    richContentHolder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    richContentHolder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            }

            case 4:{
                richContentHolder.dateLayout.setVisibility(View.GONE);
                richContentHolder.voiceCallLayout.setVisibility(View.GONE);
                richContentHolder.chessLayout.setVisibility(View.GONE);
                richContentHolder.bookstoreLayout.setVisibility(View.VISIBLE);
                richContentHolder.commonLayout.setVisibility(View.GONE);

                // The bookstore variant fills only title and content, and picks its bubble by
                // message direction.
                richContentHolder.bookstoreTitle.setText(content.getTitle());
                richContentHolder.bookstoreContent.setText(content.getContent());

                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    richContentHolder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    richContentHolder.bookstoreLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            }

            // Reached for type 0. Unlike the other cases, only a null image URL skips loading
            // here; an empty string is still passed to setResource.
            default:{   //通用消息
                richContentHolder.dateLayout.setVisibility(View.GONE);
                richContentHolder.voiceCallLayout.setVisibility(View.GONE);
                richContentHolder.chessLayout.setVisibility(View.GONE);
                richContentHolder.bookstoreLayout.setVisibility(View.GONE);
                richContentHolder.commonLayout.setVisibility(View.VISIBLE);

                richContentHolder.commonTitle.setText(content.getTitle());
                richContentHolder.commonContent.setText(content.getContent());
                if(content.getImgUrl() != null){
                    richContentHolder.commonImage.setResource(content.getImgUrl(), 0);
                }

                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    richContentHolder.commonLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                }else{
                    richContentHolder.commonLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
            }
        }
    }

    /**
     * Returns the same string resource for every message; the content is not read.
     */
    public Spannable buildSummary(RichContentMessage content) {
        return new SpannableString(RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text));
    }
}
