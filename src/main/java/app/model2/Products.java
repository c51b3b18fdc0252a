package app.model2;

import app.message.Message2;

public class Products extends Message2<Products.ProductEntry> {
    public static class ProductEntry extends CatalogResponse.CatalogItem {
    }
}
