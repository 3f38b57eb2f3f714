package cn.pelderix.meetoftuhao.module.message.richcontent;

import io.rong.imkit.IExtensionModule;

/**
 * 聊天输入栏的扩展模块，MyApplication 用它替换 IM 默认的模块：不带默认模块的图片、位置等插件，
 * 输入栏只发文字（礼物、语音通话由聊天页自己的按钮提供）。
 */
public class CustomExtensionModule implements IExtensionModule {
}
