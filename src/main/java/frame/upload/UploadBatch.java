package frame.upload;

import cn.pelderix.meetoftuhao.StringDecoder;

import org.apache.commons.httpclient.methods.multipart.Part;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传对象:多个文件
 * 
 */

public class UploadBatch {
	/**
	 * File　files列表
	 */
	private ArrayList<Part> files;

	/**
	 * 初始化数据
	 */
	public UploadBatch() {
		this.files = new ArrayList<Part>();
	}

	/**
	 * 添加File
	 * 
	 * @param fileName
	 *            ：参数名字
	 * @param file
	 *            ：file 对象
	 * @throws FileNotFoundException
	 */
	public void add(String fileName, File file) throws FileNotFoundException {
		FilePart part = new FilePart(fileName, file,
				StringDecoder.decode(""));
		files.add(part);
	}

	/**
	 * 获取File列表
	 * 
	 * @return
	 */
	public List<Part> getFiles() {
		return files;
	}

	/**
	 * 创建FilePart
	 * 
	 * @param fileField
	 *            ：参数名字
	 * @param file
	 *            ：file对象
	 * @param fileExtension
	 *            ：文件传送类型
	 * @return
	 * @throws FileNotFoundException
	 */
	public static Part createFilePart(
			String fileField, File file, String fileExtension)
			throws FileNotFoundException {
		FilePart part = new FilePart(fileField, file, fileExtension);
		return part;
	}
}
