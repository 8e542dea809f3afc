// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

public interface LoginCallBack {
    void onError(int resultCode, String message);

    void onSuccess(User user, int resultCode);
}
