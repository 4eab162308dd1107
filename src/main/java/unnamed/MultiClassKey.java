/*
 * A key built from up to three classes for hash-based lookups. first and second must be non-null,
 * and third may be null. equals compares first and second with equals and third with Glide's
 * null-tolerant helper. hashCode combines the same three in the same order.
 */
package unnamed;

import com.bumptech.glide.util.Util;

public final class MultiClassKey {
   public Class first;
   public Class second;
   public Class third;

   public MultiClassKey(Class first, Class second, Class third) {
      super();
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final boolean equals(Object other) {
      MultiClassKey key;
      if (this == other) {
         return true;
      } else if (other != null && MultiClassKey.class == other.getClass()) {
         key = (MultiClassKey)other;
         return !this.first.equals(key.first) ? false : (!this.second.equals(key.second) ? false : Util.bothNullOrEqual(this.third, key.third));
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return (this.first.hashCode() * 31 + this.second.hashCode()) * 31 + (this.third != null ? this.third.hashCode() : 0);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MultiClassKey{first=");
      builder.append(this.first);
      builder.append(", second=");
      builder.append(this.second);
      // The text includes only first and second; third is left out.
      builder.append('}');
      return builder.toString();
   }

   /**
    * Leaves every field null, so equals or hashCode throw until first and second are set. Changing
    * fields after the key is stored in a map changes its hash.
    */
   public MultiClassKey() {}
}
