/*
 * Carries a purchase's uid and sku as public string fields, each tagged @MetaData.
 */
package app.model2;

import app.annotation.MetaData;

public class PurchaseInfo {
    @MetaData("")
    public String uid;
    @MetaData("")
    public String sku;
}
