// Stand-in for the Wandoujia sign-in and payment SDK (not rebuilt here).
package com.wandoujia.paydef;

public interface PayCallBack {
    void onError(User user, WandouOrder order);

    void onSuccess(User user, WandouOrder order);
}
