/*
 * Immutable description of one file to upload: its name, the form field name and the content type.
 * The size is read from the file on every call.
 */
package talvifen.toyota.util;

import java.io.File;

/** 待上传的文件 */
public class UploadFile {
	private final String fileName;
	private final File file;
	private final String formName;
	private final String contentType;

	public UploadFile(String fileName, File file, String formName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.formName = formName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * File.length returns 0 for a missing file, so a file deleted after construction reports size
	 * zero rather than failing.
	 */
	public long getSize() {
		return file.length();
	}
}
