package com.prileno.wifilocating.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A file part of a multipart upload. Its stream is opened at construction; getInputStream is null
 * when the file cannot be read.
 */
public final class FormFile {

    private final String fileName;
    private final File file;
    private final String parameterName;
    private InputStream inputStream;
    private byte[] data;

    public FormFile(String fileName, File file, String parameterName) {
        this.fileName = fileName;
        this.file = file;
        this.parameterName = parameterName;
        try {
            this.inputStream = new FileInputStream(file);
        } catch (Exception e) {
            this.inputStream = null;
            this.data = new byte[0];
        }
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getContentType() {
        return "application/octet-stream";
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /** The bytes sent when there is no stream: none. */
    public byte[] getData() {
        return data;
    }
}
