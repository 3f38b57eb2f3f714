/*
 * Adapter over a caller-owned list of QuestionOption. Each row shows the option's text, and a tap
 * hands the whole option object, not just its text, to the handler given at construction.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.QuestionOption;

import frame.listener.ThrottledClickListener;

import java.util.List;

/**
 * 打招呼的选项组：点一个选项，把它交给聊天页（消息 10）作为回复发出。
 */
public class OptionAdapter extends BaseAdapter {
    private final Context context;
    private final Handler handler;
    /**
     * May be null, which shows an empty list; getItem assumes a non-null list and is reached only
     * when getCount is positive.
     */
    private final List<QuestionOption> options;

    public OptionAdapter(Context context, Handler handler, List<QuestionOption> options) {
        this.context = context;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options == null ? 0 : options.size();
    }

    @Override
    public QuestionOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the row layout's own params.
            convertView = LayoutInflater.from(context).inflate(R.layout.jm_conversation_option_item, parent, false);
        }
        final QuestionOption option = getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.jm_conversation_option_item_tx);
        textView.setText(option.getText());
        // A new listener is set on every bind, so a recycled row always sends its current option.
        convertView.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option travels in Message.obj, so the receiving handler must cast obj back
                // to QuestionOption for what 10.
                handler.obtainMessage(10, option).sendToTarget();
            }
        }));
        return convertView;
    }
}
