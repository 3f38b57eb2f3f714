/*
 * A multipart file part whose content type is fixed in the constructor. A non-empty type argument
 * wins; otherwise a decoded default is used, and getContentType returns that stored value.
 */
package frame.upload;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;

/***
 * 上传文件信息：FilePart
 */
public class FilePart extends org.apache.commons.httpclient.methods.multipart.FilePart {

	/**
	 * 传送文件类型
	 */
	String contentType = StringDecoder.decode("");

	/**
	 * 使用指定文件名创建新的file part
	 * 
	 * @param fileName
	 * @param file
	 * @param type
	 * @throws FileNotFoundException
	 */
	public FilePart(String fileName, File file, String type)
			throws FileNotFoundException {
		super(fileName, file);
		this.contentType = StringDecoder.decode("");
		if (!TextUtils.isEmpty(type)) {
			this.contentType = type;
		}
		// Keeps the superclass's own content type the same as the value the overridden getter
		// returns.
		this.setContentType(contentType);
	}

	/**
	 * 返回文件传送类型
	 */
	@Override
	public String getContentType() {
		return this.contentType;
	}
}
