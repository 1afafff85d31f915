/*
 * Holds the success and failure callback for creating a role.
 */
package com.dralato.release.service;

public class CreateRoleService {
    public interface CreateRoleListener {
        void onSuccess();

        void onFail(String msg);
    }
}
