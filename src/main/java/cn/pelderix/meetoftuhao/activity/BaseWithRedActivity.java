package cn.pelderix.meetoftuhao.activity;

public class BaseWithRedActivity extends BaseActivity {
}
