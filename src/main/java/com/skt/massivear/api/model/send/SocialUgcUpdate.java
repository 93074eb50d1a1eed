/*
 * Holds a session key, file id, description and hashtags as private fields.
 */
package com.skt.massivear.api.model.send;

public class SocialUgcUpdate {

    private String sessionKey;
    private String fileId;
    private String desc;
    private String hashtags;
}
