// Stand-in for the RongCloud IM kit (io.rong.imkit): told the number of unread messages whenever it changes.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
