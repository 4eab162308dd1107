/*
 * Removes, in place, every list element for which the predicate returns true. Lists without random
 * access are walked with their iterator and iterator.remove. Random-access lists are compacted
 * instead: each kept element is copied forward, then the leftover tail is deleted from the end.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.TypeIntrinsics;

public abstract class CollectionFilters {

   public static void removeWhere(List list, Function1<Object, Object> predicate) {
      if (!(list instanceof RandomAccess)) {
         // A collection that carries the Kotlin collection marker but not the mutable-iterable
         // marker is read-only, so it fails with a ClassCastException rather than being iterated.
         if (list instanceof CollectionMarker && !(list instanceof MutableIterableMarker)) {
            TypeIntrinsics.throwCce(list, "kotlin.collections.MutableIterable");
            throw null;
         } else {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
               if ((Boolean)predicate.invoke(iterator.next())) {
                  iterator.remove();
               }
            }
         }
      } else {
         // Move kept elements to the front, then cut off the tail.
         int lastIndex = list.size() - 1;
         int readIndex = 0;
         if (lastIndex >= 0) {
            int writeIndex = 0;

            while(true) {
               Object element = list.get(readIndex);
               if (!(Boolean)predicate.invoke(element)) {
                  // While nothing has been removed yet, readIndex equals writeIndex, so the
                  // element is already in place and the write is skipped.
                  if (writeIndex != readIndex) {
                     list.set(writeIndex, element);
                  }

                  ++writeIndex;
               }

               // After the last element, readIndex is reused as the kept count, which is where the
               // tail starts. Example: [1,2,3] with 2 removed becomes [1,3,3] with readIndex 2.
               if (readIndex == lastIndex) {
                  readIndex = writeIndex;
                  break;
               }

               readIndex++;
            }
         }

         // An empty list leaves readIndex at 0, so nothing is removed.
         if (readIndex < list.size()) {
            int removeIndex = list.size() - 1;
            if (readIndex <= removeIndex) {
               while(true) {
                  // Removing from the highest index down means each removal takes the current last
                  // element, so no remaining elements shift.
                  list.remove(removeIndex);
                  if (removeIndex == readIndex) {
                     return;
                  }

                  --removeIndex;
               }
            }
         }
      }

   }

}
