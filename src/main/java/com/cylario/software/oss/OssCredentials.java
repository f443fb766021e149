package com.cylario.software.oss;

/**
 * The STS credentials an OSS token response carries.
 */
public class OssCredentials {

    public final String accessKeyId;
    public final String accessKeySecret;
    public final String securityToken;
    public final String expiration;

    public OssCredentials(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }
}
