/*
 * Immutable value holding one nullable product id, whose equality, hash and string form all depend
 * on that id alone. equals accepts any ProductData and compares through getProductId, so two
 * instances with null ids are equal.
 */
package com.google.android.datatransport;

import androidx.annotation.Nullable;

final class AutoValue_ProductData extends ProductData {
   private final Integer productId;
   AutoValue_ProductData(Integer productId) {
      this.productId = productId;
   }
   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof ProductData)) {
         return false;
      } else {
         ProductData other = (ProductData) o;
         return this.productId == null ? other.getProductId() == null : this.productId.equals(other.getProductId());
      }
   }
   @Override
   @Nullable
   public Integer getProductId() {
      return this.productId;
   }
   @Override
   public int hashCode() {
      // A null id counts as 0, so it hashes to exactly 1000003, while any other id has its own
      // hash XORed with that constant.
      return (this.productId == null ? 0 : this.productId.hashCode()) ^ 1000003;
   }
   @Override
   public String toString() {
      return "ProductData{productId=" + this.productId + "}";
   }
}
