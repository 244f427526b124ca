package com.google.android.datatransport;

import androidx.annotation.Nullable;

final class b extends ProductData {
   private final Integer productId;
   b(Integer productId) {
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
         Integer ownId = this.productId;
         Integer otherId = other.getProductId();
         boolean result;
         if (ownId == null) {
            result = otherId == null;
         } else {
            result = ownId.equals(otherId);
         }

         return result;
      }
   }
   @Override
   @Nullable
   public Integer getProductId() {
      return this.productId;
   }
   @Override
   public int hashCode() {
      Integer id = this.productId;
      int hash;
      if (id == null) {
         hash = 0;
      } else {
         hash = id.hashCode();
      }

      // A null id hashes as 0 before the XOR, which keeps equal objects with equal hashes.
      return hash ^ 1000003;
   }
   @Override
   public String toString() {
      // Produces, for example, ProductData{productId=5}, or ProductData{productId=null}.
      StringBuilder builder = new StringBuilder("ProductData{productId=");
      builder.append(this.productId);
      builder.append("}");
      return builder.toString();
   }
}
