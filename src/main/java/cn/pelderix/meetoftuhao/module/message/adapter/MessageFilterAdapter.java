/*
 * Extends the messaging kit's list adapter to drop some messages and rewrite others before
 * display. Every add goes through addIfNotFiltered, which reads the message's extra JSON and skips
 * the message when one key holds either of two values. bindView rewrites text messages from one
 * fixed sender that contain a given substring, but only while MyApplication reports no positive
 * balance, and then lets the base class draw the message.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilterAdapter extends MessageListAdapter{

	@Override
	public void add(Object item) {
		UIMessage message = (UIMessage) item;
		addIfNotFiltered(message);
	}

	public MessageFilterAdapter(Context context) {
		super(context);
		
	}
	
	public void addIfNotFiltered(UIMessage message){
		String extra = RongMessageHelper.extractMessageExtra(message.getMessage());
		if (!isFiltered(extra)){
			super.add(message);
		}

	}

	private boolean isFiltered(String extra) {
		// A null or empty extra is never filtered, and JSON that fails to parse is logged and the
		// message kept.
		if (!TextUtils.isEmpty(extra)){
			try {
				JSONObject extraJson = new JSONObject(extra);
				// isNull is true both for a missing key and for JSON null, so either case lets the
				// message through.
				if (!extraJson.isNull(StringDecoder.decode(""))){
					String entity = extraJson.optString(StringDecoder.decode(""));
					if (TextUtils.equals(entity,StringDecoder.decode(""))||TextUtils.equals(entity,StringDecoder.decode(""))) {
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	protected void bindView(View v, int position, UIMessage data) {
		if (TextUtils.equals(data.getSenderUserId(), StringDecoder.decode(""))) {
			if (!MyApplication.hasPositiveBalance()){
				MessageContent content = data.getContent();
				if (content instanceof TextMessage){
					TextMessage textMessage = (TextMessage) content;
					String text = textMessage.getContent();
					if (!TextUtils.isEmpty(text) && text.contains(StringDecoder.decode(""))){
						// The content is replaced on each bind, just before the base class draws
						// it.
						textMessage.setContent(StringDecoder.decode(""));
					}
				}
			}
		}
		super.bindView(v, position, data);
	}
}
