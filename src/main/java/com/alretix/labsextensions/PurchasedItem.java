/*
 * Holds one purchase record and converts it into an ActionScript BillingPurchaseItem. The AS
 * object is built by passing the fields positionally to its constructor.
 */
package com.alretix.labsextensions;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

public class PurchasedItem {

    public String transactionID;
    public String itemId;
    public long purchaseTime;
    public String signature;
    public String signedData;
    public String developerPayload;
    public int quantity;
    /**
     * Defaults to true and is not read in this class.
     */
    public boolean purchaseType = true;

    public PurchasedItem(String tradeNo) {
        transactionID = tradeNo;
    }

    /**
     * Store-specific values are placed in the generic billing slots: leftday goes into signature,
     * feeValue into signedData and resMsg into developerPayload. quantity and purchaseTime keep
     * their defaults of 0.
     */
    public PurchasedItem(String tradeNo, String paycode, String leftday, String feeValue, String resMsg) {
        transactionID = tradeNo;
        itemId = paycode;
        signature = leftday;
        signedData = feeValue;
        developerPayload = resMsg;
    }

    public FREObject toBillingPurchaseItem() throws FREWrongThreadException, IllegalStateException,
            FRETypeMismatchException, FREInvalidObjectException, FREASErrorException, FRENoSuchNameException {
        // The positional order must match the ActionScript constructor's parameters: itemId,
        // quantity, purchaseTime, developerPayload, signedData, signature, transactionID. Swapping
        // two entries silently moves values between properties.
        FREObject constructor_params[] = new FREObject[7];
        constructor_params[0] =  FREObject.newObject(itemId);
        constructor_params[1] =  FREObject.newObject(quantity);
        // FREObject has no long overload, so the long widens to double and reaches ActionScript as
        // a Number.
        constructor_params[2] =  FREObject.newObject(purchaseTime);
        constructor_params[3] =  FREObject.newObject(developerPayload);
        constructor_params[4] =  FREObject.newObject(signedData);
        constructor_params[5] =  FREObject.newObject(signature);
        constructor_params[6] =  FREObject.newObject(transactionID);

        return FREObject.newObject("com.alretix.labsextensions.BillingPurchaseItem" , constructor_params);
    }
}
