/*
 * Holds one segment's label, width, kind, count, start, end and flags, converted to and from a
 * JSON object under keys a to g; SegmentList keeps each segment in that string form. toString
 * gives a labelled line with the kind turned into a name from ReflectionStrings.
 */
package ads.bridge;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.JsonUtil;
import app.core.ReflectionStrings;

public class Segment implements Serializable {
   protected String label;
   protected int width;
   protected int kind;
   protected int count;
   protected long start, end;
   protected int flags;

   @Deprecated
   public int getFlags() { return flags; }

   /**
    * Missing keys give null for label and 0 for the numbers; invalid JSON throws before any field
    * is set, so the segment keeps its previous values.
    */
   void fromJson(String jsonString) {
      Object object;
      
      try {
         object = new JSONObject(jsonString);
         label = JsonUtil.optString((JSONObject) object, "a", (String) null);
         width = JsonUtil.optInt((JSONObject) object, "b", 0);
         kind = JsonUtil.optInt((JSONObject) object, "c", 0);
         count = JsonUtil.optInt((JSONObject) object, "d", 0);
         start = JsonUtil.optLong((JSONObject) object, "e", 0L);
         end = JsonUtil.optLong((JSONObject) object, "f", 0L);
         flags = JsonUtil.optInt((JSONObject) object, "g", 0);
      }
      catch (JSONException je) {
         // Just exception jail
      }
   }

   public String getLabel() { return label; }
   public int getWidth() { return width; }
   public int getKind() { return kind; }

   public long getStart() { return start; }
   public long getEnd() { return end; }

   /**
    * Uses the same key for each field as fromJson; start and end are boxed as Long so they are
    * stored as full 64-bit values.
    */
   String toJson() {
      Object object;

      object = new JSONObject();
      JsonUtil.put((JSONObject) object, "a", (Object) label);
      JsonUtil.put((JSONObject) object, "b", width);
      JsonUtil.put((JSONObject) object, "c", kind);
      JsonUtil.put((JSONObject) object, "d", count);
      JsonUtil.put((JSONObject) object, "e", (Object) start);
      JsonUtil.put((JSONObject) object, "f", (Object) end);
      JsonUtil.put((JSONObject) object, "g", flags);

      return (object.toString());
   }

   @Override public String toString() {
      try {
         String kindName = "";

         // Only kinds 0 to 3 are named; kind 4, for example, prints an empty kind name.
         switch (kind) {
            case 0:
               kindName = ReflectionStrings.segmentKindZeroName();
               break;
            case 1:
               kindName = ReflectionStrings.segmentKindOneName();
               break;
            case 2:
               kindName = ReflectionStrings.segmentKindTwoName();
               break;
            case 3:
               kindName = ReflectionStrings.segmentKindThreeName();
               break;
         }

         // count and flags are left out of this text.
         return (ReflectionStrings.segmentLabelPrefix() + label + ReflectionStrings.segmentWidthPrefix() + width + ReflectionStrings.segmentKindPrefix() + kindName + ReflectionStrings.segmentStartPrefix() + start + ReflectionStrings.segmentEndPrefix() + end);
      }
      catch (Throwable e) {
         return (super.toString());
      }
   }
}
