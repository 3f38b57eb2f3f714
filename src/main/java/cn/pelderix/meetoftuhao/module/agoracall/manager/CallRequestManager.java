/*
 * Starts SignalingService with two command intents, connect with the app id (action 1000) and then
 * log in with the account (action 1001), and stops the service on release. state is 1 after a
 * completed init and 0 after release.
 */
package cn.pelderix.meetoftuhao.module.agoracall.manager;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 通话的开通：启动信令服务，连上信令并以账号登录；state 0 为未开通，1 为已开通
 */
public class CallRequestManager {

    private static CallRequestManager instance;

    public int state;

    public static synchronized CallRequestManager getInstance() {
        if (instance == null) {
            instance = new CallRequestManager();
        }
        return instance;
    }

    /**
     * 连上应用 appId 的信令，再以 account 登录
     */
    public void init(String appId, String account) {
        Context context = MyApplication.getInstance2();
        // Without an application context nothing is sent and state keeps its previous value.
        if (context == null) {
            return;
        }
        // The app id command is started before the account command, so the service receives the
        // connect command before the login command.
        context.startService(command(context, 1000, appId));
        context.startService(command(context, 1001, account));
        state = 1;
    }

    /**
     * 停掉信令服务
     */
    public void release() {
        Context context = MyApplication.getInstance2();
        if (context != null) {
            context.stopService(new Intent(context, SignalingService.class));
        }
        // Reset even when no context was available to stop the service.
        state = 0;
    }

    private static Intent command(Context context, int action, String data) {
        Intent intent = new Intent(context, SignalingService.class);
        intent.putExtra(SignalingService.actionExtraKey, action);
        // Both commands carry the same two extras: the action code, and its data under the decoded
        // key.
        intent.putExtra(StringDecoder.decode(""), data);
        return intent;
    }
}
