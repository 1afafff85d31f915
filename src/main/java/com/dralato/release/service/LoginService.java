/*
 * Holds the login callback, which gets the user model or failure text.
 */
package com.dralato.release.service;

import com.dralato.release.model.UserInfoModel;

public class LoginService {
    public interface GameLoginListener {
        void LoginSuccess(UserInfoModel model);

        void LoginFail(String msg);
    }
}
