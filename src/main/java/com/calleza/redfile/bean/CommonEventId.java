/*
 * Event id constants, with account events in the 10000 range and home-list and encryption events
 * in the 20000 range; the private constructor leaves INSTANCE as the only object.
 */
package com.calleza.redfile.bean;

public final class CommonEventId {
    public static final CommonEventId INSTANCE = new CommonEventId();

    private CommonEventId() {

    }

    public static final int ForgetPwdSuccess = 10000;
    public static final int EventLoginSuccess = 10001;
    public static final int EventSetModifyPwdSuccess = 10002;
    public static final int EventLogoutSuccess = 10003;
    public static final int RegisterSuccess = 10004;

    public static final int HomeListUpdate = 20000;
    public static final int EventEncOrDecStart = 20001;
}
