// Stand-in for the egame billing SDK (a billing service, not rebuilt here).
package com.egame.webfee;

public interface EgameFeeResultListener {
    void egameFeeSucceed(int orderID, int feeMoney, EgameFeeChannel feeChannel);

    void egameFeeFailed();

    void egameFeeCancel();

    void egameFeeTimeout();
}
