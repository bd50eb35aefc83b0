/*
 * A list type for product items: it extends an ArrayList of ProductsItemServer and overrides its
 * lookup, size and removal members, but each override only calls the ArrayList version, so it
 * behaves as a plain ArrayList.
 */
package kt.belrenix.marketplace.responses.productsResponse

import kt.belrenix.marketplace.model.ProductsItemServer

class ProductsResponseServer : ArrayList<ProductsItemServer>(){
    override fun contains(element: ProductsItemServer): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ProductsItemServer): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ProductsItemServer): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ProductsItemServer): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ProductsItemServer {
        return super.removeAt(index)
    }
}
