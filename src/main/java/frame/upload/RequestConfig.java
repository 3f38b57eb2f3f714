/*
 * Holds the settings for one request (route, headers, extra params, tag and handler class) and
 * starts it. Every send-style method ends in dispatch with cancelled false. dispatch creates a new
 * BaseRequestHandler of handlerClass, binds this config and the listener, calls onStart for a
 * FrameCallback listener and starts the task. That handler later reads getName, getHeaders and url
 * from this object.
 */
package frame.upload;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.callback.ProgressCallback;
import frame.http.FrameCallback;
import frame.http.ResponseListener;
import frame.http.Sink;
import frame.handler.BaseRequestHandler;

import java.util.Map;

public class RequestConfig {
	/**
	 * 路由
	 */
	private String name;
	/**
	 * TAG
	 */
	private String tag;
	/**
	 * 网络请求头
	 */
	private Map<String, String> headers;
	/**
	 * 网络请求的附属参数
	 */
	private Map extraParams;
	/**
	 * 网络请求后缀
	 */
	private String suffix = StringDecoder.decode("");

	/**
	 * 网络请求前缀名
	 */
	private String prefix = StringDecoder.decode("");
	/**
	 * 网络请求handle
	 */
	private Class handlerClass;
	/**
	 * 网络请求进度回调property
	 */
	public ProgressCallback progressCallback;
	/**
	 * 传给请求执行者的附加值
	 */
	public String url;

	public RequestConfig() {
	}

	/**
	 * Only the route is set here; handlerClass stays null until setHandlerClass, and dispatch does
	 * nothing without it.
	 */
	public RequestConfig(String name) {
		this.name = name;
	}

	/**
	 * 获取路由
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取TAG
	 * 
	 * @return
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 设置TAG
	 * 
	 * @param flag
	 */
	public void setTag(String flag) {
		this.tag = flag;
	}

	/**
	 * 获取头
	 * 
	 * @return
	 */
	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * 设置头
	 * 
	 * @param headers
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * 设置附属参数
	 * 
	 * @param extra
	 */
	public void setExtraParams(Map extra) {
		this.extraParams = extra;
	}

	/**
	 * 获取前缀
	 * 
	 * @return
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * 获取附属参数
	 * 
	 * @return
	 */
	public Map getExtraParams() {
		return extraParams;
	}

	/**
	 * 获取Handler类
	 * 
	 * @return
	 */
	public Class getHandlerClass() {
		return handlerClass;
	}

	/**
	 * 设置Handler类
	 * 
	 * @param clazz
	 */
	public void setHandlerClass(Class clazz) {
		this.handlerClass = clazz;
	}

	/**
	 * 发送请求
	 * 
	 * @param txt
	 * @param requestCode
	 */
	public void send(final FrameCallback txt, int requestCode) {
		// The FrameCallback serves as both the listener and the sink, and no text is passed.
		dispatch(txt, requestCode, txt, null, false);
	}

	/**
	 * 发送请求
	 * 
	 * @param txt
	 * @param requestCode
	 * @param note
	 */
	public void send(final FrameCallback txt, int requestCode, String note) {
		dispatch(txt, requestCode, txt, note, false);
	}

	/**
	 * 发送请求
	 * 
	 * @param listener
	 * @param requestCode
	 * @param sink
	 * @param text
	 */
	public void send(final ResponseListener listener, int requestCode,
			Sink sink, String text) {
		dispatch(listener, requestCode, sink, text, false);
	}

	/**
	 * execute, submit, sendWithTag and executeWithMessage only forward to send and add no
	 * behaviour.
	 */
	public void execute(FrameCallback callback, int requestCode) {
		send(callback, requestCode);
	}

	public void execute(FrameCallback callback, int requestCode, String note) {
		send(callback, requestCode, note);
	}

	public void submit(FrameCallback callback, int requestCode) {
		send(callback, requestCode);
	}

	public void sendWithTag(FrameCallback callback, int requestCode, String note) {
		send(callback, requestCode, note);
	}

	public void executeWithMessage(FrameCallback callback, int requestCode, String note) {
		send(callback, requestCode, note);
	}

	/**
	 * 核心
	 * 
	 * @param listener
	 * @param requestCode
	 * @param sink
	 * @param txt
	 * @param cancelled
	 *            是否中断
	 */
	public void dispatch(final ResponseListener listener, int requestCode,
			Sink sink, String txt, boolean cancelled) {
		// A null or unusable handlerClass makes dispatch return before onStart, so the listener
		// gets no callback at all.
		BaseRequestHandler handler = BaseRequestHandler
				.newHandler(handlerClass);
		if (handler == null) {
			return;
		}
		// The handler keeps a reference to this config, not a copy, so changing headers or url
		// after dispatch can affect the running request.
		handler.setup(this, listener, requestCode, cancelled);
		// onStart is called on the calling thread before start, so it comes before every other
		// callback for this request.
		if (listener instanceof FrameCallback) {
			((FrameCallback) listener).onStart(requestCode);
		}
		handler.start(sink, txt);
	}
}
