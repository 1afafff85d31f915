package com.dralato.release;

import com.dralato.release.model.UserInfoModel;

/**
 * Results for the channel adapter. onError codes: 1 init, 2 login, 3 pay, 4 create role,
 * 5 set game info, 6 log-out, 8 pay page closed.
 */
public interface ICallback {
    void createRoleSuccess();

    void exitSuccess();

    void initSuccess();

    void loginSuccess(UserInfoModel model);

    void logoutSuccess();

    void onError(int code, String msg);

    void paySuccess(String msg);

    void setGameInfoSuccess(String msg);
}
