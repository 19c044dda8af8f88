/*
 * Sign-in stand-in for the account service that LoginDialog uses: it signs in at once, with no
 * server, as a new user who is never VIP (expiry time 0).
 */
package com.yc.basis.login;

import com.yc.basis.entity.User;

import java.util.UUID;

public class SignIn {
    public interface Callback {
        void signedIn(String token, User user);
    }

    public static void signIn(Callback callback) {
        String token = UUID.randomUUID().toString();
        User user = new User();
        user.name = "用户" + token.substring(0, 4);
        user.photo = "";
        user.time = 0;
        callback.signedIn(token, user);
    }
}
