/*
 * Keeps a shared list of posts being published, newest first, and runs a publish task for each
 * submitted post on the caller's thread; a post leaves the list only when its task succeeds.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishManager {
    public static final String TAG = StringDecoder.decode("");
    public static List<PublishStateBean> queue = new ArrayList<>();

    public static void submit(PublishStateBean state) {
        queue.add(0, state);
        PublishTask task = new PublishTask(state);
        task.run();
    }
}
