/*
 * Server status reply: a result code plus a status and a message in two languages.
 */
package com.skt.massivear.api.model.receive;

public class ServerStatus {
    public Result result;
    public DataSet dataSet;

    public class Result {
        public String code;
    }
    public class DataSet {
        public String message;
        public String message_en;
        public String status;
    }
}
