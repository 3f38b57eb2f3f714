package cn.pelderix.meetoftuhao.activity;

import frame.base.FrameActivity;

public class BaseActivity extends FrameActivity {
	public static BaseActivity currentActivity;
}
