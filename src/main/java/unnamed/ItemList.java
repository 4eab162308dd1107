/*
 * Holds a single public list of items, given at construction.
 */
package unnamed;

import java.util.List;

public final class ItemList {
   public final List items;

   public ItemList(List items) {
      super();
      this.items = items;
   }



}
