/*
 * Starts an Alipay payment off the main thread and turns the result into toasts and broadcasts on
 * the handler's thread. pay2 runs PayTask.pay on a new thread and posts the raw result string to
 * the handler as a message with what = 1. The handler parses that string with PayResult, compares
 * the status against decoded constants to choose a toast, and broadcasts the outcome. A message
 * with what = 2 only shows a toast with the message object appended. The activity given to the
 * constructor builds the PayTask and also receives the toasts and broadcasts.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.alipay.sdk.app.PayTask;

public class AlipayHelper {

    Activity activity;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the helper, so
     * handleMessage runs there. Constructing the helper on the main thread is what lets the toasts
     * below touch the UI.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();
                    String memo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();

                    // When the first status matches, the broadcast carries only the int extra 1.
                    // Every other status, whether or not a branch below matches it, reaches the
                    // later broadcast, which also carries the status and result text.
                    if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
                        Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        activity.sendBroadcast(new Intent(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), 1));

                    } else {
                        if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
                            Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
                            Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
                            Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, StringDecoder.decode(""))) {
                            Toast.makeText(activity, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                        }
                        // 发送支付结果广播
                        activity.sendBroadcast(new Intent(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), 1).putExtra(StringDecoder.decode(""), resultStatus)
                                .putExtra(StringDecoder.decode(""), resultInfo));
                    }
                }
                break;
                case 2:
                    Toast.makeText(activity, StringDecoder.decode("") + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void pay2(final String orderInfo) {
        // 完整的符合支付宝参数规范的订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // pay blocks until the SDK returns its result string, which is why it runs on a
                // separate thread rather than the caller's.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // Hands the result back to the handler's thread, where case 1 parses it.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
