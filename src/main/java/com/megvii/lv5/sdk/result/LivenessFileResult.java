package com.megvii.lv5.sdk.result;

/**
 * 活体检测文件内容: the liveness data kept for one bizToken, or an error when there is none.
 */
public class LivenessFileResult {
    private final int errorCode;
    private final String errorMessage;
    private final byte[] fileContent;

    public LivenessFileResult(int errorCode, String errorMessage, byte[] fileContent) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.fileContent = fileContent;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public byte[] getFileContent() {
        return fileContent;
    }
}
