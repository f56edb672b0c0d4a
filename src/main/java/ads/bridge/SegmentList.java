/*
 * Keeps an ordered list of Segment objects and converts it to and from a JSON array whose elements
 * are segment JSON strings, the form Card stores under its key s. The list is created lazily, so
 * get, size, isEmpty and toJson treat a null list as empty.
 */
package ads.bridge;

import app.core.ErrorLog;
import app.core.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class SegmentList implements Serializable {
   private ArrayList segments;

   public Segment get(int index) {
      if (segments == null)
         return (null);
      if ((index >= 0) && (index < segments.size()))
         return ((Segment) segments.get(index));
      return (null);
   }

   /**
    * The array is parsed before clearing, so invalid JSON leaves the current segments unchanged;
    * valid input replaces them, skipping entries that read as null.
    */
   void fromJson(String jsonString) {
      JSONArray jarray;
      String s;
      Segment segment;

      try {
         jarray = new JSONArray(jsonString);
         if (segments != null)
            segments.clear();

         if (segments == null)
            segments = new ArrayList();

         for (int i = 0; i < jarray.length(); i++) {
            s = JsonUtil.optArrayString(jarray, i, (String) null);
            if (s == null)
               continue;

            segment = new Segment();
            segment.fromJson(s);

            segments.add(segment);
         }
      }
      catch (JSONException je) {
         // Just exception jail
      }
   }

   public boolean isEmpty() { return ((segments == null) || segments.isEmpty()); }

   /**
    * A null segment is refused with false.
    */
   public boolean add(Segment segment) {
      if (segment == null)
         return (false);
      
      if (segments == null)
         segments = new ArrayList();
      
      return (segments.add(segment));
   }

   public int size() {
      if (segments == null)
         return (0);
      return (segments.size());
   }

   String toJson() {
      Iterator iterator;
      Segment segment;
      JSONArray jarray;

      // Returns null rather than an empty array for an empty or unset list, so Card passes null
      // instead of an empty array string.
      if ((segments == null) || segments.isEmpty())
         return (null);

      jarray = new JSONArray();
      iterator = segments.iterator();
      while (iterator.hasNext()) {
         segment = (Segment) iterator.next();
         if (segment == null)
            continue;

         try {
            // Puts each segment as a JSON string, not a nested object, matching the optArrayString
            // read in fromJson; a segment that fails is skipped.
            jarray.put(segment.toJson());
         }
         catch (Exception e) {
            continue;
         }
      }

      return (jarray.toString());
   }

   @Override public String toString() {
      StringBuilder sb;

      try {
         // An empty or unset list prints as the text null, the same text Card.describe prints for
         // a null list.
         if ((segments == null) || segments.isEmpty())
            return ("null");

         sb = new StringBuilder();
         for (int i = 0; i < segments.size(); i++)
            sb.append(String.format("\n ### %d :\n%s", i, ((Segment) segments.get(i)).toString()));

         return (sb.toString());
      }
      catch (Throwable e) {
         // A null element or any other Throwable is reported through ErrorLog, and the method then
         // falls back to Object's identity string.
         ErrorLog.report(e); // Report error but keep running
      }
      return (super.toString());
   }
}
