package cn.pelderix.meetoftuhao.callback;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 打开着的聊天页：AudioController 把收到的消息状态、要拨打的对方和 IM 重连交给它
 */
public interface ChatPageListener {

    /**
     * 会话的最新状态（RongMessageHelper 存下的 key）
     */
    void onStatusChanged(String status);

    /**
     * 要和 user 通话
     */
    void onUserReady(User user);

    /**
     * 补发之前没发出去的消息
     */
    void updateGoodsBalance();

    void updateTitle(String title);
}
