// Stand-in for the WeChat-fans task SDK's page of task items (ads.bridge, not in the checkout).
// The obfuscated ml.sd.ugt.c.a.h_2 is this class: c() = isEmpty, d() = size, a(int) = getItem.
package ads.bridge;

import java.util.ArrayList;
import java.util.List;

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
