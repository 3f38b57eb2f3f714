/*
 * Pages through a list of dynamics. For each position it creates a new DynamicDetailFragment2 for
 * the dynamic there and tells the fragment that position, while FragmentStatePagerAdapter saves
 * and destroys fragments of pages that move out of range.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicDetailFragment2;

import java.util.List;

/**
 * 视频&图片动态详情的翻页：每页一个 DynamicDetailFragment2
 */
public class DynamicDetailPagerAdapter extends FragmentStatePagerAdapter {

    private List<Dynamic> dynamics;

    public DynamicDetailPagerAdapter(FragmentActivity activity, List<Dynamic> dynamics) {
        super(activity.getSupportFragmentManager());
        this.dynamics = dynamics;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
        fragment.setListPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return dynamics == null ? 0 : dynamics.size();
    }
}
