/*
 * Builds a loading dialog from a layout resource and starts an animation on its image view; the
 * one-argument overload makes the dialog cancelable. The dialog is returned without being shown,
 * so callers call show() themselves.
 */
package frame.cache;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.goldmelt.morse.R;

public class LoadingDialogs {

    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, true);
    }

    public static Dialog createLoadingDialog(Context context, boolean canCancel) {
        // 得到布局inflater的加载器,用来加载这个页面
        LayoutInflater inflater = LayoutInflater.from(context);
        // 得到这个加载页面
        View view = inflater.inflate(R.layout.h, null);
        // Only this LinearLayout, not the inflated root, becomes the dialog's content view below.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.bs);
        ImageView loadingView = (ImageView) view.findViewById(R.id.bt);
        // 声明一个动画
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.s);
        // 开始运行动画
        loadingView.startAnimation(anim);
        // 加载进度条的Dialog
        Dialog loadingDialog = new Dialog(context, R.style.ap);
        // 设置dialog是否可取消
        loadingDialog.setCancelable(canCancel);
        // 设置dialog中要加载的布局
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
