// Stand-in for the RongCloud IM kit (io.rong.imkit): the kit's own input bar module, registered by RongIM.init.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
