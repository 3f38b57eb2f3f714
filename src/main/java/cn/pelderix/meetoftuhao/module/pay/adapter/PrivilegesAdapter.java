/*
 * Shows a list of VIP privileges. Each row has an icon loaded from a URL, a title, and a variable
 * number of description lines built at bind time. Rows are recycled through a holder in the view
 * tag, so the description container is cleared before new lines are added. In each line, the text
 * between two marker strings is coloured red.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PrivilegesAdapter extends BaseAdapter {

    private List<Privileges> privileges;
    private Context context;
    private Handler handler;

    public PrivilegesAdapter(Context context,List<Privileges> privileges,Handler handler) {
        this.handler = handler;
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created with a freshly inflated view and otherwise read back from the
        // recycled view's tag.
        PrivilegesHolder holder = null;
        if(null == convertView){
            holder = new PrivilegesHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.vip_privileges_item,null);
            holder.titleTx = (TextView) convertView.findViewById(R.id.vip_privileges_title_tx);
            holder.iconImg = (SimpleDraweeView) convertView.findViewById(R.id.vip_privileges_icon_img);
            holder.contentLl = (LinearLayout) convertView.findViewById(R.id.vip_privileges_content_ll);
            holder.bottomLine = convertView.findViewById(R.id.vip_privileges_bottom_line);
            convertView.setTag(holder);
        }else{
            holder = (PrivilegesHolder) convertView.getTag();
        }

        Privileges privilege = privileges.get(position);

        //加载icon
        holder.iconImg.setImageURI(Uri.parse(CommonUtils.normalizeUrl(privilege.getIconUrl())));

        // 标题
        holder.titleTx.setText(privilege.getTitle());

        List<String> contents = privilege.getContents();

        // A recycled row still holds the previous item's lines; clearing first keeps them from
        // piling up.
        holder.contentLl.removeAllViews();
        addDescriptionLines(contents, holder.contentLl);

        // Hides the bottom line on every row except the last. With 3 items, positions 0 and 1
        // satisfy 3 > position+1 and hide it; position 2 gives 3 > 3, which is false, so the line
        // is shown.
        if(privileges.size()> position+1)
            holder.bottomLine.setVisibility(View.GONE);
        else holder.bottomLine.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * 增加描述文字
     */
    private void addDescriptionLines(List<String> contents, ViewGroup contentLl) {
        // Adds one TextView per content string, in list order, to the given container.
        for(int i=0;i<contents.size();i++) {
            String content = contents.get(i);
            SpannableString spannableString = new SpannableString(content);
            // The red span starts one character after the first marker's index and ends before the
            // second marker's index. It is applied only when both markers are found. For example,
            // markers at indexes 3 and 8 colour characters 4 through 7.
            int red = content.indexOf(StringDecoder.decode(""));
            int blut = content.indexOf(StringDecoder.decode(""));
            if(red!=-1 && blut!=-1) {
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                spannableString.setSpan(span, red+1, blut, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView contentTx = new TextView(context);
            contentTx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
            contentTx.setTextSize(13.0f);
            contentTx.setText(spannableString);
            contentLl.addView(contentTx);

            // The last line gets a larger bottom margin (28) than the others (10), which spaces
            // the block from what follows it.
            if(i == contents.size()-1)
                CommonUtils.setViewMargins(contentTx,0,0,0,28);
            else
                CommonUtils.setViewMargins(contentTx,0,0,0,10);
        }
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PrivilegesHolder {
        private SimpleDraweeView iconImg;
        private TextView titleTx;
        private LinearLayout contentLl;
        private View bottomLine;
    }
}
