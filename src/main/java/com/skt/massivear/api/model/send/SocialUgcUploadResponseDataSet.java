/*
 * Public string fields for an upload reply: file id, open and close times, operator flag and next
 * open date.
 */
package com.skt.massivear.api.model.send;

public class SocialUgcUploadResponseDataSet {

    public String fileId;

    public String openDatetime;

    public String closeDatetime;

    public String isOperator;

    public String nextOpendate;

}
