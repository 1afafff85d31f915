package com.dralato.release.service;

import com.dralato.release.model.UserInfoModel;

public class InitService {
    /** The signed-in user, set by NetHandle.getuid; pay reads it. */
    public static UserInfoModel mUserInfoModel;

    public interface GameInitListener {
        void initSuccess(boolean b, String msg);
    }
}
