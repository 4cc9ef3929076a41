/*
 * Hands a list with any element type to onProducts.
 */
package sjw.core.monkeysphone;

import java.util.ArrayList;

interface ProductCallback {
    void onProducts(ArrayList<?> list);
}
