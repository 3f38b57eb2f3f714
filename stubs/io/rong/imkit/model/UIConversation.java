// Stand-in for the RongCloud IM kit (io.rong.imkit): a conversation as the conversation list shows it.
package io.rong.imkit.model;

public class UIConversation {
}
