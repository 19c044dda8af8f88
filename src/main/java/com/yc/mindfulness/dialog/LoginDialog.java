/*
 * Shows a two-button sign-in dialog. Cancel only closes it. OK runs SignIn.signIn, and when its
 * callback supplies a token and a user, it saves both, closes and broadcasts the user.
 */
package com.yc.mindfulness.dialog;

import android.app.Dialog;
import android.content.Context;

import com.yc.basis.login.SignIn;
import com.yc.basis.utils.SPUtils;
import com.yc.mindfulness.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs in, stores the token and the user, and posts the user so that open screens redraw.
 */
public class LoginDialog extends Dialog {

    public LoginDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_login);
        findViewById(R.id.tv_login_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_login_ok).setOnClickListener(v -> SignIn.signIn((token, user) -> {
            // Both values are stored before the EventBus post, so subscribers that read SPUtils
            // when the user arrives already see the signed-in state.
            SPUtils.setToken(token);
            SPUtils.setUser(user);
            dismiss();
            EventBus.getDefault().post(user);
        }));
    }

    public void myShow() {
        show();
    }
}
