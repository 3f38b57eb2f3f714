// Stand-in for the RongCloud IM SDK (io.rong.imlib): the base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
}
