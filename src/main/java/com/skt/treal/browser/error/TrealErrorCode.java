/*
 * Error codes, each with a numeric code, a key equal to the constant's name, and an English
 * message. getMessage selects the text by switching on the numeric value rather than on the
 * constant, so each code value needs its own case. None (0) has no case and yields null.
 */
package com.skt.treal.browser.error;

public enum TrealErrorCode {
    None(0),

    // File Id Error
    CannotFindFileId(1000),

    // Resource Error
    CannotFindValidTRA(1001),   // Platform resource
    CannotFindValidTRO(1002),

    // TRA zip/unzip
    TRAUnzipFail(1003),

    // Connection Error
    ConnectionTimeout(2000),
    RequestTimeout(2001),

    // Processing failures
    FileDownloadError(2004),
    FileDownloadCancel(2005),
    FileWriteError(2006),
    FileWriteDiskFullError(2007),
    FileInfoRetrieveError(2008),
    ServerResponseFail(2009),
    JsonParseError(2010),

    // Delete Error (9090)
    FileDeleteError(9090),

    // Internet Error (2020)
    InternetConnectionError(2020),
    ;

    /**
     * Set once by the constructor; codes are grouped by range (1000s for file and resource errors,
     * 2000s for connection and processing errors) rather than in declaration order.
     */
    private int value;

    TrealErrorCode(int value){
        this.value = value;
    }

    public int getCode() {
        return this.value;
    }

    public String getKey() {
        return this.name();
    }

    /**
     * Example: FileWriteDiskFullError has value 2007, which matches case 2007 and returns "File
     * write disk full error".
     */
    public String getMessage() {
        switch (this.value) {
            case 1000:
                return "File Id has not been found";
            case 1001:
                return "Platform TRA has not been found";
            case 1002:
                return "TRO has not been found";
            case  1003:
                return "TRA unzip error";
            case 2000:
                return "Connection timeout";
            case 2001:
                return "Request timeout";
            case 2004:
                return "File download error";
            case 2005:
                return "File download cancel";
            case 2006:
                return "File write error";
            case 2007:
                return "File write disk full error";
            case 2008:
                return "File info retrieve error";
            case 2009:
                return "Server response fail error";
            case 2010:
                return "Json parse error";
            case 9090:
                return "TRA delete error";
            case 2020:
                return "Failed to connect to internet";
        }
        // Reached only by a value without a case, which among the declared constants is None.
        return null;
    }

}
