/*
 * Holds a page of cards with version and paging counts, filled from a JSON object whose key e is
 * an array of card JSON strings, each parsed by Card.fromJson. The card list is created lazily, so
 * get, size and isEmpty treat a null list as empty.
 */
package ads.bridge;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.JsonUtil;

public class CardSet implements Serializable {
   private int version;
   private int total, limit, pageSize;
   private ArrayList cards;

   private synchronized void ensureCards() {
      if (cards == null)
         cards = new ArrayList();
   }

   public int getVersion() { return version; }

   /**
    * Returns null for an unset list or an index outside 0 to size minus 1 rather than throwing.
    */
   public Card get(int index) {
      if (cards == null)
         return (null);

      if ((index >= 0) && (index < cards.size()))
         return ((Card) cards.get(index));

      return (null);
   }

   /**
    * If parseObject returns null nothing changes; otherwise the counts default to 0 and the list
    * is cleared even when key e is missing, leaving an empty set.
    */
   void fromJson(String jsonString) {
      JSONObject object;
      JSONArray jarray;
      String sCard;
      Card card;

      try {
         object = JsonUtil.parseObject(jsonString);
         if (object == null)
            return;

         version = JsonUtil.optInt(object, "a", 0);
         total = JsonUtil.optInt(object, "b", 0);
         limit = JsonUtil.optInt(object, "c", 0);
         pageSize = JsonUtil.optInt(object, "d", 0);

         jarray = JsonUtil.optJSONArray(object, "e", (JSONArray) null);

         if (cards != null)
            cards.clear();

         if (cards == null)
            cards = new ArrayList();

         if (jarray != null) {
            for (int i = 0; i < jarray.length(); i++) {
               sCard = JsonUtil.optArrayString(jarray, i, (String) null);
               // Entries read as null are skipped, but a string that is not valid JSON still adds
               // a card holding Java defaults.
               if (sCard == null)
                  continue;
               
               card = new Card();
               card.fromJson(sCard);

               cards.add(card);
            }
         }
      }
      catch (Exception e) {
         // Just exception jail
      }
   }

   /**
    * A null card is refused with false and never enters the list.
    */
   public boolean add(Card card) {
      if (card == null)
         return (false);
      
      ensureCards();
      return (cards.add(card));
   }

   public int getTotal() { return total; }
   public int getLimit() { return limit; }
   public int getPageSize() { return pageSize; }

   public boolean isEmpty() { return (size() <= 0); }

   public int size() {
      if (cards == null)
         return (0);
      return (cards.size());
   }
}
