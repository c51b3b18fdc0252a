/*
 * Message whose payload type ProductEntry reuses every CatalogItem field unchanged and adds none.
 */
package app.model2;

import app.message.Message;

public class Products extends Message<Products.ProductEntry> {
    public static class ProductEntry extends CatalogResponse.CatalogItem {
    }
}
