package com.lordarex.rpauth;

import com.lordarex.libmars.utils.PrefUtils;
import com.lordarex.rpauth.response.IAccount;

/**
 * Login credential: uid and token go on every authorised request, nickname and header are shown.
 * The fields are kept in preferences by RPAuthManager2.
 */
@PrefUtils.PrefFile(prefName = "rpauth_token")
public class AuthToken implements IAccount, MartianIUser {

    @PrefUtils.PrefKey
    private Long uid;

    @PrefUtils.PrefKey
    private String token;

    @PrefUtils.PrefKey
    private String nickname;

    @PrefUtils.PrefKey
    private String header;

    public AuthToken() {
    }

    /**
     * other must be non-null. All four fields are immutable types, so the copy shares nothing
     * changeable.
     */
    public AuthToken(AuthToken other) {
        uid = other.getUid();
        token = other.getToken();
        nickname = other.getNickname();
        header = other.getHeader();
    }

    @Override
    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
