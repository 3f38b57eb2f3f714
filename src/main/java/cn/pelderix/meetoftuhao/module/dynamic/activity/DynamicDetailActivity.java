/*
 * Shows one dynamic in a DynamicDetailFragment. onCreate reads a serialized list from the
 * launching intent and closes the page when that extra is missing, is not a List, or is empty.
 * Otherwise it hands the first element and this page's handler to the fragment. The fragment
 * reports back through handler, and message 1 sets RESULT_OK so the list that opened this page can
 * react.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicDetailFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 动态详情：显示传入列表中的动态
 */
public class DynamicDetailActivity extends BaseActivity {

    private DynamicDetailFragment detailFragment;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail_activity);
        Serializable extra = getIntent().getSerializableExtra(StringDecoder.decode(""));
        // A null extra also fails the instanceof test, so every bad case reaches finish(). The
        // return then stops onCreate before the fragment is built, and only element 0 of a longer
        // list is ever shown.
        if (!(extra instanceof List) || ((List<Dynamic>) extra).isEmpty()) {
            finish();
            return;
        }
        detailFragment = new DynamicDetailFragment(((List<Dynamic>) extra).get(0), handler);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dynamic_detail_container, detailFragment);
        ft.commit();
    }

    /** 详情页的消息：1-已打招呼，告诉打开本页的列表 */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setResult(Activity.RESULT_OK);
            }
        }
    };
}
