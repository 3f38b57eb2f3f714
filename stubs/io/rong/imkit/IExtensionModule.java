// Stand-in for the RongCloud IM kit (io.rong.imkit): a module of the chat input bar. No input bar is drawn here,
// so a module is only kept in RongExtensionManager's list.
package io.rong.imkit;

public interface IExtensionModule {
}
