/*
 * Payload for a catalog reply: CatalogData pairs a status number and a code string with a list of
 * CatalogItem entries. Each entry carries a numeric amount and discount, each with a text field
 * beside it, plus currency, type, level, id, and image and icon links.
 */
package app.model2;

import app.annotation.MetaData;
import app.message.Message;

import java.util.List;

public class CatalogResponse extends Message<CatalogResponse.CatalogData> {
    public static class CatalogData {
        @MetaData("")
        public List<CatalogItem> items;

        @MetaData("")
        public String code;
        @MetaData("")
        public int status;
    }

    public static class CatalogItem {
        @MetaData("")
        public float amount;
        @MetaData("")
        public String currency;
        @MetaData("")
        public String type;
        @MetaData("")
        public String amountText;
        @MetaData("")
        public float discount;
        @MetaData("")
        public String iconUrl;
        @MetaData("")
        public String discountText;
        @MetaData("")
        public int level;
        @MetaData("")
        public int id;
        @MetaData("")
        public String imageUrl;
    }
}
