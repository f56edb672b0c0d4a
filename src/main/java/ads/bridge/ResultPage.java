package ads.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of WeChat follow tasks.
 */
public class ResultPage {
   private final List<AdItem> items;

   public ResultPage(List<AdItem> items) {
      this.items = items == null ? new ArrayList<AdItem>() : items;
   }

   public boolean isEmpty() {
      return items.isEmpty();
   }

   public int size() {
      return items.size();
   }

   public AdItem getItem(int index) {
      return items.get(index);
   }
}
